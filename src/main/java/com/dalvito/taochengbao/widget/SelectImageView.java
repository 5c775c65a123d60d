/*
 * A square image slot with a circular indicator behind it and a delete button. The constructor
 * inflates the layout into this view, binds the child views and then calls init, which clears the
 * slot and reads the indicator colour from XML. setImage switches between an empty, disabled slot
 * and a filled, enabled one, loading the URL through Glide with a circle crop. isSelected reports
 * whether an image is set, not the View selected state.
 */
package com.dalvito.taochengbao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.utils.CircleTransformation;

public class SelectImageView extends RelativeLayout {
    @BindView(R.id.circle_view)
    CircleView circleView;
    @BindView(R.id.iv_picture)
    ImageView ivPicture;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.itemView)
    View itemView;//外层的点击事件view

    private Context context;
    private String imageUrl;//image的链接
    /**
     * True only while a non-empty image URL is set; kept in step by setImage.
     */
    private boolean isSelected = false;

    public SelectImageView(Context context) {
        this(context, null);
    }

    public SelectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        view = inflater.inflate(R.layout.select_image_view, this);//获得view的实例
        // Binding has to happen before init, because setImage and setCircleViewColor use the bound
        // fields.
        ButterKnife.bind(this, view);

        init(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The picture and the indicator are measured again at exactly the padded size. For
        // example, a measured width of 200 with padding 10 on each side gives children 180 wide.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingRight() - getPaddingLeft(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        ivPicture.measure(width, height);
        circleView.measure(width, height);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * 设置图片
     */
    public void setImage(String cover) {

        // When the views are not bound, the call does nothing, and imageUrl also stays unchanged.
        if (ivPicture == null) return;
        imageUrl = cover;
        // Null or empty clears the slot: it is hidden, marked unselected and disabled, so the view
        // stops taking clicks.
        if (TextUtils.isEmpty(cover)) {
            isSelected = false;
            btnDelete.setVisibility(View.INVISIBLE);
            ivPicture.setVisibility(View.INVISIBLE);
            this.setEnabled(false);
        } else {
            isSelected = true;
            btnDelete.setVisibility(View.VISIBLE);
            ivPicture.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(cover)
                    .bitmapTransform(new CircleTransformation(context))
                    .into(ivPicture);
            this.setEnabled(true);
        }
    }

    /**
     * 设置指示器颜色
     */
    public void setCircleViewColor(int color) {
        // The argument is a colour resource id, not a colour value; ids of zero or below are
        // ignored.
        if (circleView == null || color <= 0) return;
        circleView.setColor(getResources().getColor(color));
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        // Every slot starts empty and disabled until setImage receives a URL.
        setImage(null);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectImageView);
        // Reads the first attribute of the SelectImageView styleable, falling back to R.color.C00
        // when the XML omits it.
        int resource = typedArray.getResourceId(0, R.color.C00);
        setCircleViewColor(resource);
        //使用TypedArray后记得要回收
        typedArray.recycle();
    }
}
