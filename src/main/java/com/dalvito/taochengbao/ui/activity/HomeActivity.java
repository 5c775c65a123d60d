/*
 * Runs the app's main screen: it loads the article categories into a FragmentHome, shows a cached
 * splash dialog at launch and again after the app has stayed in the background long enough, checks
 * for a newer APK five seconds after start, opens an article named by a push payload, and keeps
 * the user's push client id in sync through EventBus events. The splash info in info, the
 * background counter in time and its self-reposting runnable are shared by initSplash, getSplash,
 * onPause and onResume. initView creates the three models, so it must run before any method that
 * uses them.
 */
package com.dalvito.taochengbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.dalvito.taochengbao.CacheManager;
import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.FragmentManagerHelper;
import com.dalvito.taochengbao.MyApplication;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.UserManager;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.Category;
import com.dalvito.taochengbao.bean.Push;
import com.dalvito.taochengbao.bean.SplashInfo;
import com.dalvito.taochengbao.bean.User;
import com.dalvito.taochengbao.bean.Version;
import com.dalvito.taochengbao.getTui.GetuiHelper;
import com.dalvito.taochengbao.getTui.PushDataManager;
import com.dalvito.taochengbao.getTui.PushHandleManager;
import com.dalvito.taochengbao.model.AppInfoModel;
import com.dalvito.taochengbao.model.ArticleModel;
import com.dalvito.taochengbao.model.UserModel;
import com.dalvito.taochengbao.model.impl.AppInfoModelImpl;
import com.dalvito.taochengbao.model.impl.ArticleModelImpl;
import com.dalvito.taochengbao.model.impl.UserModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.ui.fragment.FragmentDialogSplash;
import com.dalvito.taochengbao.ui.fragment.FragmentHome;
import com.dalvito.taochengbao.utils.AsynchTaskUtils;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.FileUtils;
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.utils.VersionUpdataUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseFragmentsActivity {

    /**
     * Points at the live activity from initView until onDestroy; getInstance returns null outside
     * that window.
     */
    private static HomeActivity instance = null;

    public static HomeActivity getInstance(){
        return instance;
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {
        // The status bar font follows the stored reading-mode setting, the same value
        // PhotoViewActivity restores when it closes.
        StatusBarUtils.changeStatusBarFont(this, SharePreferenceUtils.getInstance().getReadMode());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragments;
    }
    /**
     * The list FragmentHome shows: the three server categories plus one local entry with id -1. It
     * stays null until getCategory succeeds or a saved state restores it.
     */
    private ArrayList<Category> categories;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only on re-creation: restore the list that onSaveInstanceState stored under the same
        // "Category" key, and run AsynchTaskUtils.init().
        if (savedInstanceState != null) {
            categories = (ArrayList<Category>) savedInstanceState.getSerializable("Category");
            AsynchTaskUtils.init();
        }

        HomeActivity.instance = this;
        model = new UserModelImpl();
        appInfoModel = new AppInfoModelImpl();
        articleModel = new ArticleModelImpl();

        // onDestroy undoes this registration; onEventMainThread receives the events.
        EventBus.getDefault().register(this);
        PushDataManager.getInstance();
        PushHandleManager.init(this);

        GetuiHelper.getInstance().init(getApplication());

        // Records that the first launch has happened and stores the current version code.
        SharePreferenceUtils.getInstance().setFirstInstall(false);
        SharePreferenceUtils.getInstance().setAPPVersion(SystemUtils.getVersionCode(this));

        MyApplication.getApplication().clearAllException();
        FragmentManagerHelper.init(this);
        // Both start network work, so the models above must already be assigned.
        getCategory();
        initSplash();
    }

    private void initSplash() {
        // 本地缓存的启动页
        info = (SplashInfo)CacheManager.getInstance().getCache().getAsObject("KEY_SPLASH");
        // The cached splash is shown only when it has state 1, type 1 and a positive second value,
        // a splash image tag is stored, and the image file exists in the APK folder. If any check
        // fails, nothing is shown at launch.
        if (null != info && 1 == info.state &&
                1 == info.type && 0 < info.second){
            // 有数据
            String tag = SharePreferenceUtils.getInstance().getSplashImage();
            if (!TextUtils.isEmpty(tag)){
                String path = CacheManager.getInstance().getApkFolder()+ File.separator+ Constants.splashImageName;
                if (! TextUtils.isEmpty(tag) && FileUtils.isExist(path)){
                    FragmentDialogSplash.newInstance(info).show(getSupportFragmentManager(), FragmentDialogSplash.class.getCanonicalName());
                }
            }
        }

        // The server is always asked afterwards, so a newer splash replaces the cache for the next
        // launch and for onResume.
        getSplash();
    }

    /**
     * Does nothing when offline, and ignores a failed request.
     */
    private void getSplash(){
        if (DeviceUtils.isNetworkAvailable(this)){
            appInfoModel.getSplash(new onBaseResultListener<SplashInfo>() {
                @Override
                public void onSuccess(SplashInfo o) {
                    if (null != o){

                        // Replacing info means later onPause and onResume checks use the server
                        // copy, not the cached one shown at launch.
                        info = o;

                        CacheManager.getInstance().getCache().put("KEY_SPLASH", o);
                        if (1 == o.state){
                            // Only state 1 triggers a download; other states are cached and leave
                            // the file alone.
                            downSplashFile(o);
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        }
    }

    private void downSplashFile(final SplashInfo info){

        // Skips any type other than 1. It also skips the download when the stored tag equals the
        // new image URL and the file is still on disk, so an unchanged splash is fetched only
        // once.
        if (null == info || 1 != info.type) return;
        String tag = SharePreferenceUtils.getInstance().getSplashImage();
        if (!TextUtils.isEmpty(tag) &&
                !TextUtils.isEmpty(info.image) && info.image.equals(tag) &&
                FileUtils.isExist(CacheManager.getInstance().getApkFolder()+File.separator+Constants.splashImageName)){
            return;
        }

        // 有新的图片
        appInfoModel.downFile(info.image, new onBaseResultListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody o) {
                if (null != o){
                    long l = o.contentLength();
                    final InputStream inputStream = o.byteStream();
                    // A length of zero or below aborts without saving, for example the -1 OkHttp
                    // reports when the server sends no length.
                    if (null == inputStream || 0 >= l){
                        try {
                            inputStream.close();
                        } catch (IOException e) {

                        }
                        return;
                    }

                    // 保存
                    AsynchTaskUtils.getInstance().execTaskSaveFile(
                            info.image, Constants.splashImageName,
                            o.contentLength(),
                            o.byteStream());


                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is added only once categories are loaded; a new Bundle covers a null outState.
        if (null != categories) {
            if (null == outState) outState = new Bundle();
            outState.putSerializable("Category", categories);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Both are set together in getCategory's delayed runnable; fm stays null until then, which
     * onMyBackPressed checks.
     */
    FragmentHome fragment;
    FragmentManager fm;

    private void getCategory(){
        articleModel.getCategorys(new onBaseResultListener<List<Category>>() {
            @Override
            public void onSuccess(List<Category> o) {
                // Any count other than exactly three server categories is ignored, and the content
                // area is left without a FragmentHome.
                if (null == o || 3 !=o.size()) return;
                categories = new ArrayList<>();
                categories.addAll(o);
                // Appends a local fourth entry with id -1, so a successful load always gives four
                // entries.
                categories.add(new Category(-1, "我的"));
                // The fragment is built 100 ms later on the activity handler. It gets the list
                // both through setCategorys and as the "category" argument, then replaces whatever
                // is in fragments_content.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment = new FragmentHome();
                        fragment.setCategorys(categories);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("category", categories);
                        fragment.setArguments(bundle);

                        fm = getSupportFragmentManager();
                        fm.beginTransaction().replace(R.id.fragments_content, fragment).commit();
                    }
                }, 100);
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the server message is shown as a toast.
                ToastUtils.show(HomeActivity.this, msg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
            // REF_CID carries a new client id in event.date. It is sent only when the user is
            // logged in, the device is online and the id differs from the user's stored gtId; for
            // example, an empty gtId and an event id of abc make updateCid run.
            if (EventUtils.REF_CID == event.eId && LoginUtils.isLogin()) {
            if (DeviceUtils.isNetworkAvailable(this)) {
                String cid = (String) event.date;
                User user = UserManager.getInstance().getUser();
                if (TextUtils.isEmpty(user.gtId) || !cid.equals(user.gtId)) {
                    updateCid(cid);
                }
            }
        } else if (EventUtils.REF_LOGIN == event.eId && LoginUtils.isLogin()){
                // After login the id comes from preferences instead; an empty stored id, or one
                // equal to the user's gtId, ends here without a request.
                if (DeviceUtils.isNetworkAvailable(this)) {
                    String cid = SharePreferenceUtils.getInstance().getCid();

                    if (TextUtils.isEmpty(cid))
                        return;

                    if ((!TextUtils.isEmpty(UserManager.getInstance().getUser().gtId)
                            && cid.equals(UserManager.getInstance().getUser().gtId)))
                        return;

                    updateCid(cid);
                }
            }
        }

    /**
     * Sends a profile update that sets only the client id and the app version name, passing null
     * or -1 for every other field. On success the returned user replaces the cached one; errors
     * are ignored.
     */
    private void updateCid(String cid) {
        model.modifyUserInfo(null, null,
                null, -1,
                null, cid,
                -1, null,
                SystemUtils.getVersionName(this), new onBaseResultListener<User>() {
                    @Override
                    public void onSuccess(User o) {
                        UserManager.getInstance().setUser(o);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background counter stops as soon as the activity is back in front.
        getHandler().removeCallbacks(runnable);
        // A positive time means onPause started counting while the splash info had state 1.
        if (0l < this.time && null != info && 1 == info.state){
            // Clears every pending callback and message on the handler, not only the counter.
            getHandler().removeCallbacksAndMessages(null);
                String tag = SharePreferenceUtils.getInstance().getSplashImage();
                if (!TextUtils.isEmpty(tag)){
                    String path = CacheManager.getInstance().getApkFolder()+ File.separator+ Constants.splashImageName;
                    if (! TextUtils.isEmpty(tag) && FileUtils.isExist(path)){
                        if (1 == info.type && 0l<info.second && 0l< info.backgroundTime){
                            // time grows by one per second of pause. With backgroundTime 30, a
                            // 45-second absence reaches 45, which resets time and shows the
                            // dialog; a 10-second absence shows nothing.
                            if (this.time >= info.backgroundTime){
                                this.time = 0l;
                                FragmentDialogSplash.newInstance(info).show(getSupportFragmentManager(), FragmentDialogSplash.class.getCanonicalName());
                            }
                        }
                    }
                }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Counting starts only under the same conditions onResume checks; otherwise time stays 0
        // and onResume shows nothing.
        if (null != info && 1 == info.state){
            String tag = SharePreferenceUtils.getInstance().getSplashImage();
            if (!TextUtils.isEmpty(tag)){
                // 进入后台后按秒计时
                String path = CacheManager.getInstance().getApkFolder()+ File.separator+ Constants.splashImageName;
                if (! TextUtils.isEmpty(tag) && FileUtils.isExist(path)){
                    if (1 == info.type && 0l<info.second && 0l< info.backgroundTime){
                        // Restarts from zero on each pause; the first tick comes one second later.
                        this.time = 0l;
                        getHandler().postDelayed(runnable, 1000);
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Clears the static reference, stops the counter and every pending delayed task, releases
        // the models and unregisters from EventBus, all before the base teardown.
        HomeActivity.instance = null;
        this.time = 0l;
        getHandler().removeCallbacks(runnable);
        getHandler().removeCallbacksAndMessages(null);
        appInfoModel.onDestroy();
        articleModel.onDestroy();

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    AppInfoModel appInfoModel;
    ArticleModel articleModel;

    UserModel model;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The version check starts five seconds after this call.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getAppVersion();
            }
        }, 5 * 1000);

        // A push passed under "KEY_Push" opens its article two seconds later, but only when its id
        // is non-empty. The url and title extras are added only when they are non-empty.
        Push push = (Push) getIntent().getSerializableExtra("KEY_Push");
        if (null != push){
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(push.id)){
                        Intent intent = new Intent(HomeActivity.this , ArticleDetailActivity.class);
                        if (!TextUtils.isEmpty(push.url))
                            intent.putExtra("KEY_WEBVIEW_URL", push.url);

                        if (!TextUtils.isEmpty(push.title))
                            intent.putExtra("KEY_GUIDEBAR_TITLE", push.title);
                        intent.putExtra("KEY_STRING", push.id);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }, 2*1000);
        }
    }

    private void getAppVersion() {
        if (DeviceUtils.isNetworkAvailable(this)) {
            appInfoModel.getVersion(new onBaseResultListener<Version>() {
                @Override
                public void onSuccess(Version o) {
                    // An offer counts only for platform 2, with a download URL, an md5, and a
                    // version code above the installed one.
                    if (null != o && 2 == o.platform && !TextUtils.isEmpty(o.url)
                            && !TextUtils.isEmpty(o.md5) && o.versionCode > SystemUtils.getVersionCode(HomeActivity.this)) {

                        Version version = (Version) CacheManager.getInstance().getCache().getAsObject("KEY_VERSION_DATA");
                        // The prompt is skipped when the user cancelled this same version code
                        // less than nextVersionTime ago; the empty branch falls through to
                        // prompting. For example, after a cancel at T, a check before T +
                        // nextVersionTime returns here and a later check prompts again.
                        if (null == version || version.versionCode != o.versionCode ||
                                version.cancelTime.getTime() + com.dalvito.taochengbao.Constants.nextVersionTime <= new Date().getTime()) {
                        } else {
                            return;
                        }
                        // 提示升级
                        boolean isforck = DeviceUtils.isNetworkAvailable(HomeActivity.this) && 1 == o.isForce ? true : false;

                        VersionUpdataUtils updataUtils = new VersionUpdataUtils(HomeActivity.this);
                        // The title is a fixed prefix plus the version name, or null when there is
                        // no version name; the md5 is lowercased before it is handed over.
                        updataUtils.showNewTip(HomeActivity.this, o.url,
                                TextUtils.isEmpty(o.version) ? null : "发现" + o.version, o.description,
                                isforck, o.md5.toLowerCase(), o.version,
                                o.versionCode, new VersionUpdataUtils.onDownAPkListener() {
                                    @Override
                                    public void onDownAPK(String version, int versionCode) {

                                    }

                                    @Override
                                    public void onClickCancel() {
                                        // Cancelling caches this offer with a cancel time under
                                        // KEY_VERSION_DATA, which feeds the check above.
                                        o.cancelTime = new Date();
                                        CacheManager.getInstance().getCache().put("KEY_VERSION_DATA", o);
                                    }
                                });
                    }
                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        }
    }

    /**
     * The latest splash info, first from the cache and then replaced by the server result; null
     * when neither exists.
     */
    SplashInfo info;
    /**
     * Seconds counted while paused. onPause resets it, as do onResume after showing the dialog and
     * onDestroy.
     */
    long time = 0l;
    /**
     * Logs, increments time and reposts itself every 1000 ms until onResume or onDestroy removes
     * it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.show("background time = "+time);
            time ++;
            getHandler().postDelayed(runnable,1000);
        }
    };

    @Override
    protected void onMyBackPressed() {
        // An open back stack is popped first. The exit check runs only when the stack is empty or
        // the home fragment does not exist yet.
        if (null != fm && 0 != fm.getBackStackEntryCount()) {
            fm.popBackStack();
        } else {
            // A press more than 1200 ms after the last one shows a toast and records the time; a
            // second press within 1200 ms finishes the activity. Presses at 0 and 800 ms exit;
            // presses at 0 and 1500 ms only toast again.
            if (System.currentTimeMillis() - exitTime > 1200) {
                exitTime = System.currentTimeMillis();
                ToastUtils.show(this, "再按一次退出程序!");
            } else {
                finish();
            }
        }
    }

    /**
     * Because it starts at 0, the first press always shows the toast.
     */
    private long exitTime = 0;
}
