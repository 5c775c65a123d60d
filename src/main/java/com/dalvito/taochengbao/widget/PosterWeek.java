/*
 * Inflates poster_week into itself, binds three text views and fills them once at construction:
 * two fixed characters and the current weekday's.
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

/**
 * Shows today's weekday as three characters, one per text view, e.g. 星 期 一.
 */
public class PosterWeek extends RelativeLayout {

    @BindView(R.id.tv_year_1)
    TextView tv_year_1;
    @BindView(R.id.tv_year_2)
    TextView tv_year_2;
    @BindView(R.id.tv_year_3)
    TextView tv_year_3;

    public PosterWeek(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.poster_week, this));
        tv_year_1.setText("星");
        tv_year_2.setText("期");
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so minus 1 indexes the string;
        // Monday, 2, gives "一".
        tv_year_3.setText(String.valueOf("日一二三四五六".charAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1)));
    }
}
