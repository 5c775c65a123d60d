/*
 * Privacy settings screen with three switches for showing comments, posters and the collection.
 * initData copies the current user's flags into the switches, and each switch's listener sends all
 * three values to the user model. A successful reply replaces the stored user and an error is
 * shown as a toast. When the guide bar is enabled, the status bar font is changed while the screen
 * is open and set back from the read mode when its view is destroyed.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.UserManager;
import com.dalvito.taochengbao.bean.User;
import com.dalvito.taochengbao.model.UserModel;
import com.dalvito.taochengbao.model.impl.UserModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.SwitchButton.SwitchButton;

public class FragmentSetting extends BaseFragment {
    public static FragmentSetting newInstance() {
        Bundle args = new Bundle();
        FragmentSetting fragment = new FragmentSetting();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.comment_mode)
    SwitchButton commentMode;
    @BindView(R.id.poster_mode)
    SwitchButton posterMode;
    @BindView(R.id.collect_mode)
    SwitchButton collectMode;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private UserModel model;


    @Override
    protected void initTheme(Bundle savedInstanceState) {

    }

    @Override
    protected void setStatusBarFont() {
        super.setStatusBarFont();
        // Called after super so that, with the guide bar enabled, this font choice is the last one
        // applied by this method.
        if (Constants.isEnableGuideBar) {
            StatusBarUtils.changeStatusBarFont(getActivity(), true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tvTitle.setText("隐私设置");
        // updataSetting depends on this model; it must exist before any switch is toggled.
        model=new UserModelImpl();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Constants.isEnableGuideBar) {
            // Restores the font from the stored read mode, so leaving this screen does not leave
            // its font in place.
            StatusBarUtils.changeStatusBarFont(getActivity(), SharePreferenceUtils.getInstance().getReadMode());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needs a logged-in user; a null user would throw a NullPointerException on the first flag
        // read.
        User user=UserManager.getInstance().getUser();
        commentMode.setChecked(user.isShowComment);
        posterMode.setChecked(user.isShowPoster);
        collectMode.setChecked(user.isShowCollection);
    }

    @Override
    protected void initListener() {
        commentMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change sends all three flags. The two unchanged ones are taken from their
                // switches, so the request always carries a full setting, even before an earlier
                // change has come back.
                updataSetting(isChecked,posterMode.isChecked(),collectMode.isChecked());
            }
        });
        posterMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updataSetting(commentMode.isChecked(),isChecked,collectMode.isChecked());
            }
        });
        collectMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updataSetting(commentMode.isChecked(),posterMode.isChecked(),isChecked);
            }
        });
    }

    /**
     * Sends the three flags as one request. The switches are not rolled back on error, so they can
     * then differ from the stored user.
     */
    private void updataSetting(boolean isShowComment,boolean isShowPoster,boolean isShowCollect) {
        model.modifyUserSetting(isShowComment,isShowPoster,isShowCollect, new onBaseResultListener<User>() {
            @Override
            public void onSuccess(User user) {
                // The returned user is stored only while the fragment is still attached; a reply
                // arriving after detaching is dropped.
                if(!isDetached()){
                    UserManager.getInstance().setUser(user);
                }
            }

            @Override
            public void onError(int errNo, String errMsg) {
                // The error number and message from the model are passed to the toast unchanged.
                ToastUtils.show(getActivity(), errNo, errMsg);
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        // Leaves by popping the back stack; changes already sent are not undone.
        getFragmentManager().popBackStack();
    }
}
