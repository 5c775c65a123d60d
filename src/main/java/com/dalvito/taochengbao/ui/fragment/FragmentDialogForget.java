/*
 * Password-reset dialog in which the user first requests an SMS code for a phone number, then
 * submits the phone, a new password and the code. The send-code button is disabled while the
 * request runs. On success a 60-second MyCount countdown keeps it disabled and shows the remaining
 * seconds, then re-enables it. Failures re-enable the button at once. Both actions validate input
 * with toasts before calling the model, and onDestroyView cancels any running countdown.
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

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.model.UserModel;
import com.dalvito.taochengbao.model.impl.UserModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragmentDialog;
import com.dalvito.taochengbao.utils.CommonDataVerify;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.utils.ToastUtils;

public class FragmentDialogForget extends BaseFragmentDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_code)
    TextView btnCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;

    /**
     * Created in initView and used by both the send-code and finish actions.
     */
    UserModel model;
    /**
     * Set only after a code is sent successfully, so it stays null until then.
     */
    MyCount myCount;

    public static FragmentDialogForget newInstance() {
        Bundle args = new Bundle();
        FragmentDialogForget fragment = new FragmentDialogForget();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_forget;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tvTitle.setText("忘记密码");
        model = new UserModelImpl();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.iv_back)
    public void onClickBack() {
        dismiss();
    }

    @OnClick(R.id.btn_code)
    public void onClickSendCode() {
        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtils.show(getActivity(), "手机号为空");
            return;
        }
        if (!CommonDataVerify.isMobilePhoneNo(etPhone.getText().toString())) {
            ToastUtils.show(getActivity(), "手机号格式错误");
            return;
        }
        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        // Disabled before the request so the button cannot be tapped again while it is pending.
        btnCode.setEnabled(false);
        model.sendCode(etPhone.getText().toString(), new onBaseResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean o) {
                if (o) {
                    ToastUtils.show(getActivity(), "发送成功");
                    btnCode.setEnabled(false);
                    // 60000 ms in 1000 ms steps means a 60-second countdown with one tick per
                    // second.
                    myCount = new MyCount(60000, 1000);
                    myCount.start();
                } else {
                    btnCode.setEnabled(true);
                    // Calls this listener's own onError, so a false result is reported like a
                    // failure with code -99.
                    onError(-99, "发送失败，请重试");
                }
            }

            @Override
            public void onError(int code, String msg) {
                btnCode.setEnabled(true);
                ToastUtils.show(getActivity(), code, msg);
            }
        });
    }

    @OnClick(R.id.btn_finish)
    public void onClickFinish() {
        // Checks the phone, its format, the password, a minimum password length of 6, then the
        // code, stopping at the first failure. Unlike sending a code, it does not check the code's
        // format.
        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtils.show(getActivity(), "手机号为空");
            return;
        }
        if (!CommonDataVerify.isMobilePhoneNo(etPhone.getText().toString())) {
            ToastUtils.show(getActivity(), "手机格式错误");
            return;
        }
        if (TextUtils.isEmpty(etPassword.getText())) {
            ToastUtils.show(getActivity(), "密码为空");
            return;
        }
        if (etPassword.getText().length() < 6) {
            ToastUtils.show(getActivity(), "密码少于6位");
            return;
        }
        if (TextUtils.isEmpty(etCode.getText())) {
            ToastUtils.show(getActivity(), "验证码为空");
            return;
        }
        SystemUtils.hideKeybord(getActivity(), etPhone);
        SystemUtils.hideKeybord(getActivity(), etPassword);
        SystemUtils.hideKeybord(getActivity(), etCode);
        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }

        model.resetPasswd(etPhone.getText().toString(), etPassword.getText().toString(), etCode.getText().toString(), new onBaseResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean o) {
                if (o) {
                    ToastUtils.show(getActivity(), "重置成功，请登录");
                    dismiss();
                } else {
                    // A false result is routed through onError with code -99 and a retry message.
                    onError(-99, "重置失败，请重试");
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On error only a toast is shown, and the dialog stays open so the user can retry.
                ToastUtils.show(getActivity(), code, msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // myCount is null when no code was ever sent successfully. Cancelling stops further ticks
        // from updating the button after the view is gone.
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Countdown that drives the send-code button's label and enabled state until it finishes.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Guards against the button field being null so a late callback does nothing.
            if (btnCode != null) {
                btnCode.setText("发送验证码");
                btnCode.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (btnCode != null) {
                // Integer division truncates to whole seconds, e.g. 45300 ms remaining shows
                // "重新获取45".
                btnCode.setText("重新获取" + millisUntilFinished / 1000);
            }
        }
    }
}
