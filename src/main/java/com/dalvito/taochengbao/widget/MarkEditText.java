/*
 * EditText that keeps its text framed by a leading "[太阳]" and a trailing "[月亮]" marker, each added
 * through SmileUtils. The markers are appended before the watcher is attached, so the initial text
 * does not trigger it. After that, the watcher puts back a missing leading marker or a missing
 * trailing one, and onSelectionChanged moves a cursor sitting at either end back inside them.
 * getMarkText gives the text with the marker literals removed.
 */
package com.dalvito.taochengbao.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.SmileUtils;

/**
 * 光标永远停留在中间
 */

public class MarkEditText extends EditText {
    private EditText editText;
    public MarkEditText(Context context) {
        super(context);
        init();
    }

    public MarkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarkEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EditText getEditText() {
        return this;
    }

    private void init() {
        append(SmileUtils.getSmiledText(getContext(),"[太阳]"));
        append(SmileUtils.getSmiledText(getContext(),"[月亮]"));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The checks compare the plain string with the literal markers, both 4 characters
                // long, which is why the trailing check also uses "[太阳]".length().
                if(!TextUtils.isEmpty(s.toString()) && (s.toString().length() >= "[太阳]".length() && "[太阳]".equals(s.toString().substring(0,"[太阳]".length())))){
                    if(TextUtils.isEmpty(s.toString()) || ((s.toString()).length() >= "[太阳]".length() && !"[月亮]".equals(s.toString().substring(s.length()-"[太阳]".length(),s.length())))){
                        // Appending fires this watcher again, but the text now ends with the
                        // marker, so that nested call changes nothing. The cursor then goes just
                        // before it: "[太阳]ab" becomes length 10 and the cursor lands at 6.
                        append(SmileUtils.getSmiledText(getContext(),"[月亮]"));
                        LogUtils.show("还原 月亮  editable = "+s.toString() + " , 光标位置 = " + getSelectionStart()+" , length = " + s.toString().length());
                        setSelection(s.length()-"[太阳]".length());
                    }
                }
                else {
                    // Any text that does not start with the marker, empty text included, gets one
                    // inserted at index 0; that insert fires the watcher again, which may then
                    // append the trailing marker.
                    s.insert(0,SmileUtils.getSmiledText(getContext(),"[太阳]"));
                    LogUtils.show("还原 太阳  editable = "+s.toString() + " , 光标位置 = " + getSelectionStart()+" , length = " + s.toString().length());
                }
            }
        });
    }

    /***
     * 设置默认值
     * @param text
     */
    public void setDefault(String text){
        // Index 4 is the length of "[太阳]", which places text right after the leading marker; the
        // editable must already hold at least 4 characters.
        this.getText().insert(4,text);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only applies once both markers fit, at length 8 or more. In "[太阳]ab[月亮]" (length 10), a
        // tap at 0 moves the cursor to 4 and a tap at 10 moves it to 6; only selEnd is checked,
        // and the selection collapses to one point.
        if(getText()!=null &&  "[太阳]".length()*2 <= getText().length()){
            if(selEnd == 0){
                setSelection("[太阳]".length());
            }else if(selEnd == getText().length()){
                setSelection(getText().length()-"[太阳]".length());
            }
        }
    }

    /**
     * 获取值
     * @return
     */
    public String getMarkText(){
        Editable text = getText();
        String result = "";
        // Text of length 8 or less, which is just the markers, gives ""; longer text has every
        // occurrence of either marker removed, so "[太阳]hi[月亮]" gives "hi".
        if(text!=null && text.length()>"[太阳]".length()*2){
            result = text.toString().replace("[太阳]","");
            result = result.replace("[月亮]","");
        }
        return result;
    }
}
