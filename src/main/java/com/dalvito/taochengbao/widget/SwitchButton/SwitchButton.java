/*
 * Subclass of the kyleduo library switch that only forwards the context and XML attributes and
 * adds no behaviour.
 */
package com.dalvito.taochengbao.widget.SwitchButton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's switch, kyleduo's SwitchButton.
 */
public class SwitchButton extends com.kyleduo.switchbutton.SwitchButton {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
