/*
 * Contract for account calls: login, registration and password reset by phone, sending codes,
 * reading and editing profile and push settings, and binding third-party accounts.
 */
package com.dalvito.taochengbao.model;

import com.dalvito.taochengbao.bean.MFile;
import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.bean.User;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.model.listener.onLoginResultListener;

import java.io.File;
import java.util.List;

public interface UserModel extends BaseModel {
    void onLogin(String phone, String code ,onBaseResultListener<Token> listener);

    /**
     * Takes a password rather than a code and reports through onLoginResultListener instead of
     * onBaseResultListener.
     */
    void onLoginByMessage(String phone, String password, onLoginResultListener<Token> listener);

    void getUserInfo(onBaseResultListener<User> listener);

    void uploadFile(List<File> files, onBaseResultListener<List<MFile>> listener);

    /**
     * Every profile field is sent in one call, with gender and phone as ints and the rest as
     * strings; a User comes back to the listener.
     */
    void modifyUserInfo(String avatar, String nickname, String birthday, int gender, String signature, String realname, int phone, String qq, String weichat, onBaseResultListener<User> listener);

    void onBindOpenId(String platform, String platformId,onBaseResultListener<Boolean> listener);

    /**
     * All three push switches are passed together as booleans, and a User is returned.
     */
    void modifyUserSetting(boolean openPushShare, boolean openPushDynamic, boolean openPushComment, onBaseResultListener<User> listener);

    void sendCode(String phone, onBaseResultListener<Boolean> listener);

    void getUserInfoById(String userId, onBaseResultListener<User> listener);

    void onRegister(String phone, String pwd, String code, onBaseResultListener<Boolean> listener);

    void resetPasswd(String phone, String pwd, String code, onBaseResultListener<Boolean> listener);
}
