/*
 * A "new version" dialog that shows up to four release-note lines and an update button. setParams
 * must be called before the first show, because onCreate reads the messages and the listener when
 * it builds the rows. A click on the update button runs the caller's listener and then dismisses.
 * showView centres the window at full width and uses one flag for both ways of cancelling.
 */
package com.dalvito.taochengbao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvito.taochengbao.R;

import java.util.List;

public class NewVersionTipDialog extends Dialog {

    private Context context;
    private List<String> messages;
    private View.OnClickListener okListener;

    public NewVersionTipDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public NewVersionTipDialog(Context context) {
        super(context, R.style.MyVersionDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version_notification);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        // Every row is added with this same params object: wrap content, centred horizontally,
        // with a bottom margin taken from the M20 dimension.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.M20);

        if(messages != null && messages.size() > 0){
            int maxMessageItem = 4;
            // For example, 6 messages give 4 rows and 2 messages give 2 rows.
            int itemSize = Math.min(messages.size(), maxMessageItem);
            View itemView;
            TextView tvName;
            for (int i = 0; i < itemSize; i++) {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_version_message, null);
                tvName = (TextView) itemView.findViewById(R.id.tv_tip);
                // A null or empty entry still makes a row, shown blank.
                tvName.setText(TextUtils.isEmpty(messages.get(i)) ? "": messages.get(i));
                contentLayout.addView(itemView, lp);
            }
        } else {
            // A null or empty list gives one row with a built-in default message, so the dialog
            // always has at least one line.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_version_message, null);
            TextView tvName = (TextView) itemView.findViewById(R.id.tv_tip);
            tvName.setText("修复已知bug");
            contentLayout.addView(itemView, lp);
        }

        View okbtn = findViewById(R.id.btn_update);

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still showing.
                if (okListener != null) {
                    okListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public void showView(boolean isCancle){
        Window win = this.getWindow();
        // A fresh LayoutParams replaces all of the window's attributes, not just gravity and
        // width.
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp); // 最后设置属性;
        // isCancle controls both the back key and a touch outside the dialog.
        this.setCancelable(isCancle);
        this.setCanceledOnTouchOutside(isCancle);
        this.show();
    }

    public void setParams(List<String> content, View.OnClickListener okListener) {
        this.messages = content;
        this.okListener = okListener;
    }

}
