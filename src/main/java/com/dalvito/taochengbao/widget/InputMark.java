/*
 * Compound field that switches between a hint TextView and a MarkEditText whose text sits between
 * "[太阳]" and "[月亮]" markers. It starts with the hint shown and the editor hidden. Tapping the hint
 * swaps them, focuses the editor and opens the keyboard, and losing focus with only the markers
 * left swaps them back. getText delegates to getMarkText, so callers read the text without
 * markers, while getEditText hands out the editor itself for filters and listeners.
 */
package com.dalvito.taochengbao.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.utils.SmileUtils;
import com.dalvito.taochengbao.utils.SystemUtils;

/**
 * 光标处于中间仍保留  太阳 月亮
 */

public class InputMark extends RelativeLayout{

    View view;
    @BindView(R.id.et_content)
    MarkEditText etContent;
    @BindView(R.id.tv_content_hint)
    TextView tvContentHint;

    public InputMark(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and binds etContent and tvContentHint, so the
     * methods below need an instance built through it, as happens when the view is inflated from
     * XML.
     */
    public InputMark(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.input_mark, this);
        ButterKnife.bind(this, view);
        init(context, attrs);
    }

    public InputMark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs) {
        etContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    tvContentHint.setVisibility(View.GONE);
                }else {
                    // getMarkText returns "" while only the markers remain, so an untouched field
                    // falls back to showing the hint.
                    if(TextUtils.isEmpty(etContent.getMarkText())){
                        tvContentHint.setVisibility(View.VISIBLE);
                        etContent.setVisibility(View.GONE);
                    }else{
                        tvContentHint.setVisibility(View.GONE);
                        etContent.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Starting state: editor hidden and hint shown, until the hint is tapped or setText is
        // called.
        etContent.setVisibility(View.GONE);
        tvContentHint.setVisibility(View.VISIBLE);
        tvContentHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tvContentHint.setVisibility(View.GONE);
                etContent.setVisibility(View.VISIBLE);
                etContent.requestFocus();
                SystemUtils.showKeyboard(getContext(),etContent);
            }
        });
    }

    public void addTextChangedListener(TextWatcher watcher){
        etContent.addTextChangedListener(watcher);
    }

    /**
     * 获得文本
     * @return
     */
    public String getText(){
        String markText = etContent.getMarkText();
        return markText;
    }

    /**
     * MarkEditText.getEditText returns the MarkEditText itself, so filters and listeners set on
     * the result act on this field.
     */
    public EditText getEditText(){
        return etContent.getEditText();
    }

    /***
     * 设置提示文本
     * @param hint
     */
    public void setHint(String hint){
        // Appends to whatever the hint already holds, so each call adds another marker-wrapped
        // copy of hint.
        if(tvContentHint != null){
            tvContentHint.append(SmileUtils.getSmiledText(getContext(),"[太阳]"));
            tvContentHint.append(hint);
            tvContentHint.append(SmileUtils.getSmiledText(getContext(),"[月亮]"));
        }
    }

    public TextView getTvContentHint() {
        return tvContentHint;
    }

    public  void setText(String text){
        if(etContent != null){
            // setDefault inserts text after the first four characters, the length of the "[太阳]"
            // literal, so it goes between the markers and adds to any existing text instead of
            // replacing it; the editor is then shown in place of the hint.
            etContent.setDefault(text);
            etContent.setVisibility(VISIBLE);
            tvContentHint.setVisibility(GONE);
        }
    }
}
