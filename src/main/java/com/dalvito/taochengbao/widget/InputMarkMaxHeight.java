/*
 * Same hint/editor switching as InputMark, inflated from a different layout, with extra methods to
 * clear the text and to style the hint and editor together. The editor starts hidden behind the
 * hint. Tapping the hint reveals and focuses it, and losing focus with only the markers present
 * brings the hint back. getText returns the text without markers, and getEditText returns the
 * editor so callers such as InputCommentDialog can attach filters, watchers and editor actions.
 */
package com.dalvito.taochengbao.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Px;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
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

public class InputMarkMaxHeight extends RelativeLayout{

    View view;
    @BindView(R.id.et_content)
    MarkEditText etContent;
    @BindView(R.id.tv_content_hint)
    TextView tvContentHint;

    public InputMarkMaxHeight(Context context) {
        super(context);
    }

    /**
     * The only constructor that inflates the layout and binds the two views; the other
     * constructors leave them null, so this one must be used, as it is for XML inflation.
     */
    public InputMarkMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.input_mark_max_height, this);
        ButterKnife.bind(this, view);
        init(context, attrs);
    }

    public InputMarkMaxHeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs) {
        etContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    tvContentHint.setVisibility(View.GONE);
                }else {
                    // With only the two markers present, getMarkText gives "", so the hint returns
                    // and the editor stays hidden until the next tap.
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
        // Starting state is hint visible and editor gone.
        etContent.setVisibility(View.GONE);
        tvContentHint.setVisibility(View.VISIBLE);
        tvContentHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tvContentHint.setVisibility(View.GONE);
                etContent.setVisibility(View.VISIBLE);
                etContent.requestFocus();
                // Focus is requested before the keyboard call, so the keyboard targets this
                // editor.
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

    public EditText getEditText(){
        return etContent.getEditText();
    }

    /***
     * 设置提示文本
     * @param hint
     */
    public void setHint(String hint){
        if(tvContentHint != null){
            // Clearing first means repeated calls replace the hint instead of piling up copies:
            // setHint("a") then setHint("b") shows only the markers around "b".
            tvContentHint.setText("");
            tvContentHint.append(SmileUtils.getSmiledText(getContext(),"[太阳]"));
            tvContentHint.append(hint);
            tvContentHint.append(SmileUtils.getSmiledText(getContext(),"[月亮]"));
        }
    }

    public  void setText(String text){
        if(etContent != null){
            // Inserts at index 4, right after the leading "[太阳]" literal, adding to any existing
            // text; then the editor takes the hint's place.
            etContent.setDefault(text);
            etContent.setVisibility(VISIBLE);
            tvContentHint.setVisibility(GONE);
        }
    }

    public  void clearText(){
        if(etContent != null){
            // Empties the whole editable, markers included; the MarkEditText watcher reacts to the
            // empty text by inserting the leading marker again, and the editor is then hidden
            // behind the hint.
            etContent.setText("");
            etContent.setVisibility(GONE);
            tvContentHint.setVisibility(VISIBLE);
        }
    }

    public void setHintColor(@ColorInt int color){
        tvContentHint.setTextColor(color);
    }

    public void setTextColor(@ColorInt int color){
        etContent.setTextColor(color);
    }

    /**
     * Both views get the same pixel size, so the hint and the typed text match when one replaces
     * the other.
     */
    public void setTextSize(@Px float size){
        etContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        tvContentHint.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
    }
}
