/*
 * Robolectric tests that drive the app from the launcher through the home feed. They cover the
 * storage permission request, the timed hand-off to HomeActivity, logging in again from a saved
 * token, offline launches with and without cached data, the bottom bar and tag lists, and the
 * no-picture mode. Tests build StartActivity with launch() or launchAllowed(). home() then builds
 * HomeActivity from the intent StartActivity started and waits until the tab indicator has labels.
 * offline() stops the test backend and clears the active network, so it must run before the
 * activity that should see the offline state is built.
 */
package com.dalvito.taochengbao;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dalvito.taochengbao.bean.Category;
import com.dalvito.taochengbao.bean.Tag;
import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.ui.activity.ArticleDetailActivity;
import com.dalvito.taochengbao.ui.activity.HomeActivity;
import com.dalvito.taochengbao.ui.activity.StartActivity;
import com.dalvito.taochengbao.ui.fragment.list.FragmentArticlesRecycleView;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

public class LaunchHomeFeedTest extends AppTest {
    @Test
    public void launchAsksForStorageThenOpensHomeAfterTheDelay() throws Exception {
        StartActivity start = launch();
        // The request code checked here must match the one answer() passes back to
        // onRequestPermissionsResult.
        assertEquals(132, shadowOf(start).getLastRequestedPermission().requestCode);
        answer(start, PackageManager.PERMISSION_GRANTED);
        // Idling 50 ms short of Constants.autologinTime must start nothing; the remaining 50 ms
        // crosses the delay, so the hand-off is timed by that constant and not started earlier.
        idle(Constants.autologinTime - 50);
        assertNull(shadowOf(start).peekNextStartedActivity());
        idle(50);
        assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void aSavedTokenLogsInAgainThroughMeAndARefusedOneIsDropped() throws Exception {
        // The first launch with this saved token must fetch the user, so the name and login state
        // come from the backend.
        Token token = token("13800000001");
        saveLogin(token);
        home();
        assertEquals("陈晓", UserManager.getInstance().getUser().name);
        assertTrue(LoginUtils.isLogin());

        // Saving the same token under a different token string makes the next launch's request be
        // refused, which must clear both the login state and the stored token.
        token.token = "refused";
        saveLogin(token);
        home();
        assertFalse(LoginUtils.isLogin());
        assertNull(UserManager.getInstance().getToken());
    }

    @Test
    public void deniedStorageOffersTheAppSettingsAndCloses() throws Exception {
        StartActivity start = launch();
        answer(start, PackageManager.PERMISSION_DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's title tells it apart from the offline dialog; its positive button must open
        // this app's details page in the system settings.
        assertEquals("需要存储权限，确定去应用设置？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_positive).performClick();
        Intent settings = shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI has the form package:<name>, which ACTION_APPLICATION_DETAILS_SETTINGS uses
        // to pick the app.
        assertEquals("package:" + start.getPackageName(), settings.getDataString());
        assertTrue(start.isFinishing());
    }

    @Test
    public void offlineWithoutCachedCategoriesTheLaunchOffersTheSystemSettings() throws Exception {
        // Going offline before any launch means no categories were fetched in this test, so
        // nothing is cached.
        offline();
        StartActivity start = launchAllowed();
        // Idling the full delay lets StartActivity reach its decision, where it finds neither a
        // network nor cached categories.
        idle(Constants.autologinTime);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("网络已关闭，确定去系统设置？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(start).getNextStartedActivity().getAction());
        assertTrue(start.isFinishing());
    }

    @Test
    public void offlineTheLaunchGoesOnWithCachedCategoriesAndTagsAndTheCachedList() throws Exception {
        // The first home() runs online, so categories, tags and the first page load; the offline
        // half of the test relies on what this run stored.
        RecyclerView online = list(home());
        waitFor(() -> count(online) == 11);
        offline();
        HomeActivity home = home();
        // These five labels must come from the cache, because the backend is stopped by now.
        assertEquals(asList("推荐", "设计", "家装", "视频", "图片"), texts(shown(decor(home), R.id.tabPageIndicator)));
        RecyclerView cached = list(home);
        waitFor(() -> count(cached) == 11);
        // Position 1 is read because position 0 is the banner row, view type 6, in the feed.
        assertEquals("2018 家居流行色", title(cached, 1));
    }

    @Test
    public void homeShowsTheThreeCategoriesAndMineFromTheBottomBarAndBackTwiceLeaves() throws Exception {
        HomeActivity home = home();
        View bar = shown(decor(home), R.id.tab_layout);
        // The bar's visible texts, in view order, include the two lines of the Italy entry as
        // separate texts.
        assertEquals(asList("精选", "意大", "利", "品牌", "我的"), texts(bar));
        click(bar.findViewById(R.id.viewItaly));
        // The tag labels load asynchronously after switching category, so the test waits for them
        // instead of asserting at once.
        waitFor(() -> texts(shown(decor(home), R.id.tabPageIndicator)).equals(asList("博洛尼亚展", "头条")));
        click(bar.findViewById(R.id.viewMine));
        // The Mine page shows the picture-mode buttons and no tag indicator.
        assertTrue(shown(decor(home), R.id.btnLoadModeNone) != null);
        assertNull(shown(decor(home), R.id.tabPageIndicator));
        // The first back press only arms the exit; the second, 500 ms later, must finish, so the
        // app's exit window has to be longer than 500 ms.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        idle(500);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void feedListsATagsArticlesUnderTheBannerPageByPageAndRefreshes() throws Exception {
        HomeActivity home = home();
        RecyclerView list = list(home);
        waitFor(() -> count(list) == 11);
        Set<Integer> rows = new HashSet<>();
        // Gathers the distinct view types of all 11 rows, so the assertion below checks which
        // kinds of row appear, not their order.
        for (int i = 0; i < count(list); i++) rows.add(list.getAdapter().getItemViewType(i));
        assertEquals(new HashSet<>(asList(6, 10, 9, 8, 7, 2)), rows);
        assertEquals(6, list.getAdapter().getItemViewType(0));

        // A drag with the finger moving up by 10000 px scrolls to the end, which must load the
        // next page and grow the list from 11 to 13 rows.
        drag(list, 10000);
        waitFor(() -> count(list) == 13);
        assertEquals("客厅设计的五个小技巧", title(list, 12));
        // The appended page must not add a second banner row of type 6.
        for (int i = 1; i < 13; i++) assertTrue(list.getAdapter().getItemViewType(i) != 6);

        pull(shown(decor(home), R.id.refreshLayout));
        // After a pull to refresh the list goes back to one page of 11 rows, so a refresh replaces
        // the rows rather than appending.
        waitFor(() -> count(list) == 11);

        ((ViewGroup) find(list, ConvenientBanner.class)).getChildAt(0).performClick();
        // Clicking the banner's first page must have started ArticleDetailActivity.
        started(ArticleDetailActivity.class);
    }

    @Test
    public void theNoPictureModeFromMineShowsALoadButtonForEachPicture() throws Exception {
        HomeActivity home = home();
        RecyclerView list = list(home);
        waitFor(() -> count(list) == 11);
        View bar = shown(decor(home), R.id.tab_layout);
        click(bar.findViewById(R.id.viewMine));
        click(shown(decor(home), R.id.btnLoadModeNone));
        // Choosing no pictures must store load-picture mode 2 in the preferences.
        assertEquals(2, SharePreferenceUtils.getInstance().getLoadPictureMode());
        click(bar.findViewById(R.id.viewExcellent));
        // The refresh rebinds the rows, so they are drawn in the new mode.
        pull(shown(decor(home), R.id.refreshLayout));
        waitFor(() -> shown(list, R.id.btn_load_pic) != null);
        click(shown(list, R.id.btn_load_pic));
        // Pressing a row's load button must add that picture's URL to the application's set of
        // images not yet loaded.
        assertTrue(MyApplication.getApplication().getNoneLoadedImages().contains(backend.url() + "static/orange.png"));
    }

    @Test
    public void aTagPageWithoutArticlesOrAdsShowsTheEmptyView() throws Exception {
        HomeActivity home = home();
        // The feed fragment is built by hand for a tag that the backend serves neither articles
        // nor ads for, and it is added on top of the home content.
        FragmentArticlesRecycleView page = FragmentArticlesRecycleView.newInstance(new Category(3, "品牌"), new Tag("39", "3", "空"));
        home.getSupportFragmentManager().beginTransaction().add(R.id.fragments_content, page).commit();
        // The view must exist before noneView can be looked up, which is why both conditions are
        // checked.
        waitFor(() -> page.getView() != null && page.getView().findViewById(R.id.noneView).isShown());
        assertFalse(page.getView().findViewById(R.id.refreshLayout).isShown());
    }

    private static StartActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume, so its permission request
        // has already been made on return.
        return Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
    }

    private static StartActivity launchAllowed() {
        // Granting storage in advance lets a test skip answering the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return launch();
    }

    private HomeActivity home() throws Exception {
        launchAllowed();
        // HomeActivity is built with the intent StartActivity asked to start, so it gets the same
        // extras as in the app.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup().get();
        // Waiting for at least one label means the categories and tags have loaded; an empty
        // indicator would make callers read an unloaded page.
        waitFor(() -> shown(decor(home), R.id.tabPageIndicator) != null && !texts(shown(decor(home), R.id.tabPageIndicator)).isEmpty());
        return home;
    }

    private static void answer(Activity a, int result) {
        // The permission is granted before the callback, so any check StartActivity makes inside
        // the callback sees the same result.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Drains one queued started intent, so later calls to peekNextStartedActivity or
        // getNextStartedActivity see only what follows the answer.
        shadowOf(a).getNextStartedActivity();
        // The same result is passed for both entries, and the requested permissions are echoed
        // back from the last request.
        a.onRequestPermissionsResult(132, shadowOf(a).getLastRequestedPermission().requestedPermissions, new int[]{result, result});
    }

    private void offline() {
        // Stopping the backend makes requests fail; the null active network makes connectivity
        // checks report offline.
        backend.stop();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) shown(decor(a), R.id.my_recycler_view);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static String title(RecyclerView list, int position) {
        // A fresh ViewHolder is created and bound, so a row can be read at any position, even one
        // that is not laid out on screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private static void pull(View refresh) {
        // A downward drag of 10000 px starts the pull to refresh; after a 1000 ms idle a second
        // downward drag of 1000 px follows.
        drag(refresh, -10000);
        idle(1000);
        drag(refresh, -1000);
    }

    private static void drag(View v, int up) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // With up = 10000, the two moves at 100 ms and 200 ms reach y = 200 - 5000 = -4800 and y =
        // 200 - 10000 = -9800, and the integer division keeps the steps even.
        for (int t = 1; t <= 2; t++) v.dispatchTouchEvent(MotionEvent.obtain(0, t * 100, MotionEvent.ACTION_MOVE, 10, 200 - up * t / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 10, 200 - up, 0));
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View find(View v, Class<?> type) {
        // Depth-first search: the view itself is tested before its children, and the first match
        // found is returned.
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
