/*
 * Switches the status bar icons between dark and light through one of three routes, chosen by the
 * caller's type number. The two vendor routes reach hidden fields and methods by reflection. Any
 * failure on the way, such as a class or field that is absent on the running system, lands in the
 * empty catch, and the call then has no effect.
 */
package com.dalvito.taochengbao.StatusBarFont;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Dark (light mode) or light (dark mode) status bar font. Type 1 is MIUI, 2 is Flyme, 3 is
 * Android M's light status bar.
 */
public class StatusBarFontHelper {

    public static void setLightMode(Activity activity, int type) {
        setMode(activity, type, true);
    }

    public static void setDarkMode(Activity activity, int type) {
        setMode(activity, type, false);
    }

    private static void setMode(Activity activity, int type, boolean darkIcon) {
        Window window = activity.getWindow();
        try {
            if (type == 1) {
                Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The flag is static, so the argument passed to getInt is ignored.
                int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(params);
                Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask of the bits to change. Passing the flag
                // as the value sets the dark mode bit, and passing 0 clears it.
                setExtraFlags.invoke(window, darkIcon ? flag : 0, flag);
            } else if (type == 2) {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Only the dark icon bit is set or cleared; the other meizuFlags bits keep their
                // values.
                meizuFlags.setInt(lp, darkIcon ? value | bit : value & ~bit);
                // Writing the edited attributes back is what makes the window apply the change.
                window.setAttributes(lp);
            } else {
                // Any type other than 1 or 2 takes this route.
                View decor = window.getDecorView();
                int flags = decor.getSystemUiVisibility();
                decor.setSystemUiVisibility(darkIcon ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
        }
    }
}
