/*
 * Reads hidden system properties by reflection to tell MIUI, EMUI and Flyme apart from stock
 * Android, and parses the MIUI version number.
 */
package com.dalvito.taochengbao.StatusBarFont;

import android.os.Build;
import android.text.TextUtils;

/**
 * Tells which system the phone runs, from its build properties.
 */
public class SystemCheck {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    public static String getSystem() {
        // The checks run in order and the first match wins. TextUtils.isEmpty also treats a null
        // property as empty.
        if (!TextUtils.isEmpty(getProperty(KEY_MIUI_VERSION_NAME))) {
            return "sys_miui";
        } else if (!TextUtils.isEmpty(getProperty("ro.build.version.emui"))) {
            return "sys_emui";
        } else if (Build.DISPLAY.toLowerCase().contains("flyme")) {
            return "sys_flyme";
        }
        return "sys_android";
    }

    public static boolean isMIUI6_UP() {
        String name = getProperty(KEY_MIUI_VERSION_NAME);
        try {
            // A name such as V12 loses its first character and parses to 12. A null or non-numeric
            // name ends in the catch and gives false.
            return Integer.parseInt(name.substring(1)) >= 6;
        } catch (Exception e) {
            return false;
        }
    }

    private static String getProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            // Null when the reflective lookup fails.
            return null;
        }
    }
}
