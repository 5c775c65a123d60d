/*
 * A phone-number registration dialog that can also bind a third-party account when it is created
 * with an OauthInfo. The user first requests an SMS code, which disables the code button and
 * starts a 60-second countdown, then submits phone, password and code. After registration
 * succeeds, the dialog logs in, places the returned token on the HttpClient singleton, optionally
 * binds the open id, loads the user and publishes it through UserManager and EventBus. If any step
 * after registration fails, it clears the HTTP token and closes, asking for a fresh login.
 * onDestroyView stops the countdown and the model.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.content.DialogInterface;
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
import com.dalvito.taochengbao.FragmentManagerHelper;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.UserManager;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.OauthInfo;
import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.bean.User;
import com.dalvito.taochengbao.model.UserModel;
import com.dalvito.taochengbao.model.impl.UserModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragmentDialog;
import com.dalvito.taochengbao.ui.iView.BaseView;
import com.dalvito.taochengbao.utils.ColorPhrase;
import com.dalvito.taochengbao.utils.CommonDataVerify;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.ixririo.libs.httpclient.HttpClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能:注册界面
 */
public class FragmentDialogRegister extends BaseFragmentDialog implements BaseView {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_code)
    TextView btnCode;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Created in initView and shared by every network call here; released in onDestroyView.
     */
    UserModel model;

    /**
     * Null selects plain registration; non-null makes a successful registration continue into
     * bindOpenId instead of onLogin.
     */
    OauthInfo oauthInfo;

    /**
     * No "KEY_OBJECT" entry is stored, so initView reads null and the dialog runs in plain
     * registration mode.
     */
    public static FragmentDialogRegister newInstance() {
        Bundle args = new Bundle();
        FragmentDialogRegister fragment = new FragmentDialogRegister();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the OauthInfo under the same key that initView reads back.
     */
    public static FragmentDialogRegister newInstance(OauthInfo oauthInfo) {
        Bundle args = new Bundle();
        FragmentDialogRegister fragment = new FragmentDialogRegister();
        args.putSerializable("KEY_OBJECT",oauthInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_register;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on the arguments Bundle set by one of the newInstance factories.
        oauthInfo = (OauthInfo) getArguments().getSerializable("KEY_OBJECT");
        model = new UserModelImpl();
        // Builds the styled agreement hint with ColorPhrase, using the two fully opaque ARGB
        // colors.
        CharSequence charSequence = ColorPhrase.from("绑定后意味着同意示例应用的 <《使用协议》>")
                .withSeparator("<>")
                .innerColor(0Xfffe4e50)
                .outerColor(0Xff646464)
                .format();
        tvHint.setText(charSequence);
        // The title reflects the mode chosen by oauthInfo.
        if (oauthInfo == null) tvTitle.setText("注册");
        else tvTitle.setText("绑定新账号");

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.btn_code)
    public void onClickSendCode() {
        // Checks run in order: empty, format, then network; each failure shows a toast and returns
        // before the button is disabled, so no request is sent.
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

        // Disabled before the request so repeated taps cannot send several codes while one is
        // pending; every failure path below re-enables it.
        btnCode.setEnabled(false);

        model.sendCode(etPhone.getText().toString(), new onBaseResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    ToastUtils.show(getActivity(), "发送成功");
                    btnCode.setEnabled(false);
                    // 60 * 1000 = 60000 ms total with a 1000 ms tick, so MyCount.onTick relabels
                    // the button about once per second until onFinish re-enables it.
                    myCount = new MyCount(60 * 1000, 1000);//发送验证码倒计时60秒
                    myCount.start();
                } else {
                    btnCode.setEnabled(true);
                    // A false result is routed through onError with -99, so it shares the failure
                    // toast path.
                    onError(-99, "发送失败，请重试");
                }
            }

            @Override
            public void onError(int code, String message) {
                btnCode.setEnabled(true);
                ToastUtils.show(getActivity(), code, message);
            }
        });
    }


    @OnClick(R.id.btn_register)
    public void onClickRegister() {

        // Register validation order: phone empty, phone format, password empty, password length,
        // code empty; the first failure stops with its toast.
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

        // Counts characters, so a five-character password such as "12345" is rejected and six are
        // accepted.
        if (etPassword.getText().length() < 6) {
            ToastUtils.show(getActivity(), "密码少于6位");
            return;
        }

        if (TextUtils.isEmpty(etCode.getText())) {
            ToastUtils.show(getActivity(), "验证码为空");
            return;
        }

        // Keyboards are hidden before the network check, so they close even when the network is
        // unavailable.
        SystemUtils.hideKeybord(getActivity(), etPhone);
        SystemUtils.hideKeybord(getActivity(), etPassword);
        SystemUtils.hideKeybord(getActivity(), etCode);

        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }

        // The account is created here; later steps only log in with the same phone and password.
        model.onRegister(etPhone.getText().toString(), etPassword.getText().toString(), etCode.getText().toString(), new onBaseResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    // Registration has succeeded at this point, so both follow-up paths dismiss
                    // the dialog whether or not their own calls succeed.
                    if (FragmentDialogRegister.this.oauthInfo != null)
                        bindOpenId();
                    else
                        onLogin();
                } else {
                    ToastUtils.show(getActivity(), "注册失败，请重试");
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.show(getActivity(), code, message);
            }
        });


    }

    /**
     * Runs a chain of calls: login, set the HTTP token, bind the open id, fetch the user. Each
     * call starts only from the previous success callback because bind and user lookup need the
     * token already set.
     */
    private void bindOpenId() {
        model.onLogin(etPhone.getText().toString(), etPassword.getText().toString(), new onBaseResultListener<Token>() {
            @Override
            public void onSuccess(Token token) {

                // The header value joins type and token with a space; for example, tokenType
                // "Bearer" and token "abc" give "Bearer abc".
                HttpClient.getInstance().setToken(token.tokenType + " " + token.token);

                model.onBindOpenId(oauthInfo.open_type, oauthInfo.uid, new onBaseResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {

                        model.getUserInfo(new onBaseResultListener<User>() {
                            @Override
                            public void onSuccess(User data) {
                                onHideWait();
                                if (data != null) {
                                    // The token and user are stored in UserManager only once a
                                    // user object is returned; before that, only HttpClient holds
                                    // the token.
                                    UserManager.getInstance().setToken(token);
                                    UserManager.getInstance().setUser(data);
                                    SharePreferenceUtils.getInstance().setPhone(data.phone);
                                    // Subscribers to REF_LOGIN receive the loaded user.
                                    EventBus.getDefault().post(new BaseEvent(EventUtils.REF_LOGIN, data));
                                    ToastUtils.show(getActivity(), "绑定成功");
                                    dismiss();
                                } else {
                                    // Clears the token set earlier so no half-finished session
                                    // stays on HttpClient.
                                    HttpClient.getInstance().setToken("");
                                    ToastUtils.show(getActivity(), "绑定成功，请重新登录");
                                    dismiss();
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                onHideWait();
                                HttpClient.getInstance().setToken("");
                                ToastUtils.show(getActivity(), "绑定成功，请重新登录");
                                dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        onHideWait();
                        // Binding failed but the account exists, so the message reports
                        // registration success and asks for a new login.
                        HttpClient.getInstance().setToken("");
                        ToastUtils.show(getActivity(), "注册成功，请重新登录");
                        dismiss();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                // No token was set yet on this path, so there is nothing to clear.
                ToastUtils.show(getActivity(), "注册成功，请重新登录");
                dismiss();
            }
        });
    }

    /**
     * Same login, token and user-loading chain as bindOpenId without the bind step; the success
     * and failure outcomes mirror it.
     */
    private void onLogin() {
        model.onLogin(etPhone.getText().toString(), etPassword.getText().toString(), new onBaseResultListener<Token>() {
            @Override
            public void onSuccess(Token token) {

                // Must run before getUserInfo, which is issued with the token now on HttpClient.
                HttpClient.getInstance().setToken(token.tokenType + " " + token.token);

                model.getUserInfo(new onBaseResultListener<User>() {
                    @Override
                    public void onSuccess(User data) {
                        onHideWait();
                        if (data != null) {
                            UserManager.getInstance().setToken(token);
                            UserManager.getInstance().setUser(data);
                            SharePreferenceUtils.getInstance().setPhone(data.phone);
                            EventBus.getDefault().post(new BaseEvent(EventUtils.REF_LOGIN, data));
                            ToastUtils.show(getActivity(), "注册成功");
                            dismiss();
                        } else {
                            // A null user is treated like a failure: the token is cleared and the
                            // user is asked to log in again.
                            HttpClient.getInstance().setToken("");
                            ToastUtils.show(getActivity(), "注册成功，请重新登录");
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        onHideWait();
                        HttpClient.getInstance().setToken("");
                        ToastUtils.show(getActivity(), "注册成功，请重新登录");
                        dismiss();
                    }
                });

            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.show(getActivity(), "注册成功，请重新登录");
                dismiss();
            }
        });

    }


    @OnClick(R.id.tv_back)
    public void onClickBack() {
        dismiss();
    }


    @OnClick(R.id.tv_protrol)
    public void onClickProtol() {
        // Opens the agreement in a web-view dialog shown through the shared FragmentManagerHelper
        // manager, tagged with that dialog's canonical class name.
        FragmentDialogWebView.newInstance(Constants.WebViewURL.UserProtrol, "使用协议").show(FragmentManagerHelper.getInstance().getFragmentManager(), FragmentDialogWebView.class.getCanonicalName());
    }

    @Override
    public void onShowWait(String message, DialogInterface.OnCancelListener cancelListener) {

    }

    @Override
    public void onHideWait() {

    }

    /**
     * Null until the first successful code send; read by onDestroyView.
     */
    MyCount myCount;

    @Override
    public void onDestroyView() {
        // Cancelling stops further ticks from reaching the view being torn down.
        if (myCount != null) myCount.cancel();
        // Releases the model after the timer is cancelled and before the base class destroys the
        // view.
        model.onDestroy();
        super.onDestroyView();
    }

    /**
     * Drives the resend countdown on btnCode; both callbacks skip work when btnCode is null.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button label and re-enables it once the 60 seconds have elapsed.
            if (btnCode != null) {
                btnCode.setText("发送验证码");
                btnCode.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59999 ms remaining shows as "59s".
            if (btnCode != null)
                btnCode.setText((millisUntilFinished / 1000) + "s　　");
        }
    }

}
