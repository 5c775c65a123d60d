/*
 * Shows one article as a web page in a WebView, with a native bottom bar for liking, sharing and
 * commenting. Callers start it through the newInstance helpers, passing either a URL, title and id
 * or a serialized Article; when only an id arrives, the article is fetched and the bar is filled
 * in afterwards. Every page load appends the ext query suffix built from stored preferences and
 * sends an Authorization header, and EventBus login and logout events reload the page with the new
 * header. Page script calls back through JSHook, registered as "android", to open other screens,
 * ask for login or open the comment panel. The reply target (parrentId, toUserId) set there is
 * read when onClickInputSure posts the comment.
 */
package com.dalvito.taochengbao.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.UserManager;
import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.Comment;
import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.model.ArticleModel;
import com.dalvito.taochengbao.model.CommentModel;
import com.dalvito.taochengbao.model.impl.ArticleModelImpl;
import com.dalvito.taochengbao.model.impl.CommentModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.ui.fragment.FragmentDialogLogin;
import com.dalvito.taochengbao.utils.AsynchTaskUtils;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.ShareUtils;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.InputMarkMaxHeight;
import com.dalvito.taochengbao.widget.ProgressWebView;
import com.dalvito.taochengbao.widget.ShareDialog;
import com.dalvito.taochengbao.widget.ZanHelper;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleDetailActivity extends BaseActivity {

    @BindView(R.id.root_layout)
    View rootLayout;

    @BindView(R.id.web_view)
    ProgressWebView webView;

    /**
     * Shown behind the comment panel; a tap on it is bound to onClickHiddenInputLayout, which
     * closes the panel.
     */
    @BindView(R.id.maskLayout)
    View maskLayout;
    /**
     * Bar that animView slides in and out whenever the comment panel opens or closes.
     */
    @BindView(R.id.bottomView)
    View bottomView;
    @BindView(R.id.inputLayout)
    View inputLayout;
    @BindView(R.id.input_mark)
    InputMarkMaxHeight inputEdit;

    @BindView(R.id.tv_size)
    TextView tvSize;

    /**
     * Button row that is hidden while inputLayout is shown, and shown again when the panel closes.
     */
    @BindView(R.id.functionView)
    View functionView;

    /**
     * Hidden in initView, and hidden again by the page-loaded listener.
     */
    @BindView(R.id.progressLayout)
    View progressLayout;

    @BindView(R.id.btn_sure)
    View btnSure;

    @BindView(R.id.iv_zan)
    ImageView ivZan;

    @BindView(R.id.btn_message)
    View btnMessage;

    @BindView(R.id.tv_like_cont)
    TextView tvLikeCont;
    @BindView(R.id.tv_comment_cont)
    TextView tvCommentCont;

    /**
     * Page address, taken from the intent or from article.url. It is also the base that
     * isArticleOrigin compares page URLs against.
     */
    protected String url;
    protected String title;
    /**
     * Passed to setBuiltInZoomControls in loadUrl.
     */
    protected boolean isShowZoomControls = true;
    /**
     * Id used by getArticleDetail and by addComment. initArticleData overwrites it with article.id
     * when an Article is present.
     */
    protected String articleId;
    /**
     * When non-empty, every load adds the fragment "#comment_" + commentId after url and ext.
     */
    private String commentId;
    private ArticleModel model;

    private CommentModel commentModel;
    private Article article;

    /**
     * Reply target for the next comment submission. JSHook.onClickComment sets it, onClickMessage
     * clears it, and onClickInputSure reads it; null means a top-level comment.
     */
    private String parrentId;
    private String toUserId;

    private int startY;
    private int endY;

    /**
     * Maximum shown by the character counter. The input filter in initData allows size + 8.
     */
    private final int size = 500;

    /**
     * Query suffix built once by initExtUrl and appended to url on every load in this class.
     */
    private String ext = "";

    /**
     * Same as the five-argument overload with no comment id.
     */
    public static void newInstance(Context context, String url, String title, String articleId) {
        newInstance(context, url, title, articleId, null);
    }

    /**
     * Each extra is put only when non-empty, so any missing one reads back as null in initView.
     */
    public static void newInstance(Context context, String url, String title, String articleId, String commentId) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("KEY_WEBVIEW_URL", url);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("KEY_GUIDEBAR_TITLE", title);
        }
        if (!TextUtils.isEmpty(articleId)) {
            intent.putExtra("KEY_STRING", articleId);
        }
        if (!TextUtils.isEmpty(commentId)) {
            intent.putExtra("KEY_COMMENT_ID", commentId);
        }
        context.startActivity(intent);
    }

    /**
     * Checks the network before starting; offline, it shows a toast and no screen opens. The
     * Article travels as a Serializable extra and is read back with getSerializableExtra.
     */
    public static void newInstance(Context context, Article article) {
        if (DeviceUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, ArticleDetailActivity.class);
            intent.putExtra("KEY_OBJECT", article);
            context.startActivity(intent);
        } else {
            ToastUtils.show(context, context.getString(R.string.bad_network));
        }
    }

    @Override
    protected void setStatusBarFont() {
        super.setStatusBarFont();
        StatusBarUtils.changeStatusBarFont(this, SharePreferenceUtils.getInstance().getReadMode());
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {
        // Read mode on gives a white root; read mode off gives dark greys, rgb 33 for the root and
        // rgb 41 for the button row.
        if (SharePreferenceUtils.getInstance().getReadMode()) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            functionView.setBackgroundColor(getResources().getColor(R.color.C000));
            btnMessage.setBackgroundResource(R.drawable.circular_box_white_46);
        } else {
            rootLayout.setBackgroundColor(Color.rgb(33, 33, 33));
            functionView.setBackgroundColor(Color.rgb(41, 41, 41));
            btnMessage.setBackgroundResource(R.drawable.circular_box_white_46_night);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        model = new ArticleModelImpl();
        commentModel = new CommentModelImpl();
        toUserId = null;
        parrentId = null;
        // Registration is what delivers login and logout events to onEventMainThread. onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        progressLayout.setVisibility(View.GONE);
        // An Article extra takes precedence, because initArticleData below replaces url, title and
        // articleId with its fields.
        article = (Article) getIntent().getSerializableExtra("KEY_OBJECT");
        url = getIntent().getStringExtra("KEY_WEBVIEW_URL");
        title = getIntent().getStringExtra("KEY_GUIDEBAR_TITLE");
        articleId = getIntent().getStringExtra("KEY_STRING");
        commentId = getIntent().getStringExtra("KEY_COMMENT_ID");
        startY = 0;
        endY = getResources().getDimensionPixelSize(R.dimen.M1120);

        changeBarStatus(0);
        initArticleData();
        // Fetches only when no Article was passed but an id was. The result fills the bar
        // asynchronously through initArticleData.
        if (article == null && !TextUtils.isEmpty(articleId)) {
            getArticleDetail(articleId);
        }
        webView.setShowProgress(false);

        // loadUrl appends ext, so ext has to be built before loadUrl runs.
        initExtUrl();
    }

    private void initExtUrl() {
        // Font size 2 adds "?night=1", 1 adds "?night=2" and 0 adds "?night=3"; any other value
        // adds nothing here. Example: size 1 with read mode off and picture mode 2 gives
        // "?night=2&night=2&nopic=1".
        int fontSize = SharePreferenceUtils.getInstance().getFontSize();
        if (2 == fontSize) {
            ext += "?night=1";
        } else if (1 == fontSize) {
            ext += "?night=2";
        } else if (0 == fontSize) {
            ext += "?night=3";
        }

        // Appended only when read mode is off.
        if (!SharePreferenceUtils.getInstance().getReadMode()) {
            ext += "&night=2";
        }

        // Picture mode 2 adds the nopic flag.
        if (2 == SharePreferenceUtils.getInstance().getLoadPictureMode()) {
            ext += "&nopic=1";
        }

    }

    private void initArticleData() {
        // With a null article, the values read from the intent stay as they are. Zero counts use
        // INVISIBLE rather than GONE, so the label keeps its space. Example: likeCount 3 shows
        // "3", and likeCount 0 hides the label.
        if (article != null) {
            articleId = String.valueOf(article.id);
            url = article.url;
            title = article.title;

            if (article.likeCount > 0) {
                tvLikeCont.setVisibility(View.VISIBLE);
                tvLikeCont.setText("" + article.likeCount);
            } else {
                tvLikeCont.setVisibility(View.INVISIBLE);
            }

            if (article.commentCount > 0) {
                tvCommentCont.setVisibility(View.VISIBLE);
                tvCommentCont.setText("" + article.commentCount);
            } else {
                tvCommentCont.setVisibility(View.INVISIBLE);
            }

            if (article.isLike) {
                ivZan.setImageResource(R.mipmap.z_r_3x);
            } else {
                ivZan.setImageResource(R.mipmap.z_3x);
            }
        }
    }

    private void getArticleDetail(String articleId) {
        // A null result is ignored, and onError does nothing, so the bar keeps whatever state it
        // had.
        model.getArticleDetailById(articleId, new onBaseResultListener<Article>() {

            @Override
            public void onSuccess(Article result) {
                if (result != null) {
                    article = result;
                    initArticleData();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The filter caps input at size + 8 = 508 characters, and the counter starts at "0/500".
        inputEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(size + 8)});
        tvSize.setText("0/500");
    }

    private void changeBarStatus(int abs) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // After login, the article is fetched again so the like state is for the new user. The
        // page is reloaded with the header "tokenType token", for example "Bearer abc".
        if (EventUtils.REF_LOGIN == event.eId) {
            getArticleDetail(articleId);

            if (!TextUtils.isEmpty(url)) {
                Map<String, String> map = new HashMap<>();
                Token token = UserManager.getInstance().getToken();
                map.put("Authorization", token.tokenType + " " + token.token);
                webView.loadUrl(TextUtils.isEmpty(commentId) ? url + ext : url + ext + "#comment_" + commentId, map);
            }
        } else if (EventUtils.REF_LOGOUT == event.eId) {
            if (!TextUtils.isEmpty(url)) {
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", "");
                webView.loadUrl(TextUtils.isEmpty(commentId) ? url + ext : url + ext + "#comment_" + commentId, map);
            }
        }
    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super.onDestroy, so no further events reach this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        // Once the page reports loaded, the progress view is hidden and the bottom bar is shown.
        // The null check skips both steps when progressLayout is null.
        webView.setLoadedListener(new ProgressWebView.onLoadedListener() {

            @Override
            public void onLoaded() {
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.GONE);
                    bottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setOnScrollChangedListener(new ProgressWebView.OnScrollChangedListener() {

            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length, for example "12/500". The send button is
                // made visible in both branches; onClickInputSure rejects empty text.
                if (!TextUtils.isEmpty(inputEdit.getText())) {
                    tvSize.setText(inputEdit.getText().length() + "/500");
                    btnSure.setVisibility(View.VISIBLE);
                } else {
                    tvSize.setText("0/500");
                    btnSure.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Starts the first page load from the url field.
        loadUrl(url);
    }

    /**
     * Configures the WebView on every call and then loads url + ext (plus "#comment_" + commentId
     * when set) with an Authorization header. The url parameter shadows the field, but
     * isArticleOrigin still reads the field.
     */
    private void loadUrl(String url) {
        webView.setVerticalScrollBarEnabled(false);
        webView.setShowProgress(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Reject pages whose certificate is not valid
                handler.cancel();
            }
        });

        // Mixed content modes exist only from API 21, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Page script reaches JSHook as window.android. Only methods marked @JavascriptInterface
        // are callable from the page.
        webView.addJavascriptInterface(new JSHook(), "android");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBlockNetworkImage(false);

        webView.getSettings().setDomStorageEnabled(true);
        // The app cache is 1024 * 1024 * 8 = 8,388,608 bytes and lives in the app cache directory.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(isShowZoomControls);
        webView.requestFocusFromTouch();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;

        // Chosen by screen density: for example 480 dpi gives FAR (caught by >= 240), 213 gives
        // FAR, 120 gives CLOSE, and 200 falls to the final MEDIUM.
        if (mDensity >= 240) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 320) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 213) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        if (!TextUtils.isEmpty(url)) {
            // Signed in, the header is "Bearer " plus the stored token; signed out, it is sent
            // empty.
            if (LoginUtils.isLogin()) {
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + UserManager.getInstance().getToken().token);
                webView.loadUrl(TextUtils.isEmpty(commentId) ? url + ext : url + ext + "#comment_" + commentId, map);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", "");
                webView.loadUrl(TextUtils.isEmpty(commentId) ? url + ext : url + ext + "#comment_" + commentId, map);
            }
        } else {
            // With no address, a toast is shown, a blank page is loaded and the bottom bar is
            // hidden.
            ToastUtils.show(ArticleDetailActivity.this, "加载地址为空");
            webView.loadUrl("about:blank");
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Methods called by page script. These calls arrive on a WebView background thread, not the UI
     * thread, so the methods that read webView post their work through getHandler() first.
     */
    public class JSHook {

        /**
         * Needs a non-empty picture and a network connection, then passes all five strings
         * unchanged to PosterNewAActivity.
         */
        @JavascriptInterface
        public void onClickPoster(String picture, String QRCodeWeb,
                                  String appDownUrl, String title, String content) {
            if (!TextUtils.isEmpty(picture)) {
                if (DeviceUtils.isNetworkAvailable(ArticleDetailActivity.this)) {
                    PosterNewAActivity.newInstance(ArticleDetailActivity.this, picture, QRCodeWeb, appDownUrl, title, content);
                } else {
                    ToastUtils.show(ArticleDetailActivity.this, getString(R.string.bad_network));
                }
            } else {
                ToastUtils.show(ArticleDetailActivity.this, "海报图片为空");
            }
        }

        @JavascriptInterface
        public void onFinish() {
            finish();
        }

        @JavascriptInterface
        public void onClickArticleDetail(String title, String url, String articleId) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    if (webView == null || !isArticleOrigin(webView.getUrl())) {
                        return;
                    }
                    if (DeviceUtils.isNetworkAvailable(ArticleDetailActivity.this)) {
                        ArticleDetailActivity.newInstance(ArticleDetailActivity.this, url, title, articleId);
                    } else {
                        ToastUtils.show(ArticleDetailActivity.this, getString(R.string.bad_network));
                    }
                }
            });
        }

        @JavascriptInterface
        public void onToastMessage(String msg) {
            ToastUtils.show(ArticleDetailActivity.this, msg);
        }

        @JavascriptInterface
        public void getCurrentToken() {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    if (webView != null && isArticleOrigin(webView.getUrl())) {
                        if (LoginUtils.isLogin()) {
                            Token token = UserManager.getInstance().getToken();
                            if (token != null) {
                                if (!TextUtils.isEmpty(token.token)) {
                                    webView.loadUrl("javascript:onCurrentToken('" + token.token + "')");
                                }
                            }
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void onClickAvatar(String userId) {
            if (LoginUtils.isLogin()) {
                if (DeviceUtils.isNetworkAvailable(ArticleDetailActivity.this)) {
                    UserCollectActivity.newInstance(ArticleDetailActivity.this, userId);
                } else {
                    ToastUtils.show(ArticleDetailActivity.this, getString(R.string.bad_network));
                }
            } else {
                FragmentDialogLogin.newInstance().show(getSupportFragmentManager(), FragmentDialogLogin.class.getCanonicalName());
            }
        }

        @JavascriptInterface
        public void onClickComment(String parentId, String toUserId, String toUserName) {
            if (LoginUtils.isLogin()) {
                // The lock is this JSHook instance and covers only the post, not the runnable's
                // work on the handler.
                synchronized (this) {
                    getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            if (maskLayout != null) {
                                parrentId = parentId;
                                if (TextUtils.isEmpty(toUserId) || TextUtils.isEmpty(toUserName)) {
                                    ArticleDetailActivity.this.toUserId = null;
                                    inputEdit.setHint("期待您的神回复");
                                } else {
                                    ArticleDetailActivity.this.toUserId = toUserId;
                                    inputEdit.setHint("回复 " + toUserName + "···");
                                }
                                maskLayout.setVisibility(View.VISIBLE);
                                functionView.setVisibility(View.GONE);
                                inputLayout.setVisibility(View.VISIBLE);
                                // Same panel-opening steps as onClickMessage, except the reply
                                // target comes from the page.
                                animView(bottomView, true, null);
                            }
                        }
                    });
                }
            } else {
                FragmentDialogLogin.newInstance().show(getSupportFragmentManager(), FragmentDialogLogin.class.getCanonicalName());
            }
        }

        @JavascriptInterface
        public void onClickLogin() {
            if (!LoginUtils.isLogin()) {
                FragmentDialogLogin.newInstance().show(getSupportFragmentManager(), FragmentDialogLogin.class.getCanonicalName());
            }
        }
    }

    /**
     * True only when url has a host and pageUrl has the same scheme, host and port. Uri.getPort()
     * returns -1 when no port is written, so an implicit port matches only another implicit port.
     * Example: same host and port with scheme "http" against "https" returns false. Either string
     * being empty also returns false.
     */
    private boolean isArticleOrigin(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(url);
        return !TextUtils.isEmpty(base.getHost())
                && TextUtils.equals(page.getScheme(), base.getScheme())
                && TextUtils.equals(page.getHost(), base.getHost())
                && page.getPort() == base.getPort();
    }

    @OnClick(R.id.btn_message)
    public void onClickMessage() {
        if (LoginUtils.isLogin()) {
            toUserId = null;
            parrentId = null;
            inputEdit.setHint("期待您的神回复");
            maskLayout.setVisibility(View.VISIBLE);
            functionView.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            animView(bottomView, true, null);
        } else {
            FragmentDialogLogin.newInstance().show(getSupportFragmentManager(), FragmentDialogLogin.class.getCanonicalName());
        }
    }

    @OnClick(R.id.btn_comment)
    public void onClickComment() {
        if (LoginUtils.isLogin()) {
            Map<String, String> map = new HashMap<>();
            map.put("Authorization", "Bearer " + UserManager.getInstance().getToken().token);
            webView.loadUrl("javascript:goComment()");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("Authorization", "");
            webView.loadUrl("javascript:goComment()");
        }
    }

    @Override
    public void onBackPressed() {
        if (inputLayout.getVisibility() == View.VISIBLE) {
            onClickHiddenInputLayout();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called when animView's animation ends; onHiddenInputLayout uses it to reset the panel.
     */
    public interface onAnimFinishListener {
        void onFinish();
    }

    /**
     * Show slides the view up from one of its own heights below its place over 400 ms. Hide slides
     * it down one height over 300 ms. In both cases the visibility is set right after the
     * animation starts, and the listener, if any, runs from onAnimationEnd.
     */
    private void animView(final View view, boolean isShow, final onAnimFinishListener listener) {
        if (isShow) {
            TranslateAnimation mShowAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
            );
            mShowAction.setDuration(400);
            mShowAction.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            });
            view.startAnimation(mShowAction);
            view.setVisibility(View.VISIBLE);

        } else {
            TranslateAnimation mHiddenAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
            );
            mHiddenAction.setDuration(300);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            });
            view.startAnimation(mHiddenAction);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until article is set from the intent or by getArticleDetail. Signed out, the like
     * is toggled and stored locally at once; signed in, nothing changes until the server answers
     * true.
     */
    @OnClick(R.id.btn_zan)
    public void onClickZan() {
        if (article == null) {
            return;
        }
        if (!LoginUtils.isLogin()) {
            // Example: isLike false with count 4 becomes true with count 5.
            article.isLike = !article.isLike;
            if (article.isLike) {
                article.likeCount++;
            } else {
                // Example: a count of 0 drops to -1 and is clamped back to 0.
                article.likeCount--;
                article.likeCount = Math.max(0, article.likeCount);
            }
            if (article.likeCount > 0) {
                tvLikeCont.setVisibility(View.VISIBLE);
                tvLikeCont.setText("" + article.likeCount);
            } else {
                tvLikeCont.setVisibility(View.INVISIBLE);
                tvLikeCont.setText("");
            }

            ivZan.setImageResource(article.isLike ? R.mipmap.z_r_3x : R.mipmap.z_3x);

            // The ZanHelper effect plays only when the state becomes liked.
            if (article.isLike) {
                new ZanHelper(ArticleDetailActivity.this, ivZan, getWindow().getDecorView()).onDeal();
            }

            // Stores the new state locally, keyed by the article id as a string.
            AsynchTaskUtils.getInstance().execTaskSaveLikeByArticleId(String.valueOf(article.id), article.isLike);
        } else {
            // The server call decides the outcome; only a true result toggles the local state, and
            // false shows a failure toast.
            model.onClickLikeByArticle(article.id, new onBaseResultListener<Boolean>() {

                @Override
                public void onSuccess(Boolean result) {
                    if (result) {
                        article.isLike = !article.isLike;

                        if (article.isLike) {
                            article.likeCount++;
                        } else {
                            article.likeCount--;
                            article.likeCount = Math.max(0, article.likeCount);
                        }
                        if (article.likeCount > 0) {
                            tvLikeCont.setVisibility(View.VISIBLE);
                            tvLikeCont.setText("" + article.likeCount);
                        } else {
                            tvLikeCont.setVisibility(View.INVISIBLE);
                            tvLikeCont.setText("");
                        }
                        ivZan.setImageResource(article.isLike ? R.mipmap.z_r_3x : R.mipmap.z_3x);

                        if (article.isLike) {
                            new ZanHelper(ArticleDetailActivity.this, ivZan, getWindow().getDecorView()).onDeal();
                        }

                        // True only if the user was signed out while the request was pending, so a
                        // signed-in like is not stored locally.
                        if (!LoginUtils.isLogin()) {
                            AsynchTaskUtils.getInstance().execTaskSaveLikeByArticleId(String.valueOf(article.id), article.isLike);
                        }
                    } else {
                        ToastUtils.show(ArticleDetailActivity.this, "操作失败，请重试");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // An expired token signs the user out with a toast; any other error shows its
                    // code and message.
                    if (ProtocolStatus.isTokenOutTime(code)) {
                        LoginUtils.exitLogin();
                        ToastUtils.show(ArticleDetailActivity.this, getString(R.string.token_out));
                    } else {
                        ToastUtils.show(ArticleDetailActivity.this, code, msg);
                    }
                }
            });
        }
    }

    @OnClick(R.id.btn_share)
    public void onClickShare() {
        // Sharing needs the loaded Article for its title, content, shareUrl and cover.
        if (article == null) {
            return;
        }
        ShareDialog dialog = new ShareDialog(this);
        dialog.showView(new ShareDialog.onClickDialogListener() {

            @Override
            public void onClickWxCircle() {
                ShareUtils.shareWXCircle(ArticleDetailActivity.this, article.title, article.content,
                        article.shareUrl, article.cover, null);
            }

            @Override
            public void onClickWxFriend() {
                ShareUtils.shareWXFriend(ArticleDetailActivity.this, article.title, article.content,
                        article.shareUrl, article.cover, null);
            }

            @Override
            public void onClickQQ() {
                ToastUtils.show(ArticleDetailActivity.this, "暂未接入QQ分享");
            }

            @Override
            public void onClickWb() {
                ToastUtils.show(ArticleDetailActivity.this, "暂未接入微博分享");
            }

            @Override
            public void onClickLink() {
                // Copies shareUrl as both the clip label and the text.
                ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(article.shareUrl, article.shareUrl);
                clipboard.setPrimaryClip(clip);
                ToastUtils.show(ArticleDetailActivity.this, "已复制到剪切板");
            }

            @Override
            public void onClickMore() {
                Intent textIntent = new Intent(Intent.ACTION_SEND);
                textIntent.setType("text/plain");
                // Uses the title field, which comes from the intent or from article.title,
                // followed by shareUrl.
                textIntent.putExtra(Intent.EXTRA_TEXT, title + " " + article.shareUrl);
                startActivity(Intent.createChooser(textIntent, "分享"));
            }
        });
    }

    @OnClick(R.id.maskLayout)
    public void onClickHiddenInputLayout() {
        onHiddenInputLayout();
    }

    @OnClick(R.id.btn_sure)
    public void onClickInputSure() {
        // Checks run in order: network first, then empty text, then addComment with the current
        // articleId and reply target.
        if (DeviceUtils.isNetworkAvailable(this)) {
            if (TextUtils.isEmpty(inputEdit.getText())) {
                ToastUtils.show(this, "内容为空");
            } else {
                commentModel.addComment(articleId, parrentId, toUserId, inputEdit.getText(), new onBaseResultListener<Comment>() {
                    @Override
                    public void onSuccess(Comment result) {
                        // Reloads the page so the server-rendered comments include the new one,
                        // then closes the panel, which also clears the text.
                        webView.reload();
                        onHiddenInputLayout();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // An expired token signs the user out. The panel stays open with its text
                        // either way.
                        if (ProtocolStatus.isTokenOutTime(code)) {
                            LoginUtils.exitLogin();
                            ToastUtils.show(ArticleDetailActivity.this, getString(R.string.token_out));
                        } else {
                            ToastUtils.show(ArticleDetailActivity.this, code, msg);
                        }
                    }
                });
            }
        } else {
            ToastUtils.show(this, getString(R.string.bad_network));
        }
    }

    /**
     * Hides the keyboard before the slide-out. Because animView sets bottomView to GONE when
     * hiding starts, onFinish makes it VISIBLE again with functionView showing and inputLayout
     * hidden. Clearing the text in onFinish resets the counter through the text watcher.
     */
    private void onHiddenInputLayout() {
        SystemUtils.hideKeybord(ArticleDetailActivity.this, inputEdit.getEditText());
        animView(bottomView, false, new onAnimFinishListener() {

            @Override
            public void onFinish() {
                inputEdit.clearText();
                maskLayout.setVisibility(View.GONE);
                functionView.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
            }
        });
    }
}
