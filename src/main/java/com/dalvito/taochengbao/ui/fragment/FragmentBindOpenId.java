/*
 * Dialog that links a third-party login, identified by the OauthInfo's open_type and uid, to an
 * existing phone-and-password account. Tapping bind validates the input and then runs three
 * asynchronous calls in a chain. The first is a login that returns a token, which is set on the
 * shared HttpClient. The second binds the open id, and the third fetches the user. Only after the
 * user arrives are the token and user stored in UserManager and a login-refresh event posted. The
 * wait dialog is shown before the chain starts, and the failure paths clear the HttpClient token
 * again.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.dalvito.taochengbao.utils.CommonDataVerify;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.WaittingDialog;
import com.ixririo.libs.httpclient.HttpClient;

import org.greenrobot.eventbus.EventBus;

public class FragmentBindOpenId extends BaseFragmentDialog implements BaseView {

    /**
     * Read from the arguments in initView; the bind request uses its open_type and uid.
     */
    OauthInfo oauthInfo;
    /**
     * Created in initView and released in onDestroyView.
     */
    UserModel model;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    public static FragmentBindOpenId newInstance(OauthInfo oauthInfo) {
        Bundle args = new Bundle();
        FragmentBindOpenId fragment = new FragmentBindOpenId();
        args.putSerializable("KEY_OBJECT", oauthInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_bind_login;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast matches the Serializable that newInstance stored under "KEY_OBJECT".
        oauthInfo = (OauthInfo) getArguments().getSerializable("KEY_OBJECT");
        model = new UserModelImpl();
        tvTitle.setText("绑定账号");
        if (oauthInfo != null) {
            // open_type "1", "2" or "3" picks a hint naming the matching social account. Any other
            // value, or a null oauthInfo, leaves the hint from the layout.
            if ("1".equals(oauthInfo.open_type)) {
                tvHint.setText("只需要一次绑定，以后可以凭借微信账号登录示例应用");
            } else if ("2".equals(oauthInfo.open_type)) {
                tvHint.setText("只需要一次绑定，以后可以凭借QQ账号登录示例应用");
            } else if ("3".equals(oauthInfo.open_type)) {
                tvHint.setText("只需要一次绑定，以后可以凭借微博账号登录示例应用");
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.tv_bind)
    public void onClickBind() {
        // Checks run in order and the first failure shows a toast and stops. For example, a valid
        // phone with password "12345" is rejected by the length check, while "123456" passes.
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
        // The keyboard is hidden before the network check, so it is dismissed even when no request
        // is sent.
        SystemUtils.hideKeybord(getActivity(), etPhone);
        SystemUtils.hideKeybord(getActivity(), etPassword);
        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        // Passing a null cancel listener makes onShowWait show a non-cancelable wait dialog.
        onShowWait(getString(R.string.wait_bind), null);
        model.onLogin(etPhone.getText().toString(), etPassword.getText().toString(), new onBaseResultListener<Token>() {
            @Override
            public void onSuccess(final Token token) {
                // The header value joins tokenType and token with a space, e.g. "Bearer" and "abc"
                // give "Bearer abc". It is set on the shared client before the bind request is
                // issued.
                HttpClient.getInstance().setToken(token.tokenType + " " + token.token);
                model.onBindOpenId(oauthInfo.open_type, oauthInfo.uid, new onBaseResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean o) {
                        // Only a true result continues the chain to fetch the user.
                        if (o) {
                            getUserInfo(token);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        onHideWait();
                        // Drops the token set after login, so a failed bind leaves the client
                        // without it.
                        HttpClient.getInstance().setToken("");
                        ToastUtils.show(getActivity(), code, msg);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                onHideWait();
                // Every login error shows the same wrong-account-or-password text; the server's
                // msg is not shown.
                ToastUtils.show(getActivity(), code, "账号或密码错误");
            }
        });
    }

    /**
     * Last step of the chain. The token from login is passed in here so that it is stored in
     * UserManager only once a user is returned.
     */
    private void getUserInfo(final Token token) {
        model.getUserInfo(new onBaseResultListener<User>() {
            @Override
            public void onSuccess(User o) {
                onHideWait();
                if (o != null) {
                    UserManager.getInstance().setToken(token);
                    UserManager.getInstance().setUser(o);
                    SharePreferenceUtils.getInstance().setPhone(o.phone);
                    // Subscribers receive the REF_LOGIN event with the fetched user attached.
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REF_LOGIN, o));
                    ToastUtils.show(getActivity(), "绑定成功");
                    dismiss();
                } else {
                    HttpClient.getInstance().setToken("");
                    ToastUtils.show(getActivity(), "绑定成功，请重新登录");
                    dismiss();
                }
            }

            @Override
            public void onError(int code, String msg) {
                onHideWait();
                HttpClient.getInstance().setToken("");
                // Same message as a null user, but the dialog stays open here.
                ToastUtils.show(getActivity(), "绑定成功，请重新登录");
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClickBack() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Releases the model before the base class tears down the view.
        model.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onShowWait(String msg, DialogInterface.OnCancelListener cancelListener) {
        // The dialog is cancelable only when a cancel listener is supplied.
        WaittingDialog.showDialog(getActivity(), msg, cancelListener != null, cancelListener);
    }

    @Override
    public void onHideWait() {
        WaittingDialog.dismiss();
    }
}
