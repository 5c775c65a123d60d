/*
 * Bottom-anchored dialog with a plain EditText that may be prefilled, passing the typed text to an
 * onClickSendListener. initIputData can be called before showView: it stores content, size, tip
 * and hint, and onCreate, run on the first show, calls it again once the views exist so the values
 * take effect. The confirm button, shown in every text state, and the keyboard's done action both
 * report the text, hide the keyboard and dismiss. A counter tracks the current length against
 * size.
 */
package com.dalvito.taochengbao.widget;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.TextView;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.utils.SystemUtils;

/**
 * 输入框
 */

public class InputDialog extends Dialog {

    /**
     * Cap for the LengthFilter and the number after the slash in the counter; 0 until initIputData
     * sets it.
     */
    private int size;
    /**
     * Kept so onCreate can apply again the values given before the views existed.
     */
    String content,tip,hint;
    EditText editText;
    TextView tvSize,tvTip;
    View btnSure;
    private onClickSendListener listener;

    public InputDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public InputDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
    }

    // 创建视图
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        tvSize = (TextView) findViewById(R.id.tv_size);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        editText = (EditText) findViewById(R.id.et_content);
        btnSure = findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Empty text is reported as "", so the listener never receives null.
                    listener.onInputFinish(TextUtils.isEmpty(editText.getText()) ? "" : editText.getText().toString());
                }
                SystemUtils.hideKeybord(getContext(), editText);
                dismiss();
            }
        });
        // Applies the stored values; if none were given, content, tip and hint are null and size
        // is 0, giving an empty field and a "0/0" counter.
        initIputData(content, size, tip, hint);

    }

    /***
     * 设置默认值
     *
     */
    public void initIputData(String content, int size, String tip, String hint) {
        this.content = content;
        this.size = size;
        this.tip = tip;
        this.hint = hint;
        //限制长度
        if (editText != null) {
            // setFilters replaces any earlier filters, so the cap is whichever size was passed
            // most recently.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(size)});
            // Each call after onCreate attaches one more watcher; the earlier ones stay and keep
            // writing the counter.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Both branches show the button, so an empty field can still be confirmed and
                    // reports "".
                    if (s == null || TextUtils.isEmpty(s)) {
                        tvSize.setText("0/" + InputDialog.this.size);
                        btnSure.setVisibility(View.VISIBLE);
                    } else {
                        tvSize.setText(s.length() + "/" + InputDialog.this.size);
                        btnSure.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done posts the send 100 ms later; false for done leaves the action
                    // unconsumed, and true for other ids consumes them.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {   // 监听完成动作
                        editText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onInputFinish(TextUtils.isEmpty(editText.getText()) ? "" : editText.getText().toString());
                                }
                                SystemUtils.hideKeybord(getContext(), editText);
                                dismiss();
                            }
                        }, 100);
                        return false;
                    }

                    return true;
                }
            });
            editText.setHint(TextUtils.isEmpty(hint) ? "" : hint);
            tvTip.setText(TextUtils.isEmpty(tip) ? "" : tip);
            // Example with size 10 and a 15-character content: this line writes "15/10". setText
            // below then passes through the LengthFilter installed above and keeps 10 characters,
            // and the attached watcher rewrites the counter to "10/10".
            tvSize.setText(TextUtils.isEmpty(content) ? ("0/" + size) : (content.length() + "/" + size));
            editText.setText(TextUtils.isEmpty(content) ? "" : content);
            // The cursor goes to the end of the prefilled text, index 10 in the example above;
            // with no content the field keeps its default focus and cursor.
            if (!TextUtils.isEmpty(content)) {
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
            }
        }

    }


    public void showView(onClickSendListener listener) {
        showView(listener, true);
    }

    /**
     * Fresh LayoutParams resets the window's attributes apart from bottom gravity; the listener is
     * stored before show so it is present when the user confirms.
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

    public interface onClickSendListener {
        void onInputFinish(String content);
    }
}
