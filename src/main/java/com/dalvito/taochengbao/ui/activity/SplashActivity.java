/*
 * Shows the start_none layout for five seconds, then swaps in a splash layout whose contents are
 * built in code. initView sizes a full-width image from the screen width and fills the remaining
 * height with a strip holding a small grey label at the top right and a centred logo with text.
 * initData and initListener both dereference the imageView field that initView creates, so they
 * depend on initView having run first. A result for permission request 132 either starts
 * AsynchTaskUtils or finishes the activity.
 */
package com.dalvito.taochengbao.ui.activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.presenter.impl.LoginPresenterImpl;
import com.dalvito.taochengbao.ui.iView.BaseView;
import com.dalvito.taochengbao.utils.AsynchTaskUtils;
import com.dalvito.taochengbao.utils.SystemUtils;

public class SplashActivity extends BasePresenterActivity<LoginPresenterImpl> implements BaseView {

    /**
     * Set in initView and used afterwards by initData and initListener; the logo image built later
     * in initView is a separate local variable.
     */
    ImageView imageView;

    @BindView(R.id.splash_layout)
    LinearLayout splashLayout;
    @BindView(R.id.start_none_layout)
    LinearLayout starLayout;


    @Override
    protected void initTheme(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        SystemUtils.getStatusBarHeight(getBaseContext());

        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Image height is 1.46 times the screen width; on a 1080x1920 screen that gives (int)
        // 1576.8 = 1576 px.
        int imageViewH = (int) (screenWidth * 1.46);
        splashLayout.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageViewH));

        // Bottom area below the splash image: ad label and logo
        RelativeLayout bottomView = new RelativeLayout(this);
        // Strip sizes cascade from the space left under the image; with the 1080x1920 example:
        // bottomHeight 344, logoHeight (int) 158.24 = 158, logoSizeHeight (int) 42.66 = 42, label
        // size (int) 31.92 = 31 px.
        int bottomHeight = screenHeight - imageViewH;
        int logoHeight = (int) (bottomHeight*0.46);
        int logoSizeHeight = (int) (logoHeight*0.27);
        int size = (int) (logoSizeHeight*0.76);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight);

        TextView textView = new TextView(this);
        textView.setTextColor(Color.rgb(214,214,214));
        // Pixel units tie the label's size to the computed strip height rather than to the user's
        // font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textView.setText("广告");
        RelativeLayout.LayoutParams sizeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sizeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sizeParams.setMargins(0,getResources().getDimensionPixelSize(R.dimen.M22),getResources().getDimensionPixelSize(R.dimen.M22),0);
        bottomView.addView(textView, sizeParams);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // This local shadows the imageView field, so the logo view is never the one initData and
        // initListener touch.
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.mipmap.logo_s2);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        linearLayout.addView(imageView, new LinearLayout.LayoutParams(logoHeight, logoHeight));

        TextView logoText = new TextView(this);
        logoText.setTextColor(Color.rgb(107,107,107));
        // The logo text uses the unscaled logoSizeHeight, so it is larger than the label sized
        // from 0.76 of it.
        logoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, logoSizeHeight);
        logoText.setText("陶瓷快新闻");
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_VERTICAL;
        params1.leftMargin = getResources().getDimensionPixelSize(R.dimen.M36);
        linearLayout.addView(logoText, params1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomView.addView(linearLayout, params);
        splashLayout.addView(bottomView, layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // splashLayout and starLayout are used right after super.onCreate returns, so they must
        // already be bound by then.
        splashLayout.setVisibility(View.GONE);
        starLayout.setVisibility(View.VISIBLE);
        // After 5 * 1000 = 5000 ms the two layouts trade visibility, showing the splash built in
        // initView.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashLayout.setVisibility(View.VISIBLE);
                starLayout.setVisibility(View.GONE);
            }
        }, 5 * 1000);
    }

    @Override
    protected void setStatusBarFont() {
        if (Constants.isEnableGuideBar)
            StatusBarUtils.changeStatusBarFont(this, true);

    }

    /**
     * Reached only from the permission callback when the first result is a grant.
     */
    private void init() {
        AsynchTaskUtils.init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 132 is handled; any other code falls through the switch and does
            // nothing.
            case 132:
                // Only the first result is checked, and an empty results array counts as a denial
                // and closes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    init();
                } else {
                    finish();
                }
                break;

        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Throws if initView has not yet assigned the imageView field.
        imageView.setBackgroundResource(R.mipmap.start);
    }

    @Override
    protected void initListener() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onShowWait(String msg, DialogInterface.OnCancelListener listener) {

    }

    @Override
    public void onHideWait() {

    }

    @Override
    protected LoginPresenterImpl getPresenter() {
        return new LoginPresenterImpl();
    }
}
