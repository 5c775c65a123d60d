/*
 * Shows one poster image in a zoomable photo view, under a guide bar titled with a fixed string
 * whose left button pops the back stack. The poster travels in the argument bundle under
 * "KEY_OBJECT". initView reads it back and hands its url to Glide, while onCreateView also asks
 * the poster model for the poster's detail by its id. When the guide bar is enabled, the status
 * bar font is switched with false both when it is set up and when the fragment is destroyed.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.bean.Poster;
import com.dalvito.taochengbao.model.PosterModel;
import com.dalvito.taochengbao.model.impl.PosterModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.widget.GuideBar;

import uk.co.senab.photoview.PhotoView;

public class FragmentPhotoView extends BaseFragment {

    @BindView(R.id.guideBar)
    GuideBar guideBar;

    @BindView(R.id.photoView)
    PhotoView photoView;

    Poster poster;  //一条海报

    PosterModel model;

    /**
     * Puts the poster into the arguments as a Serializable so it is kept if the fragment is
     * re-created; initView reads it back under the same key.
     */
    public static FragmentPhotoView newInstance(Poster poster) {

        Bundle args = new Bundle();
        FragmentPhotoView fragment = new FragmentPhotoView();
        args.putSerializable("KEY_OBJECT",poster);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        model = new PosterModelImpl();

        // poster.id is read here, so poster must already be set when this runs; within this class
        // only initView assigns it. Both the success and error callbacks leave the screen
        // unchanged.
        model.getPosterDetail(String.valueOf(poster.id), new onBaseResultListener<Poster>() {
            @Override
            public void onSuccess(Poster poster) {

            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });

        return view;
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {

    }

    @Override
    protected void setStatusBarFont() {
        super.setStatusBarFont();

        if (Constants.isEnableGuideBar) {
            StatusBarUtils.changeStatusBarFont(getActivity(), false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (Constants.isEnableGuideBar) {
            StatusBarUtils.changeStatusBarFont(getActivity(), false);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_view;
    }


    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        poster = (Poster) getArguments().getSerializable("KEY_OBJECT");

        guideBar.setOnCenterTitle("海报");

        // A null or empty url means no image is loaded and the photo view stays blank.
        if (!TextUtils.isEmpty(poster.url)) {

            // Any url containing "http" goes to Glide unchanged.
            if (poster.url.contains("http")) {
                Glide.with(this).load(poster.url).into(photoView);

            } else {
                if (!TextUtils.isEmpty(poster.url) && !poster.url.contains("file://") && !poster.url.contains("data/data")) {
                    poster.url="file://" + poster.url;
                }

                Glide.with(this).load(poster.url).into(photoView);

            }
        }


    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

        guideBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves this screen by popping the back stack of the manager that holds the
                // fragment.
                getFragmentManager().popBackStack();
            }
        });
    }

}
