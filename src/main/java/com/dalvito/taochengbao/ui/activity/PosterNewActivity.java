/*
 * Builds a shareable poster screen: a square header showing a cover image, an editable title and
 * intro, and a QR code generated from a link. Inputs arrive as intent extras or an Article, are
 * copied into fields in initView, and are pushed into views in initData. The user can swap the
 * cover from the photo picker or from recommended covers, which the presenter supplies per tag
 * through refreshTags and refreshPoster. Sharing hides the controls, draws the ScrollView into a
 * bitmap, then saves it or hands it to a share path. The views that addView and initPostHeadView
 * create must exist before initData and initListener touch them.
 */
package com.dalvito.taochengbao.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.PosterTag;
import com.dalvito.taochengbao.bean.RecommendCoverItem;
import com.dalvito.taochengbao.model.AppInfoModel;
import com.dalvito.taochengbao.model.impl.AppInfoModelImpl;
import com.dalvito.taochengbao.presenter.PosterPresenter;
import com.dalvito.taochengbao.presenter.impl.PosterPresenterImpl;
import com.dalvito.taochengbao.ui.iView.PosterView;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.FontCache;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.PictureTool;
import com.dalvito.taochengbao.utils.ShareUtils;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.InputMark;
import com.dalvito.taochengbao.widget.PostTabIndicator;
import com.dalvito.taochengbao.widget.PosterDay;
import com.dalvito.taochengbao.widget.PosterRecommendIndicator;
import com.dalvito.taochengbao.widget.PosterWeek;
import com.dalvito.taochengbao.widget.PosterYear;
import com.dalvito.taochengbao.widget.SelectPhote.AddPhotoActivity;
import com.dalvito.taochengbao.widget.SelectPhote.PhotoAddAdapter;
import com.google.zxing.client.android.ZXingUtil;

import java.io.IOException;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Implements PosterView so the presenter can push tag lists and cover lists back into the two
 * indicators inside the slide-in panel.
 */
public class PosterNewActivity extends BasePresenterActivity<PosterPresenter> implements PosterView {

    @BindView(R.id.posterView)
    RelativeLayout posterView;
    /**
     * These header controls live in the poster_head layout that addView inflates by hand, so
     * initPostHeadView looks them up with findViewById instead of binding them.
     */
    View btnExit;
    ImageView btnCamera;
    ImageView btnChange;

    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.poster_root)
    RelativeLayout posterRoot;

    /**
     * The slide-in panel and its two indicators are built in code by addView. Many handlers check
     * the panel's visibility first and close it instead of doing their normal action.
     */
    LinearLayout changeLayout;
    PostTabIndicator posterTabs;
    PosterRecommendIndicator posterRecommends;


    @BindView(R.id.contentLayout)
    RelativeLayout contentLayout;


    /**
     * Set in initView from the intent extras, or from the Article when one is passed. imageSrcUrl
     * is also the key sent with every tag query to the presenter.
     */
    private String imageSrcUrl;
    private String QRCodeweb;
    private String appUrl;
    @BindView(R.id.et_title)
    EditText etTitle;

    @BindView(R.id.input_mark)
    InputMark etContent;
    ImageView ivCover;
    PhotoView photoView;

    @BindView(R.id.iv_qrcode)
    ImageView ivQRcode;

    @BindView(R.id.tv_hint_a)
    TextView tvHintA;

    PosterYear posterYear;
    PosterDay posterDay;
    PosterWeek posterWeek;

    @BindView(R.id.tv_hint_b)
    TextView tvHintB;

    /**
     * Filled in initView from the display metrics and the status bar height. The poster header is
     * screenWidth tall, and the panel and content heights are derived from these three values.
     */
    int screenWidth;
    int screenHeight;
    int statusBarHeight;

    final int QRCODE_WIDTH = 500;//二维码图片大小

    private String title;//公司名称
    private String content;//简介
    /**
     * Written by the picker's lSelect callback and read by its lButton callback: photo for the
     * cover, photo1 for the QR image. A null value means nothing was selected, so the image is
     * left unchanged.
     */
    private String photo;//换封面
    private String photo1;//换二维码


    AppInfoModel model;
    /**
     * Operation codes passed to getShareImageBitmap and saveImageToShare to choose between saving
     * to the gallery, the two ShareUtils targets, and the system share sheet.
     */
    public final int OP_SAVE = 0;
    public final int OP_SHARE_CIRCLE = 1;
    public final int OP_SHARE_FRIEND = 2;
    public final int OP_SHARE_ANDROID = 3;

    /**
     * The recommended cover the user last tapped, or null until a tap happens. It is handed back
     * to the indicator each time refreshPoster supplies a new list.
     */
    RecommendCoverItem currentCover;

    /**
     * Empty or null arguments are left out of the intent, so getStringExtra in initView returns
     * null for them.
     */
    public static void newInstance(Context context, String imageUrl, String QRCodeWeb, String appUrl, String title, String content) {
        Intent intent = new Intent(context, PosterNewActivity.class);
        if (!TextUtils.isEmpty(imageUrl)) {
            intent.putExtra("KEY_IMAGE", imageUrl);
        }
        if (!TextUtils.isEmpty(QRCodeWeb)) {
            intent.putExtra("KEY_STRING", QRCodeWeb);
        }
        if (!TextUtils.isEmpty(appUrl)) {
            intent.putExtra("KEY_URL", appUrl);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("KEY_TITLE", title);
        }
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("KEY_CONTENT", content);
        }
        context.startActivity(intent);
    }

    /**
     * Passes the whole Article as a Serializable extra. In initView its fields take priority over
     * the string extras.
     */
    public static void newInstance(Context context, Article data) {
        Intent intent = new Intent(context, PosterNewActivity.class);
        if (data != null) {
            intent.putExtra("KEY_OBJECT", data);
        }
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for storage access up front because saving and sharing write the poster PNG to
        // external storage. A denial is only reported, in onRequestPermissionsResult.
        if (!SystemUtils.checkStoragePermission(this)) {
            SystemUtils.getStoragePermission(this);
        }
    }

//只要重写这个方法让图标变成黑色就可以了
    @Override
    protected void setStatusBarFont() {
        StatusBarUtils.changeStatusBarFont(this,true);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 132 is handled. An empty grantResults array, which the platform
        // returns when a request is interrupted, is treated the same as a denial.
        switch (requestCode) {
            case 132:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.show(this, "请允许该权限");
                }
                break;
        }
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_poster_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setEnableBarColor(false);
        model = new AppInfoModelImpl();
        imageSrcUrl = getIntent().getStringExtra("KEY_IMAGE");
        QRCodeweb = getIntent().getStringExtra("KEY_STRING");
        appUrl = getIntent().getStringExtra("KEY_URL");
        title = getIntent().getStringExtra("KEY_TITLE");
        content = getIntent().getStringExtra("KEY_CONTENT");
        // The Article's cover, url and appDownUrl overwrite the extras even when they are empty.
        // Its title and content replace the extras only when they are non-empty.
        Article data = (Article) getIntent().getSerializableExtra("KEY_OBJECT");
        if (data != null) {
            imageSrcUrl = data.cover;
            QRCodeweb = data.url;
            appUrl = data.appDownUrl;//淘秤宝的下载链接
            if (!TextUtils.isEmpty(data.title)) {
                title = data.title;
            }
            if (!TextUtils.isEmpty(data.content)) {
                content = data.content;
            }
        }

        // The measured screen size drives the layout: with a 1080 px width, addView makes the
        // poster header 1080 px tall.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        statusBarHeight = SystemUtils.getStatusBarHeight(getBaseContext());

        addView();

        // Makes the text area under the square header at least reach the bottom of the screen. For
        // example, 1920 high, a 72 px status bar and a 1080 px width give 768 px minus the M130
        // dimension.
        contentLayout.setMinimumHeight(screenHeight - statusBarHeight - screenWidth - getResources().getDimensionPixelSize(R.dimen.M130));

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        Glide.with(this)
                .load(imageSrcUrl)
                .placeholder(R.mipmap.default_poster)
                .error(R.mipmap.default_poster)
                .into(ivCover);
        // ivCover keeps its layout space but is hidden, so the cover the user sees is the zoomable
        // PhotoView below. Both views still receive every new cover, so they stay in step.
        ivCover.setVisibility(View.INVISIBLE);

        Glide.with(this)
                .load(imageSrcUrl)
                .into(photoView);
        photoView.setVisibility(View.VISIBLE);


        // Encodes the link as a 500 by 500 px QR bitmap. A later tap on the QR view can replace it
        // with a picked image.
        ivQRcode.setImageBitmap(ZXingUtil.encodeQRCode(QRCodeweb, QRCODE_WIDTH, QRCODE_WIDTH));

        etTitle.setText(TextUtils.isEmpty(title) ? "" : title);

        // One cached Typeface is applied to both edit fields, the content hint and the two hint
        // labels, so all poster text shares the same font.
        Typeface typeface = FontCache.getTypeface("weiruanyahei.ttf", this);
        etTitle.setTypeface(typeface);
        etContent.getEditText().setTypeface(typeface);
        etContent.getTvContentHint().setTypeface(typeface);
        tvHintA.setTypeface(typeface);
        tvHintB.setTypeface(typeface);

        if (TextUtils.isEmpty(content)) {
            // Empty content still sets a one-space hint. Content over 50 characters is cut to its
            // first 50 characters and gets dots appended.
            etContent.setHint(" ");
        } else if (content.length() > 50) {
            // For example, a 60-character intro becomes a 57-character hint: a leading space, the
            // first 50 characters, then six dots.
            etContent.setHint(" " + content.substring(0, 50) + "······");
        } else {
            etContent.setHint(" " + content);
        }
    }

    @Override
    protected void initListener() {
        // Tapping a recommended cover shows it in both image views and remembers it in
        // currentCover. A null item is ignored.
        posterRecommends.setOnItemClickListener(new PosterRecommendIndicator.onClickItemTabListener() {
            @Override
            public void onClickTab(int position, RecommendCoverItem photo) {
                if (photo == null) return;
                currentCover = photo;
                Glide.with(PosterNewActivity.this)
                        .load(photo.url)
                        .placeholder(R.mipmap.default_poster)
                        .error(R.mipmap.default_poster)
                        .into(ivCover);
                Glide.with(PosterNewActivity.this)
                        .load(photo.url)
                        .placeholder(R.mipmap.default_poster)
                        .error(R.mipmap.default_poster)
                        .into(photoView);
                photoView.setVisibility(View.VISIBLE);
            }
        });

        // Each tag tap asks the presenter for that tag's covers. The result arrives later through
        // refreshPoster.
        posterTabs.setOnItemClickListener(new PostTabIndicator.onClickItemTabListener() {
            @Override
            public void onClickTab(int position, PosterTag item) {
                presenter.getPosterByTag(imageSrcUrl, item);
            }
        });

        // The empty listener still makes the panel clickable, so taps on its background stay on
        // the panel instead of reaching the views beneath it.
        changeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the panel is open, the camera button only closes it. A second tap opens
                // the picker.
                if (changeLayout.getVisibility() == View.VISIBLE) {
                    switchRecommend(false);
                } else {
                    // The picker reports back through static hooks on AddPhotoActivity, so both
                    // must be assigned before startActivity. The QR tap assigns the same hooks, so
                    // the most recent assignment decides which image gets replaced.
                    AddPhotoActivity.lButton = new AddPhotoActivity.OnFinishBtn() {
                        @Override
                        public void onClick() {
                            if (!TextUtils.isEmpty(photo)) {
                                Glide.with(PosterNewActivity.this)
                                        .load(photo)
                                        .placeholder(R.mipmap.default_poster)
                                        .error(R.mipmap.default_poster)
                                        .into(ivCover);
                                Glide.with(PosterNewActivity.this)
                                        .load(photo)
                                        .placeholder(R.mipmap.default_poster)
                                        .error(R.mipmap.default_poster)
                                        .into(photoView);
                                photoView.setVisibility(View.VISIBLE);
                            }
                        }
                    };

                    AddPhotoActivity.lSelect = new PhotoAddAdapter.OnFinishSelect() {
                        @Override
                        public void finish(String imgUrls, boolean isSelect) {
                            if (isSelect) {
                                photo = imgUrls;
                            } else {
                                photo = null;
                            }
                        }
                    };

                    Intent intent = new Intent(PosterNewActivity.this, AddPhotoActivity.class);
                    // Requests one cropped image. Its maximum size is twice the screen width, for
                    // example 2160 for a 1080 px screen.
                    intent.putExtra("size", 1);
                    intent.putExtra("isCrop", true);
                    intent.putExtra("maxSize", screenWidth * 2);
                    startActivity(intent);
                }
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PosterNewActivity.this.finish();
            }
        });

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sizes the panel to the space left below the square header from the header's
                // actual top on screen. For example, a 1920 px screen, a header at y = 72 and a
                // width of 1080 give 768 px.
                int[] location = new int[2];
                posterView.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                changeLayout.getLayoutParams().height = screenHeight - y - screenWidth;
                // Toggles the panel: it opens when hidden and closes when shown.
                switchRecommend(changeLayout.getVisibility() == View.GONE);
            }
        });

        // A touch on the header closes the panel, hides the keyboard and clears focus. Returning
        // false leaves the event unconsumed, so the view's own handling, such as scrolling, still
        // happens.
        posterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switchRecommend(false);
                SystemUtils.hideKeybord(PosterNewActivity.this, etTitle);
                SystemUtils.hideKeybord(PosterNewActivity.this, etContent.getEditText());
                etTitle.clearFocus();
                etContent.getEditText().clearFocus();
                return false;
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switchRecommend(false);
                SystemUtils.hideKeybord(PosterNewActivity.this, etTitle);
                SystemUtils.hideKeybord(PosterNewActivity.this, etContent.getEditText());
                etTitle.clearFocus();
                etContent.getEditText().clearFocus();
                return false;
            }
        });

        // Lets the user replace the generated QR code with a picked image, capped at 900. The
        // image is loaded into ivQRcode once the picker's finish button fires.
        ivQRcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPhotoActivity.lButton = new AddPhotoActivity.OnFinishBtn() {
                    @Override
                    public void onClick() {
                        if (!TextUtils.isEmpty(photo1)) {
                            Glide.with(PosterNewActivity.this)
                                    .load(photo1)
                                    .placeholder(R.mipmap.default_poster)
                                    .error(R.mipmap.default_poster)
                                    .into(ivQRcode);
                        }
                    }
                };

                AddPhotoActivity.lSelect = new PhotoAddAdapter.OnFinishSelect() {
                    @Override
                    public void finish(String imgUrls, boolean isSelect) {
                        if (isSelect) {
                            photo1 = imgUrls;
                        } else {
                            photo1 = null;
                        }
                    }
                };

                Intent intent = new Intent(PosterNewActivity.this, AddPhotoActivity.class);
                intent.putExtra("size", 1);
                intent.putExtra("isCrop", true);
                intent.putExtra("maxSize", 900);
                startActivity(intent);
            }
        });

    }


    /**
     * While the panel is open, a first tap only closes it. A title is required, and the system
     * share sheet is used only when the network is reachable.
     */
    @OnClick(R.id.btn_share)
    public void onPosterShare() {
        if(changeLayout.getVisibility() == View.VISIBLE) {
            switchRecommend(false);
            return;
        }
        if(TextUtils.isEmpty(etTitle.getText())) {
            ToastUtils.show(this,"请输入公司名或昵称");
            return;
        }
        if(DeviceUtils.isNetworkAvailable(this)) {
            getShareImageBitmap(OP_SHARE_ANDROID);
        }else {
            ToastUtils.show(this, getString(R.string.bad_network));
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the panel first. Only a second back press leaves the screen.
        if(changeLayout.getVisibility() == View.VISIBLE) {
            switchRecommend(false);
        }else {
            super.onBackPressed();
        }

    }

    /**
     * Same guards as sharing, except there is no network check, because saving to the gallery
     * stays on the device.
     */
    @OnClick(R.id.btn_gallery)
    public void onSaveGrally() {
        if(changeLayout.getVisibility() == View.VISIBLE) {
            switchRecommend(false);
            return;
        }
        if(TextUtils.isEmpty(etTitle.getText())) {
            ToastUtils.show(this,"请输入公司名或昵称");
            return;
        }

        getShareImageBitmap(OP_SAVE);
    }

    /**
     * The hide animation slides the panel one panel-width to the right, and the show animation
     * slides it in from there, each over 400 ms. The visibility checks make repeated calls with
     * the same argument do nothing.
     */
    private void switchRecommend(boolean isShow) {

        if (!isShow && changeLayout.getVisibility() == View.VISIBLE) {//隐藏
            TranslateAnimation mHiddenAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            mHiddenAction.setDuration(400);
            changeLayout.startAnimation(mHiddenAction);
            changeLayout.setVisibility(View.GONE);
        } else if (isShow && changeLayout.getVisibility() == View.GONE) {//显示

            TranslateAnimation mShowAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(400);
            changeLayout.startAnimation(mShowAction);
            changeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void addView() {


        // The header is a square, screenWidth on each side, so the cover area matches the screen
        // width. The panel below fills the rest of the height.
        RelativeLayout content = new RelativeLayout(this);
        View postHead = LayoutInflater.from(this).inflate(R.layout.poster_head, null);
        initPostHeadView(postHead);
        content.addView(postHead, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        posterView.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth));


        // The panel holds the tag tabs above the recommended cover list, each with a top margin of
        // M94.
        changeLayout = new LinearLayout(this);
        changeLayout.setOrientation(LinearLayout.VERTICAL);
        changeLayout.setBackgroundColor(getResources().getColor(R.color.C5));

        changeLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.M78), 0, 0, 0);

        View postRecommendTag = LayoutInflater.from(this).inflate(R.layout.view_poster_commend, null);
        posterTabs = (PostTabIndicator) postRecommendTag.findViewById(R.id.indicator_poster_tabs);
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.M94), 0, 0);
        changeLayout.addView(postRecommendTag, tagParams);

        posterRecommends = new PosterRecommendIndicator(this);
        LinearLayout.LayoutParams recommendParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        recommendParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.M94), 0, 0);
        changeLayout.addView(posterRecommends, recommendParams);

        // Aligned to the bottom of the root, its height is the screen minus the status bar and the
        // square header, so it covers the area under the header. It starts hidden.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight - statusBarHeight - screenWidth);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.M92), 0, 0, 0);

        posterRoot.addView(changeLayout, params);
        changeLayout.setVisibility(View.GONE);


    }

    /**
     * Must run before initData and initListener, since they use every view looked up here. The
     * year widget is hidden, while the week and day widgets keep their layout visibility.
     */
    private void initPostHeadView(View postHead) {
        ivCover = (ImageView) postHead.findViewById(R.id.iv_cover);
        photoView = (PhotoView) postHead.findViewById(R.id.photoView);
        btnExit = postHead.findViewById(R.id.btn_exit);
        btnCamera = (ImageView) postHead.findViewById(R.id.btn_camera);
        btnChange = (ImageView) postHead.findViewById(R.id.btn_change);

        posterYear = (PosterYear) postHead.findViewById(R.id.post_year);
        posterYear.setVisibility(View.INVISIBLE);

        posterWeek = (PosterWeek) postHead.findViewById(R.id.post_week);

        posterDay = (PosterDay) postHead.findViewById(R.id.post_day);
    }

    /**
     * Hides the buttons, the cursor and the bottom bar so they do not appear in the capture. The
     * capture waits 100 ms so the view can redraw without them first.
     */
    public void getShareImageBitmap(int op) {
        btnExit.setVisibility(View.INVISIBLE);
        btnCamera.setVisibility(View.INVISIBLE);
        btnChange.setVisibility(View.INVISIBLE);
        etTitle.clearFocus();
        etContent.getEditText().clearFocus();
        bottomLayout.setVisibility(View.GONE);

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap cacheBitmap = PosterNewActivity.getBitmapByView(scrollView);
                // An RGB_565 bitmap uses 2 bytes per pixel, so fewer than 100 bytes means fewer
                // than 50 pixels. That is treated as a failed capture: the controls come back and
                // the user is asked to retry.
                if (cacheBitmap == null || cacheBitmap.getByteCount() < 100) {
                    if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                        cacheBitmap.recycle();
                    }

                    btnExit.setVisibility(View.VISIBLE);
                    btnCamera.setVisibility(View.VISIBLE);
                    btnChange.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);


                    ToastUtils.show(PosterNewActivity.this, "截图失败，请重试");
                } else {
                    // A logged-in user always goes through saveImageToShare, which writes the file
                    // and uploads it. Otherwise the two ShareUtils targets get the bitmap directly
                    // without a file, and saving or system sharing still writes one.
                    if (LoginUtils.isLogin()) {
                        saveImageToShare(cacheBitmap, op);
                    } else {
                        if (op == OP_SHARE_CIRCLE) {
                            shareWXCircle(cacheBitmap);
                        } else if (op == OP_SHARE_FRIEND) {
                            shareWXFriend(cacheBitmap);
                        } else if (op == OP_SAVE || OP_SHARE_ANDROID == op) {
                            saveImageToShare(cacheBitmap, op);
                        }
                    }
                }

            }
        }, 100);

    }


    /**
     * The file name is the current time in milliseconds plus .png, which keeps each saved poster
     * separate under the posters subfolder.
     */
    private void saveImageToShare(Bitmap cacheBitmap, int op) {
        String fileName = System.currentTimeMillis() + ".png";
        try {
            boolean temp = PictureTool.saveFile(cacheBitmap, fileName, "TaoChengBao/posters");
            if (temp) {
                if (op == OP_SAVE) {
                    // Only the gallery save passes the written file to PictureTool.insertImage.
                    // The share paths read the same file back through getFileUri or getFile.
                    PictureTool.insertImage(this, fileName, "TaoChengBao/posters");
                    ToastUtils.show(this, "图片保存成功");
                }else if(OP_SHARE_ANDROID == op) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    // The share sheet gets the file through a Uri. If none can be built, the user
                    // sees an error toast and nothing is uploaded.
                    Uri fileUri = PictureTool.getFileUri(fileName, "TaoChengBao/posters");
                    if(fileUri != null) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        startActivity(Intent.createChooser(shareIntent, "分享"));
                        if (LoginUtils.isLogin()) {
                            presenter.uploadPoster(null, PictureTool.getFile(fileName, "TaoChengBao/posters"));
                        }
                    }else {
                        ToastUtils.show(this,"图片原生分享失败");
                    }
                }else if (op == OP_SHARE_CIRCLE) {
                    shareWXCircle(cacheBitmap);
                    if (LoginUtils.isLogin()) {
                        presenter.uploadPoster(null, PictureTool.getFile(fileName, "TaoChengBao/posters"));
                    }
                } else if (op == OP_SHARE_FRIEND) {
                    shareWXFriend(cacheBitmap);
                    if (LoginUtils.isLogin()) {
                        presenter.uploadPoster(null, PictureTool.getFile(fileName, "TaoChengBao/posters"));
                    }
                }

            } else {
                ToastUtils.show(this, "图片保存失败");
            }
        } catch (IOException e) {
            ToastUtils.show(this, "图片保存错误");
        }
        // Whatever the outcome, this method recycles the bitmap and brings back the bottom bar and
        // the three buttons.
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap.recycle();
        }


        onHideWait();
        bottomLayout.setVisibility(View.VISIBLE);
        btnExit.setVisibility(View.VISIBLE);
        btnCamera.setVisibility(View.VISIBLE);
        btnChange.setVisibility(View.VISIBLE);
    }

    /**
     * On success the listener shows a toast, recycles the bitmap and closes the screen after 200
     * ms. On cancel it recycles the bitmap and shows the exit, camera and change buttons again.
     */
    private void shareWXCircle(final Bitmap cacheBitmap) {
        ShareUtils.shareWXCircleImage(this, cacheBitmap, new ShareUtils.onShareListener() {
            @Override
            public void onSuccess() {
                ToastUtils.show(PosterNewActivity.this, "分享成功");
                if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                    cacheBitmap.recycle();
                }

                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PosterNewActivity.this.finish();
                    }
                }, 200);

            }

            @Override
            public void onCancel() {
                if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                    cacheBitmap.recycle();
                }
                btnExit.setVisibility(View.VISIBLE);
                btnCamera.setVisibility(View.VISIBLE);
                btnChange.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same flow as shareWXCircle, using ShareUtils.shareWXFriendImage instead.
     */
    private void shareWXFriend(final Bitmap cacheBitmap) {
        ShareUtils.shareWXFriendImage(this, cacheBitmap, new ShareUtils.onShareListener() {
            @Override
            public void onSuccess() {
                ToastUtils.show(PosterNewActivity.this, "分享成功");
                if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                    cacheBitmap.recycle();
                }
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PosterNewActivity.this.finish();
                    }
                }, 200);
            }

            @Override
            public void onCancel() {
                if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                    cacheBitmap.recycle();
                }
                btnExit.setVisibility(View.VISIBLE);
                btnCamera.setVisibility(View.VISIBLE);
                btnChange.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onShowWait(String msg, DialogInterface.OnCancelListener cancelListener) {

    }

    @Override
    public void onHideWait() {

    }

    /**
     * Supplies the presenter that the base activity keeps in the presenter field used by the tag
     * and upload calls.
     */
    @Override
    protected PosterPresenter getPresenter() {
        return new PosterPresenterImpl();
    }

    /**
     * Fills the tabs, then loads covers for the first tag right away so the list is not empty. A
     * null or empty list only updates the tabs.
     */
    @Override
    public void refreshTags(List<PosterTag> tags) {
        posterTabs.notifyDataSetChanged(tags);
        if (tags != null && !tags.isEmpty()) {
            presenter.getPosterByTag(imageSrcUrl, tags.get(0));
        }

    }

    @Override
    public void onShowShare(Bitmap bitmap) {

    }

    /**
     * Passes currentCover along with the new list, so the indicator receives the user's current
     * choice whenever its data changes.
     */
    @Override
    public void refreshPoster(List<RecommendCoverItem> poster) {
        posterRecommends.notifyDataSetChanged(currentCover, poster);

    }

    /**
     * The capture height is the sum of the children's heights, so content scrolled out of view is
     * included. Layout must be done first: Bitmap.createBitmap throws when the width or the summed
     * height is zero.
     */
    public static Bitmap getBitmapByView(ScrollView scrollview) {
        int h = 0;
        Bitmap bitmap = null;
        // 获取scrollView内容高度
        for (int i = 0; i < scrollview.getChildCount(); i++) {
            h += scrollview.getChildAt(i).getHeight();
            // Each child gets a white background so the RGB_565 capture, which has no alpha
            // channel, has a white backdrop behind any transparent areas.
            scrollview.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollview.getWidth(), h,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        scrollview.draw(canvas);
        return bitmap;
    }
}
