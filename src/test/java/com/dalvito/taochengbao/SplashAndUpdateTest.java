/*
 * Checks the launch splash and the new-version offer on the home screen. A splash is fetched and
 * saved on one launch and only shown on a later launch. It counts down from 9 and opens either an
 * article or a web-page dialog, depending on showType, and it shows again only after a long enough
 * stay in the background. The update tests expect an offer about five seconds after start, and a
 * download checked against an MD5 before any install intent. A cancelled version is kept under
 * KEY_VERSION_DATA and is offered again only once Constants.nextVersionTime has passed. Removing
 * DECLINED_UPDATE before each test keeps an earlier decline from hiding the offer.
 */
package com.dalvito.taochengbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvito.taochengbao.bean.SplashInfo;
import com.dalvito.taochengbao.bean.Version;
import com.dalvito.taochengbao.ui.activity.ArticleDetailActivity;
import com.dalvito.taochengbao.ui.activity.HomeActivity;
import com.dalvito.taochengbao.ui.fragment.FragmentDialogSplash;
import com.dalvito.taochengbao.ui.fragment.FragmentDialogWebView;
import com.dalvito.taochengbao.ui.fragment.FragmentHome;
import com.dalvito.taochengbao.utils.MessageHashDigest;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.VersionUpdataUtils;
import com.dalvito.taochengbao.widget.NewVersionTipDialog;
import com.dalvito.taochengbao.widget.ProgressbarDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class SplashAndUpdateTest extends AppTest {
    @Before
    public void offerTheUpdate() {
        CacheManager.getInstance().getCache().remove(DECLINED_UPDATE);
    }

    @Test
    public void theSplashIsSavedOnceThenShownAtTheNextLaunchCountsDownAndATapOpensItsArticleOrPage() throws Exception {
        // The first launch only fetches and saves the splash. Nothing may be shown yet.
        assertNull(splash(fetchedSplash().get()));
        HomeActivity home = start().get();
        FragmentDialogSplash splash = splash(home);
        ViewGroup layout = splash.getDialog().findViewById(R.id.splash_layout);
        assertTrue(layout.isShown());
        assertEquals("跳过 9", skip(layout).getText().toString());
        idle(1000);
        // The clock can run past the second: each frame of a running animation advances it.
        assertTrue(skip(layout).getText().toString().matches("跳过 [1-8]"));
        // The first child of the splash layout is the tappable picture. This splash points to
        // article 12.
        layout.getChildAt(0).performClick();
        assertEquals("12", started(ArticleDetailActivity.class).getStringExtra("KEY_STRING"));
        // 300 ms lets the dismissal finish before checking that the fragment is gone.
        idle(300);
        assertFalse(splash.isAdded());

        SplashInfo info = (SplashInfo) CacheManager.getInstance().getCache().getAsObject("KEY_SPLASH");
        // showType 0 is expected to open the link inside the app in a FragmentDialogWebView
        // instead of starting an activity.
        info.showType = 0;
        CacheManager.getInstance().getCache().put("KEY_SPLASH", info);
        home = start().get();
        ((ViewGroup) splash(home).getDialog().findViewById(R.id.splash_layout)).getChildAt(0).performClick();
        idle(0);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(FragmentDialogWebView.class.getCanonicalName()));
    }

    @Test
    public void theSplashShowsAgainOnlyAfterBackgroundTimeSecondsInTheBackground() throws Exception {
        ActivityController<HomeActivity> home = fetchedSplash();
        home.pause();
        idle(500);
        home.resume();
        idle(29 * 1000);
        home.pause();
        idle(29 * 1000);
        home.resume();
        assertNull(splash(home.get()));
        home.pause();
        idle(30 * 1000 + 500);
        home.resume();
        FragmentDialogSplash splash = splash(home.get());
        // Tapping skip must remove the splash at once.
        skip(splash.getDialog().findViewById(R.id.splash_layout)).performClick();
        assertNull(splash(home.get()));
    }

    @Test
    public void theSplashGoesAwayWithoutACrashWhenItsCountdownEndsWhileHomeIsStopped() throws Exception {
        fetchedSplash();
        ActivityController<HomeActivity> home = start();
        FragmentDialogSplash splash = splash(home.get());
        // Home has to finish building its first page before it is stopped, so the countdown ends
        // against a fully set-up activity.
        waitFor(() -> fragment(home.get(), FragmentHome.class) != null);
        home.pause().stop();
        // Ten seconds covers the whole countdown from 9 while home is stopped.
        idle(10 * 1000);
        assertFalse(splash.isAdded());
    }

    @Test
    public void fiveSecondsAfterTheStartANewerVersionIsOfferedDownloadedWithProgressCheckedAndInstalled() throws Exception {
        HomeActivity home = start().get();
        // At 4.9 s the tip must not be up yet. offered() then idles another 5 s.
        idle(4900);
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewVersionTipDialog);
        Dialog tip = offered();
        assertEquals("修复已知问题，优化阅读体验。", ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString());
        tip.findViewById(R.id.btn_update).performClick();
        ProgressbarDialog progress = (ProgressbarDialog) ShadowDialog.getLatestDialog();
        // The download runs off the main thread, so the test polls until the install intent
        // appears.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK must be handed over through the app's own FileProvider, with a read grant,
        // rather than as a file path.
        assertEquals(home.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The installed file must match the expected MD5 of the served APK.
        assertEquals("b26886c8a87218c60186e9aae9fb82f0", MessageHashDigest.getInstance("MD5").digest(home.getContentResolver().openInputStream(install.getData())));
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress)).getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void aCancelledVersionIsNotOfferedAgainWithinTheQuietPeriod() throws Exception {
        start();
        Dialog tip = offered();
        // Backing out of the tip counts as a cancel, which caches the offered version (code 2)
        // with its cancel time.
        tip.onBackPressed();
        idle(0);
        Version cancelled = (Version) CacheManager.getInstance().getCache().getAsObject("KEY_VERSION_DATA");
        assertEquals(2, cancelled.versionCode);

        start();
        idle(5000);
        // One extra real second gives the version check time to answer before the dialogs are
        // inspected.
        long replied = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > replied);
        // The shown-dialogs list still holds the first tip, so only that one may be a
        // NewVersionTipDialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertTrue(d == tip || !(d instanceof NewVersionTipDialog));

        // Backdating the cancel time by exactly nextVersionTime puts it just past the quiet
        // period.
        cancelled.cancelTime = new Date(System.currentTimeMillis() - Constants.nextVersionTime);
        CacheManager.getInstance().getCache().put("KEY_VERSION_DATA", cancelled);
        start();
        assertTrue(offered() != tip);
    }

    @Test
    public void aDownloadWhoseMd5IsWrongIsDeletedAndNotInstalled() throws Exception {
        HomeActivity home = start().get();
        // An all-zero MD5 can never match the download. The test expects a failure toast, no
        // install, and the saved tcb_2.apk (named from version code 2) deleted.
        new VersionUpdataUtils(home).showNewTip(home, backend.url() + "static/app.apk", null, null, false,
                "00000000000000000000000000000000", "1.1.0", 2, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        waitFor(() -> "更新失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(new File(CacheManager.getInstance().getApkFolder(), "tcb_2.apk").exists());
    }

    private ActivityController<HomeActivity> start() {
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    private ActivityController<HomeActivity> fetchedSplash() throws Exception {
        ActivityController<HomeActivity> home = start();
        // The splash counts as fetched when its image path is in preferences and the image file in
        // the APK folder is not empty.
        waitFor(() -> !TextUtils.isEmpty(SharePreferenceUtils.getInstance().getSplashImage()));
        assertTrue(new File(CacheManager.getInstance().getApkFolder(), Constants.splashImageName).length() > 0);
        return home;
    }

    private static FragmentDialogSplash splash(FragmentActivity a) {
        // Runs pending main-thread work first, so a just-committed fragment is found. A fragment
        // that is known but no longer added counts as absent.
        idle(0);
        FragmentDialogSplash f = fragment(a, FragmentDialogSplash.class);
        return f != null && f.isAdded() ? f : null;
    }

    private static TextView skip(ViewGroup layout) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches on contained text, so "跳过 9" is found by "跳过".
        layout.findViewsWithText(found, "跳过", View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    private Dialog offered() throws Exception {
        // Idles past the five-second delay, then waits for the tip to be the latest dialog and
        // showing.
        idle(5000);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewVersionTipDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
