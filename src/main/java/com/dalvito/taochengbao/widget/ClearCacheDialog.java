/*
 * Bottom-anchored confirmation dialog with sure and cancel buttons. Cancel only closes it, while
 * sure closes it and then notifies the listener handed to showView. showView stores that listener,
 * replaces the window attributes with bottom gravity and the dialog_anim_bottom animation style,
 * and shows the dialog, which builds its views in onCreate.
 */
package com.dalvito.taochengbao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvito.taochengbao.R;

public class ClearCacheDialog extends Dialog {
    private onClickDialogListener l;

    public ClearCacheDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ClearCacheDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clear_cache);

        TextView btnSure = (TextView) findViewById(R.id.btn_sure);
        TextView btnCancel = (TextView) findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first, so the dialog is already closing when the listener acts.
                // With no listener set, sure behaves like cancel.
                dismiss();
                if (l != null) {
                    l.onClickSure();
                }
            }
        });
    }

    public void showView(onClickDialogListener l) {
        showView(l, true);
    }

    /**
     * isCancelOutSide controls whether touching outside the dialog cancels it; the one-argument
     * form passes true.
     */
    public void showView(onClickDialogListener l, boolean isCancelOutSide) {
        this.l = l;
        Window win = this.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        win.setWindowAnimations(R.style.dialog_anim_bottom);
        this.setCanceledOnTouchOutside(isCancelOutSide);
        this.show();
    }

    public interface onClickDialogListener {
        void onClickSure();
    }
}
