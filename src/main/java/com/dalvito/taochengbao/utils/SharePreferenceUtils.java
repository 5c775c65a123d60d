/*
 * Keeps app settings in the private SharedPreferences file taochengbao_info: phone, first-install
 * flag, picture-loading mode, font size, read mode, app version, a client id and a splash image
 * address. init must receive a Context before the first getInstance, because the lazily built
 * singleton opens the file in its constructor. Every setter writes synchronously with commit and
 * returns whether the write succeeded.
 */
package com.dalvito.taochengbao.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {
    private static final String PREF_PHONE = "phone";
    private static final String PREF_FIRST_INSTALL = "first_install";
    private static final String PREF_LOAD_PICTURE_MODE = "load_picture_mode";
    private static final String PREF_FONT_SIZE = "PREF_FONT_SIZE";
    private static final String PREF_READ_MODE = "PREF_READ_MODE";
    private static final String PREF_APP_VERSION = "app_version";
    private static final String PREF_GETUI_ID = "PREF_GETUI_ID";
    private static final String PREF_SPALSH_IMAGE="PREF_SPALSH_IMAGE";
    private SharedPreferences preferences;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SharePreferenceUtils Instance = null;
    /**
     * Only the context present at the first successful getInstance is used; later init calls do
     * not reopen the preferences.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static SharePreferenceUtils getInstance() {

        if (Instance == null) {
            synchronized (SharePreferenceUtils.class) {
                if (Instance == null) {
                    Instance = new SharePreferenceUtils();
                }
            }
        }
        return Instance;
    }

    private SharePreferenceUtils() {
        // Throws NullPointerException if init has not run; Instance then stays null, so a later
        // call can succeed after init.
        preferences = mContext.getSharedPreferences("taochengbao_info", Context.MODE_PRIVATE);
    }

    /**
     * 设置APP当前版本号
     */
    public boolean setAPPVersion(int versionCode) {
        return preferences.edit()
                .putInt(PREF_APP_VERSION, versionCode)
                .commit();
    }

    /**
     * 获取APP当前版本号
     */
    public int getAPPVersion() {
        // Defaults to 1 when no version has been stored.
        return preferences.getInt(PREF_APP_VERSION, 1);
    }

    /**
     * 获取手机号
     */
    public String getPhone() {
        // Empty when unset or after logout, which LoginUtils.isLogin treats as logged out.
        return preferences.getString(PREF_PHONE, "");
    }

    /**
     * 设置手机号
     */
    public boolean setPhone(String phone) {
        return preferences.edit()
                .putString(PREF_PHONE, phone)
                .commit();
    }

    /**
     * 是否第一次安装
     */
    public boolean getFirstInstall() {
        // Defaults to true, so a fresh install reads as first install until false is stored.
        return preferences.getBoolean(PREF_FIRST_INSTALL, true);
    }

    /**
     * 设置是否第一次安装
     */
    public boolean setFirstInstall(boolean isFirstInstall) {
        return preferences.edit()
                .putBoolean(PREF_FIRST_INSTALL, isFirstInstall)
                .commit();
    }


    /**
     * 获取图片加载模式
     *
     * @return 加载模式标志
     */
    public int getLoadPictureMode() {
        // Returns 0 when no mode has been stored; getFontSize uses the same default.
        return preferences.getInt(PREF_LOAD_PICTURE_MODE, 0);
    }

    public boolean setLoadPicturemode(int mode) {
        return preferences.edit()
                .putInt(PREF_LOAD_PICTURE_MODE, mode)
                .commit();
    }

    /**
     * 获取字体大小
     *
     * @return 字体大小
     */
    public int getFontSize() {
        return preferences.getInt(PREF_FONT_SIZE, 0);
    }

    public boolean saveFontSize(int size) {
        return preferences.edit()
                .putInt(PREF_FONT_SIZE, size)
                .commit();
    }


    /**
     * 保存阅读模式
     */
    public boolean saveReadMode(Boolean isLight) {
        // A null argument throws NullPointerException when unboxed for putBoolean.
        return preferences.edit()
                .putBoolean(PREF_READ_MODE, isLight)
                .commit();
    }

    /**
     * 获取阅读模式
     */
    public boolean getReadMode() {
        // Defaults to true when no read mode has been saved.
        return preferences.getBoolean(PREF_READ_MODE, true);
    }

    /**
     * 保存个推id
     */
    public boolean saveCid(String cid) {
        return preferences.edit()
                .putString(PREF_GETUI_ID, cid)
                .commit();
    }

    /**
     * 获取个推id
     */
    public String getCid() {
        // Returns an empty string when no id has been saved; getSplashImage behaves the same.
        return preferences.getString(PREF_GETUI_ID, "");
    }


    /**
     * 保存splash图片地址
     */
    public boolean saveSplashImage(String image) {
        return preferences.edit()
                .putString(PREF_SPALSH_IMAGE, image)
                .commit();
    }

    /**
     * 获取splash图片地址
     */
    public String getSplashImage() {
        return preferences.getString(PREF_SPALSH_IMAGE, "");
    }
}
