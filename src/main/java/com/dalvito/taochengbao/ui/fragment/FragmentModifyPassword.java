/*
 * Shows a reset-password screen with a password field, a code field and a send-code button whose
 * label counts down for sixty seconds. The send-code click checks the network, disables the button
 * and starts a MyCount timer; its ticks rewrite the label until onFinish restores it. The finish
 * click validates both fields, hides the keyboard and checks the network. The timer is held in
 * myCount so onDestroyView can cancel it.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.utils.ToastUtils;

public class FragmentModifyPassword extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_code)
    TextView btnCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_code)
    EditText etCode;

    /**
     * 新建
     */
    public static FragmentModifyPassword newInstance() {
        Bundle args = new Bundle();
        FragmentModifyPassword fragment = new FragmentModifyPassword();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setStatusBarFont() {
        super.setStatusBarFont();
        // The status bar style changes only when the guide bar flag is on; onDestroy resets it
        // from the saved read mode when the screen is left.
        if(Constants.isEnableGuideBar) {
            StatusBarUtils.changeStatusBarFont(getActivity(), true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(Constants.isEnableGuideBar) {
            StatusBarUtils.changeStatusBarFont(getActivity(), SharePreferenceUtils.getInstance().getReadMode());
        }
    }

    @Override
    protected void initTheme(Bundle savedInstanceState){
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_password;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tvTitle.setText("重设密码");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @OnClick(R.id.btn_code)
    public void onClickSendCode(){
        if(!DeviceUtils.isNetworkAvailable(getActivity())){
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        btnCode.setEnabled(false);
        // 60 * 1000 ms in total with a tick every 1000 ms. The button was disabled on the line
        // before, so a second tap cannot start another timer while this one runs.
        myCount = new MyCount(60 * 1000, 1000);
        myCount.start();//启用计时器
    }

    @OnClick(R.id.btn_back)
    public void onClickBack(){
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.btn_finish)
    public void onClickFinish(){
        // TextUtils.isEmpty treats null or zero-length text as empty. The checks run in order and
        // stop at the first failure, so a 5-character password gets the length message even when
        // the code is also blank.
        if(TextUtils.isEmpty(etPassword.getText())){
            ToastUtils.show(getActivity(), "密码为空");
            return;
        }
        if(etPassword.getText().length() < 6){
            ToastUtils.show(getActivity(), "密码少于6位");
            return;
        }
        if(TextUtils.isEmpty(etCode.getText())){
            ToastUtils.show(getActivity(), "验证码为空");
            return;
        }
        // The keyboard is hidden before the network check, so it closes even when the network
        // message is shown.
        SystemUtils.hideKeybord(getActivity(), etPassword);
        SystemUtils.hideKeybord(getActivity(), etCode);
        if(!DeviceUtils.isNetworkAvailable(getActivity())){
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }


    }

    /**
     * Null until the first send-code click; each click replaces it with a new timer.
     */
    MyCount myCount;
    @Override
    public void onDestroyView() {
        // Cancelling stops further ticks once the views are being released; the btnCode null
        // checks in MyCount guard against a cleared field.
        if (myCount != null){
            myCount.cancel();
        }
        super.onDestroyView();
    }

    //计时器实现
    class MyCount extends CountDownTimer {
        //第一个参数表示总时间，第二个参数表示间隔时间。 意思就是 每隔多少秒就会回调一次方法onTick
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //计时完毕时触发
            if (btnCode != null){
                // The only place in this class that undoes the setEnabled(false) from
                // onClickSendCode.
                btnCode.setText("发送验证码");
                btnCode.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程显示
            if (btnCode != null){
                // Integer division truncates, so a millisUntilFinished of 59400 shows 59.
                btnCode.setText("重新获取" + millisUntilFinished / 1000);
            }
        }
    }

}
