/*
 * A compound view that shows a four-character year string with one character per TextView, laid
 * out from poster_year. Only the (Context, AttributeSet) constructor inflates the layout, binds
 * the views and fills in the current calendar year. The other two constructors leave the TextViews
 * null, so setYear then only stores the string.
 */
package com.dalvito.taochengbao.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvito.taochengbao.R;

import java.util.Calendar;

public class PosterYear extends RelativeLayout {
    View view;

    @BindView(R.id.tv_year_1)
    TextView tv_year_1;
    @BindView(R.id.tv_year_2)
    TextView tv_year_2;
    @BindView(R.id.tv_year_3)
    TextView tv_year_3;
    @BindView(R.id.tv_year_4)
    TextView tv_year_4;

    String year;

    public PosterYear(Context context) {
        super(context);
    }

    public PosterYear(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views directly as children, so the
        // binding can find them.
        view = LayoutInflater.from(context).inflate(R.layout.poster_year,this);
        ButterKnife.bind(this,view);
        init(context,attrs);
    }

    public PosterYear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void init(Context context, AttributeSet attrs){
        setYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
    }

    public void setYear(String year){
        this.year = year;
        // The null check covers instances built by the constructors that never bind the views.
        if(tv_year_1 != null){
            // Characters 0 to 3 go to tv_year_1 through tv_year_4 in order. A null, empty or
            // non-four-character string leaves the shown text unchanged, though it is still stored
            // in year.
            if(!TextUtils.isEmpty(year)&&year.length() == 4){
                tv_year_1.setText(year.substring(0,1));
                tv_year_2.setText(year.substring(1,2));
                tv_year_3.setText(year.substring(2,3));
                tv_year_4.setText(year.substring(3,4));
            }
        }
    }

}
