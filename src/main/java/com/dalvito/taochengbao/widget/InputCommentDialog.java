/*
 * Bottom-anchored dialog for typing a comment into an InputMarkMaxHeight field and passing the
 * text, with its markers removed, to an onClickSendListener. Callers may call initData before
 * showView. While the views do not exist yet, it only stores size, tip and hint, and onCreate,
 * which Android runs on the first show, calls it again with those stored values once the layout is
 * in place. The confirm button and the keyboard's done action both report the text, hide the
 * keyboard and dismiss. A live counter shows the typed length against size, and the confirm button
 * is visible only while something is typed.
 */
package com.dalvito.taochengbao.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.utils.SystemUtils;

/**
 * 输入框
 */

public class InputCommentDialog extends Dialog {

    /**
     * Maximum length given to the LengthFilter and shown after the slash in the counter; it stays
     * 0 until initData sets it.
     */
    private int size;
    String tip,hint;
    InputMarkMaxHeight inputMark;
    TextView tvSize,tvTip;
    View btnSure;
    /**
     * Read only when the user confirms, so it only has to be set by showView before that moment.
     */
    private onClickSendListener listener;

    public InputCommentDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public InputCommentDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
    }

    // 创建视图
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);
        tvSize = (TextView) findViewById(R.id.tv_size);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        inputMark = (InputMarkMaxHeight) findViewById(R.id.input_mark);
        btnSure = findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getText returns the text with both markers removed, so a field holding only
                    // the markers reports "".
                    listener.onInputFinish(TextUtils.isEmpty(inputMark.getText()) ? "" : inputMark.getText().toString());
                }
                SystemUtils.hideKeybord(getContext(), inputMark.getEditText());
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Applies values saved by an earlier initData call; without one, size is 0 and tip and
        // hint are null, which gives an empty tip, an empty hint and a "0/0" counter.
        initData(size, tip, hint);

    }

    /***
     * 设置默认值
     *
     */
    public void initData(int size, String tip, String hint) {
        this.size = size;
        this.tip = tip;
        this.hint = hint;
        //限制长度
        if (inputMark != null && inputMark.getEditText() != null) {
            // The filter sits on the raw EditText, so the cap counts every character in it,
            // including those the markers occupy, while the counter below shows the stripped
            // length.
            inputMark.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(size)});
            // Each call adds another watcher, so calling initData again after onCreate leaves the
            // earlier watchers attached, all writing the same counter.
            inputMark.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Example with size 50: typing "abc" between the markers gives "3/50" and
                    // shows the button; deleting back to only the markers gives "0/50" and hides
                    // it.
                    if (!TextUtils.isEmpty(inputMark.getText())) {
                        tvSize.setText(inputMark.getText().length() + "/" + InputCommentDialog.this.size);
                        btnSure.setVisibility(View.VISIBLE);
                    } else {
                        tvSize.setText("0/" + InputCommentDialog.this.size);
                        btnSure.setVisibility(View.INVISIBLE);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            inputMark.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The send runs 100 ms later on the view's queue instead of inside this
                    // callback; returning false for done leaves the action unconsumed, while
                    // returning true for any other action id consumes it.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {   // 监听完成动作
                        inputMark.getEditText().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onInputFinish(TextUtils.isEmpty(inputMark.getText()) ? "" : inputMark.getText().toString());
                                }
                                SystemUtils.hideKeybord(getContext(), inputMark.getEditText());
                                dismiss();
                            }
                        }, 100);
                        return false;
                    }

                    return true;
                }
            });
            inputMark.setHint(TextUtils.isEmpty(hint) ? "" : hint);
            inputMark.getEditText().requestFocus();
            tvTip.setText(TextUtils.isEmpty(tip) ? "" : tip);
            tvSize.setText("0/" + size);
            // Focus is requested on the inner EditText before the keyboard is asked for, so typing
            // goes into the marked field.
            SystemUtils.showKeyboard(getContext(),inputMark.getEditText());
        }

    }


    public void showView(onClickSendListener listener) {
        showView(listener, true);
    }

    /**
     * New LayoutParams replaces the window's attributes with defaults plus bottom gravity, and
     * isCancelOutSide decides whether a touch outside dismisses; show() then triggers onCreate on
     * first display.
     */
    public void showView(onClickSendListener listener, boolean isCancelOutSide) {
        this.listener = listener;
        Window win = getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        win.setWindowAnimations(R.style.dialog_anim_bottom);
        setCanceledOnTouchOutside(isCancelOutSide);
        show();
    }

    /**
     * Single callback that receives the entered text, never null: empty input arrives as "".
     */
    public interface onClickSendListener {
        void onInputFinish(String content);
    }
}
