/*
 * A dialog anchored to the bottom of the screen with copy, report and cancel buttons. Each button
 * dismisses the dialog, and copy or report then calls the listener given to showView. Button
 * labels can be set before or after the views exist: setButtonText stores the strings, and
 * onCreate applies them again once the layout is inflated. showView stores the listener, pins the
 * window to the bottom with a slide animation and shows it. The framework runs onCreate on the
 * first show, so the listener is in place before any button can be clicked.
 */
package com.dalvito.taochengbao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvito.taochengbao.R;

public class ReportCopyDialog extends Dialog {

    /**
     * Set by showView and may be null, in which case copy and report only close the dialog.
     */
    private onClickDialogListener listener;
    TextView btnCopy;
    TextView btnReport;
    /**
     * Kept so labels given before onCreate can be applied once the buttons are found.
     */
    String copyText;
    String reportText;

    /**
     * 点击对话框中的按钮 事件监听器
     */
    public interface onClickDialogListener {
        void onClickReport();
        void onClickCopy();
    }

    public ReportCopyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ReportCopyDialog(Context context) {
        this(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_select);
        btnCopy = (TextView) findViewById(R.id.btn_copy);
        btnReport = (TextView) findViewById(R.id.btn_report);
        // Applies labels stored by an earlier setButtonText call, when btnCopy was still null and
        // nothing could be shown.
        setButtonText(copyText,reportText);
        TextView btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first and the callback runs afterwards, for both copy and
                // report.
                dismiss();
                if (listener != null) {
                    listener.onClickReport();
                }
            }
        });

        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClickCopy();
                }
            }
        });
    }

    /**
     * Both strings are always stored, but the labels only change when the views are bound and
     * copyText is non-empty; reportText is applied under the same test. For example,
     * setButtonText("", "Block") keeps both layout default labels.
     */
    public void setButtonText(String copyText, String reportText) {
        this.reportText = reportText;
        this.copyText = copyText;
        if (btnCopy!=null&&!TextUtils.isEmpty(copyText)){
            btnCopy.setText(copyText);
            btnReport.setText(reportText);
        }
    }

    /**
     * 设置对话框各个组件的操作逻辑
     *
     */
    public void showView(onClickDialogListener listener) {
        showView(listener, true);
    }

    public void showView(onClickDialogListener listener, boolean isCancelOutSide) {
        this.listener = listener;
        //屏幕底部滑出动画
        Window win = this.getWindow();
        // Only gravity is set, to BOTTOM, so the window sits at the bottom of the screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        win.setWindowAnimations(R.style.dialog_anim_bottom);
        // Decides whether a touch outside the window cancels the dialog; the one-argument overload
        // passes true.
        setCanceledOnTouchOutside(isCancelOutSide);
        show();
    }
}
