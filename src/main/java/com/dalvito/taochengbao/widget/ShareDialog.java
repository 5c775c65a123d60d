/*
 * Bottom share sheet with six buttons that tells a listener which one was tapped and then closes
 * itself. showView must run first, because it stores the listener, docks the window to the bottom
 * with a slide animation and shows the dialog. After that, each tap in onClick calls exactly one
 * listener method and dismisses the dialog.
 */
package com.dalvito.taochengbao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalvito.taochengbao.R;

/**
 * 分享的弹窗：朋友圈、微信、QQ、微博、复制链接、更多
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Set only by showView, which must run before any button can be tapped, since onClick calls it
     * without a check.
     */
    private onClickDialogListener listener;

    public interface onClickDialogListener {
        void onClickWxCircle();
        void onClickWxFriend();
        void onClickQQ();
        void onClickWb();
        void onClickLink();
        void onClickMore();
    }

    public ShareDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.btn_pyq).setOnClickListener(this);
        findViewById(R.id.btn_wx).setOnClickListener(this);
        findViewById(R.id.btn_qq).setOnClickListener(this);
        findViewById(R.id.btn_wb).setOnClickListener(this);
        findViewById(R.id.btn_link).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_pyq) {
            listener.onClickWxCircle();
        } else if (id == R.id.btn_wx) {
            listener.onClickWxFriend();
        } else if (id == R.id.btn_qq) {
            listener.onClickQQ();
        } else if (id == R.id.btn_wb) {
            listener.onClickWb();
        } else if (id == R.id.btn_link) {
            listener.onClickLink();
        } else {
            // Any view id not matched above, btn_more included, goes to onClickMore.
            listener.onClickMore();
        }
        // The dialog is dismissed after the callback, so the listener runs while the dialog is
        // still showing.
        dismiss();
    }

    public void showView(onClickDialogListener listener) {
        this.listener = listener;
        Window win = this.getWindow();
        // A fresh params object replaces the window's attributes, so only its defaults plus bottom
        // gravity apply.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        win.setWindowAnimations(R.style.dialog_anim_bottom);
        setCanceledOnTouchOutside(true);
        show();
    }
}
