/*
 * Changes status bar font colour by checking the detected system and API level, then calling
 * StatusBarFontHelper with a mode number: 1 on MIUI 6 and up, 2 on Flyme from API 21, and 3 on
 * stock Android or EMUI from API 23.
 */
package com.dalvito.taochengbao.StatusBarFont;

import android.app.Activity;
import android.os.Build;

/**
 * 描述：工具类
 */

public class StatusBarUtils {

    /**
     * 设置黑白字体颜色
     */
    public static void changeStatusBarFont(Activity activity, boolean isLight) {
        // A system outside these four, or a matching system below its API threshold, matches no
        // branch and leaves the status bar unchanged; isLight true selects setLightMode, false
        // setDarkMode.
        String system = SystemCheck.getSystem();
        if (system.equals("sys_miui") && SystemCheck.isMIUI6_UP()) {
            if (isLight) {
                StatusBarFontHelper.setLightMode(activity,1);
            } else {
                StatusBarFontHelper.setDarkMode(activity,1);
            }
        } else if (system.equals("sys_android") && Build.VERSION.SDK_INT >= 23) {
            if (isLight) {
                StatusBarFontHelper.setLightMode(activity,3);
            } else {
                StatusBarFontHelper.setDarkMode(activity,3);
            }
        } else if (system.equals("sys_flyme") && Build.VERSION.SDK_INT >= 21) {
            if (isLight) {
                StatusBarFontHelper.setLightMode(activity,2);
            } else {
                StatusBarFontHelper.setDarkMode(activity,2);
            }
        } else if (system.equals("sys_emui") && Build.VERSION.SDK_INT >= 23) {
            if (isLight) {
                StatusBarFontHelper.setLightMode(activity,3);
            } else {
                StatusBarFontHelper.setDarkMode(activity,3);
            }
        }
    }
}
