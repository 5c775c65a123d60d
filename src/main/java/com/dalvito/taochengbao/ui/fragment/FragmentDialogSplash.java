/*
 * Shows a full-screen splash dialog with one of two screens: an ad screen with a cached image, a
 * logo strip and a counting skip button, or a plain start layout. Either way it dismisses itself
 * when a timer ends. onCreateView inflates the layout, binds views and builds the ad views in
 * code. initData then picks the screen from the serialized SplashInfo argument and starts a
 * MyCount timer, and initListener wires the image tap. The timer is cancelled when the view is
 * destroyed, and also when a tap opens a web dialog or article screen.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dalvito.taochengbao.CacheManager;
import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.FragmentManagerHelper;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.SplashInfo;
import com.dalvito.taochengbao.ui.activity.ArticleDetailActivity;
import com.dalvito.taochengbao.ui.activity.HomeActivity;
import com.dalvito.taochengbao.utils.SystemUtils;

import java.io.File;

public class FragmentDialogSplash extends DialogFragment {
    private Unbinder bind;
    @BindView(R.id.splash_layout)
    LinearLayout splashLayout;
    @BindView(R.id.start_none_layout)
    View startNoneLayout;
    /**
     * Posts the delayed dismissal after an image tap.
     */
    private Handler handler = new Handler();
    private boolean enableBarColor = true;
    private ViewGroup container;
    SplashInfo info;
    MyCount myCount;

    ImageView imageView;
    TextView btnSkip;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen light theme with no title bar so the dialog covers the whole screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        this.container = view;
        // Binding must come before initView, which adds views into splashLayout. initView must
        // come before initData and initListener, because both use imageView.
        bind = ButterKnife.bind(this, view);
        initView(inflater, view, savedInstanceState);
        initTheme(savedInstanceState);
        initData(savedInstanceState);
        initListener();
        initStatusBarColor();
        return view;
    }

    /**
     * On API 19 and up, makes the host activity's status bar translucent, but only when a positive
     * status bar height is reported. This changes the activity window, not the dialog window.
     */
    private void initStatusBarColor() {
        if (enableBarColor) {
            if (Build.VERSION.SDK_INT >= 19) {
                int statusBarHeight1 = SystemUtils.getStatusBarHeight(getActivity());
                if (statusBarHeight1 > 0) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        }
    }

    /**
     * Stores info under "KEY_OBJECT". A null info leaves the key absent, so initData reads null
     * and shows the plain layout with a 3-second timer.
     */
    public static FragmentDialogSplash newInstance(SplashInfo info) {
        FragmentDialogSplash fragment = new FragmentDialogSplash();
        Bundle bundle = new Bundle();
        if (info != null) {
            bundle.putSerializable("KEY_OBJECT", info);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    protected void initTheme(Bundle savedInstanceState) {

    }

    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    protected void initView(LayoutInflater inflate, ViewGroup container, Bundle savedInstance) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        SystemUtils.getStatusBarHeight(getActivity());
        imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The ad image is 1.46 times the screen width tall; for example, a width of 1080 px gives
        // 1576 px.
        int intImageViewH = (int) (width * 1.46);
        splashLayout.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, intImageViewH));

        //rel
        RelativeLayout rel = new RelativeLayout(getActivity());
        // The bottom strip takes the remaining height; for example, 1920 - 1576 = 344 px.
        int hRel = height - intImageViewH;

        // Logo and font sizes scale down from the strip height: 344 * 0.46 gives a 158 px logo
        // square, 158 * 0.27 a 42 px title font, and 42 * 0.76 a 31 px hint font.
        int intHLogoLayout = (int) (hRel * 0.46);
        int intTvFontSize = (int) (intHLogoLayout * 0.27);
        int intTvHintFontSize = (int) (intTvFontSize * 0.76);

        RelativeLayout.LayoutParams paramsRel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, hRel);

        //tvHint
        TextView tvHint = new TextView(getActivity());
        tvHint.setTextColor(Color.rgb(214, 214, 214));
        // The size is given in raw pixels because the value was computed from screen pixels, not
        // from sp.
        tvHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, intTvHintFontSize);
        tvHint.setText("广告");
        RelativeLayout.LayoutParams paramsHint = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsHint.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int marginRV = getResources().getDimensionPixelSize(R.dimen.M22);
        paramsHint.setMargins(0, marginRV, marginRV, 0);
        rel.addView(tvHint, paramsHint);


        //logo
        LinearLayout llLogoLayout = new LinearLayout(getActivity());
        llLogoLayout.setOrientation(LinearLayout.HORIZONTAL);

        //logo imageview
        ImageView imageViewLogo = new ImageView(getActivity());
        imageViewLogo.setBackgroundResource(R.mipmap.logo_s2);
        imageViewLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams paramsLogo = new LinearLayout.LayoutParams(intHLogoLayout, intHLogoLayout);
        llLogoLayout.addView(imageViewLogo, paramsLogo);

        //logo text
        TextView tvTitle = new TextView(getActivity());
        tvTitle.setTextColor(Color.rgb(107, 107, 107));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, intTvFontSize);
        tvTitle.setText("陶瓷快新闻");
        LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsTitle.gravity = Gravity.CENTER_VERTICAL;
        int marginTvH = getResources().getDimensionPixelSize(R.dimen.M36);
        paramsTitle.leftMargin = marginTvH;
        llLogoLayout.addView(tvTitle, paramsTitle);


        //logo layoutParams
        RelativeLayout.LayoutParams paramsLlLogo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLlLogo.addRule(RelativeLayout.CENTER_IN_PARENT);
        rel.addView(llLogoLayout, paramsLlLogo);


        //skip
        btnSkip = new TextView(getActivity());
        btnSkip.setTextColor(getResources().getColor(R.color.white));
        btnSkip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.F40));
        btnSkip.setText("跳过");
        // Tapping skip dismisses at once; onDestroyView then cancels the timer.
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSkip.setBackgroundResource(R.drawable.btn_skip_bg);
        int dimenPadding = getResources().getDimensionPixelSize(R.dimen.M10);
        int dimenPaddingH = getResources().getDimensionPixelSize(R.dimen.M24);
        btnSkip.setPadding(dimenPaddingH, dimenPadding, dimenPaddingH, dimenPadding);
        RelativeLayout.LayoutParams paramsSkip = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int intdemenBottom = getResources().getDimensionPixelSize(R.dimen.M48);
        paramsSkip.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.M36), intdemenBottom);
        paramsSkip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsSkip.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        rel.addView(btnSkip, paramsSkip);
        splashLayout.addView(rel, paramsRel);
    }

    protected void initData(Bundle savedInstance) {
        // Arguments are always set when the fragment is built through newInstance, so only the key
        // itself may be missing.
        info = (SplashInfo) this.getArguments().getSerializable("KEY_OBJECT");
        if (info != null) {
            RequestManager requestManager = Glide.with(getActivity());
            // The image loads only if the cached file exists. Otherwise the ad layout still shows,
            // with a blank image, and the timer still runs.
            File file = new File(CacheManager.getInstance().getApkFolder() + File.separator + Constants.splashImageName);
            if (file.exists()) {
                requestManager.load(file).into(imageView);
            }
            startNoneLayout.setVisibility(View.GONE);
            splashLayout.setVisibility(View.VISIBLE);
            // Converts info.second from seconds to milliseconds and ticks every second; for
            // example, second = 5 gives a 5000 ms countdown.
            myCount = new MyCount(info.second * 1000L, 1000);
            myCount.start();
        } else {
            startNoneLayout.setVisibility(View.VISIBLE);
            splashLayout.setVisibility(View.GONE);
            myCount = new MyCount(3000, 1000);
            myCount.start();
        }
    }

    /**
     * Drives both modes: onTick refreshes the skip label and onFinish closes the dialog. The
     * isDetached checks skip work once the fragment has left its activity.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //dialog消失
            if (imageView != null && !isDetached()) {
                // Allowing state loss lets the timer dismiss even after the activity has saved its
                // state, when a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (btnSkip != null && !isDetached()) {
                // Appends the whole seconds left; for example, 4300 ms remaining shows 4.
                btnSkip.setText("跳过 " + millisUntilFinished / 1000);
            }
        }
    }


    protected void initListener() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when there is no info or the url is empty, and the timer
                // keeps running.
                if (info != null && !TextUtils.isEmpty(info.url)) {
                    if (myCount != null) {
                        // Stops the countdown so it cannot also dismiss or update the label while
                        // the target opens.
                        myCount.cancel();
                    }
                    // A showType of 0 opens the url in a web dialog through the shared fragment
                    // manager. Any other value opens the article activity on the home activity,
                    // passing showTypeId.
                    if (info.showType == 0) {
                        //网页
                        FragmentDialogWebView fragmentWebView = FragmentDialogWebView.newInstance(info.url, "");
                        fragmentWebView.show(FragmentManagerHelper.getInstance().getFragmentManager(), FragmentDialogWebView.class.getCanonicalName());
                    } else {
                        //app
                        ArticleDetailActivity.newInstance(HomeActivity.getInstance(), info.url, "", String.valueOf(info.showTypeId));
                    }
                    // Dismisses 250 ms after starting the target, with the same checks as the
                    // timer's onFinish.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (imageView != null && !isDetached()) {
                                dismissAllowingStateLoss();
                            }
                        }
                    }, 250);
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        // Cancels the timer so its callbacks stop touching views after the view is torn down.
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroyView();
    }
}
