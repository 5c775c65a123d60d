/*
 * Builds a poster screen, then renders it to an image that can be saved to the gallery or shared.
 * The poster has a square header with a draggable, zoomable background picture, editable title and
 * content text, and a QR code. Intent extras or an Article fill the URL and text fields in
 * initView; initData loads the background through Glide into setBitmap and encodes the QR code.
 * The listeners swap the background, the QR image or the recommendation panel (changeLayout).
 * While changeLayout is visible, the share, save and back actions only close it. Saving or sharing
 * hides the controls, draws the ScrollView into a bitmap, passes it to saveImageToShare or a
 * WeChat share helper, and shows the controls again.
 */
package com.dalvito.taochengbao.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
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
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.PictureTool;
import com.dalvito.taochengbao.utils.ShareUtils;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.DragZoomImageView;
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

/**
 * Also acts as the DragZoomImageView touch-down listener, so a press on the background picture
 * closes the recommendation panel or dismisses the keyboard.
 */
public class PosterNewAActivity extends BasePresenterActivity<PosterPresenter> implements PosterView, DragZoomImageView.onTouchDownListener {


    @BindView(R.id.poster_root)
    RelativeLayout posterRoot;

    @BindView(R.id.posterView)
    RelativeLayout posterView;

    @BindView(R.id.et_title)
    EditText etTitle;

    @BindView(R.id.input_mark)
    InputMark etContent;

    @BindView(R.id.iv_qrcode)
    ImageView ivQRcode;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.tv_hint_a)
    TextView tvHintA;
    @BindView(R.id.tv_hint_b)
    TextView tvHintB;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.contentLayout)
    RelativeLayout contentLayout;

    /**
     * The fields from here down to dragZoomImageView are not bound by ButterKnife. They are
     * created or looked up in addView and initPostHeadView, and the listeners in initListener
     * dereference them, so addView must run before those listeners are attached.
     */
    View btnExit;

    ImageView btnCamera, btnChange;
    PosterWeek posterWeek;
    PosterDay posterDay;

    PosterYear posterYear;

    PostTabIndicator posterTabs;
    PosterRecommendIndicator posterRecommends;
    LinearLayout changeLayout;
    RelativeLayout dragPhotoContent;
    /**
     * Holds the current background view; setBitmap removes it and replaces it with a new one for
     * each loaded picture, so at most one lives inside dragPhotoContent.
     */
    DragZoomImageView dragZoomImageView;
    /**
     * Screen size in pixels plus the status bar height, captured once in initView; the poster
     * header is a square screenWidth on each side, and the panel heights are derived from these
     * three values.
     */
    int screenWidth, screenHeight, statusBarHeight;

    /**
     * photo and photo1 are written by the picker selection callbacks and read when the picker's
     * finish button fires; photo feeds the background, photo1 the QR image.
     */
    private String imageSrcUrl, QRCodeweb, appUrl, content, title, photo1, photo;

    /**
     * Side length in pixels of every QR bitmap encoded here.
     */
    final int QRCODE_WIDTH = 500;
    AppInfoModel model;
    /**
     * Last cover tapped in the recommendation strip; it is handed back to the strip together with
     * each new cover list in refreshPoster.
     */
    RecommendCoverItem currentCover;

    /**
     * Puts each argument into the intent only when it is non-empty, so initView reads null for any
     * value left out.
     */
    public static void newInstance(Context context, String imageUrl, String QRCodeWeb, String appUrl, String title, String content) {
        Intent intent = new Intent(context, PosterNewAActivity.class);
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
     * Serializes the Article into the intent; initView takes its cover, url and download link over
     * any string extras.
     */
    public static void newInstance(Context context, Article data) {
        Intent intent = new Intent(context, PosterNewAActivity.class);
        if (data != null) {
            intent.putExtra("KEY_OBJECT", data);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for storage access only when it is missing, because the save and share paths write
        // the poster PNG to storage.
        if (!SystemUtils.checkStoragePermission(this)) {
            SystemUtils.getStoragePermission(PosterNewAActivity.this);
        }
    }

    @Override
    protected void setStatusBarFont() {
        StatusBarUtils.changeStatusBarFont(this, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 132 is handled; if it is denied, or the result arrives empty, a toast
        // asks the user to allow the permission.
        switch (requestCode) {
            case 132:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    // Permission Denied
                    ToastUtils.show(PosterNewAActivity.this, "请允许该权限");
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
        Intent intent = getIntent();
        imageSrcUrl = intent.getStringExtra("KEY_IMAGE");
        QRCodeweb = intent.getStringExtra("KEY_STRING");
        appUrl = intent.getStringExtra("KEY_URL");
        title = intent.getStringExtra("KEY_TITLE");
        content = intent.getStringExtra("KEY_CONTENT");
        Article data = (Article) intent.getSerializableExtra("KEY_OBJECT");
        // The cover, url and appDownUrl fields replace the string extras even when they are null.
        // The title and content replace them only when non-empty.
        if (data != null) {
            imageSrcUrl = data.cover;
            QRCodeweb = data.url;
            appUrl = data.appDownUrl;
            if (!TextUtils.isEmpty(data.title))
                title = data.title;
            if (!TextUtils.isEmpty(data.content))
                content = data.content;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        statusBarHeight = SystemUtils.getStatusBarHeight(getBaseContext());

        addView();

        // Example: on a 1920 px screen with a 60 px status bar and 1080 px width, the content area
        // must be at least 780 px minus the M130 dimension. That is the space left below the
        // square header.
        contentLayout.setMinimumHeight(screenHeight - statusBarHeight - screenWidth - getResources().getDimensionPixelSize(R.dimen.M130));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //初始化背景图
        Glide.with(PosterNewAActivity.this).load(imageSrcUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                          @Override
                          public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                              setBitmap(resource);
                          }
                      }

                );

        //生成二维码
        ivQRcode.setImageBitmap(ZXingUtil.encodeQRCode(QRCodeweb, QRCODE_WIDTH, QRCODE_WIDTH));

        //标题
        etTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        Typeface typeface = FontCache.getTypeface("weiruanyahei.ttf", this);
        etTitle.setTypeface(typeface);
        etContent.getEditText().setTypeface(typeface);
        etContent.getTvContentHint().setTypeface(typeface);
        tvHintA.setTypeface(typeface);
        tvHintB.setTypeface(typeface);

        // Empty content still gets a one-space hint. Longer than 50 characters keeps the whole
        // text and appends six middle-dot characters, and the other cases get the text with a
        // leading space.
        if (TextUtils.isEmpty(content)) {
            etContent.setHint(" ");
        } else if (content.length() > 50) {
            etContent.setHint(" " + content + "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
        } else {
            etContent.setHint(" " + content);
        }
    }


    @Override
    protected void initListener() {
        // Tapping a recommended cover loads it as the background and re-encodes the QR code: the
        // article link when the cover is the original image, otherwise appUrl.
        posterRecommends.setOnItemClickListener(new PosterRecommendIndicator.onClickItemTabListener() {
            @Override
            public void onClickTab(int position, RecommendCoverItem photo) {
                if (photo != null) {
                    currentCover = photo;
                    Glide.with(PosterNewAActivity.this).load(photo.url).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            setBitmap(resource);
                        }
                    });
                    if (photo.url.equals(imageSrcUrl)) {
                        ivQRcode.setImageBitmap(ZXingUtil.encodeQRCode(QRCodeweb, QRCODE_WIDTH, QRCODE_WIDTH));
                    } else {
                        ivQRcode.setImageBitmap(ZXingUtil.encodeQRCode(appUrl, QRCODE_WIDTH, QRCODE_WIDTH));
                    }
                }
            }
        });

        posterTabs.setOnItemClickListener(new PostTabIndicator.onClickItemTabListener() {
            @Override
            public void onClickTab(int position, PosterTag item) {
                // Requests covers for the tapped tag, keyed by the original image URL.
                presenter.getPosterByTag(imageSrcUrl, item);
            }
        });

        changeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the recommendation panel is open, the camera button only closes it;
                // otherwise it opens the photo picker.
                if (changeLayout.getVisibility() == View.VISIBLE) {
                    switchRecommend(false);
                } else {
                    // AddPhotoActivity keeps its callbacks in static fields shared with the
                    // QR-code picker, so both are reassigned right before each launch. lSelect
                    // stores or clears the chosen path, and lButton then loads that path as the
                    // background.
                    AddPhotoActivity.lButton = new AddPhotoActivity.OnFinishBtn() {
                        @Override
                        public void onClick() {

                            if (!TextUtils.isEmpty(photo)) {
                                Glide.with(PosterNewAActivity.this).load(photo).asBitmap().into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        setBitmap(resource);
                                    }
                                });
                                // A user photo always pairs with the article-link QR code, undoing
                                // any switch to appUrl made by a recommended cover.
                                ivQRcode.setImageBitmap(ZXingUtil.encodeQRCode(QRCodeweb, QRCODE_WIDTH, QRCODE_WIDTH));
                            }
                        }
                    };
                    AddPhotoActivity.lSelect = new PhotoAddAdapter.OnFinishSelect() {
                        @Override
                        public void finish(String img, boolean isSelect) {
                            if (isSelect) {
                                PosterNewAActivity.this.photo = img;
                            } else {
                                PosterNewAActivity.this.photo = null;
                            }
                        }
                    };
                    Intent intent = new Intent(PosterNewAActivity.this, AddPhotoActivity.class);
                    intent.putExtra("size", 1);
                    intent.putExtra("isCrop", true);
                    // The background picker passes twice the screen width as maxSize, while the QR
                    // picker below passes a fixed 900.
                    intent.putExtra("maxSize", screenWidth * 2);
                    startActivity(intent);
                }

            }
        });

        /**
         * 点击事件
         */
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: if posterView starts at y = 60 on a 1920 px tall, 1080 px wide screen,
                // the panel gets 1920 - 60 - 1080 = 780 px, just the area below the square header.
                // The visibility test then toggles the panel.
                int i[] = new int[2];
                posterView.getLocationOnScreen(i);
                int x = i[0], y = i[1];
                changeLayout.getLayoutParams().height = screenHeight - y - screenWidth;
                switchRecommend((changeLayout.getVisibility() == View.GONE ? true : false));
            }
        });

        // Both touch listeners close the panel, hide the keyboard and clear focus, then return
        // false so the touch still reaches child views and scrolling.
        posterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switchRecommend(false);
                SystemUtils.hideKeybord(PosterNewAActivity.this, etTitle);
                SystemUtils.hideKeybord(PosterNewAActivity.this, etContent.getEditText());
                etTitle.clearFocus();
                etContent.getEditText().clearFocus();

                return false;
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switchRecommend(false);
                SystemUtils.hideKeybord(PosterNewAActivity.this, etTitle);
                SystemUtils.hideKeybord(PosterNewAActivity.this, etContent.getEditText());
                etTitle.clearFocus();
                etContent.getEditText().clearFocus();

                return false;
            }
        });

        ivQRcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Replaces the QR code with a picked image through the same static callback slots
                // as the background picker; the default_poster image is the placeholder and the
                // error image.
                AddPhotoActivity.lButton = new AddPhotoActivity.OnFinishBtn() {
                    @Override
                    public void onClick() {

                        if (!TextUtils.isEmpty(photo1)) {
                            Glide.with(PosterNewAActivity.this).load(photo1).placeholder(R.mipmap.default_poster).error(R.mipmap.default_poster).into(ivQRcode);
                        }
                    }
                };
                AddPhotoActivity.lSelect = new PhotoAddAdapter.OnFinishSelect() {
                    @Override
                    public void finish(String img, boolean isSelect) {
                        if (isSelect) {
                            PosterNewAActivity.this.photo1 = img;
                        } else {
                            PosterNewAActivity.this.photo1 = null;
                        }
                    }
                };
                Intent intent = new Intent(PosterNewAActivity.this, AddPhotoActivity.class);
                intent.putExtra("size", 1);
                intent.putExtra("isCrop", true);
                intent.putExtra("maxSize", 900);
                startActivity(intent);
            }
        });

    }

    @OnClick(R.id.tv_share)
    public void onPosterShare() {
        // Checks run in order: close an open panel first, then require a title, then require a
        // network connection before capturing for the system share sheet.
        if (changeLayout.getVisibility() == View.VISIBLE) {
            switchRecommend(false);
        } else if (TextUtils.isEmpty(etTitle.getText())) {
            ToastUtils.show(this, "请输入公司名或昵称");
        } else if (DeviceUtils.isNetworkAvailable(PosterNewAActivity.this)) {
            getShareImageBitmap(OP_SHARE_ANDROID);
        } else {
            ToastUtils.show(this, getString(R.string.bad_network));
        }

    }


    @Override
    public void onBackPressed() {
        if (changeLayout.getVisibility() == View.VISIBLE) {
            switchRecommend(false);
        } else {
            super.onBackPressed();
        }

    }

    @OnClick(R.id.tv_gallery)
    public void onSaveGrally() {
        // Same gate as sharing, minus the network check, since saving to the gallery stays local.
        if (changeLayout.getVisibility() == View.VISIBLE) {
            switchRecommend(false);
        } else if (TextUtils.isEmpty(etTitle.getText())) {
            ToastUtils.show(this, "请输入公司名或昵称");
        } else {
            getShareImageBitmap(OP_SAVE);
        }


    }

    /**
     * Does nothing when the panel is already in the requested state. It slides by one panel width:
     * in from the right when shown, out to the right when hidden. The visibility is set right
     * away, so later checks see the new state while the 400 ms animation still plays.
     */
    private void switchRecommend(boolean isShow) {
        if (!isShow && changeLayout.getVisibility() == View.VISIBLE) {
            TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            mHiddenAction.setDuration(400);
            changeLayout.startAnimation(mHiddenAction);
            changeLayout.setVisibility(View.GONE);
        } else if (isShow && changeLayout.getVisibility() == View.GONE) {
            TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            mShowAction.setDuration(400);
            changeLayout.startAnimation(mShowAction);
            changeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the square header (height screenWidth) inside posterView and the hidden
     * recommendation panel. The panel holds the tag strip above the cover strip and is pinned to
     * the bottom of posterRoot. Its height is the screen height minus the status bar and the
     * header, with a left margin of M92.
     */
    private void addView() {

        RelativeLayout content = new RelativeLayout(this);
        View postHead = LayoutInflater.from(this).inflate(R.layout.poster_head_drag, null);
        initPostHeadView(postHead);
        content.addView(postHead, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        posterView.addView(content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth));

        changeLayout = new LinearLayout(this);
        changeLayout.setOrientation(LinearLayout.VERTICAL);
        changeLayout.setBackgroundColor(getResources().getColor(R.color.C5));
        changeLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.M78), 0, 0, 0);
        //标签
        View postRecommendTag = LayoutInflater.from(this).inflate(R.layout.view_poster_commend, null);
        posterTabs = (PostTabIndicator) postRecommendTag.findViewById(R.id.indicator_poster_tabs);

        LinearLayout.LayoutParams tag = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tag.setMargins(0, getResources().getDimensionPixelSize(R.dimen.M94), 0, 0);
        changeLayout.addView(postRecommendTag, tag);
//内容
        posterRecommends = new PosterRecommendIndicator(this);
        LinearLayout.LayoutParams changeCover = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        changeCover.setMargins(0, getResources().getDimensionPixelSize(R.dimen.M94), 0, 0);
        changeLayout.addView(posterRecommends, changeCover);


        RelativeLayout.LayoutParams rlBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                screenHeight - statusBarHeight - screenWidth);
        rlBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlBottom.setMargins(getResources().getDimensionPixelSize(R.dimen.M92), 0, 0, 0);
        posterRoot.addView(changeLayout, rlBottom);
        changeLayout.setVisibility(View.GONE);
    }

    private void initPostHeadView(View postHead) {
        dragPhotoContent = postHead.findViewById(R.id.parentView);
        btnExit = postHead.findViewById(R.id.btn_exit);
        btnCamera = postHead.findViewById(R.id.btn_camera);
        btnChange = postHead.findViewById(R.id.btn_change);
        posterYear = postHead.findViewById(R.id.post_year);
        // The year widget is hidden but still takes up its space; the week and day widgets are
        // only looked up here.
        posterYear.setVisibility(View.INVISIBLE);
        posterWeek = postHead.findViewById(R.id.post_week);
        posterDay = postHead.findViewById(R.id.post_day);
    }


    /**
     * Drops any previous background view first, so repeated loads don't stack images inside
     * dragPhotoContent.
     */
    private void setBitmap(Bitmap resource) {
        if (dragZoomImageView != null) {
            dragPhotoContent.removeView(dragZoomImageView);
            dragZoomImageView = null;
        }

        int picWidth = resource.getWidth();
        LogUtils.show("pic w =" + picWidth);
        int picHeight = resource.getHeight();
        LogUtils.show("pic h =" + picHeight);
        int contentLayoutWidth = screenWidth;
        LogUtils.show("contentLayout w =" + contentLayoutWidth);

        // The shorter side is scaled to the header width so the picture covers the whole square.
        // Example with width 1080: a 800×1200 picture gets scale 1.35, size 1080×1620 and a top
        // margin of -270. A 1600×900 picture gets scale 1.2, size 1920×1080 and a left margin of
        // -420.
        int min = Math.min(picHeight, picWidth);
        int desW = 0, desH = 0;
        if (picHeight >= picWidth) {
            desW = contentLayoutWidth;
            desH = contentLayoutWidth * picHeight / picWidth;
        } else {
            desW = contentLayoutWidth * picWidth / picHeight;
            desH = contentLayoutWidth;
        }
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(desW, desH);
        dragZoomImageView = new DragZoomImageView(PosterNewAActivity.this);
        dragZoomImageView.setScaleType(ImageView.ScaleType.MATRIX);
        dragZoomImageView.setListener(this);

        float scale = (float) contentLayoutWidth / min; //缩放系数
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The bitmap itself is resized by the same scale, so the MATRIX scale type starts the
        // image at its final size with no further scaling.
        Bitmap resizeBmp = Bitmap.createBitmap(resource, 0, 0, picWidth, picHeight, matrix, true);

        dragZoomImageView.setImageBitmap(resizeBmp);
        // Negative margins shift the oversized image by half its overflow on each axis, centring
        // it on the square.
        ll.setMargins(-(int) (picWidth * scale - contentLayoutWidth) / 2, -(int) (picHeight * scale - contentLayoutWidth) / 2, 0, 0);
        dragPhotoContent.addView(dragZoomImageView, ll);
    }

    /**
     * Hides the exit, camera and change buttons and the bottom bar, and clears focus from both
     * text fields, so none of them appear in the captured poster. The 100 ms delay lets the layout
     * apply these changes before the ScrollView is drawn.
     */
    public void getShareImageBitmap(final int op) {
        btnExit.setVisibility(View.INVISIBLE);
        btnCamera.setVisibility(View.INVISIBLE);
        btnChange.setVisibility(View.INVISIBLE);
        etTitle.clearFocus();
        etContent.getEditText().clearFocus();
        bottomLayout.setVisibility(View.GONE);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Bitmap cacheBitmap = getBitmapByView(scrollView);
                // A missing capture, or one under 100 bytes, counts as failure: it is recycled,
                // the hidden controls come back and a retry toast is shown.
                if (null == cacheBitmap || cacheBitmap.getByteCount() < 100) {
                    if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                        cacheBitmap.recycle();
                    }
                    btnExit.setVisibility(View.VISIBLE);
                    btnCamera.setVisibility(View.VISIBLE);
                    btnChange.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    ToastUtils.show(PosterNewAActivity.this, "截图失败，请重试");
                } else {
                    // Logged-in users always go through saveImageToShare, which writes the file so
                    // it can be uploaded; otherwise the WeChat operations share the bitmap
                    // directly and only save/system-share write a file.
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
     * 保存图片到本地，然后进行公共分享
     */
    private void saveImageToShare(Bitmap cacheBitmap, int op) {
        // The file name is the current time in milliseconds, giving each capture its own PNG in
        // the TaoChengBao/posters folder.
        String fileName = System.currentTimeMillis() + ".png";

        try {
            boolean temp = PictureTool.saveFile(cacheBitmap, fileName, "TaoChengBao/posters");
            if (temp) {
                if (op == OP_SAVE) {
                    PictureTool.insertImage(this, fileName, "TaoChengBao/posters");
                    ToastUtils.show(PosterNewAActivity.this, "图片保存成功");
                } else if (OP_SHARE_ANDROID == op) {
                    // insertImage's returned string is preferred as the share URI. When it is
                    // empty, the URI comes from the saved file path instead, and a null URI ends
                    // in a failure toast without opening the chooser.
                    String imageUri = PictureTool.insertImage(this, fileName, "TaoChengBao/posters");
                    //调起分享
                    Intent share_intent = new Intent();
                    share_intent.setAction(Intent.ACTION_SEND);
                    share_intent.setType("image/*");
                    Uri fileUri;
                    if (TextUtils.isEmpty(imageUri)) {
                        fileUri = PictureTool.getFileUri(fileName, "TaoChengBao/posters");
                    } else {
                        fileUri = Uri.parse(imageUri);
                    }
                    if (fileUri != null) {
                        share_intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        share_intent = Intent.createChooser(share_intent, "分享");
                        startActivity(share_intent);
                        // The poster file is uploaded only for logged-in users, and only after the
                        // share sheet or WeChat share has been started.
                        if (LoginUtils.isLogin()) {
                            presenter.uploadPoster(null, PictureTool.getFile(fileName, "TaoChengBao/posters"));
                        }

                    } else {
                        ToastUtils.show(PosterNewAActivity.this, "图片原生分享失败");
                    }

                } else if (op == OP_SHARE_CIRCLE) {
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
                ToastUtils.show(PosterNewAActivity.this, "图片保存失败");
            }

        } catch (IOException e) {
            ToastUtils.show(PosterNewAActivity.this, "图片保存错误");
        }
        // Runs after every branch, including save failure and IOException: it recycles the capture
        // and restores the bottom bar and the buttons hidden by getShareImageBitmap.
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
     * The share result comes back through the listener. Success recycles the bitmap, shows a toast
     * and closes the screen after 200 ms. Cancel recycles it and restores the three header
     * buttons.
     */
    private void shareWXCircle(final Bitmap cacheBitmap) {
        ShareUtils.shareWXCircleImage(PosterNewAActivity.this, cacheBitmap, new ShareUtils.onShareListener() {
            @Override
            public void onSuccess() {
                ToastUtils.show(PosterNewAActivity.this, "分享成功");
                if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                    cacheBitmap.recycle();
                }
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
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
     * Works like shareWXCircle but goes through the WeChat friend share helper.
     */
    private void shareWXFriend(final Bitmap cacheBitmap) {
        ShareUtils.shareWXFriendImage(PosterNewAActivity.this, cacheBitmap, new ShareUtils.onShareListener() {
            @Override
            public void onSuccess() {
                ToastUtils.show(PosterNewAActivity.this, "分享成功");
                if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                    cacheBitmap.recycle();
                }
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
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
     * Adds up the heights of the ScrollView children, so the bitmap holds all of the content,
     * including any part scrolled out of view. Each child is given a white background first
     * because RGB_565 has no alpha channel.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;

    }


    @Override
    public void onShowWait(String msg, DialogInterface.OnCancelListener cancelable) {

    }

    @Override
    public void onHideWait() {

    }

    @Override
    protected PosterPresenter getPresenter() {
        return new PosterPresenterImpl();
    }

    /**
     * Fills the tag strip and at once requests covers for the first tag, so the list must hold at
     * least one entry.
     */
    @Override
    public void refreshTags(List<PosterTag> tags) {
        posterTabs.notifyDataSetChanged(tags);
        presenter.getPosterByTag(imageSrcUrl, tags.get(0));
    }

    @Override
    public void refreshPoster(List<RecommendCoverItem> poster) {
        posterRecommends.notifyDataSetChanged(currentCover, poster);
    }

    /**
     * Operation codes passed to getShareImageBitmap and saveImageToShare: 0 saves to the gallery,
     * 1 and 2 use the WeChat circle and friend shares, and 3 opens the system share sheet.
     */
    public final int OP_SAVE = 0, OP_SHARE_CIRCLE = 1, OP_SHARE_FRIEND = 2, OP_SHARE_ANDROID = 3;

    @Override
    public void onShowShare(Bitmap bitmap) {

    }

    /**
     * Called by DragZoomImageView on press. An open panel is closed first; only when it is already
     * closed are the keyboard and text focus dismissed. The null check covers calls made before
     * addView has created changeLayout.
     */
    @Override
    public void onTouchDown() {
        if (changeLayout != null && changeLayout.getVisibility() == View.VISIBLE) {
            switchRecommend(false);
        } else {
            SystemUtils.hideKeybord(PosterNewAActivity.this, etTitle);
            SystemUtils.hideKeybord(PosterNewAActivity.this, etContent.getEditText());
            etTitle.clearFocus();
            etContent.getEditText().clearFocus();
        }

    }
}
