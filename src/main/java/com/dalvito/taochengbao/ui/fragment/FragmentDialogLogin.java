/*
 * Runs a full-screen login dialog with two paths: a phone number plus SMS code, or WeChat
 * authorization through ShareSDK. Both paths follow the same chain. A token is obtained and
 * installed on the shared HttpClient as "type token", then the user profile is fetched and the
 * session is stored in UserManager. The send-code button is driven by the phone field's watcher
 * and by a 60-second MyCount countdown, which share the counting flag. A successful login posts a
 * REF_LOGIN BaseEvent, and this dialog's own subscriber answers that event by dismissing itself.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.FragmentManagerHelper;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.UserManager;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.bean.User;
import com.dalvito.taochengbao.model.AuthorLoginModel;
import com.dalvito.taochengbao.model.UserModel;
import com.dalvito.taochengbao.model.impl.AuthorLoginModelImpl;
import com.dalvito.taochengbao.model.impl.UserModelImpl;
import com.dalvito.taochengbao.model.listener.onAuthorLoginResultListener;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.model.listener.onLoginResultListener;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragmentDialog;
import com.dalvito.taochengbao.ui.iView.BaseView;
import com.dalvito.taochengbao.utils.ColorPhrase;
import com.dalvito.taochengbao.utils.CommonDataVerify;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.WaittingDialog;
import com.ixririo.libs.httpclient.HttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentDialogLogin extends BaseFragmentDialog implements BaseView {

	@BindView(R.id.tv_hint)
	TextView tvProtol;
	@BindView(R.id.et_password)
	EditText etCode;
	@BindView(R.id.et_phone)
	EditText etPhone;
	@BindView(R.id.btn_send)
	TextView btnSend;
	/**
	 * Created fresh on every valid send-code tap but only started once the server confirms the
	 * send; onDestroy cancels it.
	 */
	MyCount myCount;
	/**
	 * True only from a confirmed code send until MyCount finishes. It stops the phone watcher from
	 * re-enabling the button mid-countdown.
	 */
	boolean counting;
	UserModel model;
	AuthorLoginModel authorLoginModel;
 
	public static FragmentDialogLogin newInstance() {
		Bundle args = new Bundle();
		FragmentDialogLogin fragment = new FragmentDialogLogin();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Clears the default dialog background and stretches the window to match its parent, so
		// the layout's own mask view fills the screen.
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void initTheme(Bundle savedInstanceState) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_dialog_login;
	}

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setEnableBarColor(false);
		model = new UserModelImpl();
		authorLoginModel = new AuthorLoginModelImpl(getActivity(),this);
		// ColorPhrase colors the text between the "<>" separators with the inner color and the
		// rest with the outer color, so only the agreement title stands out.
		CharSequence chars = ColorPhrase.from("绑定后意味着同意陶城报的 <《使用协议》>")
									    .withSeparator("<>")
									    .innerColor(0xFFFE4E50)
										.outerColor(0xFF646464)
									    .format();
		tvProtol.setText(chars);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void initListener() {
		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// btnSend is null once the view binding has been cleared, so late text events are
				// ignored.
				if (btnSend != null) {
					// An empty field always disables the button, even during a countdown; the next
					// countdown tick then rewrites the label within a second.
					if (TextUtils.isEmpty(s)) {
						btnSend.setText("获取验证码");
						btnSend.setEnabled(false);
						btnSend.setTextColor(getResources().getColor(R.color.C10));
					} else if (!counting) {
						btnSend.setText("获取验证码");
						btnSend.setEnabled(true);
						btnSend.setTextColor(getResources().getColor(R.color.C7));
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}


	/**
	 * Taps on the outer container close the dialog, while taps on the mask only hide the keyboard.
	 */
	@OnClick(R.id.parentView)
	public void onClickFinsh() {
		this.dismiss();
	}

	@OnClick(R.id.maskLayout)
	public void onClickBG() {
		SystemUtils.hideKeybord(getActivity(), etPhone);
		SystemUtils.hideKeybord(getActivity(), etCode);
	}

	@OnClick(R.id.btn_login_wx)
	public void onClickLoginWX() {
		authoLogin(ShareSDK.getPlatform(Wechat.NAME));
	}

	/**
	 * Checks connectivity before showing the wait dialog, so offline taps only toast and never
	 * leave a spinner up.
	 */
	private void authoLogin(Platform platform) {
		if (!DeviceUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), getString(R.string.bad_network));
		} else {
			onShowWait("正在授权", null);
			authorLoginModel.authorLogin(ShareSDK.getPlatform(Wechat.NAME), new onAuthorLoginResultListener<Token>() {
				@Override
				public void onSuccess(final Token token) {
					// Each async callback re-checks isDetached so that a dialog already removed
					// does no more work.
					if (!isDetached()) {
						LogUtils.show("获取到token");
						// The header value joins type and token with one space, e.g. type "Bearer"
						// and token "abc" give "Bearer abc". It must be set before getUserInfo so
						// that request is authorized.
						HttpClient.getInstance().setToken(token.tokenType + " " + token.token);
						model.getUserInfo(new onBaseResultListener<User>() {
							@Override
							public void onSuccess(User user) {
								// The wait dialog is hidden on every outcome of the profile fetch:
								// success, null user and error.
								onHideWait();
								if (user != null) {
									LogUtils.show("获取到user");
									UserManager.getInstance().setToken(token);
									UserManager.getInstance().setUser(user);
									SharePreferenceUtils.getInstance().setPhone(user.phone);
									EventBus.getDefault().post(new BaseEvent(EventUtils.REF_LOGIN, user));
									ToastUtils.show(getActivity(),"登录成功");
								} else {
									// A null profile undoes the header set above, so later
									// HttpClient requests do not carry a token for a session that
									// was never stored.
									HttpClient.getInstance().setToken("");
									ToastUtils.show(getActivity(), "授权登录获取信息错误");
								}
							}

							@Override
							public void onError(int code, String msg) {
								LogUtils.show("code = " + code + ",mag = " + msg);
								onHideWait();
								HttpClient.getInstance().setToken("");
								ToastUtils.show(getActivity(), code, msg);
							}
						});

					}

				}

				@Override
				public void onError(int code, String msg) {
					if (!isDetached()) {
						onHideWait();
						ToastUtils.show(getActivity(), code, msg);
					}
				}
			});
		}
	}

	@OnClick(R.id.btn_login)
	public void onClickLogin() {
		// Validation order decides which toast appears: emptiness first, then phone format, then
		// the code, so only the first failure is reported.
		if (TextUtils.isEmpty(etPhone.getText())) {
			ToastUtils.show(getActivity(), "手机号为空");
		} else if (!CommonDataVerify.isMobilePhoneNo(etPhone.getText().toString())) {
			ToastUtils.show(getActivity(), "手机格式错误");
		} else if (TextUtils.isEmpty(etCode.getText())) {
			ToastUtils.show(getActivity(), "验证码为空");
		} else {
			SystemUtils.hideKeybord(getActivity(), etPhone);
			SystemUtils.hideKeybord(getActivity(), etCode);
			if (!DeviceUtils.isNetworkAvailable(getActivity())) {
				ToastUtils.show(getActivity(), getString(R.string.bad_network));
			} else {
				// This path shows no wait dialog, so nothing has to be hidden on any of its
				// outcomes.
				model.onLoginByMessage(etPhone.getText().toString(), etCode.getText().toString(), new onLoginResultListener<Token>() {
					@Override
					public void onSuccess(final boolean first, final Token token) {
						if (!isDetached()) {
							HttpClient.getInstance().setToken(token.tokenType + " " + token.token);
							model.getUserInfo(new onBaseResultListener<User>() {
								@Override
								public void onSuccess(User user) {
									if (!isDetached()) {
										if (user != null) {
											UserManager.getInstance().setToken(token);
											UserManager.getInstance().setUser(user);
											SharePreferenceUtils.getInstance().setPhone(user.phone);
											// A first-time login opens the completion fragment
											// instead of posting REF_LOGIN, so this dialog stays
											// open in that case.
											if (first) {
												new FragmentBindLoginComplete().show(FragmentManagerHelper.getInstance().getFragmentManager(), FragmentBindLoginComplete.class.getCanonicalName());
											} else {
												EventBus.getDefault().post(new BaseEvent(EventUtils.REF_LOGIN, user));
												ToastUtils.show(getActivity(), "登录成功");
											}
										} else {
											HttpClient.getInstance().setToken("");
											// A null profile after a token was issued is reported
											// as bad credentials, and the header is cleared again.
											ToastUtils.show(getActivity(), "账号或密码错误");
										}
									}
								}

								@Override
								public void onError(int code, String msg) {
									if (!isDetached()) {
										HttpClient.getInstance().setToken("");
										ToastUtils.show(getActivity(), code, msg);
									}
								}
							});
						}
					}

					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(getActivity(), code, msg);
					}
				});
			}
		}
	}

	@OnClick(R.id.btn_exit)
	public void onClickExit() {
		this.dismiss();
	}

	@OnClick(R.id.btn_send)
	public void onClickSendCode() {
		if (TextUtils.isEmpty(etPhone.getText())) {
			ToastUtils.show(getActivity(), "手机号为空");
		} else if (!CommonDataVerify.isMobilePhoneNo(etPhone.getText().toString())) {
			ToastUtils.show(getActivity(), "手机号格式错误");
		} else {
			// The countdown is 60000 ms in 1000 ms steps, i.e. about 60 one-second ticks.
			myCount = new MyCount(60000, 1000);
			// The button is disabled before the request so repeated taps cannot send several codes
			// while the call is in flight.
			btnSend.setEnabled(false);
			model.sendCode(etPhone.getText().toString(), new onBaseResultListener<Boolean>() {
				@Override
				public void onSuccess(final Boolean result) {
					if (btnSend != null) {
						// Only a true result starts the countdown and moves focus to the code
						// field. A false result or an error just re-enables the button so the user
						// can retry.
						if (result) {
							etCode.requestFocus();
							counting = true;
							myCount.start();
						} else {
							btnSend.setEnabled(true);
						}
					}
				}

				@Override
				public void onError(int code, String msg) {
					if (btnSend != null) {
						ToastUtils.show(getActivity(), code, msg);
						btnSend.setEnabled(true);
					}

				}
			});
		}

	}

	@OnClick(R.id.tv_hint)
	public void onClickProtol() {
		FragmentDialogWebView.newInstance(Constants.WebViewURL.UserProtrol, "使用协议").show(FragmentManagerHelper.getInstance().getFragmentManager(), FragmentDialogWebView.class.getCanonicalName());
	}

	/**
	 * Inner class, so it reads and writes the dialog's counting flag and btnSend directly.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Cleared before the null check so the phone watcher can re-enable the button even if
			// the view binding is gone.
			counting = false;
			if (btnSend != null) {
				btnSend.setEnabled(true);
				btnSend.setText("获取验证码");
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (btnSend != null) {
				btnSend.setEnabled(false);
				// Shows whole seconds left by integer division, e.g. 45300 ms becomes "45s…".
				btnSend.setText(millisUntilFinished / 1000 + "s后重发");
			}
		}
	}


	@Override
	public void onDestroy() {
		// Cancelling stops ticks from reaching this fragment after destroy. The timer is null when
		// no code was ever requested.
		if (myCount != null) {
			myCount.cancel();
		}
		model.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onShowWait(String msg, DialogInterface.OnCancelListener listener) {
		// The wait dialog is cancelable only when a cancel listener is supplied.
		WaittingDialog.showDialog(getActivity(), msg, listener != null, listener);
	}

	@Override
	public void onHideWait() {
		WaittingDialog.dismiss();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		// Any REF_LOGIN event received here closes this dialog, whether or not it came from this
		// instance's login.
		if (EventUtils.REF_LOGIN == event.eId) {
			if (!isDetached()) {
				dismiss();
			}
		}
	}
}
