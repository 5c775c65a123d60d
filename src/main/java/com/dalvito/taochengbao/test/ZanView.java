/*
 * Draws a burst around an icon: the bitmap grows from the centre, a ring widens while its stroke
 * thins, and 20 rays move outward. A ValueAnimator drives the shared progress field precent from
 * 0.4 to 1 over 500 ms. Each update stores the value and invalidates, and onDraw derives every
 * size from it. onClickAnim restarts a run and registers the listener that is called once progress
 * reaches exactly 1.
 */
package com.dalvito.taochengbao.test;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.utils.LogUtils;

public class ZanView extends View {

     private Bitmap bitmap;

     Paint circlePaint;

     Paint bitmapPaint;

     Paint mPaintline;

     private int bitmapSize = 0 ;

     /**
      * Animation progress. At 0, before the first run, nothing is drawn; after a run it stays at 1
      * and only the full-size icon remains.
      */
     private float precent = 0 ;

    private int mCenterX = 0 ;
    private int mCenterY =0 ;

    private static final int ANIMATION_DURATION = 600;

    private static final Interpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    ValueAnimator anim ;

    public ZanView(Context context) {
        super(context);
        initParams();

    }

    public ZanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initParams();
    }

    public void setLineColor( int color){
        mPaintline.setColor(color);
    }

    public void setCircleColor( int color){
        circlePaint.setColor(color);
    }

    private void initParams() {
        precent = 0;

        bitmapSize = getResources().getDimensionPixelSize(R.dimen.M66) ;
        bitmap = zoomImage(BitmapFactory.decodeResource(getResources(), R.mipmap.z_r_3x), bitmapSize,bitmapSize);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.rgb(255, 78, 80));

        mPaintline = new Paint();
        mPaintline.setColor(Color.rgb(255, 78, 80));
        mPaintline.setStrokeWidth(dip2px(getContext(), 1));

        setupAnimations();


    }

    /**
     * Width and height are scaled independently, so the aspect ratio is not kept. A 300x200 source
     * scaled to 66x66 uses factors 0.22 and 0.33.
     */
    private Bitmap zoomImage(Bitmap  bgimage, double newWidth,
                                  double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 1 dp at density 2.75 gives
        // 3.25, which becomes 3.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        /* 通过 获取view的高度，宽度，获取该view的中心坐标*/
        int considerCenterYpx = getHeight()/2;
        int considerCenterXpx = getWidth()/2;


        // All radii come from the smaller half-dimension. For a 200x200 view the centre is 100,
        // maxRadius is 100 and lastInerRadius is 50.
        int maxRadius  = Math.min(considerCenterYpx,considerCenterXpx);
        int  lastInerRadius = maxRadius /2;
        int interval2Bitmap = maxRadius / 3;

        // The icon is rescaled every frame to precent of its full size and centred, so a size of 0
        // skips drawing.
        int tempBitMapSize = (int) (precent*bitmapSize);
        if (tempBitMapSize>0){
            Bitmap tempbitmap = zoomImage(bitmap, tempBitMapSize,tempBitMapSize);
            int bitmapPosLe = (int) considerCenterXpx - tempBitMapSize / 2;
            int bitmapPosTop = (int) considerCenterYpx - tempBitMapSize / 2;
            canvas.drawBitmap(tempbitmap, bitmapPosLe, bitmapPosTop, bitmapPaint);
        }

        if (precent >0 && 1 !=precent){ //中间圆形扩散
            // At progress 0.5 with lastInerRadius 50, the stroke is 7.5 and the outer radius is
            // 40. Subtracting half the stroke keeps the stroke's outer edge at that radius.
            float mBorderWidth = lastInerRadius*0.3f*(1-precent);
            final float mBorderRadius = lastInerRadius*0.6f + lastInerRadius*0.4f*(precent);
            circlePaint.setStrokeWidth(mBorderWidth);
            canvas.drawCircle(considerCenterXpx, considerCenterYpx, mBorderRadius - mBorderWidth / 2, circlePaint);
        }
        if (precent >0 && 1 !=precent){//圆射线
            // These are y offsets from the top of the view, not from the centre, so as progress
            // rises each ray moves outward and shortens. In the 200x200 example at 0.5, a ray
            // spans y 22.5 to 35, which is 65 to 77.5 px from the centre.
            float startPosY = lastInerRadius*1.4f*(1-precent) ;
            float endPosY = lastInerRadius*0.9f*(1-precent);

            for (int i=1; i <= 20; i++) {//每次画1条，画20次，每次画完都退到起始点
                        canvas.save(); //每次画线时，都要保存之前的画布状态
                        // 20 × 18 = 360, so the rays are spaced evenly around the whole circle.
                        canvas.rotate(i*18, considerCenterXpx, considerCenterYpx); //i*18是基于中心点的旋转角度
                        canvas.drawLine((float) considerCenterXpx, startPosY, (float) considerCenterXpx, endPosY, this.mPaintline);//在给点位置画线
                        canvas.restore();//退到开始

            }
        }

    }

    public void onClickAnim(onAnimateFinished _listener){
        // A started or running animation is cancelled first, so a repeated click restarts from the
        // beginning with progress reset to 0.
        if (anim.isStarted() || anim.isRunning()){
            anim.cancel();
        }
        listener = _listener;
        precent = 0 ;
        anim.start();

    }


    private void setupAnimations() {
        precent = 0 ;
        // Starting at 0.4 makes the icon first appear at 40% of its full size. The finish callback
        // fires only on an update whose value equals exactly 1.
        anim = ValueAnimator.ofFloat(0.4f, 1);
        anim.setDuration(500);
        anim.setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                precent = (float) valueAnimator.getAnimatedValue();
                LogUtils.show("precent = "+precent);
                invalidate();
                if (precent == 1 && null != listener)listener.onFinish();
            }
        });
    }

    public interface onAnimateFinished{
        void onFinish();
    }

    private onAnimateFinished listener;
}
