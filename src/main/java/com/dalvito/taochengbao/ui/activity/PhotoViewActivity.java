/*
 * Shows a poster image in a zoomable PhotoView under a guide bar. newInstance puts the Poster
 * under "KEY_OBJECT". initView reads it back and, for a positive id, requests its detail; initData
 * then loads poster.url with Glide, so it relies on initView having set poster. The left guide bar
 * button closes the screen. When Constants.isEnableGuideBar is set, the status bar font is
 * switched while the screen is open and restored from the reading-mode setting on destroy.
 */
package com.dalvito.taochengbao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.bean.Poster;
import com.dalvito.taochengbao.model.PosterModel;
import com.dalvito.taochengbao.model.impl.PosterModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.GuideBar;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewActivity extends BaseActivity {

    /**
     * A null poster leaves the extra out, and initData then shows the failure toast.
     */
    public static void newInstance(Context activity, Poster poster) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        if (null != poster)
            intent.putExtra("KEY_OBJECT", poster);
        activity.startActivity(intent);
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_view;
    }

    @Override
    protected void setStatusBarFont() {
        // Passes false while the screen is open; onDestroy puts back the reading-mode value.
        if (Constants.isEnableGuideBar) {
            StatusBarUtils.changeStatusBarFont(this, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Constants.isEnableGuideBar) {
            StatusBarUtils.changeStatusBarFont(this, SharePreferenceUtils.getInstance().getReadMode());
        }
    }

    PosterModel model;
    @BindView(R.id.photoView)
    PhotoView photoView;

    Poster poster;

    @Override
    protected void initView(Bundle savedInstanceState) {
        poster = (Poster) getIntent().getSerializableExtra("KEY_OBJECT");
        model = new PosterModelImpl();

        // No detail request is made for a missing poster or an id of 0 or below.
        if (null != poster && 0 < poster.id) {
            model.getPosterDetail(String.valueOf(poster.id), new onBaseResultListener<Poster>() {
                @Override
                public void onSuccess(Poster o) {

                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        }
    }

    @BindView(R.id.guideBar)
    GuideBar guideBar;

    @Override
    protected void initData(Bundle savedInstanceState) {
        guideBar.setOnCenterTitle("海报");

        if (null != poster && !TextUtils.isEmpty(poster.url)) {
            if (poster.url.contains("http")) {
                Glide.with(this).load(poster.url).into(photoView);
            } else {
                if (!TextUtils.isEmpty(poster.url) && !poster.url.contains("file://") && !poster.url.contains("data/data")) {
                    poster.url = "file://" + poster.url;
                }
                Glide.with(this).load(poster.url).into(photoView);
            }
        } else {
            // A missing poster or an empty URL shows a failure toast instead of an image.
            ToastUtils.show(this, "获取海报失败");
        }
    }

    @Override
    protected void initListener() {

        guideBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
