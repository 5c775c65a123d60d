/*
 * Plays a like animation centred on an image view and then restores it. onDeal hides the image and
 * places the shared ZanView, sized to R.dimen.M168, at the image centre. When decorView is a
 * ViewGroup, ZanView goes into a full-size overlay layout added to it; otherwise it goes into a
 * system alert window. When the animation finishes, a main-thread handler waits 200 ms, shows the
 * image again and removes the overlay or window.
 */
package com.dalvito.taochengbao.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.test.ZanView;
import com.dalvito.taochengbao.utils.LogUtils;

/**
 * 点赞动画
 *
 */

public class ZanHelper {
    private Context context;
    private ImageView imageView;
    /**
     * Bound to the main looper so the delayed restore runs on the UI thread.
     */
    Handler mHandler;
    /**
     * Optional; when it is null or not a ViewGroup, the window-manager path is used instead.
     */
    private View decorView;
    private ZanView zanView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;

    public ZanHelper(Context context, ImageView imageView) {
        this(context, imageView, null);
    }

    public ZanHelper(Context context, ImageView imageView, View decorView) {
        this.context = context;
        this.imageView = imageView;
        this.decorView = decorView;
        mHandler = new Handler(context.getMainLooper());
        // One ZanView is created per helper and reused by every onDeal call.
        zanView = new ZanView(context);
    }

    /**
     * 执行动画
     */
    public void onDeal() {

        // l and t are the image centre in window coordinates. For example, an image at (100, 300)
        // sized 60x60 gives (130, 330), and with a width of 168 px ZanView's top-left margin is
        // (46, 246).
        int locations[] = new int[2];
        imageView.getLocationInWindow(locations);
        final int l = locations[0] + imageView.getWidth() / 2;
        final int t = locations[1] + imageView.getHeight() / 2;
        final int width = context.getResources().getDimensionPixelSize(R.dimen.M168);
        // The image stays hidden until the delayed runnable shows it again.
        imageView.setVisibility(View.INVISIBLE);
        if (decorView != null && decorView instanceof ViewGroup) {
            final RelativeLayout layout = new RelativeLayout(context);
            RelativeLayout.LayoutParams zamParams = new RelativeLayout.LayoutParams(width, width);
            zamParams.setMargins(l - width / 2, t - width / 2, 0, 0);
            // Because ZanView is reused, it is detached from any earlier overlay before being
            // added again.
            if (zanView.getParent() instanceof ViewGroup) ((ViewGroup) zanView.getParent()).removeView(zanView);
            layout.addView(zanView, zamParams);
            ((ViewGroup) decorView).addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            zanView.onClickAnim(new ZanView.onAnimateFinished() {
                @Override
                public void onFinish() {
                    // The 200 ms delay runs after the animation's own finish callback, and only
                    // then is the overlay removed.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setVisibility(View.VISIBLE);
                            ((ViewGroup) decorView).removeView(layout);
                        }
                    }, 200);
                }
            });
        } else {
            try {
                windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
                mParams = new WindowManager.LayoutParams();
                // If adding this window throws, for example without overlay permission, the catch
                // shows the image again and no animation plays.
                mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                mParams.width = context.getResources().getDimensionPixelSize(R.dimen.M168);
                mParams.height = mParams.width;
                mParams.gravity = Gravity.TOP | Gravity.LEFT;
                mParams.format = PixelFormat.TRANSLUCENT;
                // The translucent status flag is only set on API 19 and up.
                if (Build.VERSION.SDK_INT >= 19) {
                    mParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                }

                // With TOP|LEFT gravity, x and y are offsets from the top-left corner, so ZanView
                // is centred on the image.
                mParams.x = l - mParams.width / 2;
                mParams.y = t - mParams.width / 2;
                windowManager.addView(zanView, mParams);

                zanView.onClickAnim(new ZanView.onAnimateFinished() {
                    @Override
                    public void onFinish() {
                        LogUtils.show("完成");
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setVisibility(View.VISIBLE);
                                windowManager.removeView(zanView);
                            }
                        }, 200);
                    }
                });
            } catch (Exception e) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
