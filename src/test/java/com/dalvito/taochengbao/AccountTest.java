/*
 * Robolectric tests of the login, profile and settings flows, driven through HomeActivity's real
 * views against a test backend. Each test builds its screen with openLogin or login, then clicks
 * and types by view id and waits for the toasts or texts that the backend's replies produce.
 * Assertions check both the screen and the server side, which is read back through me() with the
 * saved token. WeChat login is steered by wechat.* system properties, which are cleared after
 * every test.
 */
package com.dalvito.taochengbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.dalvito.taochengbao.ui.activity.ArticleDetailActivity;
import com.dalvito.taochengbao.ui.activity.HomeActivity;
import com.dalvito.taochengbao.ui.activity.WebViewActivity;
import com.dalvito.taochengbao.ui.fragment.FragmentBindLoginComplete;
import com.dalvito.taochengbao.ui.fragment.FragmentDialogLogin;
import com.dalvito.taochengbao.ui.fragment.FragmentDialogWebView;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.bean.User;
import com.dalvito.taochengbao.widget.ChangeTextSizeDialog;
import com.dalvito.taochengbao.widget.ClearCacheDialog;
import com.dalvito.taochengbao.widget.InputDialog;
import com.dalvito.taochengbao.widget.NormalBottomDialog;
import com.dalvito.taochengbao.widget.ReportCopyDialog;
import com.dalvito.taochengbao.widget.SelectPhote.AddPhotoActivity;
import com.dalvito.taochengbao.widget.WaittingDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixririo.libs.httpclient.HttpClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTest {
    /**
     * Suffixes of the wechat.* system properties; a test sets them in this order from its account
     * array.
     */
    private static final String[] WECHAT = {"user_id", "unionid", "name"};
    private HomeActivity home;

    @After
    public void noWeChatAccount() {
        for (String key : WECHAT) System.clearProperty("wechat." + key);
    }

    @Test
    public void smsLoginOfANewUserCountsDownAndCompletesTheProfile() throws Exception {
        View login = openLogin();
        type(login, R.id.et_phone, "13700000009");
        click(login, R.id.btn_send);
        TextView send = login.findViewById(R.id.btn_send);
        // First waits for the countdown label, then after three more seconds checks that it is
        // still counting and that the button stays disabled.
        waitFor(() -> send.getText().toString().endsWith("s后重发"));
        idle(3000);
        assertTrue(send.getText().toString().matches("\\d+s后重发"));
        assertFalse(send.isEnabled());
        // The code is the one the backend recorded for that phone.
        type(login, R.id.et_password, backend.smsCode("13700000009"));
        click(login, R.id.btn_login);
        // A new user is taken to the profile completion page before the login finishes.
        waitFor(() -> fragment(home, FragmentBindLoginComplete.class) != null);
        View complete = fragment(home, FragmentBindLoginComplete.class).getView();
        type(complete, R.id.et_nick, "小张");
        click(complete, R.id.btn_woman);
        click(complete, R.id.btn_sure);
        waitFor(() -> "小张".equals(text(R.id.tv_name)));
        assertEquals("女", me().get("gender").getAsString());
        // The login dialog fragment must be gone once the login completes.
        assertNull(fragment(home, FragmentDialogLogin.class));
        assertTrue(LoginUtils.isLogin());
    }

    @Test
    public void loginRefusesAnEmptyOrMalformedPhoneAndAnEmptyOrWrongCode() throws Exception {
        View login = openLogin();
        // Each row holds a phone, a code and the toast expected when login is pressed.
        String[][] cases = {{"", "", "手机号为空"}, {"1380000", "1", "手机格式错误"}, {"13800000001", "", "验证码为空"}};
        for (String[] c : cases) {
            type(login, R.id.et_phone, c[0]);
            type(login, R.id.et_password, c[1]);
            click(login, R.id.btn_login);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The send button has its own check, with a different message from login's.
        type(login, R.id.et_phone, "1380000");
        click(login, R.id.btn_send);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800000001");
        click(login, R.id.btn_send);
        waitFor(() -> backend.smsCode("13800000001") != null);
        // Always types a code other than the sent one: a sent 000000 gives 111111, and anything
        // else gives 000000.
        type(login, R.id.et_password, backend.smsCode("13800000001").equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        waitFor(() -> "手机或验证码错误(422)".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginUtils.isLogin());
    }

    @Test
    public void weChatLoginOfAnAccountWithAPhoneNumberLogsIn() throws Exception {
        String[] account = {"wx-user-1", "wx-openid-chenxiao", "晓晓"};
        for (int i = 0; i < WECHAT.length; i++) System.setProperty("wechat." + WECHAT[i], account[i]);
        click(openLogin(), R.id.btn_login_wx);
        waitFor(LoginUtils::isLogin);
        // The shown name differs from the WeChat name property, so the profile comes from the
        // existing account.
        assertEquals("陈晓", text(R.id.tv_name));
        assertNull(fragment(home, FragmentDialogLogin.class));
    }

    @Test
    public void withoutAWeChatAccountTheErrorIsShown() throws Exception {
        // No wechat.* properties are set here.
        click(openLogin(), R.id.btn_login_wx);
        waitFor(() -> "客户端不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The waiting dialog must be closed after the error.
        assertFalse(WaittingDialog.isShow());
        assertFalse(LoginUtils.isLogin());
    }

    @Test
    public void mineTabShowsTheUserTheCacheAndSetsTheReadingModes() throws Exception {
        login("13800000001");
        assertEquals("热爱生活，热爱设计", text(R.id.tv_sign));
        click(R.id.viewExcellent);
        // Opening the feed must leave more than one file in the image folder and no image load
        // running, so that the cache size shown next is not zero.
        File images = new File(CacheManager.getInstance().getImagesFolder());
        waitFor(() -> images.list().length > 1 && loaded(home.getWindow().getDecorView()));
        click(R.id.viewMine);
        waitFor(() -> loaded(home.getWindow().getDecorView()));
        assertNotEquals("缓存0B", text(R.id.tv_cache_value));
        click(R.id.btn_cache);
        click(dialog(ClearCacheDialog.class), R.id.btn_sure);
        assertEquals("缓存0B", text(R.id.tv_cache_value));

        // Read mode, big text and no-picture loading are set here, then checked through the row's
        // load button and the query of the article URL.
        click(R.id.btn_read_mode);
        assertEquals("日间模式", text(R.id.tv_read_mode));
        click(R.id.btn_read_text);
        click(dialog(ChangeTextSizeDialog.class), R.id.btn_big);
        click(R.id.btnLoadModeNone);
        click(R.id.viewExcellent);
        RecyclerView feed = (RecyclerView) view(R.id.my_recycler_view);
        View row = feed.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_load_pic).getVisibility());
        click(row, R.id.itemView);
        // Robolectric does not run started activities, so the page is built here from the intent
        // the click sent.
        ArticleDetailActivity page = Robolectric.buildActivity(ArticleDetailActivity.class, started(ArticleDetailActivity.class)).setup().get();
        idle(100);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("?night=1&night=2&nopic=1"));

        click(R.id.viewMine);
        click(R.id.btn_recommend);
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.btn_about);
        assertEquals("当前版本 1.0", text(R.id.tv_version));
    }

    @Test
    public void logoutClearsTheSavedUserAndTokenAndTheTabShowsLoggedOut() throws Exception {
        login("13800000001");
        click(R.id.btn_exit);
        click(dialog(NormalBottomDialog.class), R.id.btn_sure);
        assertEquals("未登录", text(R.id.tv_name));
        assertEquals("登录", text(R.id.btn_edit));
        // Logout must remove the cached user, the token and the saved phone.
        assertNull(CacheManager.getInstance().getCache().getAsObject("KEY_USER"));
        assertNull(CacheManager.getInstance().getCache().getAsObject("KEY_TOKEN"));
        assertEquals("", SharePreferenceUtils.getInstance().getPhone());
    }

    @Test
    public void editProfileSavesAvatarNameSignatureGenderAndArea() throws Exception {
        picture("me.jpg", 0);
        login("13800000001");
        click(R.id.btn_edit);
        click(R.id.btn_avatar);
        AddPhotoActivity picker = Robolectric.buildActivity(AddPhotoActivity.class, started(AddPhotoActivity.class)).setup().get();
        idle(100);
        ((GridView) picker.findViewById(R.id.gridView)).getChildAt(1).findViewById(R.id.id_item_image).performClick();
        click(picker.getWindow().getDecorView(), R.id.right_layout);
        // The avatar upload must be answered before the name edit starts.
        saved();
        edit(R.id.btn_name, "晓晨");
        edit(R.id.btn_introduce, "新的签名");
        click(R.id.btn_sex);
        // In this dialog btn_copy chooses 男, as the wait below expects.
        click(dialog(ReportCopyDialog.class), R.id.btn_copy);
        waitFor(() -> "男".equals(text(R.id.tv_sex)));
        click(R.id.btn_area);
        waitFor(() -> ((ListView) view(R.id.list)).getCount() > 0);
        // Province first, then city; pick lets the screen settle after each click.
        pick("广东");
        pick("深圳");
        waitFor(() -> "深圳".equals(text(R.id.tv_area)));
        JsonObject me = me();
        assertTrue(me.get("avatar").getAsString().contains("/files/"));
        assertEquals("晓晨", me.get("name").getAsString());
        assertEquals("新的签名", me.get("signature").getAsString());
        assertEquals("男", me.get("gender").getAsString());
        assertEquals("深圳", me.get("area_name").getAsString());
        // Back returns to the tab, which must show the saved name and signature.
        home.onBackPressed();
        idle(100);
        assertEquals("晓晨", text(R.id.tv_name));
        assertEquals("新的签名", text(R.id.tv_sign));
    }

    @Test
    public void privacySwitchesAreSavedAndShownWhenThePageOpensAgain() throws Exception {
        login("13800000001");
        click(R.id.btn_setting);
        int[] switches = {R.id.comment_mode, R.id.poster_mode, R.id.collect_mode};
        for (int id : switches) {
            User before = UserManager.getInstance().getUser();
            click(id);
            // Reference check: the wait ends when a save reply has replaced the stored User
            // object.
            waitFor(() -> UserManager.getInstance().getUser() != before);
        }
        JsonObject me = me();
        // Each click turned its flag off on the server.
        for (String flag : new String[]{"show_comment", "show_poster", "show_collection"}) assertFalse(me.get(flag).getAsBoolean());
        click(R.id.btn_back);
        click(R.id.btn_setting);
        // Reopening the page shows the saved off state.
        for (int id : switches) assertFalse(((Checkable) view(id)).isChecked());
        // A second switch turned while the first one's save is still on its way.
        synchronized (backend) {
            // Both switches go back on, and show_comment must stay true whichever reply arrives
            // last.
            click(R.id.comment_mode);
            Thread.sleep(200);
            click(R.id.poster_mode);
        }
        // Waits for the later switch's flag, then checks the earlier one.
        waitFor(() -> me().get("show_poster").getAsBoolean());
        assertTrue(me().get("show_comment").getAsBoolean());
        // An expired token makes the next save get a 401, whose message is shown as a toast.
        HttpClient.getInstance().setToken("Bearer expired");
        click(R.id.collect_mode);
        waitFor(() -> "登录已失效，请重新登录(401)".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void webPagesOpenTheAgreementAndAnAdsPageWithTheirTitles() throws Exception {
        click(openLogin(), R.id.tv_hint);
        View agreement = fragment(home, FragmentDialogWebView.class).getView();
        // The agreement opens in a web dialog fragment with its title and URL.
        assertEquals("使用协议", text(agreement, R.id.tv_center));
        assertEquals(Constants.WebViewURL.UserProtrol, shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());

        click(R.id.viewExcellent);
        waitFor(() -> view(R.id.bannerLayout) != null);
        // Goes down two levels of first children under bannerLayout and taps the child at index 1.
        ViewGroup banner = (ViewGroup) ((ViewGroup) ((ViewGroup) view(R.id.bannerLayout)).getChildAt(0)).getChildAt(0);
        banner.getChildAt(1).performClick();
        WebViewActivity ad = Robolectric.buildActivity(WebViewActivity.class, started(WebViewActivity.class)).setup().get();
        assertEquals("设计师沙龙报名", text(ad.getWindow().getDecorView(), R.id.tv_center));
        // The ad page loads the backend's article/10 address.
        assertEquals(backend.url() + "article/10", shadowOf((WebView) ad.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private View openLogin() throws Exception {
        // Every call makes a new HomeActivity and stores it in home, which the later helpers use.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.viewMine) != null);
        click(R.id.viewMine);
        click(R.id.btn_edit);
        return fragment(home, FragmentDialogLogin.class).getView();
    }

    private void login(String phone) throws Exception {
        openLogin();
        smsLogin(home, phone);
        // Lets the screen settle after the login reply.
        idle(100);
    }

    /**
     * Opens the row's input dialog, types the value, confirms and waits for the save.
     */
    private void edit(int row, String value) throws Exception {
        click(row);
        Dialog input = dialog(InputDialog.class);
        type(input.getWindow().getDecorView(), R.id.et_content, value);
        click(input, R.id.btn_sure);
        saved();
    }

    /** Waits for the reply to the one save in flight, so that no older reply lands after the next. */
    private static void saved() throws Exception {
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so that the next saved() does not match this toast.
        ShadowToast.reset();
    }

    /**
     * Clicks every row whose text equals area, passing its index as both position and id.
     */
    private void pick(String area) {
        ListView list = (ListView) view(R.id.list);
        for (int i = 0; i < list.getCount(); i++)
            if (text(list.getChildAt(i)).equals(area)) list.performItemClick(list.getChildAt(i), i, i);
        idle(100);
    }

    /** No Glide load into a shown image view is still running, so none writes into the cache any more. */
    private static boolean loaded(View v) {
        // Hidden views count as loaded; the Request that Glide keeps in the view tag is checked,
        // then each child in turn.
        if (!v.isShown()) return true;
        if (v.getTag() instanceof Request && ((Request) v.getTag()).isRunning()) return false;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (!loaded(((ViewGroup) v).getChildAt(i))) return false;
        return true;
    }

    private JsonObject me() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "api/me").openConnection();
        // Uses the token of the logged-in user; the profile is the data object of the reply.
        c.setRequestProperty("Authorization", "Bearer " + UserManager.getInstance().getToken().token);
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
    }

    /**
     * Waits 100 ms, then returns the last shown dialog of the given type that is still showing, or
     * null.
     */
    private static Dialog dialog(Class<? extends Dialog> type) {
        idle(100);
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) last = d;
        return last;
    }

    private static void click(Dialog d, int id) {
        click(d.getWindow().getDecorView(), id);
    }

    private void click(int id) {
        click(home.getWindow().getDecorView(), id);
    }

    /**
     * Looks the id up with shown under the given root before clicking it.
     */
    private static void click(View root, int id) {
        click(shown(root, id));
    }

    private static void type(View root, int id, String text) {
        ((TextView) shown(root, id)).setText(text);
    }

    private String text(int id) {
        return text(home.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return text(shown(root, id));
    }

    private static String text(View v) {
        // A null view gives null text instead of failing.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private View view(int id) {
        // Lets pending work run before the lookup.
        idle(100);
        return shown(home.getWindow().getDecorView(), id);
    }
}
