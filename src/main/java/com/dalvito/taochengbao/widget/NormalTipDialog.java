/*
 * A centred tip dialog with a title, a content text, and positive and negative buttons. The texts
 * are set through the setters before the first show, and onCreate copies only the non-null ones
 * into the views, so a null value keeps the layout's own text. Setters called after creation do
 * not update the views. Both buttons call their optional listener and then dismiss. showView()
 * blocks every way of cancelling, while showView(boolean) lets the caller choose.
 */
package com.dalvito.taochengbao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalvito.taochengbao.R;

public class NormalTipDialog extends Dialog {

    /**
     * These are read once in onCreate; they are not bound to the views.
     */
    private String mTitle;
    private String mContent;
    private String mNegativeButtonText;
    private String mPositiveButtonText;

    private TextView mTvContent;
    private TextView mTvTitle;
    private TextView mTvNegative;
    private TextView mTvPositive;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitile(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getNegativeButtonText() {
        return mNegativeButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        mNegativeButtonText = negativeButtonText;
    }

    public String getPositiveButtonText() {
        return mPositiveButtonText;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        mPositiveButtonText = positiveButtonText;
    }

    /**
     * Kept so onCreate can inflate the layout with the constructor's context.
     */
    private Context context;
    private View.OnClickListener okListener;
    private View.OnClickListener cancleListener;

    public NormalTipDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public NormalTipDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent so that the text views can be filled before
        // setContentView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);

        mTvPositive = (TextView) view.findViewById(R.id.tv_positive);
        mTvNegative = (TextView) view.findViewById(R.id.tv_negative);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);

        // Each text is written only when it is non-null; otherwise the layout's own text stays.
        if (mContent != null) {
            mTvContent.setText(mContent);
        }

        if (mTitle != null) {
            mTvTitle.setText(mTitle);
        }

        if (mNegativeButtonText != null) {
            mTvNegative.setText(mNegativeButtonText);
        }

        if (mPositiveButtonText != null) {
            mTvPositive.setText(mPositiveButtonText);
        }

        setContentView(view);



        // These are looked up through the dialog, so this only works after setContentView.
        View btnPositive = findViewById(R.id.btn_positive);
        View btnNegative = findViewById(R.id.btn_negative);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either listener may be null, in which case the button only dismisses; the
                // listener always runs before dismiss.
                if (cancleListener != null) {
                    cancleListener.onClick(v);
                }
                dismiss();
            }
        });

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * The back key and outside touches are both disabled here, so only the two buttons close the
     * dialog.
     */
    public void showView(){
        Window win = this.getWindow();
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp); // 最后设置属性;
        this.setCancelable(false);// 设置点击屏幕Dialog不消失
        this.setCanceledOnTouchOutside(false);
        this.show();
    }

    public void showView(boolean isCancel){
        // Same window setup as showView(), but isCancel enables or disables both cancel routes
        // together.
        Window win = this.getWindow();
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp); // 最后设置属性;
        this.setCancelable(isCancel);
        this.setCanceledOnTouchOutside(isCancel);
        this.show();
    }

    /**
     * The listeners are read when a button is clicked, so they can be set before or after the
     * dialog is shown.
     */
    public void setListener(View.OnClickListener okListener, View.OnClickListener cancelListener){
        this.okListener = okListener;
        this.cancleListener = cancelListener;
    }

}
