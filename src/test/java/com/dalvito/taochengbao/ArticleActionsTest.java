/*
 * Drives the home feed and the article detail screen against the backend, checking likes,
 * collects, comments, shares and the JavaScript bridge of the page. Each test builds the feed
 * through home(), which waits until the adapter holds 11 items and the row at adapter position 1
 * is laid out. Every row helper reads that same row, so all feed checks concern one article.
 * Logins go through smsLogin with the seed mobile. open() clicks that row and builds the detail
 * activity from the intent the app started. Building a new HomeActivity reloads the feed, so its
 * rows show what the backend or the phone kept.
 */
package com.dalvito.taochengbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvito.taochengbao.adapter.ArticlesAdapter1;
import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.ui.activity.ArticleDetailActivity;
import com.dalvito.taochengbao.ui.activity.HomeActivity;
import com.dalvito.taochengbao.ui.activity.PosterNewAActivity;
import com.dalvito.taochengbao.ui.activity.UserCollectActivity;
import com.dalvito.taochengbao.ui.fragment.FragmentDialogLogin;
import com.dalvito.taochengbao.utils.LoginUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

public class ArticleActionsTest extends AppTest {
    /**
     * The same mobile that saveLogin stores for seed user 1.
     */
    private static final String PHONE = "13800000001";

    @Test
    public void likeAndCollectFromTheFeedFollowTheBackend() throws Exception {
        HomeActivity home = home();
        RecyclerView list = feed(home);
        // Collecting while logged out is what brings up the login dialog that smsLogin fills in.
        click(row(list, R.id.btn_more));
        Article before = article(list);
        smsLogin(home, PHONE);
        // Compares by identity: after login the feed reloads and puts a new Article object at
        // position 1. Waiting for it keeps the clicks below from acting on the pre-login row.
        waitFor(() -> article(list) != before);
        click(row(list, R.id.zanLayout));
        waitFor(() -> likes(list).equals("1"));
        click(row(list, R.id.btn_more));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // A new activity reloads the feed, so the count and both flags here come from the backend,
        // not from the first screen's adapter.
        RecyclerView again = feed(home());
        assertEquals("1", likes(again));
        assertTrue(article(again).isLike && article(again).isCollect);
        click(row(again, R.id.zanLayout));
        waitFor(() -> likes(again).equals("0"));
        assertEquals("0", likes(feed(home())));
    }

    @Test
    public void aLikeWhileLoggedOutIsKeptOnThePhoneAndShownAgain() throws Exception {
        // No login at all, yet the new feed below still shows the like, so the phone itself holds
        // it.
        click(row(feed(home()), R.id.zanLayout));
        RecyclerView again = feed(home());
        assertEquals("1", likes(again));
        assertTrue(article(again).isLike);
        click(row(again, R.id.zanLayout));
        assertEquals("0", likes(feed(home())));
    }

    @Test
    public void aLikeRefusedForAnExpiredLoginLogsOutAndLeavesTheRow() throws Exception {
        // A token the backend refuses; saveLogin makes the app treat it as a valid login until the
        // like is answered.
        Token token = new Token();
        token.token = "expired";
        saveLogin(token);
        RecyclerView list = feed(home());
        click(row(list, R.id.zanLayout));
        waitFor(() -> !LoginUtils.isLogin());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.token_out), ShadowToast.getTextOfLatestToast());
        // The refused like leaves the row's count at 0 rather than showing an optimistic 1.
        assertEquals("0", likes(list));
    }

    @Test
    public void articleDetailShowsThePageThenLikesCommentsAndShares() throws Exception {
        HomeActivity home = home();
        click(row(feed(home), R.id.btn_more));
        smsLogin(home, PHONE);
        ArticleDetailActivity detail = open(home);
        WebView web = detail.findViewById(R.id.web_view);
        // The trailing "?" shows the app appends query parameters to the article address.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(backend.url() + "article/12?"));
        assertEquals("Bearer " + UserManager.getInstance().getToken().token, shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        View bar = detail.findViewById(R.id.bottomView);
        assertEquals(View.GONE, bar.getVisibility());
        // Robolectric's WebView loads nothing, so the test reports full progress itself; the
        // bottom bar stays hidden until that report.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, bar.getVisibility());

        click(detail.findViewById(R.id.btn_zan));
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_like_cont)).getText().toString().equals("1"));
        click(detail.findViewById(R.id.btn_message));
        ((TextView) detail.findViewById(R.id.et_content)).setText("[太阳]好文章[月亮]");
        click(detail.findViewById(R.id.btn_sure));
        waitFor(() -> detail.findViewById(R.id.inputLayout).getVisibility() == View.GONE);
        // The "\A" delimiter makes the Scanner return the whole response as one token.
        String page = new Scanner(new URL(backend.url() + "article/12").openStream(), "UTF-8").useDelimiter("\\A").next();
        // The comment reached the page between a full-width colon and a space, with the bracketed
        // tokens typed around it not next to the text.
        assertTrue(page.contains("：好文章 "));

        share(detail, R.id.btn_pyq);
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        share(detail, R.id.btn_link);
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is built from Constants.ArticleWeb and the article id, not from the
        // backend address that was loaded.
        assertEquals(Constants.ArticleWeb + "12", clip.getPrimaryClip().getItemAt(0).getText().toString());
        share(detail, R.id.btn_more);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the title, a space, then the same link that was copied.
        assertEquals("2018 家居流行色 " + Constants.ArticleWeb + "12", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anArticleTheServerDoesNotHaveTakesNoLikeOrShare() throws Exception {
        HomeActivity home = home();
        // newInstance only starts the activity; started() picks up its intent so it can be built.
        ArticleDetailActivity.newInstance(home, backend.url() + "article/99", "旧文章", "99");
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, started(ArticleDetailActivity.class)).setup().get();
        click(detail.findViewById(R.id.btn_zan));
        click(detail.findViewById(R.id.btn_share));
        // With no such article on the server, the share button opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void thePageBridgeOpensLoginUserPageOtherArticleAndPoster() throws Exception {
        HomeActivity home = home();
        ArticleDetailActivity detail = open(home);
        WebView web = detail.findViewById(R.id.web_view);
        // The page bridge is the object the activity registered under the JavaScript name
        // "android".
        ArticleDetailActivity.JSHook hook = (ArticleDetailActivity.JSHook) shadowOf(web).getJavascriptInterface("android");
        // While logged out, the avatar bridge call opens the login dialog instead of the user
        // page.
        hook.onClickAvatar("2");
        idle(500);
        assertNotNull(fragment(detail, FragmentDialogLogin.class));
        fragment(detail, FragmentDialogLogin.class).dismiss();
        hook.onClickLogin();
        idle(500);
        smsLogin(detail, PHONE);
        waitFor(() -> fragment(detail, FragmentDialogLogin.class) == null);
        // After login the page is loaded again, now carrying the new token.
        assertEquals("Bearer " + UserManager.getInstance().getToken().token, shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));

        hook.onClickAvatar("2");
        assertEquals("2", started(UserCollectActivity.class).getStringExtra("KEY_STRING"));
        hook.onClickPoster(backend.url() + "static/red.png", backend.url() + "article/12", backend.url() + "static/app.apk", "2018 家居流行色", "简介");
        assertEquals(backend.url() + "static/red.png", started(PosterNewAActivity.class).getStringExtra("KEY_IMAGE"));
        // An empty image address is refused with a toast, and no poster screen is started.
        hook.onClickPoster("", null, null, null, null);
        assertEquals("海报图片为空", ShadowToast.getTextOfLatestToast());
        hook.onClickArticleDetail("客厅设计的五个小技巧", backend.url() + "article/1", "1");
        ArticleDetailActivity other = Robolectric.buildActivity(ArticleDetailActivity.class, started(ArticleDetailActivity.class)).setup().get();
        assertTrue(shadowOf((WebView) other.findViewById(R.id.web_view)).getLastLoadedUrl().startsWith(backend.url() + "article/1?"));
        TextView likes = other.findViewById(R.id.tv_like_cont);
        // Going from 2 to 1 shows the click undid a like the backend already held for this user.
        waitFor(() -> likes.getText().toString().equals("2"));
        click(other.findViewById(R.id.btn_zan));
        waitFor(() -> likes.getText().toString().equals("1"));
    }

    private HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for the view holder at position 1 matters: row() would hit a null holder before
        // that row is laid out.
        waitFor(() -> feed(home) != null && feed(home).getAdapter().getItemCount() == 11 && feed(home).findViewHolderForAdapterPosition(1) != null);
        return home;
    }

    private ArticleDetailActivity open(HomeActivity home) throws Exception {
        click(row(feed(home), R.id.itemView));
        return Robolectric.buildActivity(ArticleDetailActivity.class, started(ArticleDetailActivity.class)).setup().get();
    }

    private static void share(Activity a, int button) {
        click(a.findViewById(R.id.btn_share));
        // Clicks inside the newest dialog, which is the share sheet the click above opened.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle(500);
    }

    private static RecyclerView feed(Activity a) {
        return a.findViewById(R.id.my_recycler_view);
    }

    /**
     * All row helpers use adapter position 1, the row home() waited for.
     */
    private static View row(RecyclerView list, int id) {
        return list.findViewHolderForAdapterPosition(1).itemView.findViewById(id);
    }

    private static Article article(RecyclerView list) {
        // Assumes the adapter's data index matches its adapter position.
        return ((ArticlesAdapter1) list.getAdapter()).getData().get(1);
    }

    private static String likes(RecyclerView list) {
        return ((TextView) row(list, R.id.tv_stat_cont)).getText().toString();
    }
}
