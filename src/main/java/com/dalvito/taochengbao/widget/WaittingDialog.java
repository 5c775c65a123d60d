/*
 * Manages a single loading dialog for the whole process through static fields. showDialog closes
 * any dialog already open, builds a new one with a spinning image and an optional message, and
 * shows it. dismiss closes it and drops the references, and isShow reports whether one is visible.
 * Only one loading dialog exists at a time, because each show replaces the last.
 */
package com.dalvito.taochengbao.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.ui.activity.BaseActivity;

public class WaittingDialog {
    /**
     * Static, so it outlives the activity that created it until dismiss is called.
     */
    private static Dialog loadingDialog;
    private static TextView title;

    public static Dialog showDialog(Context context, String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (context == null) return null;
        // The context must be a BaseActivity, or the cast throws. On API 17 and up a destroyed
        // activity is rejected; below that the check is isFinishing. In both cases the method
        // returns null without showing anything.
        if (Build.VERSION.SDK_INT >= 17 ? ((BaseActivity) context).isDestroyed() : ((BaseActivity) context).isFinishing()) {
            return null;
        }
        // Closes any dialog already on screen so the new one replaces it.
        dismiss();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_waitting, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);// 加载布局
        ImageView spaceshipImage = (ImageView) view.findViewById(R.id.imageview);
        title = (TextView) view.findViewById(R.id.title);

        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.waiting_dialog_anim);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        // An empty message hides the title but keeps its space, so the dialog size does not
        // change.
        if (TextUtils.isEmpty(msg)) {
            title.setVisibility(View.INVISIBLE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(msg);
        }

        loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建Dialog
        loadingDialog.setCancelable(cancelable);
        // cancelListener may be null; cancelable decides whether back-press cancels the dialog.
        loadingDialog.setOnCancelListener(cancelListener);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        loadingDialog.show();
        return loadingDialog;
    }


    public static boolean isShow() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Clears the references even when the dialog is not showing, so a later isShow returns false.
     */
    public static void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        title = null;
    }
}
