/*
 * A centred notification dialog with a title, content, a main button and an optional underlined
 * secondary link. setParams must be called before the first show, because onCreate reads every
 * field once to fill the views and attach the handlers. Each control calls its own listener, if
 * set, and then dismisses. showView makes the dialog full width and not cancelable, so only these
 * controls close it.
 */
package com.dalvito.taochengbao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalvito.taochengbao.R;

public class NotificationDialog extends Dialog{
    /**
     * Only the constructors set this context.
     */
    private Context context;
    private String title;
    private String content;
    private String okString;
    private String cancleString;
    private View.OnClickListener okListener;
    private View.OnClickListener cancleListener;

    public NotificationDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public NotificationDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification);
        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView content = (TextView) findViewById(R.id.tv_content);
        Button okbtn = (Button) findViewById(R.id.btn_ok);
        TextView tv_next = (TextView) findViewById(R.id.tv_next);

        // A null or empty cancel text hides the link completely, so cancleListener can only be
        // reached when the text is present.
        if (TextUtils.isEmpty(cancleString)){
            tv_next.setVisibility(View.GONE);
        } else {
            // The text is wrapped in <u> tags and parsed by Html.fromHtml to underline it, so any
            // markup inside cancleString is also interpreted.
            tv_next.setText(Html.fromHtml("<u>"+cancleString+"</u>"));
            tv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancleListener != null) {
                        cancleListener.onClick(v);
                    }
                    dismiss();
                }
            });
        }

        // These texts are written without null checks, unlike the optional link.
        title.setText(this.title);
        content.setText(this.content);
        okbtn.setText(okString);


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

    public void showView(){
        Window win = this.getWindow();
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp); // 最后设置属性;
        // The back key and outside touches are both disabled, so the dialog can only be closed
        // through the main button or the link.
        this.setCancelable(false);// 设置点击屏幕Dialog不消失
        this.setCanceledOnTouchOutside(false);
        this.show();
    }

    /**
     * Values given after the dialog has been created change only the listeners' effect, because
     * the texts were already copied into the views in onCreate.
     */
    public void setParams(String title, String content, String okString, String cancleString, View.OnClickListener okListener, View.OnClickListener canclelistener){
        this.title = title;
        this.content = content;
        this.okString = okString;
        this.cancleString = cancleString;
        this.okListener = okListener;
        this.cancleListener = canclelistener;
    }
}
