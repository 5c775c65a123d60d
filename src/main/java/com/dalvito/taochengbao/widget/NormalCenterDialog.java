/*
 * A centred dialog with a title and two action buttons, copy and report, each reported through
 * onClickDialogListener after the dialog is dismissed. setButtonText stores the three texts and
 * writes them to the views only once the views exist and the copy text is non-empty, and onCreate
 * calls it again with the stored values. showView sets the listener, gravity, animation and
 * outside-touch behaviour, then shows the dialog.
 */
package com.dalvito.taochengbao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvito.taochengbao.R;

public class NormalCenterDialog extends Dialog {

    TextView tvTitle;
    TextView btnCopy;
    TextView btnReport;

    String title;
    String reportText;
    String copyText;
    private onClickDialogListener l;

    public NormalCenterDialog(Context context, int theme) {
        super(context, theme);
    }

    public NormalCenterDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_center_select);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnCopy = (TextView) findViewById(R.id.btn_copy);
        btnReport = (TextView) findViewById(R.id.btn_report);
        // This applies texts that were stored before the views existed.
        setButtonText(title, copyText, reportText);
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss first and then call their callback, if a listener was set.
                dismiss();
                if (l != null) {
                    l.onClickReport();
                }
            }
        });
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (l != null) {
                    l.onClickCopy();
                }
            }
        });
    }

    public void setButtonText(String title, String copyText, String reportText) {
        this.title = title;
        this.reportText = reportText;
        this.copyText = copyText;
        // All three texts are applied together or not at all. For example, setButtonText("t", "",
        // "r") after creation stores the values but leaves the layout's existing title and button
        // texts unchanged.
        if (btnCopy != null && !TextUtils.isEmpty(copyText)) {
            tvTitle.setText(title);
            btnCopy.setText(copyText);
            btnReport.setText(reportText);
        }
    }

    public void showView(onClickDialogListener l) {
        showView(l, true);
    }

    public void showView(onClickDialogListener l, boolean isCancelOutSide) {
        // The listener is replaced on each showView call, so the latest caller's callbacks are the
        // ones that fire.
        this.l = l;
        Window win = this.getWindow();
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);
        win.setWindowAnimations(R.style.dialog_anim_center);
        // isCancelOutSide only governs touches outside the dialog; the back key keeps the dialog's
        // default behaviour.
        this.setCanceledOnTouchOutside(isCancelOutSide);
        this.show();
    }

    public interface onClickDialogListener {
        void onClickReport();
        void onClickCopy();
    }
}
