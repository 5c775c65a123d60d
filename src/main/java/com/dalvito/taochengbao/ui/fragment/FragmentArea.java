/*
 * Lets the user walk down a tree of Area records one level at a time until a leaf is chosen, then
 * posts that leaf's id on EventBus as REF_AREA and pops itself. The top level comes from the
 * arguments, or, when none was passed, is fetched with AppInfoModel.getArea("0", ...), cached
 * under "KEY_AREA" and shown. mData holds the level currently in the list, and name collects the
 * chosen names for the address title. initData binds the adapter and click handling and returns
 * early until data is present.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvito.taochengbao.CacheManager;
import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.adapter.AreaAdapter;
import com.dalvito.taochengbao.bean.Area;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.model.AppInfoModel;
import com.dalvito.taochengbao.model.impl.AppInfoModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.ui.iView.BaseView;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.GuideBar;
import com.dalvito.taochengbao.widget.WaittingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述: 选择地址Fragment.
 */

public class FragmentArea extends BaseFragment implements BaseView {

    @BindView(R.id.guideBar)
    GuideBar guideBar;
    @BindView(R.id.list)
    ListView list;
    AreaAdapter mAdapter;
    List<Area> mData;
    private AppInfoModel model;
    /**
     * Id of the latest selection; it is posted only once a leaf is reached, so it is then the
     * deepest chosen area.
     */
    private Integer id; // 最终返回给城市id选择
    /**
     * All selected names joined with no separator, in selection order.
     */
    private String name;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.line1)
    View line1;

    public static FragmentArea newInstance(ArrayList<Area> data) {
        Bundle args = new Bundle();
        FragmentArea fragment = new FragmentArea();
        // A null list leaves the key absent, so initView falls back to loading the top level over
        // the model.
        if (data != null) {
            args.putSerializable("KEY_OBJECT", data);
        }
        fragment.setArguments(args);
        return fragment;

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
        return R.layout.fragment_area;
    }

    @Override
    protected void initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        model = new AppInfoModelImpl();
        // A missing key yields null here, which starts the fetch below.
        mData = (List<Area>) getArguments().getSerializable("KEY_OBJECT");
        if (mData == null) {
            if (this.isDetached()) {
                return;
            }
            // "0" requests the top level. Both callbacks do nothing if the fragment has been
            // detached by the time the result arrives.
            model.getArea("0", new onBaseResultListener<ArrayList<Area>>() {
                @Override
                public void onSuccess(ArrayList<Area> data) {
                    if (!FragmentArea.this.isDetached()) {
                        // The fetched top level is stored in the shared cache under KEY_AREA
                        // before it is shown.
                        CacheManager.getInstance().getCache().put("KEY_AREA", data);
                        mData = data;
                        // Runs initData again now that mData is set; a call made while mData was
                        // still null returns without binding.
                        initData(null);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (!FragmentArea.this.isDetached()) {
                        ToastUtils.show(getActivity(), code, message);
                    }
                }
            });
        }

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Nothing can be bound until data has arrived, and list is null while the view is not
        // bound.
        if (mData == null || this.isDetached()) {
            return;
        }

        if (list == null) {
            return;
        }

        mAdapter = new AreaAdapter(getActivity(), mData);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes mData, which is always the level the adapter was last given, so the
                // tapped row and the area match.
                Area selete = mData.get(i);
                id = new Integer(selete.id);
                // Example: picking "A" and then "B" gives name "AB", and the title shows the whole
                // path so far.
                if (TextUtils.isEmpty(name)) {
                    name = selete.name;
                } else {
                    name += selete.name;
                }
                setAddressText(name); // 设置地址

                // Descends one level: the chosen area's children become the list, and a null or
                // empty child list marks a leaf.
                mData = selete.child;
                if (mData != null && mData.size() > 0) {
                    mAdapter.refresh(mData);
                } else {
                    // 选中结束，发送结果准备返回上个界面
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REF_AREA, id));
                    getFragmentManager().popBackStack();
                }
            }
        });

    }

    @Override
    protected void initListener() {
        guideBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
    }

    public void setAddressText(String text) {
        // The title row stays hidden until the first selection.
        rlTitle.setVisibility(View.VISIBLE);
        tvAddress.setText(text);
    }

    @Override
    public void onShowWait(String message, DialogInterface.OnCancelListener cancelable) {
        // The dialog is cancelable exactly when a cancel listener is supplied.
        boolean cancelAbe = false;
        if (cancelable != null) {
            cancelAbe = true;
        }

        WaittingDialog.showDialog(getActivity(), message, cancelAbe, cancelable);
    }

    @Override
    public void onHideWait() {
        WaittingDialog.dismiss();
    }
}
