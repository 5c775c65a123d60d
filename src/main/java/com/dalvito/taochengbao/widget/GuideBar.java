/*
 * Title bar view that inflates the guidebar layout into itself and, through ButterKnife, binds its
 * child views into the annotated fields. init reads the GuideBar styled attributes to pick the
 * background. It also chooses between a text bar (center title, right text and their colors) and a
 * search box. The public setters then adjust these parts at run time. Only the two-argument
 * constructor inflates and binds, so after the one-argument constructor every bound field is null;
 * the null checks in most setters guard against that case.
 */
package com.dalvito.taochengbao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvito.taochengbao.R;

public class GuideBar extends RelativeLayout {
    @BindView(R.id.bar_container)
    RelativeLayout barContainer;

    private View view;

    @BindView(R.id.left_layout)
    LinearLayout left_layout;
    @BindView(R.id.left_layout_back)
    LinearLayout left_layout_back;
    @BindView(R.id.btn_back)
    ImageView btn_back;

    @BindView(R.id.tv_center)
    TextView tv_center;
    @BindView(R.id.center_layout)
    View centerLayout;

    @BindView(R.id.right_layout)
    LinearLayout right_layout;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.barContent)
    View barContent;
    @BindView(R.id.searchLayout)
    View searchLayout;
    @BindView(R.id.btn_search)
    View btnSearch;
    @BindView(R.id.tv_hint_search)
    TextView tvHintSearch;
    /**
     * Resource id of the background color read in init, with blackBarBackGround as the default.
     */
    private int backgroundId = -1;
    public GuideBar(Context context) {
        super(context);
    }

    public GuideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout and returns this view, so binding
        // against view binds the GuideBar itself.
        view = LayoutInflater.from(context).inflate(R.layout.guidebar, this);
        ButterKnife.bind(this, view);
        init(context, attrs);
    }

    public void setOnLeftVisiable(int visiable) {
        if (left_layout != null) {
            left_layout.setVisibility(visiable);
        }
    }

    public void setOnSearchListener(OnClickListener l) {
        if (btnSearch != null) {
            btnSearch.setOnClickListener(l);
        }
    }

    public void setSearcBoxBackground(int resid) {
        // Resource ids are positive, so 0 or a negative value is ignored and the current
        // background is kept.
        if (btnSearch != null && resid > 0) {
            btnSearch.setBackgroundResource(resid);
        }
    }
    public void setSearchHintTextColor(int color){
        if(tvHintSearch!=null){
            tvHintSearch.setTextColor(color);
        }
    }
    public void setOnLeftClickListener(OnClickListener l) {
        if (left_layout != null && l != null) {
            left_layout.setOnClickListener(l);
        }
    }

    public void setOnRightClickListener(OnClickListener l) {
        if (right_layout != null && l != null) {
            right_layout.setOnClickListener(l);
        }
    }

    /**
     * id holds an already resolved color value, as passed by init and initTheme.
     */
    private void setOnBackGround(int id) {
        if (barContainer != null) {
            barContainer.setBackgroundColor(id);
        }
    }

    public void setOnPading(int h) {
        if (barContainer != null) {
            barContainer.setPadding(0, h, 0, 0);
        }
    }

    public void setOnCenterTitle(String title) {
        if (tv_center != null) {
            tv_center.setText(TextUtils.isEmpty(title) ? "" : title);
        }
    }

    /**
     * Takes a color resource id and resolves it. A value of 0 or below, such as an unset default,
     * leaves the color unchanged.
     */
    private void setOnCenterTitleColor(int color) {
        if (tv_center != null && color > 0) {
            tv_center.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * A positive resid wins over the literal title; otherwise a null or empty title shows as empty
     * text.
     */
    private void setOnCenterTitle(String title, int resid) {
        if (tv_center != null) {
            if (resid > 0) {
                tv_center.setText(resid);
            } else {
                tv_center.setText(TextUtils.isEmpty(title) ? "" : title);
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // The indexes below read attributes by their position in the GuideBar styleable: 0
        // background, 1 center title, 2 center color, 3 content type, 4 right text, 5 right color.
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.GuideBar);

        backgroundId = type.getResourceId(0, R.color.blackBarBackGround);
        setOnBackGround(getResources().getColor(backgroundId));

        // 0, the default, shows the text bar. Any other value shows the search box and skips the
        // title and right-text setup.
        int contentType = type.getInt(3, 0);
        if (contentType == 0) {
            barContent.setVisibility(VISIBLE);
            searchLayout.setVisibility(GONE);

            String centTitle = type.getString(1);
            // Returns -1 when the attribute is a literal string rather than a reference, which
            // sends setOnCenterTitle down the string path.
            int resid = type.getResourceId(1, -1);
            int color = type.getResourceId(2, R.color.C000);
            setOnCenterTitle(centTitle, resid);
            setOnCenterTitleColor(color);

            String rightTitle = type.getString(4);
            resid = type.getResourceId(4, -1);
            color = type.getResourceId(5, R.color.C000);
            setOnRightText(rightTitle, resid);
            setOnRightTitleColor(color);
        } else {
            searchLayout.setVisibility(VISIBLE);
            barContent.setVisibility(GONE);
        }
        // Releases the TypedArray; it must not be read after this point.
        type.recycle();
    }

    public void setOnRightTitleColor(int color) {
        if (tv_right != null && color > 0) {
            tv_right.setTextColor(getResources().getColor(color));
        }
    }

    private void setOnRightText(String title, int resid) {
        if (tv_right != null) {
            if (resid > 0) {
                tv_right.setText(resid);
            } else {
                tv_right.setText(TextUtils.isEmpty(title) ? "" : title);
            }
        }
    }

    public void setOnRightTextVisable(int visiable) {
        if (tv_right != null) {
            tv_right.setVisibility(visiable);
        }
    }

    public void setOnRightText(String title) {
        if (tv_right != null) {
            tv_right.setText(TextUtils.isEmpty(title) ? "" : title);
        }
    }

    public void setBackgroundAlpha(int alpha) {
        barContainer.getBackground().setAlpha(alpha);
    }

    public void setCenterTitleAlpha(int alpha) {
        int textColor = tv_center.getCurrentTextColor();
        // Keeps the current RGB channels and swaps in the new alpha. For example, text color
        // 0xFF336699 with alpha 128 becomes 0x80336699.
        tv_center.setTextColor(Color.argb(alpha,textColor >> 16 & 0xFF,textColor >> 8 & 0xFF,textColor >> 0 & 0xFF));
    }

    public void initTheme(int color){
        setOnBackGround(color);
    }
}
