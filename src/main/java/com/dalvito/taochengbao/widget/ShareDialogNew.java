/*
 * A bottom share dialog with three buttons, each of which calls its listener method and then
 * closes the dialog. showView stores the listener, anchors the window to the bottom with a slide
 * animation and shows it. The button clicks are wired in onCreate, which the framework runs on the
 * first show.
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
 * 新版分享的 弹窗
 *
 */

public class ShareDialogNew extends Dialog {

    /**
     * Set by showView; when it is null, each button only closes the dialog.
     */
    private onClickDialogListener listener;

    /**
     * 点击对话框中的按钮 事件监听器
     */
    public interface onClickDialogListener {
        void onClickWxCircle();
        void onClickWxFriend();
        void onClickMore();
    }

    public ShareDialogNew(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ShareDialogNew(Context context) {
        this(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_new);
        findViewById(R.id.btn_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the callback runs before dismiss, the reverse of ReportCopyDialog, so the
                // dialog is still showing while the listener runs.
                if (listener!=null)
                    listener.onClickWxCircle();
                dismiss();
            }
        });
        findViewById(R.id.btn_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null)
                    listener.onClickWxFriend();
                dismiss();
            }
        });
        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null)
                    listener.onClickMore();
                dismiss();
            }
        });
    }

    /**
     * 设置对话框各个组件的操作逻辑
     *
     */
    public void showView(onClickDialogListener listener) {
        // Touching outside the dialog cancels it by default.
        showView(listener, true);
    }

    public void showView(onClickDialogListener listener, boolean isCancelOutSide) {
        this.listener = listener;
        //屏幕底部滑出动画
        Window win = this.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Bottom gravity together with the animation style makes the dialog slide up from the
        // screen edge.
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        win.setWindowAnimations(R.style.dialog_anim_bottom);
        setCanceledOnTouchOutside(isCancelOutSide);
        show();
    }
}
