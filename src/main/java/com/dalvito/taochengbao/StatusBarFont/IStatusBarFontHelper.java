/*
 * Declares the single call that switches an activity's status bar icons between dark and light.
 */
package com.dalvito.taochengbao.StatusBarFont;

import android.app.Activity;

/**
 * 描述:    状态栏字体颜色
 */

public interface IStatusBarFontHelper {
    boolean setStatusBarLightMode(Activity activity, boolean darkIcon);
}
