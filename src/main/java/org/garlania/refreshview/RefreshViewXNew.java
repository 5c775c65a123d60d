/*
 * Renders a pull-to-refresh indicator for a PullToRefreshViewX host as an animatable Drawable.
 * During a pull, setPercent sets the progress, and draw shows a ringed ball in the screen's
 * horizontal centre, scaled by that progress. Once start runs, the host plays an endless animation
 * whose frames move the offset i, and draw composites a two-ball bitmap through a round DST_IN
 * mask on an offscreen layer. setEndOfRefreshing returns draw to the single ball so it can shrink
 * past a percent of 1, and stop resets the flags and the percent.
 */
package org.garlania.refreshview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Drawable that draws the pull-to-refresh progress indicator for
 * {@link PullToRefreshViewX}.
 */
public class RefreshViewXNew extends Drawable implements Drawable.Callback, Animatable {
    /**
     * Same indicator, hosted by PullToRefreshViewX: a background, a ball that grows while
     * pulling and, while refreshing, a second ball seen through a round mask.
     */
    Paint mPaint;
    /**
     * The interpolator is linear, so i advances at a constant rate across the 800 ms cycle.
     */
    private static final Interpolator ACCELERATE_DECELERATE_INTERPOLATOR = new LinearInterpolator();
    private static final int ANIMATION_DURATION = 800;
    private Animation mAnimation;
    /**
     * The constructor replaces these initial values: the radius becomes 14dp and the bottom
     * padding becomes 0.
     */
    private float mSunRadius   = 50;
    private float mPadingBottom   = 50;
    private float mPercent   = 0;
    private boolean isRefreshing   = false;
    private Context mContext;
    private int mScreenWidth;
    private PullToRefreshViewX mParent;
    private Paint mSunPaint;
    private boolean mEndOfRefreshing;
    private int mTop;
    float strokeWidth = 0;
    int bgColor = 0;//背景颜色
    int sunColor = 0;//球填充颜色
    int sunStroke = 0;//球描边颜色
    float i = 0;//加载动画中第二个圆的水平偏移

    /**
     * intSumParams needs mContext and initiateDimens needs mParent, so both are stored before
     * these calls run.
     */
    public RefreshViewXNew(Context context, PullToRefreshViewX parent) {
        this.mContext = context;
        mParent = parent;

        intSumParams();
        initiateDimens();
        setupAnimations();
    }

    /**
     * The fill colour copies the background, so the sumStroke ring is what marks the ball; the
     * mask in makeSrc uses that fill, so its alpha scales the visible refreshing layer.
     */
    public void setBgColor(int bgColor, int sumStroke) {
        this.bgColor = bgColor;
        this.sunColor = bgColor;
        this.sunStroke = sumStroke;
    }

    private void intSumParams() {
        // For example, density 3 yields a 42 px radius and a 6 px stroke.
        mSunRadius   = dip2px(mContext, 14);
        mPadingBottom = 0;
        mPaint = new Paint();
        mSunPaint = new Paint();
        strokeWidth = dip2px(mContext,2);

        bgColor = 0xfff0f0f0;
        sunColor = 0xfff0f0f0;
        sunStroke = 0xffb4b4b4;
    }

    private void initiateDimens() {
        mScreenWidth   = mContext.getResources().getDisplayMetrics().widthPixels;
        // Places the top one drag distance above the view; offsetTopAndBottom adjusts it from
        // there.
        mTop   = -mParent.getTotalDragDistance();
    }

    /**
     * Moves the stored top position by the given amount and redraws.
     * @param offset amount to be offset vertically
     */
    public void offsetTopAndBottom(int offset) {
        mTop += offset;
        invalidateSelf();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // Callbacks are relayed with this drawable as the subject, so the host treats requests
        // from a child as its own.
        final Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // We don't support transparent drawables
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Color filters aren't supported
    }

    /**
     * Setting true makes draw use the single-ball path during a refresh and lets drawSun take a
     * percent above 1.
     */
    public void setEndOfRefreshing(boolean isRefreshing) {
        mEndOfRefreshing = isRefreshing;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The background is filled every frame before the branch is chosen.
        canvas.drawColor(bgColor);
        if (isRefreshing && !mEndOfRefreshing) {
            // This is the centre depth shared by both balls and the mask: half the host's drag
            // distance.
            float dragPercent = mParent.getTotalDragDistance() * 0.5f;
            // The layer's height ends at the lower edge of a ball at that depth. Blending inside
            // it keeps DST_IN from erasing the background filled above.
            int saveCount = canvas.saveLayer(0,0,mScreenWidth, dragPercent+mSunRadius+ mPadingBottom, null, Canvas.ALL_SAVE_FLAG);
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setFilterBitmap(true);
            // A new destination bitmap is created on every refreshing frame, since i shifts the
            // second ball.
            canvas.drawBitmap(makeDst(mScreenWidth, dragPercent+mSunRadius+ mPadingBottom),0,0, mPaint);
            // With DST_IN, the next bitmap acts as a mask: destination pixels stay only where it
            // has alpha.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            // The mask is independent of i, so the first refreshing frame creates it and later
            // frames reuse it.
            if(srcBitmap == null) {
                srcBitmap = makeSrc(mScreenWidth, dragPercent+mSunRadius+ mPadingBottom);
            }
            mPaint.setAntiAlias(true);
            mPaint.setFilterBitmap(true);
            canvas.drawBitmap(srcBitmap,0,0, mPaint);
            PaintFlagsDrawFilter mSetfil = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);//位图过滤
            canvas.setDrawFilter(mSetfil);
            canvas.restoreToCount(saveCount);
        }else{
            int saveCount = canvas.save();
            drawSun(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    private void drawSun(Canvas canvas) {
        float percent = mPercent;
        // Full size is a cap only while the refresh is not ending. When it is ending, the percent
        // folds back: 1.5 gives a factor of 0.5.
        if (percent> 1.0f && !mEndOfRefreshing) {
            percent = 1.0f;
        }
        float y = percent;
        if(percent>1.0f){
            y = 2-percent;
        }
        float radius = y * mSunRadius;


        float swidth = mScreenWidth;


        float x = 0.5f*swidth;

        // Depth scales by the same factor, so a full-size ball lands at half the drag distance,
        // matching the refreshing layer.
        y =  mParent.getTotalDragDistance() *y*0.5f;

        // When the radius is no wider than the stroke, a ring would not fit, so a solid dot in the
        // stroke colour is drawn.
        if(radius <=strokeWidth){
            mSunPaint.reset();
            mSunPaint.setColor(sunStroke);
            mSunPaint.setAntiAlias(true); // 消除锯齿
            mSunPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x,y,radius,mSunPaint);
        }else{
            mSunPaint.reset();
            mSunPaint.setColor(bgColor);
            mSunPaint.setStrokeWidth(0);
            mSunPaint.setAntiAlias(true); // 消除锯齿
            mSunPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x,y,radius,mSunPaint);

            mSunPaint.reset();
            mSunPaint.setColor(sunStroke);
            mSunPaint.setAntiAlias(true); // 消除锯齿
            mSunPaint.setStyle(Paint.Style.STROKE);
            mSunPaint.setStrokeWidth(strokeWidth);
            // Half the stroke is subtracted so the ring stays within the disc.
            canvas.drawCircle(x,y,radius-strokeWidth/2,mSunPaint);
        }
    }

    //目标图：中心的圆和随动画向右移动的第二个圆
    Bitmap   makeDst(float w, float h) {
        float radius = mSunRadius;
        float x = 0.5f*mScreenWidth;

        float y =  mParent.getTotalDragDistance() *0.5f;

        Bitmap   bm = Bitmap.createBitmap((int)w, (int)h, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bm);

        Paint   mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(bgColor);
        mPaint.setStrokeWidth(0);
        mPaint.setAntiAlias(true); // 消除锯齿
        mPaint.setStyle(Paint.Style.FILL);
        c.drawCircle(x,y,radius,mPaint);

        mPaint.setColor(sunStroke);
        mPaint.setAntiAlias(true); // 消除锯齿
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        c.drawCircle(x,y,radius-strokeWidth/2,mPaint);

        mPaint.setColor(bgColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        mPaint.setAntiAlias(true); // 消除锯齿
        // i from 0 to 4 radii carries this centre from 2 radii left of the middle to 2 radii
        // right; at a 42 px radius, that is -84 to +84 px.
        c.drawCircle(x-mSunRadius*2+i,y,radius,mPaint);

        mPaint.setColor(sunStroke);
        mPaint.setAntiAlias(true); // 消除锯齿
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        c.drawCircle(x-mSunRadius*2+i,y,radius-strokeWidth/2,mPaint);

        return bm;
    }

    Bitmap srcBitmap;
    /**
     * 源图：作为遮罩的实心圆
     */
    Bitmap   makeSrc(float w, float h) {
        float radius = mSunRadius;
        float x = 0.5f*mScreenWidth;
        float y =  mParent.getTotalDragDistance() *0.5f;
        Bitmap   bm = Bitmap.createBitmap((int)w, (int)h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);

        Paint   mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setColor(sunColor);
        mPaint.setAntiAlias(true); // 消除锯齿
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        c.drawCircle(x,y,radius,mPaint);

        return   bm;
    }

    /**
     * Pull progress set by the host, with 1 meaning full size.
     */
    public void setPercent(float percent){
        mPercent = percent;
    }

    public void resetOriginals() {
        setPercent(0f);
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    /**
     * Zeroes the offset so each refresh begins with the ball at the left, then starts the
     * host-driven animation.
     */
    @Override
    public void start() {
        i =0;
        mAnimation.reset();
        isRefreshing = true;
        mParent.startAnimation(mAnimation);
    }

    @Override
    public void stop() {
        // With both flags and the percent cleared, draw next shows the single ball at zero size.
        mParent.clearAnimation();
        isRefreshing = false;
        mEndOfRefreshing = false;
        resetOriginals();
    }

    private void setupAnimations() {
        // applyTransformation changes nothing on the host; it only forwards the frame time to
        // setLoadingAnimationTime.
        mAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, @NonNull Transformation t) {
                RefreshViewXNew.this.setLoadingAnimationTime(interpolatedTime);
            }
        };
        // Repeats forever in RESTART mode, so the slide snaps back to the left each cycle.
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR);
        mAnimation.setDuration(ANIMATION_DURATION);
    }

    private void setLoadingAnimationTime(float loadingAnimationTime){
        // Time 0 to 1 becomes an offset of 0 to 4 radii, followed by a redraw request.
        i = mSunRadius*4*loadingAnimationTime;
        invalidateSelf();
    }
    /**
     * Adds 0.5 before truncating to round: 2dp at density 2.75 is 5.5, which becomes 6 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
