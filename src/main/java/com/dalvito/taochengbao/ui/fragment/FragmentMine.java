/*
 * Builds the account and settings screen: a header with avatar, name and signature, plus rows for
 * theme, font size, image loading, cache, sharing and links to other screens. What the header and
 * buttons show depends on LoginUtils.isLogin(), and initData redraws them whenever a login, logout
 * or user event arrives on the EventBus. Read mode, font size and picture-load mode are stored
 * through SharePreferenceUtils and then broadcast as ThemeEvent or BaseEvent so other screens can
 * follow the change. Most navigation rows either add a fragment through FragmentManagerHelper or,
 * when nobody is logged in, open FragmentDialogLogin instead.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.CacheManager;
import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.FragmentManagerHelper;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.UserManager;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.Push;
import com.dalvito.taochengbao.bean.SystemInfo;
import com.dalvito.taochengbao.bean.ThemeEvent;
import com.dalvito.taochengbao.bean.User;
import com.dalvito.taochengbao.getTui.PushDataManager;
import com.dalvito.taochengbao.model.AppInfoModel;
import com.dalvito.taochengbao.model.impl.AppInfoModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.utils.AsynchTaskUtils;
import com.dalvito.taochengbao.utils.CacheDetectUtil;
import com.dalvito.taochengbao.utils.CircleTransformation;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.ShareUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.ChangeTextSizeDialog;
import com.dalvito.taochengbao.widget.ClearCacheDialog;
import com.dalvito.taochengbao.widget.NormalBottomDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are bound by ButterKnife through the BindView annotations, so every field below is null
 * until binding has run; several methods check for that before touching a view.
 */
public class FragmentMine extends BaseFragment {

    @BindView(R.id.backgroundView)
    View backgroundView;

    @BindView(R.id.btn_edit)
    TextView btnEdit;

    @BindView(R.id.funcLayout)
    View funcLayout;

    @BindView(R.id.btn_modify_password)
    View btnModifyPasswd;
    @BindView(R.id.btn_disclose)
    View btnDisclose;
    @BindView(R.id.btn_suggest)
    View btnSuggest;
    @BindView(R.id.btn_about)
    View btnAbout;
    @BindView(R.id.btn_recommend)
    View btnRecommend;
    @BindView(R.id.btn_setting)
    View btnSetting;
    @BindView(R.id.btn_push)
    View btnPush;
    @BindView(R.id.btn_exit)
    RelativeLayout btnExit;

    @BindView(R.id.btnLoadModeALL)
    TextView btnLoadModeALL;
    @BindView(R.id.btnLoadModeWifi)
    TextView btnLoadModeWifi;
    @BindView(R.id.btnLoadModeNone)
    TextView btnLoadModeNone;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_cache_value)
    TextView tvCacheValue;
    @BindView(R.id.redPoint)
    View redPoint;


    @BindView(R.id.btn_read_mode)
    View btnReadMode;

    @BindView(R.id.btn_image_mode)
    View btnImageMode;

    @BindView(R.id.iv_read_mode)
    ImageView ivReadMode;
    @BindView(R.id.tv_read_mode)
    TextView tvReadMode;
    @BindView(R.id.tv_news)
    TextView tvNews;

    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.tv_hint_recommend)
    TextView tvHintRecommend;

    @BindView(R.id.tv_suggest)
    TextView tvSuggest;
    @BindView(R.id.tv_hint_suggest)
    TextView tvHintSuggest;
    @BindView(R.id.tv_disclose)
    TextView tvDisclose;
    @BindView(R.id.tv_hint_disclose)
    TextView tvHintDisclose;
    @BindView(R.id.tv_about_us)
    TextView tvAboutUs;
    @BindView(R.id.tv_image_mode)
    TextView tvImageMode;

    @BindView(R.id.tv_font_size)
    TextView tvFontSize;

    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.tv_push)
    TextView tvPush;
    @BindView(R.id.tv_hint_push)
    TextView tvHintPush;
    @BindView(R.id.tv_logout)
    TextView tvLogout;

    @BindView(R.id.tv_modify_password)
    TextView tvModifyPassword;


    /**
     * Created in initView and used only by onClickRecommend, to fetch SystemInfo when the cache
     * has no download link.
     */
    AppInfoModel model;

    /**
     * Passes an empty arguments Bundle; the fragment reads no arguments.
     */
    public static FragmentMine newInstance() {
        Bundle args = new Bundle();
        FragmentMine fragment = new FragmentMine();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Refreshes the read-mode row and the picture-mode buttons first, and changes the palette only
     * when Constants.isEnableGuideBar is set. A true getReadMode() value is treated as light mode
     * elsewhere in this class, so the first branch gives white panels and the second gives dark
     * ones.
     */
    @Override
    protected void initTheme(Bundle savedInstanceState) {
        onRefreshReadMode();
        onRefreshPictureMode();
        // With the flag off, the colours from the layout stay as they are; initView also hides the
        // read-mode row in that case.
        if (Constants.isEnableGuideBar){
            if (SharePreferenceUtils.getInstance().getReadMode()){
                backgroundView.setBackgroundColor(getResources().getColor(R.color.C000));
                btnEdit.setBackgroundResource(R.drawable.circular_box_tran_white_14);
                btnEdit.setTextColor(getResources().getColor(R.color.C13));
                btnModifyPasswd.setBackgroundResource(R.drawable.change_background);
                btnDisclose.setBackgroundResource(R.drawable.change_background);
                btnSuggest.setBackgroundResource(R.drawable.change_background);
                btnAbout.setBackgroundResource(R.drawable.change_background);
                btnRecommend.setBackgroundResource(R.drawable.change_background);
                btnSetting.setBackgroundResource(R.drawable.change_background);
                btnPush.setBackgroundResource(R.drawable.change_background);
                btnExit.setBackgroundResource(R.drawable.change_background);
                funcLayout.setBackgroundColor(getResources().getColor(R.color.white));
                btnImageMode.setBackgroundColor(getResources().getColor(R.color.white));

                tvSign.setBackgroundColor(getResources().getColor(R.color.white));
                tvSign.setTextColor(getResources().getColor(R.color.C6));
                tvName.setTextColor(getResources().getColor(R.color.white));

            }else {
                // Opaque black background for the dark palette.
                backgroundView.setBackgroundColor(Color.rgb(0, 0, 0));
                btnEdit.setBackgroundResource(R.drawable.circular_box_tran_white_14);
                btnEdit.setTextColor(getResources().getColor(R.color.C13));
                btnModifyPasswd.setBackgroundResource(R.drawable.change_background_n);
                btnDisclose.setBackgroundResource(R.drawable.change_background_n);
                btnSuggest.setBackgroundResource(R.drawable.change_background_n);
                btnAbout.setBackgroundResource(R.drawable.change_background_n);
                btnRecommend.setBackgroundResource(R.drawable.change_background_n);
                btnSetting.setBackgroundResource(R.drawable.change_background_n);
                btnPush.setBackgroundResource(R.drawable.change_background_n);
                btnExit.setBackgroundResource(R.drawable.change_background_n);
                // The panels, the image-mode row and the signature all use the same dark grey, rgb
                // 33,33,33, so they read as one surface.
                funcLayout.setBackgroundColor(Color.rgb(33, 33, 33));
                btnImageMode.setBackgroundColor(Color.rgb(33, 33, 33));
                tvSign.setBackgroundColor(Color.rgb(33, 33, 33));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onClickRecommend uses this model, so a recommend click before initView has run would
        // fail.
        model = new AppInfoModelImpl();
        // The day/night toggle is only offered when the themed palette in initTheme is active.
        if (Constants.isEnableGuideBar) {
            btnReadMode.setVisibility(View.VISIBLE);
        }else {
            btnReadMode.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts the red dot from the number of messages PushDataManager already holds;
        // onEventMainThread updates it later.
        onRefreshRedPoint(PushDataManager.getInstance().getMessages().size());
        onRefreshCacheValue();
        // Both branches set every header view again, because this method also runs on login,
        // logout and user events and must overwrite the previous state. The modify-password row is
        // hidden in both branches.
        if (LoginUtils.isLogin()){
            btnEdit.setVisibility(View.VISIBLE);
            btnEdit.setText("编辑资料");
            btnExit.setVisibility(View.VISIBLE);
            btnModifyPasswd.setVisibility(View.GONE);

            // Relies on UserManager returning a user whenever isLogin() is true; the fields are
            // read without a null check.
            User u = UserManager.getInstance().getUser();
            tvSign.setText(TextUtils.isEmpty(u.sign) ? "期待您的个性签名" : u.sign);
            tvName.setText(TextUtils.isEmpty(u.name) ? "" : u.name);
            // Picks the default avatar by sex: any value other than the two matched strings keeps
            // mh3_3x. For example, sex "女" gives h3_3x, "男" gives r3_3x, and an empty value stays
            // mh3_3x.
            int res = R.mipmap.mh3_3x;
            if (!TextUtils.isEmpty(u.sex) && u.sex.equals("女")){
                res = R.mipmap.h3_3x;
            }else if (!TextUtils.isEmpty(u.sex) && u.sex.equals("男")){
                res = R.mipmap.r3_3x;
            }
            // Glide uses the chosen default both while loading and on failure, so a missing or
            // broken avatar URL still shows an image that matches the user's sex, cropped to a
            // circle.
            Glide.with(getActivity()).load(u.avatar).placeholder(res)
                    .bitmapTransform(new CircleTransformation(getActivity()))
                    .error(res)
                    .into(ivAvatar);

        }else {
            // Loads with the generic default drawable as placeholder and error image, replacing
            // any avatar left over from a previous login.
            Glide.with(getActivity()).load("").placeholder(R.mipmap.mh3_3x)
                    .error(R.mipmap.mh3_3x)
                    .into(ivAvatar);
            tvName.setText("未登录");
            tvSign.setText("期待您的个性签名");
            btnExit.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);
            btnEdit.setText("登录");
            btnModifyPasswd.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        // Tapping the avatar does the same as the edit button when logged in; otherwise it shows
        // the login dialog, tagged with its class name.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.isLogin()){
                    onClickEdit();
                }else {
                    FragmentDialogLogin.newInstance().show(FragmentManagerHelper.getInstance().getFragmentManager(), FragmentDialogLogin.class.getCanonicalName());
                }
            }
        });
    }

    /**
     * The size label and the cleanup run only after the user confirms in the dialog.
     */
    @OnClick(R.id.btn_cache)
    public void onClickCache() {
        ClearCacheDialog dialog = new ClearCacheDialog(getActivity());
        dialog.showView(new ClearCacheDialog.onClickDialogListener() {
            @Override
            public void onClickSure() {
                // The dialog callback can fire after the fragment has left or its views were
                // unbound, so it checks both before touching tvCacheValue.
                if (!isDetached() && tvCacheValue != null) {
                    String imageFolder = CacheManager.getInstance().getImagesFolder();
                    CacheDetectUtil.cleanCustomCache(imageFolder);
                    // The label is recalculated from the images folder right after it is emptied,
                    // before the pick folder is cleared. This matches onRefreshCacheValue, which
                    // also measures only the images folder.
                    long cacheSize = CacheDetectUtil.getAutoFileOrFilesSize(imageFolder);
                    String cacheSizeStr = CacheDetectUtil.FormetFileSize(cacheSize);
                    tvCacheValue.setText("缓存" + cacheSizeStr);

                    CacheDetectUtil.cleanCustomCache(CacheManager.getInstance().getPickFolder());
                    // Also drops the cached area, search history and pushed-article entries and
                    // the cached likes, although none of them count toward the size shown.
                    CacheManager.getInstance().getCache().remove("KEY_AREA");
                    CacheManager.getInstance().getCache().remove("KEY_HISTORY_SEARCH");
                    CacheManager.getInstance().getCache().remove("KEY_PUSH_ARTICLES");
                    AsynchTaskUtils.getInstance().clearCacheLike();
                    ToastUtils.show(getActivity(), "清除成功");
                }
            }
        }, true);
    }

    /**
     * Same login gate as the other rows: a logged-in user gets FragmentNews added with
     * FragmentHome.instance as the first argument; otherwise the login dialog opens.
     */
    @OnClick(R.id.btn_news)
    public void onClickNews() {
        if (LoginUtils.isLogin()) {
            FragmentManagerHelper.getInstance().addFragment(FragmentHome.instance, FragmentNews.newInstance(), FragmentNews.class.getCanonicalName());
        } else {
            FragmentDialogLogin.newInstance().show(FragmentManagerHelper.getInstance().getFragmentManager(), FragmentDialogLogin.class.getCanonicalName());
        }
    }

    /**
     * Public so callers outside this class can refresh the label; it does nothing once the
     * fragment is detached or before its views are bound.
     */
    public void onRefreshCacheValue() {
        if (!isDetached() && tvCacheValue != null) {
            long cacheSize = CacheDetectUtil.getAutoFileOrFilesSize(CacheManager.getInstance().getImagesFolder());
            String cacheSizeStr = CacheDetectUtil.FormetFileSize(cacheSize);
            tvCacheValue.setText("缓存" + cacheSizeStr);
        }
    }

    /**
     * Flips the stored mode and applies it in order. The value is saved first, so anything that
     * reads the preference after the ThemeEvent sees the new mode. The snapshot for the fade is
     * taken before the event is posted, so it still shows the old look.
     */
    @OnClick(R.id.btn_read_mode)
    public void onClickReadMode() {
        boolean isLight = SharePreferenceUtils.getInstance().getReadMode();
        SharePreferenceUtils.getInstance().saveReadMode(!isLight);
        // Passes the new mode to StatusBarUtils for the status-bar font, and refreshStatusBar sets
        // the bar colour to match.
        StatusBarUtils.changeStatusBarFont(getActivity(), !isLight);
        showAnimation();
        EventBus.getDefault().post(new ThemeEvent(!isLight));
        refreshStatusBar(!isLight);
    }

    /**
     * Lays a full-screen view holding a screenshot of the old window over the decor view, then
     * fades it from opaque to transparent over 300 ms so the theme change looks like a cross-fade.
     * If the decor view is not a ViewGroup or no snapshot could be made, the theme still changes,
     * just without the animation.
     */
    private void showAnimation() {
        final View decorView = getActivity().getWindow().getDecorView();
        final Bitmap cacheBitmap = getCacheBitmapFromView(decorView);
        if (decorView instanceof ViewGroup && cacheBitmap != null) {
            final View view = new View(getActivity());
            view.setBackgroundDrawable(new BitmapDrawable(getResources(), cacheBitmap));
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) decorView).addView(view, layoutParam);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            objectAnimator.setDuration(300);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                // When the fade ends, the overlay is removed so it does not block touches, and the
                // snapshot bitmap is recycled to free its memory; the isRecycled check avoids
                // recycling it twice.
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ((ViewGroup) decorView).removeView(view);
                    if (!cacheBitmap.isRecycled()) {
                        cacheBitmap.recycle();
                    }
                }
            });
            objectAnimator.start();
        }
    }

    /**
     * Returns a copy of the view's drawing cache, or null when the cache could not be built.
     * Copying with createBitmap matters because turning the drawing cache off releases the cached
     * bitmap, and the copy has to outlive that.
     */
    private Bitmap getCacheBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        final Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap;
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    private void refreshStatusBar(boolean isLight) {
        // Window.setStatusBarColor only exists from API 21, so older devices keep their current
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isLight) {
                getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            } else {
                getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.night));
            }
        }
    }

    /**
     * Opens the font-size dialog preset to the saved size. Each picked size is saved and broadcast
     * as REF_FONT_SIZE with that size as the payload, so open screens can resize their text.
     */
    @OnClick(R.id.btn_read_text)
    public void onClickReadText() {
        ChangeTextSizeDialog textSizeDialog = new ChangeTextSizeDialog(getActivity());
        textSizeDialog.setSize(SharePreferenceUtils.getInstance().getFontSize());
        textSizeDialog.showView(new ChangeTextSizeDialog.onClickDialogListener() {
            @Override
            public void onCLickSize(int size) {
                SharePreferenceUtils.getInstance().saveFontSize(size);
                EventBus.getDefault().post(new BaseEvent(EventUtils.REF_FONT_SIZE, size));
            }
        });
    }

    /**
     * Same login gate as the news row, leading to FragmentDisclose.
     */
    @OnClick(R.id.btn_disclose)
    public void onClickDisclose() {
        if (LoginUtils.isLogin()) {
            FragmentManagerHelper.getInstance().addFragment(FragmentHome.instance, FragmentDisclose.newInstance(), FragmentDisclose.class.getCanonicalName());
        } else {
            FragmentDialogLogin.newInstance().show(FragmentManagerHelper.getInstance().getFragmentManager(), FragmentDialogLogin.class.getCanonicalName());
        }
    }

    /**
     * Logs out only after the user confirms. This method does not redraw the header itself.
     */
    @OnClick(R.id.btn_exit)
    public void onClickExit() {
        NormalBottomDialog normalBottomDialog = new NormalBottomDialog(getActivity());
        normalBottomDialog.setNormalTitle("确定退出当前账号？");
        normalBottomDialog.showView(new NormalBottomDialog.onClickDialogListener() {
            @Override
            public void onClickSure() {
                LoginUtils.exitLogin();
                ToastUtils.show(getContext(),"退出成功");
            }
        });
    }

    /**
     * Has no login check, unlike the other navigation rows; initData hides this row in both login
     * states.
     */
    @OnClick(R.id.btn_modify_password)
    public void onClickModifyPassword() {
        FragmentManagerHelper.getInstance().addFragment(FragmentHome.instance, FragmentModifyPassword.newInstance(), FragmentModifyPassword.class.getCanonicalName());
    }

    /**
     * Also called from the avatar click listener. It checks login again, so it works the same from
     * either entry point.
     */
    @OnClick(R.id.btn_edit)
    public void onClickEdit() {
        if (LoginUtils.isLogin()) {
            FragmentManagerHelper.getInstance().addFragment(FragmentHome.instance, FragmentEdit.newInstance(), FragmentEdit.class.getCanonicalName());
        } else {
            FragmentDialogLogin.newInstance().show(FragmentManagerHelper.getInstance().getFragmentManager(), FragmentDialogLogin.class.getCanonicalName());
        }
    }

    @OnClick(R.id.btn_suggest)
    public void onClickSuggest() {
        if (LoginUtils.isLogin()) {
            FragmentManagerHelper.getInstance().addFragment(FragmentHome.instance, FragmentSuggest.newInstance(), FragmentSuggest.class.getCanonicalName());
        } else {
            FragmentDialogLogin.newInstance().show(FragmentManagerHelper.getInstance().getFragmentManager(), FragmentDialogLogin.class.getCanonicalName());
        }
    }

    /**
     * Shares the app's download link. The cached SystemInfo is used first; only when it has no
     * appDownUrl is the network checked and the info fetched. The fetched result is not written
     * back to the cache here, so every such click fetches again. The cached path and the fetched
     * path share with different titles and descriptions.
     */
    @OnClick(R.id.btn_recommend)
    public void onClickRecommend() {
        SystemInfo systemInfo = (SystemInfo) CacheManager.getInstance().getCache().getAsObject("KEY_SYSTEM_INFO");
        if (systemInfo != null && !TextUtils.isEmpty(systemInfo.appDownUrl)) {
            ShareUtils.shareWXFriend(FragmentHome.instance, "行业资讯APP——陶城报", "陶城报App内设每日家居精选，意大利、品牌等栏目，打破传统纸质杂志的阅读模式，运用移动新媒体的优势，给您最畅快的阅读体验与更便捷的互动。", systemInfo.appDownUrl, null, null);
        } else {
            if (DeviceUtils.isNetworkAvailable(getActivity())) {
                model.getSystemInfo(new onBaseResultListener<SystemInfo>() {
                    @Override
                    public void onSuccess(SystemInfo o) {
                        // The request finishes asynchronously, so both callbacks check that the
                        // fragment is still attached before sharing or showing a toast.
                        if (!isDetached()) {
                            if (o != null && !TextUtils.isEmpty(o.appDownUrl)) {
                                ShareUtils.shareWXFriend(FragmentHome.instance, "推荐陶城报APP", "", o.appDownUrl, null, null);
                            } else {
                                ToastUtils.show(getActivity(), "分享地址为空");
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!isDetached()) {
                            ToastUtils.show(getActivity(), "分享地址为空");
                        }
                    }
                });
            } else {
                ToastUtils.show(getActivity(), getString(R.string.bad_network));
            }
        }
    }

    @OnClick(R.id.btn_about)
    public void onClickAbout() {
        FragmentManagerHelper.getInstance().addFragment(FragmentHome.instance, FragmentAboutUs.newInstance(), FragmentAboutUs.class.getCanonicalName());
    }

    @OnClick(R.id.btn_setting)
    public void onClickSetting() {
        if (LoginUtils.isLogin()) {
            FragmentManagerHelper.getInstance().addFragment(FragmentHome.instance, FragmentSetting.newInstance(), FragmentSetting.class.getCanonicalName());
        } else {
            FragmentDialogLogin.newInstance().show(FragmentManagerHelper.getInstance().getFragmentManager(), FragmentDialogLogin.class.getCanonicalName());
        }
    }

    @OnClick(R.id.btn_push)
    public void onClickPushMore() {
        if (LoginUtils.isLogin()) {
            FragmentManagerHelper.getInstance().addFragment(FragmentHome.instance, FragmentPushMessage.newInstance(), FragmentPushMessage.class.getCanonicalName());
        } else {
            FragmentDialogLogin.newInstance().show(FragmentManagerHelper.getInstance().getFragmentManager(), FragmentDialogLogin.class.getCanonicalName());
        }
    }


    /**
     * Load-mode values are 0 for btnLoadModeALL, 1 for btnLoadModeWifi and 2 for btnLoadModeNone.
     * Each handler writes and broadcasts only when the mode actually changes, so tapping the
     * selected button again does nothing.
     */
    @OnClick(R.id.btnLoadModeALL)
    public void onClickImageLoadAll() {
        if (0 != SharePreferenceUtils.getInstance().getLoadPictureMode()) {
            SharePreferenceUtils.getInstance().setLoadPicturemode(0);
            onRefreshPictureMode();
            EventBus.getDefault().post(new BaseEvent(EventUtils.REF_PICTURE_LOAD_MODE, null));
        }
    }

    @OnClick(R.id.btnLoadModeWifi)
    public void onClickImageLoadWifi() {
        if (1 != SharePreferenceUtils.getInstance().getLoadPictureMode()) {
            SharePreferenceUtils.getInstance().setLoadPicturemode(1);
            onRefreshPictureMode();
            EventBus.getDefault().post(new BaseEvent(EventUtils.REF_PICTURE_LOAD_MODE, null));
        }
    }

    @OnClick(R.id.btnLoadModeNone)
    public void onClickImageLoadNone() {
        if (2 != SharePreferenceUtils.getInstance().getLoadPictureMode()) {
            SharePreferenceUtils.getInstance().setLoadPicturemode(2);
            onRefreshPictureMode();
            EventBus.getDefault().post(new BaseEvent(EventUtils.REF_PICTURE_LOAD_MODE, null));
        }
    }

    /**
     * Resets all three buttons to the unselected style and then highlights the one matching the
     * stored mode. A stored value outside 0 to 2 leaves none highlighted.
     */
    private void onRefreshPictureMode() {
        int loadMode = SharePreferenceUtils.getInstance().getLoadPictureMode();
        btnLoadModeALL.setTextColor(getResources().getColor(R.color.C6));
        btnLoadModeALL.setBackgroundResource(R.drawable.mine_load_pic_mode);

        btnLoadModeNone.setTextColor(getResources().getColor(R.color.C6));
        btnLoadModeNone.setBackgroundResource(R.drawable.mine_load_pic_mode);

        btnLoadModeWifi.setTextColor(getResources().getColor(R.color.C6));
        btnLoadModeWifi.setBackgroundResource(R.drawable.mine_load_pic_mode);

        if (loadMode == 0) {
            btnLoadModeALL.setTextColor(getResources().getColor(R.color.C000));
            btnLoadModeALL.setBackgroundResource(R.drawable.mine_load_pic_mode_n);
        } else if (1 == loadMode) {
            btnLoadModeWifi.setTextColor(getResources().getColor(R.color.C000));
            btnLoadModeWifi.setBackgroundResource(R.drawable.mine_load_pic_mode_n);
        } else if (2 == loadMode) {
            btnLoadModeNone.setTextColor(getResources().getColor(R.color.C000));
            btnLoadModeNone.setBackgroundResource(R.drawable.mine_load_pic_mode_n);
        }
    }

    /**
     * The row shows the mode the toggle will switch to: in light mode it offers the night icon and
     * label, and in dark mode the day ones.
     */
    private void onRefreshReadMode() {
        boolean isLight = SharePreferenceUtils.getInstance().getReadMode();
        if (isLight) {
            ivReadMode.setBackgroundResource(R.mipmap.night_3x);
            tvReadMode.setText("夜间模式");
        } else {
            ivReadMode.setBackgroundResource(R.mipmap.day_3x);
            tvReadMode.setText("日间模式");
        }
    }

    /**
     * 收到EventBus消息，如果eID匹配则执行if内的代码
     **/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Login, logout and user-change events all rebuild the header by calling initData again
        // with a null Bundle, which it does not read.
        if (EventUtils.REF_LOGIN == event.eId || EventUtils.REF_LOGOUT == event.eId || EventUtils.REF_USER == event.eId) {
            if (!isDetached()) {
                initData(null);
            }
        } else if (EventUtils.REF_NEWEST_COMMENTS == event.eId) {
            if (!isDetached()) {
                // For REF_NEWEST_COMMENTS the payload in event.date is cast to a list of Push
                // messages without checking its type; a null payload leaves the dot unchanged.
                ArrayList<Push> messages = (ArrayList<Push>) event.date;
                if (messages != null) {
                    onRefreshRedPoint(messages.size());
                }
            }
        }
    }

    /**
     * Any positive count shows the dot, and zero or a negative count hides it with INVISIBLE, so
     * the row keeps its layout. It does nothing while the view is unbound or the fragment is
     * detached.
     */
    public void onRefreshRedPoint(int newMessageCount) {
        if (redPoint != null && !isDetached()) {
            redPoint.setVisibility(newMessageCount > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
