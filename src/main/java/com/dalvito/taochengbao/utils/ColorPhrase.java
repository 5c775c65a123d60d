/*
 * Works as a builder: from takes the text, withSeparator, innerColor and outerColor set fields and
 * return the same object, and format then builds the coloured text; withSeparator must come before
 * format.
 */
package com.dalvito.taochengbao.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours text between the two separator characters with the inner colour and the rest with the
 * outer colour; the separators themselves are dropped.
 */
public class ColorPhrase {
    private final CharSequence pattern;
    /**
     * Two characters: index 0 opens an inner run, index 1 closes it; colours left unset stay 0, a
     * fully transparent colour.
     */
    private String separator;
    private int innerColor;
    private int outerColor;

    private ColorPhrase(CharSequence pattern) {
        this.pattern = pattern;
    }

    public static ColorPhrase from(CharSequence pattern) {
        return new ColorPhrase(pattern);
    }

    public ColorPhrase withSeparator(String separator) {
        this.separator = separator;
        return this;
    }

    public ColorPhrase innerColor(int color) {
        innerColor = color;
        return this;
    }

    public ColorPhrase outerColor(int color) {
        outerColor = color;
        return this;
    }

    public CharSequence format() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean inner = false;
        int start = 0;
        // Running to i == length flushes the last run. Example with "{}": "a{b}c" gives "a" outer,
        // "b" inner, "c" outer.
        for (int i = 0; i <= pattern.length(); i++) {
            if (i < pattern.length() && pattern.charAt(i) != separator.charAt(inner ? 1 : 0)) continue;
            // Adjacent separators, or a separator at the start, give an empty run, which adds no
            // text or span.
            if (i > start) {
                int from = builder.length();
                builder.append(pattern.subSequence(start, i));
                builder.setSpan(new ForegroundColorSpan(inner ? innerColor : outerColor), from, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            inner = !inner;
            start = i + 1;
        }
        return builder;
    }
}
