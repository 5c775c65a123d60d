/*
 * For each marker in turn, finds every occurrence with indexOf and covers it with an ImageSpan of
 * the matching mipmap.
 */
package com.dalvito.taochengbao.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.dalvito.taochengbao.R;

/**
 * Shows the "[太阳]" and "[月亮]" markers as pictures; the text and its length stay as they are.
 */
public class SmileUtils {
    private static final String[] markers = {"[太阳]", "[月亮]"};
    /**
     * Matched to markers by index, so both arrays must keep the same length and order.
     */
    private static final int[] images = {R.mipmap.day_3x, R.mipmap.night_3x};

    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        String s = text.toString();
        for (int i = 0; i < markers.length; i++) {
            // The next search starts after the match, so "[太阳][太阳]" gets two spans; text with no
            // marker comes back with no spans.
            for (int at = s.indexOf(markers[i]); at >= 0; at = s.indexOf(markers[i], at + markers[i].length())) {
                spannable.setSpan(new ImageSpan(context, images[i]), at, at + markers[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
