/*
 * Draws a pull-to-refresh indicator for a PullToRefreshViewX, which supplies the total drag
 * distance and the three status texts. Callers set the pull fraction through setPercent and switch
 * modes through start, setEndOfRefreshing and stop, and draw reads those fields on every frame.
 * While refreshing, an endless Animation run on the parent invalidates this drawable each frame,
 * and drawSun turns a ring of twelve rays by elapsed wall-clock time. Otherwise rays appear one at
 * a time as the pull nears full. Sizes are fixed in pixels from the display density at
 * construction.
 */
package org.garlania.refreshview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Drawable for a PullToRefreshViewX: a sun whose size follows the pull percent, with rays and a
 * status line under it.
 */
public class RefreshView extends Drawable implements Drawable.Callback, Animatable {
    /**
     * Holds a linear interpolator, so the loading value changes at constant speed over each pass.
     */
    private static final Interpolator ACCELERATE_DECELERATE_INTERPOLATOR = new LinearInterpolator();
    private static final int ANIMATION_DURATION = 1000 * 10;
    private static final int LOADING_ANIMATION_COEFFICIENT = 80;
    private static final int SLOW_DOWN_ANIMATION_COEFFICIENT = 6;
    private Context mContext;

    /**
     * The sun is centred at half the screen width, not at the centre of the drawable bounds.
     */
    private int mScreenWidth;

    private float mLoadingAnimationTime;
    private Animation mAnimation;
    private PullToRefreshViewX mParent;

    private int mTop;

    private boolean mEndOfRefreshing;

    /**
     * 0 marks an unstarted spin; drawSun stamps the time on the next frame and resets it on every
     * frame that is not spinning.
     */
    private long mLastTime = 0;
    /**
     * Milliseconds per 8-degree step of the spin.
     */
    private long mFrame = 30;
    private RectF mRectPoint = new RectF();
    private PaintFlagsDrawFilter paintFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float mSunRadius = 50;
    private Paint mSunPaint;
    private Path mSunShinePath;
    private float mRoundRadius = 3;
    private float mSpace = 0;
    private float mLength = 20;
    private float mWidth = 10;

    /**
     * Pull fraction; values above 1 take effect only once refreshing has ended, where they shrink
     * the sun again.
     */
    private float mPercent = 0;
    private boolean isRefreshing = false;
    private Matrix matrix = new Matrix();

    /**
     * Twelve rays at 30-degree spacing make a full ring.
     */
    private int mSunShineCount = 12;
    private RectF mTextRect = new RectF();
    private Paint mPaint = new Paint();
    /**
     * Gap between the sun and its text at full pull, scaled by percent in drawSun.
     */
    private int textOffset;

    public RefreshView(Context context, PullToRefreshViewX parent) {
        mContext = context;
        mParent = parent;
        // Sun geometry is fixed here from the density; at density 2 the radius is 28 px, ray width
        // 5.6, corner 2.8 and length 11.2.
        intSumParams();
        mSunPaint = new Paint();
        mSunPaint.setColor(Color.rgb(250, 248, 147));
        mSunPaint.setStrokeWidth(1f);
        mSunPaint.setAntiAlias(true);
        mSunPaint.setStyle(Paint.Style.FILL);
        mSunShinePath = new Path();
        mPaint.setColor(Color.rgb(229, 229, 229));
        mPaint.setTextSize(dip2px(mParent.getContext(), 12f));
        mPaint.setAntiAlias(true);
        textOffset = dip2px(mParent.getContext(), 30);
        initiateDimens();
        setupAnimations();
    }

    private void intSumParams() {
        mSunRadius = dip2px(mContext, 14);
        mSpace = 0 * 1f;
        mWidth = (float) (mSunRadius / 5f);
        mRoundRadius = mWidth / 2f;
        mLength = mWidth * 2f;
    }

    private void initiateDimens() {
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // mTop starts one full drag distance above the origin and is moved by offsetTopAndBottom.
        mTop = -mParent.getTotalDragDistance();
    }

    public void offsetTopAndBottom(int offset) {
        mTop += offset;
        invalidateSelf();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // Forwards a child drawable's request as this drawable's own, and does nothing while no
        // callback is attached.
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

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    public void setEndOfRefreshing(boolean endOfRefreshing) {
        this.mEndOfRefreshing = endOfRefreshing;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final int saveCount = canvas.save();
        drawSun(canvas);

        canvas.restoreToCount(saveCount);
    }

    private void drawSun(Canvas canvas) {
        if (0 == mLastTime) {
            mLastTime = System.currentTimeMillis();
        }
        long dTime = System.currentTimeMillis() - mLastTime;
        // 8 degrees per 30 ms, e.g. 300 ms after the spin starts the ring has turned 80 degrees.
        float startAngle = dTime * 1f / mFrame * 8f;

        float percent = mPercent;
        // While pulling or refreshing, the sun stops growing at full size.
        if (percent > 1 && !mEndOfRefreshing) {
            percent = 1f;
        }
        // After refreshing ends, pulls past 1 mirror back, e.g. 1.2 draws as 0.8, so the sun
        // shrinks.
        if (percent > 1) {
            percent = 2f - percent;
        }
        float r = percent * mSunRadius;
        float cx = mScreenWidth * 0.5f;
        // The sun descends with the pull, its centre reaching 40% of the total drag distance at
        // percent 1.
        float cy = percent * mParent.getTotalDragDistance() * 0.4f;
        canvas.drawCircle(cx, cy, r, mSunPaint);
        float textWidth;
        String text;
        // The end-of-refresh text takes priority over the refreshing text, which takes priority
        // over the pull prompt.
        if (mEndOfRefreshing) {
            textWidth = mPaint.measureText(mParent.getTextEndOfRefreshing());
            text = mParent.getTextEndOfRefreshing();
        } else if (isRefreshing) {
            textWidth = mPaint.measureText(mParent.getTextRefreshing());
            text = mParent.getTextRefreshing();
        } else {
            textWidth = mPaint.measureText(mParent.getTextStartRefresh());
            text = mParent.getTextStartRefresh();
        }
        // The text is centred under the sun and drops further below it as percent grows.
        canvas.drawText(text, cx - textWidth / 2f, cy + r + textOffset * percent,
                mPaint);
        // While refreshing, the full ring is drawn, rotated by startAngle.
        if (isRefreshing && !mEndOfRefreshing) {
            for (int i = 0; i < mSunShineCount; i++) {
                drawSunShine(canvas, startAngle + i * 30f, cx, cy, r);
            }
        } else {
            // Percent at or below 0.88 gives no rays; above it roughly one more ray appears per
            // extra 0.01, in fixed 30-degree slots, so the ring fills as the pull nears full.
            int size = (int) Math.ceil(100 * (percent - 0.88f));
            for (int i = 0; i < size; i++) {
                drawSunShine(canvas, i * 30f, cx, cy, r);
            }
            // Clearing the start time makes the next spin begin from angle 0.
            mLastTime = 0;
        }
    }

    /**
     * Draws one rounded ray, mWidth by mLength, around a sun of radius sr centred at (cx, cy);
     * angle 0 points up and angles turn clockwise on screen, e.g. 90 puts the ray to the right.
     */
    private void drawSunShine(Canvas canvas, float angle, float cx, float cy,
                              float sr) {
        // 计算刷子中心
        double floatDegrees = angle % 360f / 360 * Math.PI * 2f;
        // Offset of the ray centre from the sun centre, at distance mLength/2 + sr/2 + mSpace
        // along the angle.
        float tempx = (float) ((mLength * 0.5 + sr / 2f + mSpace) * Math.sin(floatDegrees));
        float tempy = (float) (-(mLength * 0.5 + sr / 2f + mSpace) * Math
                .cos(floatDegrees));
        // 计算刷子四个点
        float crx = cx + tempx;
        float cry = cy + tempy;
        float left = crx - mWidth * 0.5f;
        float top = (float) (cry + mLength * (-0.5));
        float right = crx + mWidth * 0.5f;
        float bottom = (float) (cry + mLength * (0.5));
        // 画刷子
        mSunShinePath.reset();
        mRectPoint.set(left, top, right, bottom);
        // The path and rect are shared by all rays; the path is emptied just before, so earlier
        // rays are not drawn again.
        mSunShinePath.addRoundRect(mRectPoint, mRoundRadius, mRoundRadius,
                Path.Direction.CW);
        // 刷子进行一次自旋转
        matrix.setRotate(angle, crx, cry);
        // setRotate above replaced the whole matrix and turned the ray radially about its own
        // centre; this translate then moves it out by the same offset again, so its net distance
        // from the sun centre is twice the offset, e.g. 39.2 px for radius 28 and length 11.2.
        matrix.postTranslate(tempx, tempy);
        // A small extra turn of angle/360 degrees about the sun centre, e.g. a quarter degree for
        // the ray at 90.
        matrix.postRotate(angle / 360f, cx, cy);
        mSunShinePath.transform(matrix);

        canvas.drawPath(mSunShinePath, mSunPaint);
    }


    /**
     * Labels four segments of mLoadingAnimationTime, whose boundaries come from
     * getAnimationTimePart.
     */
    private enum AnimationPart {
        FIRST, SECOND, THIRD, FOURTH
    }

    /**
     * Maps time t to a per-segment value: t for FIRST, 40 - t for SECOND, t - 40 for THIRD and 80
     * - t for FOURTH.
     */
    private float getAnimationPartValue(AnimationPart part) {
        float value = 0;
        switch (part) {
            case FIRST:
                value = mLoadingAnimationTime;
                break;
            case SECOND:
                value = getAnimationTimePart(AnimationPart.FOURTH)
                        - (mLoadingAnimationTime - getAnimationTimePart(AnimationPart.FOURTH));
                break;
            case THIRD:
                value = mLoadingAnimationTime
                        - getAnimationTimePart(AnimationPart.SECOND);
                break;
            case FOURTH:
                value = getAnimationTimePart(AnimationPart.THIRD)
                        - (mLoadingAnimationTime - getAnimationTimePart(AnimationPart.FOURTH));
                break;
        }
        return value;
    }

    /**
     * Tests t against the boundaries: FIRST below 20, SECOND below 40, THIRD below 60, FOURTH
     * above 60.
     */
    private boolean checkCurrentAnimationPart(AnimationPart part) {
        boolean result = false;
        switch (part) {
            case FIRST:
                result = mLoadingAnimationTime < getAnimationTimePart(AnimationPart.FOURTH);
                break;
            case SECOND:
                result = mLoadingAnimationTime < getAnimationTimePart(part);
                break;
            case THIRD:
                result = mLoadingAnimationTime < getAnimationTimePart(part);
                break;
            case FOURTH:
                result = mLoadingAnimationTime > getAnimationTimePart(AnimationPart.THIRD);
            default:
                break;
        }
        return result;
    }

    /**
     * Boundaries derived from the coefficient 80: SECOND is 40, FOURTH is 20, THIRD is three times
     * FOURTH, or 60, and FIRST is 0.
     */
    private int getAnimationTimePart(AnimationPart part) {
        int value = 0;
        switch (part) {
            case SECOND:
                value = LOADING_ANIMATION_COEFFICIENT / 2;
                break;
            case THIRD:
                value = getAnimationTimePart(AnimationPart.FOURTH) * 3;
                break;
            case FOURTH:
                value = LOADING_ANIMATION_COEFFICIENT / 4;
                break;
            default:
                break;

        }
        return value;
    }

    /**
     * Only stores the value; it shows on the next draw, since nothing here invalidates.
     */
    public void setPercent(float percent) {
        this.mPercent = percent;
    }

    public void resetOriginals() {
        setPercent(0);
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public int getOpacity() {
        // Translucent because only the sun, rays and text are painted and the rest stays
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {

        return false;
    }

    @Override
    public void start() {
        // Resetting first restarts the animation from time 0 before the parent runs it.
        mAnimation.reset();
        isRefreshing = true;
        mParent.startAnimation(mAnimation);
    }

    @Override
    public void stop() {
        // Ending the parent's animation stops the per-frame redraws; with both flags and percent
        // cleared, the next draw shows a zero-radius sun and no rays.
        mParent.clearAnimation();
        isRefreshing = false;
        mEndOfRefreshing = false;
        resetOriginals();
    }

    private void setupAnimations() {
        // Each frame stores the interpolated time and requests a redraw; that redraw keeps the
        // rays turning, because drawSun takes their angle from wall-clock time, not from this
        // value.
        mAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, @NonNull Transformation t) {
                setLoadingAnimationTime(interpolatedTime);
            }
        };
        // Repeats forever, reversing direction after each ten-second pass.
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR);
        mAnimation.setDuration(ANIMATION_DURATION);
    }

    private void setLoadingAnimationTime(float loadingAnimationTime) {
        // Scales time into the range 0 to 80/6, about 13.3, so it stays inside the FIRST segment
        // below 20.
        this.mLoadingAnimationTime = LOADING_ANIMATION_COEFFICIENT
                * (loadingAnimationTime / SLOW_DOWN_ANIMATION_COEFFICIENT);
        this.invalidateSelf();
    }

    /**
     * Converts dp to px, rounding to the nearest pixel; e.g. 14 dp at density 2.625 is 36.75 +
     * 0.5, truncated to 37.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
