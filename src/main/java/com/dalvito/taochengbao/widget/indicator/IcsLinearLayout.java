package com.dalvito.taochengbao.widget.indicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Row of tabs styled by the theme attribute it is given (dividers and the like).
 */
public class IcsLinearLayout extends LinearLayout {

    public IcsLinearLayout(Context context, int themeAttr) {
        super(context, null, themeAttr);
    }
}
