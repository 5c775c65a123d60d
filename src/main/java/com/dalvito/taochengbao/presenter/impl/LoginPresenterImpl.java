/*
 * Performs auto-login: it installs a saved token on the shared HttpClient, asks the user model for
 * the user, and moves to HomeActivity whether that succeeds or fails. skipHome holds the move back
 * until at least Constants.autologinTime milliseconds have passed since the request began.
 * mContext must be a BaseActivity, because it is cast to reach a handler, the starting intent and
 * finish.
 */
package com.dalvito.taochengbao.presenter.impl;

import android.content.Intent;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.UserManager;
import com.dalvito.taochengbao.bean.Push;
import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.bean.User;
import com.dalvito.taochengbao.model.UserModel;
import com.dalvito.taochengbao.model.impl.UserModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.presenter.LoginPresenter;
import com.dalvito.taochengbao.ui.activity.BaseActivity;
import com.dalvito.taochengbao.ui.activity.HomeActivity;
import com.dalvito.taochengbao.ui.iView.BaseView;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.ixririo.libs.httpclient.HttpClient;

public class LoginPresenterImpl<T extends BaseView> extends BasePresenterImpl<T> implements LoginPresenter<T> {


    private UserModel model;


    public LoginPresenterImpl() {
        model = new UserModelImpl();

    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onAutoLogin(Token token) {
        // The header value is the token type and the token joined by one space. It is set before
        // getUserInfo so that request carries it.
        HttpClient.getInstance().setToken(token.tokenType + " " + token.token);
        // The start time is taken before the request so skipHome can measure how long it took.
        final long lastTime = System.currentTimeMillis();
        model.getUserInfo(new onBaseResultListener<User>() {
            @Override
            public void onSuccess(User user) {
                if (user != null) {
                    UserManager.getInstance().setUser(user);
                    skipHome(lastTime);
                } else {
                    // A null user counts as failure and goes through the same onError path, with a
                    // local code.
                    onError(-99, "登录失败");
                }
            }

            // Any failure clears the stored token, user, saved phone and client token, then still
            // opens the home screen, so the app carries on logged out.
            @Override
            public void onError(int code, String msg) {
                //登录失败
                UserManager.getInstance().setToken(null);
                UserManager.getInstance().setUser(null);
                SharePreferenceUtils.getInstance().setPhone("");
                HttpClient.getInstance().setToken(null);
                skipHome(lastTime);
            }
        });
    }

    private void skipHome(long lastTime) {
        // temp is elapsed milliseconds. If it is below the minimum, the move is posted for the
        // remainder: with a 2000 ms minimum and a 500 ms request, the delay is 1500 ms. Otherwise
        // it runs at once.
        long temp = System.currentTimeMillis() - lastTime;
        if (Constants.autologinTime > temp) {

            ((BaseActivity) mContext).getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mContext, HomeActivity.class);
                    // Any Push extra that started this activity is copied onto the home intent so
                    // it survives the switch; if there is none, null is put.
                    Push data = (Push) ((BaseActivity) mContext).getIntent().getSerializableExtra("KEY_Push");
                    intent.putExtra("KEY_Push", data);
                    mContext.startActivity(intent);
                    ((BaseActivity) mContext).finish();
                }
            }, Constants.autologinTime - temp);
        } else {
            // Same steps as the delayed branch, run immediately.
            Intent intent = new Intent(mContext, HomeActivity.class);
            Push data = (Push) ((BaseActivity) mContext).getIntent().getSerializableExtra("KEY_Push");
            intent.putExtra("KEY_Push", data);
            mContext.startActivity(intent);
            ((BaseActivity) mContext).finish();
        }
    }

}
