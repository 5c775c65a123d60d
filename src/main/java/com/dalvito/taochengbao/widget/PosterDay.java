/*
 * Inflates poster_day into itself, binds its two text views with ButterKnife and fills them from
 * the current date once, when constructed.
 */
package com.dalvito.taochengbao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvito.taochengbao.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shows today's day of the month as two digits, one per text view.
 */
public class PosterDay extends RelativeLayout {

    @BindView(R.id.tv_year_1)
    TextView tv_year_1;
    @BindView(R.id.tv_year_2)
    TextView tv_year_2;

    public PosterDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout, so the bound views are its children.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.poster_day, this));
        // %02d pads to two digits, so day 5 gives "05", split into "0" and "5"; Locale.US keeps
        // the digits ASCII.
        String day = String.format(Locale.US, "%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        tv_year_1.setText(day.substring(0, 1));
        tv_year_2.setText(day.substring(1, 2));
    }
}
