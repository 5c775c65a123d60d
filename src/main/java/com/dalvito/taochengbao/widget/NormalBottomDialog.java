/*
 * A dialog anchored to the bottom of the screen that shows one tip line with sure and cancel
 * buttons. The title can be set before or after the dialog is created: setNormalTitle always
 * stores it and only writes it to the view once the view exists, and onCreate applies the stored
 * text. Only the sure button reports back, through onClickDialogListener passed to showView.
 */
package com.dalvito.taochengbao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvito.taochengbao.R;

public class NormalBottomDialog extends Dialog {

    TextView tvTitle;
    String tips;

    private onClickDialogListener l;

    public NormalBottomDialog(Context context, int theme) {
        super(context, theme);
    }

    public NormalBottomDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal_bottom);
        TextView btnSure = (TextView) findViewById(R.id.btn_sure);
        TextView btnCancel = (TextView) findViewById(R.id.btn_cancel);
        tvTitle = (TextView) findViewById(R.id.tv_tip);
        // This applies a title set before onCreate, when tvTitle was still null.
        setNormalTitle(tips);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no callback runs.
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onClickSure runs.
                dismiss();
                if (l != null) {
                    l.onClickSure();
                }
            }
        });
    }

    public void showView(onClickDialogListener l) {
        // By default a touch outside the dialog cancels it.
        showView(l, true);
    }

    public void showView(onClickDialogListener l, boolean isCancelOutSide) {
        this.l = l;
        Window win = this.getWindow();
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        lp.gravity = Gravity.BOTTOM;
        // These attributes replace the window's own, placing it at the bottom with the
        // dialog_anim_bottom animation style.
        win.setAttributes(lp);
        win.setWindowAnimations(R.style.dialog_anim_bottom);
        this.setCanceledOnTouchOutside(isCancelOutSide);
        this.show();
    }

    private String nornalTitle;

    public void setNormalTitle(String tips) {
        this.tips = tips;
        // Before onCreate the text is only stored; onCreate applies it later.
        if (tvTitle != null){
            tvTitle.setText(tips);
        }
    }

    public interface onClickDialogListener {
        void onClickSure();
    }
}
