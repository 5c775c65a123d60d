/*
 * Builds a shareable poster screen from an image, a title, a text hint and a QR code, and lets the
 * user swap the cover and QR images, pick suggested covers by tag, then save or share the result.
 * Launch extras, or an Article, fill the fields in initView; initData loads them into the views,
 * and initListener wires the touch and click handling. The save and share paths share one capture
 * step: the header buttons are hidden, the whole poster view is copied into a bitmap, and the
 * buttons are shown again on each exit path. Sharing while logged in first writes the bitmap to a
 * file off the main thread and hands it to the presenter, whose result comes back through
 * onShowShare.
 */
package com.dalvito.taochengbao.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.CacheManager;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.PosterTag;
import com.dalvito.taochengbao.bean.RecommendCoverItem;
import com.dalvito.taochengbao.bean.SystemInfo;
import com.dalvito.taochengbao.model.AppInfoModel;
import com.dalvito.taochengbao.model.impl.AppInfoModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.presenter.PosterPresenter;
import com.dalvito.taochengbao.presenter.impl.PosterPresenterImpl;
import com.dalvito.taochengbao.ui.iView.PosterView;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.FileUtils;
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

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * Fields tagged with BindView are bound from the activity layout, while ivCover through posterDay
 * come from the separately inflated poster header in initPostHeadView, so they are null until
 * addView runs.
 */
public class PosterActivity extends BasePresenterActivity<PosterPresenter> implements PosterView {
    @BindView(R.id.posterView)
    RelativeLayout posterView;
    @BindView(R.id.posterBottom)
    RelativeLayout posterBottom;
    @BindView(R.id.tv_content_hint)
    TextView tvContentHint;
    @BindView(R.id.input_mark)
    InputMark etContent;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.iv_qrcode)
    ImageView ivQRcode;
    @BindView(R.id.indicator_poster_recommend)
    PosterRecommendIndicator posterRecommends;
    @BindView(R.id.indicator_poster_tabs)
    PostTabIndicator posterTabs;
    @BindView(R.id.parentView)
    View parentView;
    @BindView(R.id.changeLayout)
    LinearLayout changeLayout;
    ImageView ivCover;
    View btnExit;
    ImageView btnCamera;
    ImageView btnChange;
    PosterWeek posterWeek;
    PosterYear posterYear;
    PosterDay posterDay;

    /**
     * Operation codes passed to getShareImageBitmap to choose between saving to the album and
     * sharing.
     */
    public final int OP_SAVE = 0;
    public final int OP_SHARE = 1;
    int screenWidth;
    String[] sign;
    /**
     * Local path of a user-picked cover image, set by the photo picker's selection callback and
     * applied when the picker's finish button fires; null when the selection was cleared.
     */
    private String photo;
    /**
     * Same as photo, but for the picture that replaces the QR code image.
     */
    private String photo1;
    private String QRCodeweb;
    private String appUrl;
    private String title;
    private String content;
    private String imageSrcUrl;
    /**
     * Last suggested cover the user tapped, passed back to the recommendation indicator whenever
     * its list is refreshed.
     */
    RecommendCoverItem currentCover;


    /**
     * Empty strings are not put into the intent, so initView reads them back as null and the later
     * TextUtils.isEmpty checks treat them as absent.
     */
    public static void newInstance(Context context, String iamgeSrcUrl, String QRCodeweb, String appUrl, String title, String content) {
        Intent intent = new Intent(context, PosterActivity.class);
        if (!TextUtils.isEmpty(iamgeSrcUrl))
            intent.putExtra("KEY_IMAGE", iamgeSrcUrl);
        if (!TextUtils.isEmpty(QRCodeweb))
            intent.putExtra("KEY_STRING", QRCodeweb);
        if (!TextUtils.isEmpty(appUrl))
            intent.putExtra("KEY_URL", appUrl);
        if (!TextUtils.isEmpty(title))
            intent.putExtra("KEY_TITLE", title);
        if (!TextUtils.isEmpty(content))
            intent.putExtra("KEY_CONTENT", content);
        context.startActivity(intent);
    }

    /**
     * Passes the whole Article as a serializable extra; initView lets it override the separate
     * string extras.
     */
    public static void newInstance(Context context, Article datainfo) {
        Intent intent = new Intent(context, PosterActivity.class);
        if (datainfo != null)
            intent.putExtra("KEY_OBJECT", datainfo);
        context.startActivity(intent);
    }

    AppInfoModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for storage permission up front; if it is still missing at share time,
        // asySaveBitmap writes into the app's private files folder instead.
        if (!SystemUtils.checkStoragePermission(this)) {
            SystemUtils.getStoragePermission(this);
        }
    }

    @Override
    protected void setStatusBarFont() {
        StatusBarUtils.changeStatusBarFont(this, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 132 is handled; a denial just shows a toast, and a grant needs no
        // further action because storage is checked again when a file is written.
        switch (requestCode) {
            case 132://请求外置存储
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //有权限
                } else {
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
        return R.layout.fragment_poster;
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
        // When an Article is present, its cover, url and appDownUrl always replace the string
        // extras, even when they are null, but title and content replace them only when non-empty.
        Article data = (Article) getIntent().getSerializableExtra("KEY_OBJECT");
        if (data != null) {
            imageSrcUrl = data.cover;
            QRCodeweb = data.url;
            appUrl = data.appDownUrl;
            if (!TextUtils.isEmpty(data.title)) {
                title = data.title;
            }

            if (!TextUtils.isEmpty(data.content)) {
                content = data.content;
            }
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width is used both as the height of the square poster header and to size the
        // cover photo picker.
        screenWidth = dm.widthPixels;
        // addView must run here, before initData and initListener, because it assigns ivCover and
        // the header buttons they use.
        addView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Glide.with(this).load(imageSrcUrl)
                .placeholder(R.mipmap.default_poster).error(R.mipmap.default_poster)
                .into(ivCover);
        sign = getResources().getStringArray(R.array.sign_default);
        // The QR code starts out encoding the article link, rendered at 300 by 300 pixels; a null
        // QRCodeweb is passed straight to the encoder.
        ivQRcode.setImageBitmap(ZXingUtil.encodeQRCode(QRCodeweb, 300, 300));
        etTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        if (TextUtils.isEmpty(content)) {
            etContent.setHint("");
        } else {
            // Long content is shown only as a hint, not as text: a 60-character string becomes a
            // leading space, its first 48 characters and an ellipsis, while a 50-character one is
            // shown whole.
            if (content.length() > 50) {
                String temp = content.substring(0, 48);
                etContent.setHint(" " + temp + "······");
            } else {
                etContent.setHint(" " + content);
            }
        }

    }

    /**
     * Fetches a default text from the system info service and puts it into the content hint,
     * falling back to a random entry of the sign_default array on empty data or on error. The
     * random index runs from 0 to 5, so the array must hold at least six entries and initData must
     * already have loaded it.
     */
    private void getDefaultlContent() {
        model.getSystemInfo(new onBaseResultListener<SystemInfo>() {
            @Override
            public void onSuccess(SystemInfo data) {
                // The null check guards against the callback arriving after the views are unbound.
                if (etContent != null) {
                    if (data != null && !TextUtils.isEmpty(data.content)) {
                        etContent.setHint("  " + data.content + " ");
                    } else {
                        etContent.setHint("  " + sign[new Random().nextInt(6)] + " ");
                    }
                }
            }

            @Override
            public void onError(int status, String msg) {
                if (etContent != null) {
                    etContent.setHint(sign[new Random().nextInt(6)]);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        posterRecommends.setOnItemClickListener(new PosterRecommendIndicator.onClickItemTabListener() {
            @Override
            public void onClickTab(int postion, RecommendCoverItem data) {
                // A tapped suggestion replaces the cover. If its URL is the launch image, the QR
                // code goes back to the article link; any other cover gets a QR code for the app
                // download URL. data.url must be non-null because equals is called on it.
                if (data != null) {
                    currentCover = data;
                    Glide.with(PosterActivity.this).load(data.url)
                            .placeholder(R.mipmap.default_poster).error(R.mipmap.default_poster)
                            .into(ivCover);
                    if (data.url.equals(imageSrcUrl)) {
                        ivQRcode.setImageBitmap(ZXingUtil.encodeQRCode(QRCodeweb, 300, 300));
                    } else {
                        ivQRcode.setImageBitmap(ZXingUtil.encodeQRCode(appUrl, 300, 300));
                    }
                }
            }
        });

        posterTabs.setOnItemClickListener(new PostTabIndicator.onClickItemTabListener() {
            @Override
            public void onClickTab(int postion, PosterTag data) {
                // Picking a tag asks the presenter for covers in that tag, relative to the launch
                // image; the result arrives in refreshPoster.
                presenter.getPosterByTag(imageSrcUrl, data);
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
                // While the suggestion panel is open, the camera button only closes it.
                if (changeLayout.getVisibility() == View.VISIBLE) {
                    switchRecommend(false);
                } else {
                    // The picker reports back through static fields on AddPhotoActivity, so each
                    // registration replaces the previous one; the QR code click registers its own
                    // pair, and whichever was set last receives the result. lSelect stores the
                    // chosen path, and lButton applies it when the picker's finish button is
                    // pressed.
                    AddPhotoActivity.lButton = new AddPhotoActivity.OnFinishBtn() {
                        @Override
                        public void onClick() {
                            if (!TextUtils.isEmpty(photo)) {
                                Glide.with(PosterActivity.this).load(photo)
                                        .placeholder(R.mipmap.default_poster).error(R.mipmap.default_poster)
                                        .into(ivCover);
                                // A user photo is not the article cover, so the QR code switches
                                // to the app download URL.
                                ivQRcode.setImageBitmap(ZXingUtil.encodeQRCode(appUrl, 300, 300));
                            }
                        }
                    };
                    AddPhotoActivity.lSelect = new PhotoAddAdapter.OnFinishSelect() {
                        @Override
                        public void finish(String imageUrls, boolean isSelect) {
                            if (isSelect) {
                                photo = imageUrls;
                            } else {
                                photo = null;
                            }
                        }
                    };
                    Intent intent = new Intent(PosterActivity.this, AddPhotoActivity.class);
                    intent.putExtra("size", 1);
                    intent.putExtra("isCrop", true);//是否需要裁剪
                    // Caps the cropped cover at twice the screen width, for example 2160 pixels on
                    // a 1080-pixel-wide screen.
                    intent.putExtra("maxSize", screenWidth * 2);
                    startActivity(intent);
                }


            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchRecommend(changeLayout.getVisibility() == View.GONE);
            }
        });

        // Any touch on the poster closes the panel, hides the keyboard and drops focus from both
        // text fields; returning false lets the touch still reach the child views.
        posterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switchRecommend(false);
                SystemUtils.hideKeybord(PosterActivity.this, etTitle);
                SystemUtils.hideKeybord(PosterActivity.this, etContent.getEditText());
                etTitle.clearFocus();
                etContent.getEditText().clearFocus();
                return false;
            }
        });
        posterBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switchRecommend(false);
                SystemUtils.hideKeybord(PosterActivity.this, etTitle);
                SystemUtils.hideKeybord(PosterActivity.this, etContent.getEditText());
                etTitle.clearFocus();
                etContent.getEditText().clearFocus();
                return false;
            }
        });
        ivQRcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the QR code lets the user replace it with a picture of their own, capped
                // at 900 pixels; the callbacks write to photo1 and ivQRcode instead of the cover.
                AddPhotoActivity.lButton = new AddPhotoActivity.OnFinishBtn() {
                    @Override
                    public void onClick() {
                        if (!TextUtils.isEmpty(photo1)) {
                            Glide.with(PosterActivity.this).load(photo1)
                                    .placeholder(R.mipmap.default_poster).error(R.mipmap.default_poster)
                                    .into(ivQRcode);
                        }
                    }
                };
                AddPhotoActivity.lSelect = new PhotoAddAdapter.OnFinishSelect() {
                    @Override
                    public void finish(String imageUrls, boolean isSelect) {
                        if (isSelect) {
                            photo1 = imageUrls;
                        } else {
                            photo1 = null;
                        }
                    }
                };
                Intent intent = new Intent(PosterActivity.this, AddPhotoActivity.class);
                intent.putExtra("size", 1);
                intent.putExtra("isCrop", true);//是否需要裁剪
                intent.putExtra("maxSize", 900);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.share_gridview)
    public void onPosterShare() {
        // The first press closes an open suggestion panel rather than sharing, and a non-empty
        // title is required. Sharing also needs a network connection, which saving does not.
        if (changeLayout.getVisibility() == View.VISIBLE) {
            switchRecommend(false);
        } else {
            if (TextUtils.isEmpty(etTitle.getText())) {
                ToastUtils.show(this, "请输入公司名或昵称");
            } else {
                if (DeviceUtils.isNetworkAvailable(this))
                    getShareImageBitmap(OP_SHARE);
                else
                    ToastUtils.show(this, getString(R.string.bad_network));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the suggestion panel first and leaves the screen only when it is already
        // hidden.
        if (changeLayout.getVisibility() == View.VISIBLE) {
            switchRecommend(false);
        } else
            super.onBackPressed();
    }

    @OnClick(R.id.save_graly)
    public void onSaveGrally() {
        if (changeLayout.getVisibility() == View.VISIBLE) {
            switchRecommend(false);
        } else {
            if (TextUtils.isEmpty(etTitle.getText())) {
                ToastUtils.show(this, "请输入公司名或昵称");
            } else {
                getShareImageBitmap(OP_SAVE);
            }
        }
    }

    /**
     * Animates the panel only when the requested state differs from its current visibility, so
     * repeated calls with the same value do nothing. Hiding slides it out by its full width to the
     * right over 400 ms, and showing slides it in from the same place.
     */
    private void switchRecommend(boolean isShow) {
        if (!isShow && (changeLayout.getVisibility() == View.VISIBLE)) {
            //隐藏
            TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            mHiddenAction.setDuration(400);
            changeLayout.startAnimation(mHiddenAction);
            changeLayout.setVisibility(View.GONE);
        } else if (isShow && (changeLayout.getVisibility() == View.GONE)) {
            //显示
            TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            mShowAction.setDuration(400);
            changeLayout.startAnimation(mShowAction);
            changeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps the inflated header in a RelativeLayout and adds it to posterView with a height equal
     * to the screen width, which keeps the cover area square.
     */
    private void addView() {
        RelativeLayout content = new RelativeLayout(PosterActivity.this);
        View postHead = LayoutInflater.from(PosterActivity.this).inflate(R.layout.poster_head, null);
        initPostHeadView(postHead);
        content.addView(postHead, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        posterView.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth));
    }

    private void initPostHeadView(View postHead) {
        ivCover = postHead.findViewById(R.id.iv_cover);
        btnExit = postHead.findViewById(R.id.btn_exit);
        btnCamera = postHead.findViewById(R.id.btn_camera);
        btnChange = postHead.findViewById(R.id.btn_change);
        posterYear = postHead.findViewById(R.id.post_year);
        // Year and week views are made INVISIBLE rather than GONE, so they keep their space in the
        // layout; only the day view is shown.
        posterYear.setVisibility(View.INVISIBLE);
        posterWeek = postHead.findViewById(R.id.post_week);
        posterWeek.setVisibility(View.INVISIBLE);
        posterDay = postHead.findViewById(R.id.post_day);
    }

    /**
     * Hides the header buttons and clears focus so that neither they nor a text cursor appear in
     * the captured image. The capture waits 100 ms so the views can redraw first, and every later
     * path must make the buttons visible again.
     */
    public void getShareImageBitmap(final int op) {
        btnExit.setVisibility(View.INVISIBLE);
        btnCamera.setVisibility(View.INVISIBLE);
        btnChange.setVisibility(View.INVISIBLE);
        etTitle.clearFocus();
        etContent.getEditText().clearFocus();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // parentView covers the whole poster, header and bottom text included, so the
                // capture is the finished poster.
                final Bitmap cacheBitmap = getCacheBitmapFromView(parentView);
                if (OP_SHARE == op) {
                    uploadPoster(cacheBitmap);
                } else if (op == OP_SAVE) {
                    saveImageToAlbum(cacheBitmap);
                }
            }
        }, 100);
    }

    private void saveImageToAlbum(Bitmap cacheBitmap) {
        // A bitmap under 100 bytes is treated as missing. The file is named after the current time
        // in milliseconds and written to the TaoChengBao/posters folder before it is added to the
        // gallery.
        if (null != cacheBitmap && cacheBitmap.getByteCount() >= 100) {
            String fileName = "" + System.currentTimeMillis() + ".png";
            try {
                boolean temp = PictureTool.saveFile(cacheBitmap, fileName, "TaoChengBao/posters");
                if (temp) {
                    PictureTool.insertImage(PosterActivity.this, fileName, "TaoChengBao/posters");
                    ToastUtils.show(PosterActivity.this, "图片保存成功");
                } else {
                    ToastUtils.show(PosterActivity.this, "图片保存失败");
                }
            } catch (IOException e) {
                ToastUtils.show(PosterActivity.this, "图片保存错误");
            }
            // The capture is a private copy, so it is recycled once saved; the buttons are
            // restored whether saving worked or not.
            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
            }
            btnExit.setVisibility(View.VISIBLE);
            btnCamera.setVisibility(View.VISIBLE);
            btnChange.setVisibility(View.VISIBLE);
        } else {
            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
            }
            btnExit.setVisibility(View.VISIBLE);
            btnCamera.setVisibility(View.VISIBLE);
            btnChange.setVisibility(View.VISIBLE);
            ToastUtils.show(PosterActivity.this, "图片不存在");
        }
    }

    /**
     * Shares the bitmap through ShareUtils to the WeChat moments target. On success the activity
     * closes 200 ms after the toast; on cancel the buttons come back so the user can keep editing.
     * Both paths recycle the bitmap, so callers must not use it afterwards.
     */
    private void shareWX(final Bitmap cacheBitmap) {
        ShareUtils.shareWXCircleImage(PosterActivity.this, cacheBitmap, new ShareUtils.onShareListener() {
            @Override
            public void onSuccess() {
                ToastUtils.show(PosterActivity.this, "分享成功");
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
     * Logged-in users first have the poster written to a file and uploaded through the presenter,
     * after a short 80 ms delay that lets the wait indicator appear; anyone else shares the bitmap
     * directly.
     */
    private void uploadPoster(final Bitmap cacheBitmap) {
        if (null != cacheBitmap) {
            if (LoginUtils.isLogin()) {
                onShowWait(getString(R.string.wait_commit), null);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        asySaveBitmap(cacheBitmap);
                    }
                }, 80);
            } else {
                shareWX(cacheBitmap);
            }
        } else {
            // A null capture leaves nothing to recycle, so this branch in effect only restores the
            // hidden buttons.
            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
            }
            btnExit.setVisibility(View.VISIBLE);
            btnCamera.setVisibility(View.VISIBLE);
            btnChange.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Writes the bitmap to a timestamped PNG on the io scheduler and delivers the File on the main
     * thread. The cache folder is used when storage permission is held, otherwise the app's
     * private files folder, and missing parent folders and the file are created first. Any
     * failure, or a file that does not exist, falls back to sharing the bitmap directly.
     */
    public void asySaveBitmap(final Bitmap cacheBitmap) {
        Observable<File> listObservable = Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                try {
                    if (!e.isDisposed()) {
                        File filePic;
                        if (SystemUtils.checkStoragePermission(PosterActivity.this)) {
                            String newUrl = CacheManager.getInstance().getPickFolder() + File.separator + System.currentTimeMillis() + "_.png";
                            filePic = new File(newUrl);
                        } else {
                            filePic = new File(getFilesDir().getPath() + File.separator + System.currentTimeMillis() + "_.png");
                        }
                        if (!filePic.exists()) {
                            filePic.getParentFile().mkdirs();
                            filePic.createNewFile();
                        }
                        FileUtils.saveBitMap(cacheBitmap, filePic);
                        e.onNext(filePic);
                    }
                } catch (Throwable throwable) {
                    // Errors are passed to the emitter instead of being thrown, so they reach the
                    // error consumer below.
                    e.onError(throwable);
                }
            }
        });
        listObservable = listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        listObservable.subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                if (null != file && file.exists()) {
                    // The presenter gets both the bitmap and the file; its result is expected back
                    // through onShowShare, which shares the bitmap.
                    presenter.uploadPoster(cacheBitmap, file);
                } else {
                    onHideWait();
                    shareWX(cacheBitmap);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onHideWait();
                shareWX(cacheBitmap);
            }
        });
    }

    /**
     * Renders the view through its drawing cache and copies the cache with Bitmap.createBitmap, so
     * the result stays usable after the cache is turned off. Returns null when no cache could be
     * built.
     */
    private Bitmap getCacheBitmapFromView(View view) {
        Bitmap bitmap = null;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap drawingCache = view.getDrawingCache();
        if (null != drawingCache) {
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    @Override
    public void onShowWait(String msg, DialogInterface.OnCancelListener cancelListener) {
    }

    @Override
    public void onHideWait() {

    }

    @Override
    protected PosterPresenter getPresenter() {
        return new PosterPresenterImpl();
    }

    @Override
    public void refreshTags(List<PosterTag> datas) {
        posterTabs.notifyDataSetChanged(datas);
        presenter.getPosterByTag(imageSrcUrl, datas.get(0));
    }

    @Override
    public void refreshPoster(List<RecommendCoverItem> datas) {
        // The current selection is sent along with the new list each time a tag's covers arrive.
        posterRecommends.notifyDataSetChanged(currentCover, datas);
    }

    /**
     * Presenter callback after an upload; it goes through the same WeChat share path, which also
     * recycles the bitmap.
     */
    @Override
    public void onShowShare(Bitmap bitmap) {
        shareWX(bitmap);
    }
}
