/*
 * Draws a pull-to-refresh indicator as a Drawable owned by a PullToRefreshViewX host. While the
 * user pulls, the host feeds progress through setPercent and draw renders one ringed ball at the
 * horizontal middle of the screen that grows with it. After start, a repeating animation on the
 * host advances the offset i, and draw switches to a masked offscreen layer in which a second ball
 * slides across the centre ball. setEndOfRefreshing sends draw back to the single ball, which then
 * shrinks as the percent passes 1, and stop clears both flags and the percent.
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
 * {@link org.garlania.refreshview.PullToRefreshViewX}.
 */
public class RefreshViewX extends Drawable implements Drawable.Callback, Animatable {
    Paint mPaint;
    /**
     * Linear, so the offset i grows evenly through each 800 ms cycle.
     */
    private static final Interpolator ACCELERATE_DECELERATE_INTERPOLATOR = new LinearInterpolator();
    private static final int ANIMATION_DURATION = 800;
    private Animation mAnimation;
    /**
     * Ball radius in pixels; intSumParams overwrites it with 14dp and sets the bottom padding to
     * 0, so these initial values only last until the constructor runs.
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
     * Order matters: intSumParams needs mContext for dip2px, and initiateDimens reads the host's
     * drag distance, so both fields are assigned before either call.
     */
    public RefreshViewX(Context context, PullToRefreshViewX parent) {
        this.mContext = context;
        mParent = parent;


        intSumParams();
        initiateDimens();
        setupAnimations();
    }

    /**
     * The ball fill follows the background, so only the sumStroke ring stands out. makeSrc paints
     * its mask in the same fill colour, so that colour's alpha also decides how much of the
     * refreshing layer survives.
     */
    public void setBgColor(int bgColor, int sumStroke) {
        this.bgColor = bgColor;
        this.sunColor = bgColor;
        this.sunStroke = sumStroke;

    }

    private void intSumParams() {
        // At a density of 3, this gives a 42 px radius and a 6 px stroke.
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
        // The top starts one full drag distance above the view, and offsetTopAndBottom then shifts
        // it.
        mTop   = -mParent.getTotalDragDistance();
    }

    /**
     * Moves the stored top position by the given amount and redraws.
     *
     * @param offset amount to be offset vertically
     */
    public void offsetTopAndBottom(int offset) {
        mTop += offset;
        invalidateSelf();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // Each callback is passed to the host with this drawable in place of the child, so the
        // host invalidates or schedules against the drawable it holds.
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
     * When true, draw takes the single-ball branch even while refreshing, and drawSun stops
     * clamping the percent so the ball can shrink.
     */
    public void setEndOfRefreshing(boolean isRefreshing) {
        mEndOfRefreshing = isRefreshing;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The background is painted on every frame, before either branch.
        canvas.drawColor(bgColor);
        if (isRefreshing && !mEndOfRefreshing) {
            // Despite its name, this is the depth of the ball centres: half the host's total drag
            // distance.
            float dragPercent = mParent.getTotalDragDistance() * 0.5f;

            // The offscreen layer reaches just past the bottom of a ball centred at that depth,
            // because the padding is 0. It confines the DST_IN blend below to these bitmaps, so
            // the background drawn above is kept.
            int saveCount = canvas.saveLayer(0,0,mScreenWidth, dragPercent+mSunRadius+ mPadingBottom, null, Canvas.ALL_SAVE_FLAG);
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setFilterBitmap(true);

            // The destination holds both balls and is rebuilt every frame, because i moves the
            // second one.
            Bitmap dstBitmap = makeDst(mScreenWidth, dragPercent+mSunRadius+ mPadingBottom);
            canvas.drawBitmap(dstBitmap,0,0, mPaint);
            // DST_IN keeps destination pixels only where the next bitmap is opaque, scaled by its
            // alpha.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            // The mask does not depend on i, so it is built on the first refreshing frame and
            // reused after that.
            if(srcBitmap == null) {
                srcBitmap = makeSrc(mScreenWidth, dragPercent+mSunRadius+ mPadingBottom);
            }
            mPaint.setAntiAlias(true);
            mPaint.setFilterBitmap(true);
            canvas.drawBitmap(srcBitmap,0,0, mPaint);

            PaintFlagsDrawFilter mSetfil = new PaintFlagsDrawFilter(0,
                    Paint.FILTER_BITMAP_FLAG);//位图过滤
            canvas.setDrawFilter(mSetfil);

            canvas.restoreToCount(saveCount);

            // A new destination bitmap is made every frame, so it is recycled once the layer has
            // been composited.
            if(dstBitmap != null && !dstBitmap.isRecycled()){
                dstBitmap.recycle();
            }
        }else{
            int saveCount = canvas.save();
            drawSun(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    private void drawSun(Canvas canvas) {
        float percent = mPercent;
        // While the refresh is not ending, growth stops at full size. Once it is ending, a percent
        // above 1 folds back: for example, 1.25 gives a factor of 0.75.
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

        // The centre depth uses the same factor, so at full size the ball sits at half the drag
        // distance, where the refreshing layer also draws it.
        y =  mParent.getTotalDragDistance() *y*0.5f;

        // A ring cannot be drawn when the stroke is wider than the radius, so a tiny ball is drawn
        // as a solid dot in the stroke colour.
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
            // Insetting the radius by half the stroke keeps the ring inside the filled disc.
            canvas.drawCircle(x,y,radius-strokeWidth/2,mSunPaint);
        }
    }

    //目标图：中心的圆和随动画向右移动的第二个圆
    Bitmap   makeDst(float w, float h) {
        float radius = mSunRadius;
        float x = 0.5f*mScreenWidth;

        float y =  mParent.getTotalDragDistance() *0.5f;

        Bitmap bm = Bitmap.createBitmap((int)w, (int)h, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bm);

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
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
        // As i runs from 0 to 4 radii, this centre moves from 2 radii left of the middle to 2
        // radii right: -84 to +84 px at a 42 px radius.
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
     * Pull progress from the host, where 1 means full size; nothing here limits the range.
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
     * Resets the offset so the slide starts at the left, then has the host run the repeating
     * animation whose frames drive setLoadingAnimationTime.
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
        // Clears both flags and the percent, so the next frame shows the single ball at radius 0.
        mParent.clearAnimation();
        isRefreshing = false;
        mEndOfRefreshing = false;
        resetOriginals();
    }

    private void setupAnimations() {
        // The animation transforms nothing; it only acts as a per-frame clock that hands its
        // interpolated time to setLoadingAnimationTime.
        mAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, @NonNull Transformation t) {
                RefreshViewX.this.setLoadingAnimationTime(interpolatedTime);
            }
        };
        // The animation restarts without end, so the second ball jumps back to the left after
        // every cycle.
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR);
        mAnimation.setDuration(ANIMATION_DURATION);
    }

    private void setLoadingAnimationTime(float loadingAnimationTime){
        // Maps time 0 to 1 onto an offset of 0 to 4 radii, then requests a redraw so draw rebuilds
        // the destination.
        i = mSunRadius*4*loadingAnimationTime;
        invalidateSelf();
    }

    /**
     * Rounds to the nearest pixel: 14dp at density 2.75 is 38.5, plus 0.5 gives 39 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
