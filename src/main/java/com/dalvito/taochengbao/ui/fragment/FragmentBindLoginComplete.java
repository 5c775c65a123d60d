/*
 * Shows a dialog where the user completes a profile by typing a nickname and choosing a sex, then
 * submits both to the server. initView creates the model, disables the confirm button and
 * highlights the default sex. About 200 ms later it posts a REF_LOGIN event carrying the current
 * in-memory user. The text watcher enables confirm only while the nickname is non-empty, and the
 * sex buttons rewrite the shared sex field. On submit, onClickSure sends the nickname and sex
 * through the model, stores the returned user, posts REF_USER and dismisses the dialog.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.UserManager;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.bean.User;
import com.dalvito.taochengbao.model.UserModel;
import com.dalvito.taochengbao.model.impl.UserModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragmentDialog;
import com.dalvito.taochengbao.ui.iView.BaseView;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.GuideBar;
import com.dalvito.taochengbao.widget.WaittingDialog;
import com.ixririo.libs.httpclient.HttpClient;

import org.greenrobot.eventbus.EventBus;

public class FragmentBindLoginComplete extends BaseFragmentDialog implements BaseView {
    @BindView(R.id.et_nick)
    EditText etNick;
    @BindView(R.id.iv_man)
    ImageView ivMan;
    @BindView(R.id.iv_woman)
    ImageView ivWoman;
    @BindView(R.id.guideBar)
    GuideBar guideBar;
    @BindView(R.id.btn_sure)
    TextView btnSure;
    /**
     * Created in initView and released in onDestroyView, so onDestroyView expects initView to have
     * run first.
     */
    UserModel model;
    /**
     * Selected sex: 0 means male and 1 means female. It starts at 0, so the male icon is
     * highlighted and "男" is sent unless the user taps the female button.
     */
    int sex=0;
    @Override
    protected void initTheme(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_login_complete;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setEnableBarColor(false);
        model=new UserModelImpl();
        guideBar.setOnCenterTitle("完善资料");
        // Stays disabled until the text watcher sees a non-empty nickname.
        btnSure.setEnabled(false);
        setSex(sex);
        // Runs on the base fragment's handler after a 200 ms delay and carries whatever user
        // UserManager holds at that moment.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new BaseEvent(EventUtils.REF_LOGIN, UserManager.getInstance().getUser()));
            }
        },200);
    }
    /**
     * Sets both icons to their unselected images, then swaps in the selected image for the chosen
     * sex. A value other than 0 or 1 leaves both unselected. The null check skips all of this when
     * the views are unbound, because unbind sets them to null.
     */
    void setSex(int sex) {
        if(ivMan!=null){
            ivMan.setBackgroundResource(R.mipmap.qq2_3x);
            ivWoman.setBackgroundResource(R.mipmap.moon2_3x);

            switch (sex) {
                case 0:
                    ivMan.setBackgroundResource(R.mipmap.qq_3x);
                    break;
                case 1:
                    ivWoman.setBackgroundResource(R.mipmap.moon_3x);
                    break;
            }
        }


    }
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        etNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // btnSure is null after the binding is cleared, and the watcher can still fire
                // after that.
                if(btnSure!=null){
                    // Only emptiness is checked, so a nickname made of spaces still enables the
                    // button.
                    if(TextUtils.isEmpty(s)){
                        btnSure.setEnabled(false);
                    }else{
                        btnSure.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        guideBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        model.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onShowWait(String hint, DialogInterface.OnCancelListener listener) {
        // The wait dialog can be cancelled only when a listener is supplied. onClickSure passes
        // null, so the submit wait cannot be cancelled.
        WaittingDialog.showDialog(getActivity(),hint,listener!=null,listener);
    }

    @Override
    public void onHideWait() {
        WaittingDialog.dismiss();
    }

    @OnClick(R.id.btn_man)
    public void onClickMan() {
        sex = 0;
        setSex(sex);
    }

    @OnClick(R.id.btn_woman)
    public void onClickWoman() {
        sex = 1;
        setSex(sex);
    }
    @OnClick(R.id.btn_sure)
    public void onClickSure() {
        // Checked again even though the button is disabled for an empty nickname.
        if(TextUtils.isEmpty(etNick.getText())){
            ToastUtils.show(getActivity(),"用户名为空");
        }else{
            SystemUtils.hideKeybord(getActivity(),etNick);
            if(!DeviceUtils.isNetworkAvailable(getActivity())){
                ToastUtils.show(getActivity(),getString(R.string.bad_network));
            }else{
                onShowWait(getString(R.string.wait_commit),null);
                // Sex is mapped 0 → "男", 1 → "女", anything else → null, and the app version name
                // is sent along. The remaining arguments are passed as null or -1.
                model.modifyUserInfo(etNick.getText().toString(), null, null, -1, sex == 0 ? "男" : sex == 1 ? "女" : null, null, -1, null, SystemUtils.getVersionName(getActivity()), new onBaseResultListener<User>() {
                    @Override
                    public void onSuccess(User o) {
                        // The callback can arrive after the fragment has detached, in which case
                        // the UI work is skipped.
                        if (!isDetached()) {
                            onHideWait();
                            // The new user is stored before REF_USER is posted, so UserManager
                            // already holds it when subscribers receive the event.
                            UserManager.getInstance().setUser(o);//更新信息到内存
                            EventBus.getDefault().post(new BaseEvent(EventUtils.REF_USER, o));
                            dismiss();
                        }

                    }

                    @Override
                    public void onError(int status, String msg) {
                        // On failure the wait dialog is hidden and the dialog closes without any
                        // message.
                        if (!isDetached()) {
                            onHideWait();
                            dismiss();
                        }

                    }
                });
            }

        }

    }
    /**
     * Fetches the user for a freshly obtained token. With a non-null user it stores the token,
     * user and phone, posts REF_LOGIN, shows a toast and dismisses. With a null user it clears the
     * HttpClient token and asks the user to log in again. On error it also clears the token, but
     * the dialog stays open.
     */
    private void getUserInfo(Token token){
        model.getUserInfo(new onBaseResultListener<User>() {
            @Override
            public void onSuccess(User user) {
                if(!isDetached()){
                    onHideWait();
                    if (user != null) {
                        UserManager.getInstance().setToken(token);
                        UserManager.getInstance().setUser(user);
                        SharePreferenceUtils.getInstance().setPhone(user.phone);
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REF_LOGIN, user));
                        ToastUtils.show(getActivity(),"绑定成功");
                        dismiss();
                    }else{
                        HttpClient.getInstance().setToken("");//清空token
                        ToastUtils.show(getActivity(),"绑定成功，请重新登录");
                        dismiss();
                    }
                }
            }
            @Override
            public void onError(int status, String msg) {
                if(!isDetached()) {
                    onHideWait();
                    HttpClient.getInstance().setToken("");//清空token
                    ToastUtils.show(getActivity(),"绑定成功，请重新登录");
                }
            }
        });
    }
}
