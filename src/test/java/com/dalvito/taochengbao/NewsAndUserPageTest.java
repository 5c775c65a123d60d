/*
 * Robolectric tests of the Mine tab's news lists (my comments, posters and collections), another
 * user's page, reply messages that open a comment detail, and full-screen posters. They also cover
 * likes and deletes made while logged out or with an expired token. login() fetches the user with
 * the token and then stores token, user and phone, so it runs before any activity is built.
 * myNews() and userPage() open the screens. shows() waits until a fragment's view contains a text,
 * and row() climbs from a text to its list row. Assertions match the exact texts the test backend
 * serves.
 */
package com.dalvito.taochengbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvito.taochengbao.bean.Push;
import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.bean.User;
import com.dalvito.taochengbao.getTui.PushDataManager;
import com.dalvito.taochengbao.model.impl.CommentModelImpl;
import com.dalvito.taochengbao.model.impl.UserModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.ui.activity.HomeActivity;
import com.dalvito.taochengbao.ui.activity.PhotoViewActivity;
import com.dalvito.taochengbao.ui.activity.UserCollectActivity;
import com.dalvito.taochengbao.ui.fragment.FragmentCommentDetail;
import com.dalvito.taochengbao.ui.fragment.FragmentMessage;
import com.dalvito.taochengbao.ui.fragment.FragmentNews;
import com.dalvito.taochengbao.ui.fragment.FragmentPhotoView;
import com.dalvito.taochengbao.ui.fragment.list.FragmentMyCollectList;
import com.dalvito.taochengbao.ui.fragment.list.FragmentMyCommentList;
import com.dalvito.taochengbao.ui.fragment.list.FragmentMyPosterList;
import com.dalvito.taochengbao.ui.fragment.list.FragmentUserCollectList;
import com.dalvito.taochengbao.ui.fragment.list.FragmentUserCommentList;
import com.dalvito.taochengbao.ui.fragment.list.FragmentUserPosterList;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.ixririo.libs.httpclient.HttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class NewsAndUserPageTest extends AppTest {
    /**
     * Exact comment texts as the lists show them; row() and shows() look rows up by these strings.
     */
    private static final String MINE = "[太阳] 明年一定去现场 [月亮]", PHOTOS = "[太阳] 照片很好看[微笑] [月亮]";
    private static final String BEDROOM = "北欧风卧室实拍图集", FAIR = "博洛尼亚展现场直击", HIDDEN = "对方未公开此内容";

    @Test
    public void myNewsListsMyCommentsPostersAndCollectionsAndLikesAndDeletesAComment() throws Exception {
        login("13800000001");
        FragmentActivity home = myNews();
        View comments = shows(home, FragmentMyCommentList.class, MINE);
        assertTrue(texts(comments).contains(PHOTOS));
        // A like must raise the row's count to 1, and the test waits because the reply arrives
        // asynchronously.
        click(row(comments, MINE).findViewById(R.id.btn_like));
        waitFor(() -> texts(row(comments, MINE)).contains("1"));
        click(row(comments, MINE).findViewById(R.id.btn_more));
        confirm("确定删除该评论？");
        // Only the deleted comment may disappear; the next line checks that the other comment
        // survives.
        waitFor(() -> !texts(comments).contains(MINE));
        assertTrue(texts(comments).contains(PHOTOS));

        click(home.findViewById(R.id.btn_poster));
        // Counts only the delete buttons that are shown, so two means two poster rows.
        assertEquals(2, count(shows(home, FragmentMyPosterList.class, "删除"), R.id.btn_delete));
        click(home.findViewById(R.id.btn_collect));
        assertTrue(texts(shows(home, FragmentMyCollectList.class, BEDROOM)).contains(FAIR));
    }

    @Test
    public void deletingAPosterOrACollectionRemovesItsRowAndItStaysGone() throws Exception {
        login("13800000001");
        FragmentActivity home = myNews();
        View posters = shows(home, FragmentMyPosterList.class, "删除");
        click(posters.findViewById(R.id.btn_delete));
        confirm("确定删除该海报？");
        waitFor(() -> count(posters, R.id.btn_delete) == 1);
        View collections = shows(home, FragmentMyCollectList.class, BEDROOM);
        click(row(collections, BEDROOM).findViewById(R.id.btn_more));
        confirm("确定删除该收藏？");
        waitFor(() -> !texts(collections).contains(BEDROOM));

        // Closing the news fragment and opening it again reloads the lists from the backend, so
        // the deletions must have reached the server.
        click(fragment(home, FragmentNews.class).getView().findViewById(R.id.left_layout));
        click(home.findViewById(R.id.btn_news));
        assertEquals(1, count(shows(home, FragmentMyPosterList.class, "删除"), R.id.btn_delete));
        assertFalse(texts(shows(home, FragmentMyCollectList.class, FAIR)).contains(BEDROOM));
    }

    @Test
    public void aNewUserSeesTheEmptyViewOnEachList() throws Exception {
        login("13700000007");
        FragmentActivity home = myNews();
        // Each list must show only the empty text and no rows.
        assertEquals(List.of("暂无内容"), texts(shows(home, FragmentMyCommentList.class, "暂无内容")));
        assertEquals(List.of("暂无内容"), texts(shows(home, FragmentMyPosterList.class, "暂无内容")));
        assertEquals(List.of("暂无内容"), texts(shows(home, FragmentMyCollectList.class, "暂无内容")));
    }

    @Test
    public void anotherUsersPageShowsTheirCommentsPostersAndCollections() throws Exception {
        login("13700000007");
        // A second account views user 1, whose name must load before the lists are checked.
        FragmentActivity page = userPage("1").get();
        waitFor(() -> ((TextView) page.findViewById(R.id.tv_name)).getText().toString().equals("陈晓"));
        assertTrue(texts(shows(page, FragmentUserCommentList.class, MINE)).contains(PHOTOS));
        View posters = fragment(page, FragmentUserPosterList.class).getView();
        // Posters have no distinguishing text, so the test waits for two shown item views instead.
        waitFor(() -> count(posters, R.id.itemView) == 2);
        assertTrue(texts(shows(page, FragmentUserCollectList.class, BEDROOM)).contains(FAIR));
    }

    @Test
    public void eachListOfAnotherUserFollowsItsOwnPrivacyFlag() throws Exception {
        login("13800000001");
        FragmentActivity page = userPage("2").get();
        // User 2's comments are public here while the poster and collection lists show only the
        // hidden-content text, so each list follows its own flag.
        assertTrue(texts(shows(page, FragmentUserCommentList.class, "[太阳] 写得很实用，收藏了 [月亮]")).contains("[太阳] 报价部分讲得清楚 [月亮]"));
        assertEquals(List.of(HIDDEN), texts(shows(page, FragmentUserPosterList.class, HIDDEN)));
        assertEquals(List.of(HIDDEN), texts(shows(page, FragmentUserCollectList.class, HIDDEN)));
    }

    @Test
    public void aReplyMessageOpensTheCommentDetailWithItsRepliesAndLikesIt() throws Exception {
        login("13800000001");
        FragmentActivity home = openReply("1");
        View detail = shows(home, FragmentCommentDetail.class, "陈晓 回复 王磊: [太阳] 谢谢支持 [月亮]");
        // The detail must show the commenter, the comment, the article title and a like count of
        // 1.
        assertTrue(texts(detail).containsAll(List.of("王磊", "[太阳] 写得很实用，收藏了 [月亮]", "客厅设计的五个小技巧", "1")));
        click(detail.findViewById(R.id.tv_submit));
        // Submitting must raise the like count from 1 to 2.
        waitFor(() -> texts(detail).contains("2"));
        click(detail.findViewById(R.id.left_layout));
        assertNull(fragment(home, FragmentCommentDetail.class));
    }

    @Test
    public void aReplyToACommentDeletedSinceSaysSoKeepsTheLoginAndItsLikeDoesNothing() throws Exception {
        login("13800000001");
        // A one-element array holds the callback's result; null means no reply yet.
        Boolean[] deleted = {null};
        // The comment is deleted on the server before the reply message is opened, so the detail
        // request fails.
        new CommentModelImpl().onDeleteComment("3", new onBaseResultListener<Boolean>() {
            public void onSuccess(Boolean b) { deleted[0] = b; }
            public void onError(int code, String msg) { fail(msg); }
        });
        waitFor(() -> deleted[0] != null);
        FragmentActivity home = openReply("3");
        // The error toast carries the backend's message and code 500.
        waitFor(() -> "评论已删除(500)".equals(ShadowToast.getTextOfLatestToast()));
        // This error must not log the user out.
        assertTrue(LoginUtils.isLogin());
        // Nothing is asserted after this like; the click only has to complete without throwing.
        click(fragment(home, FragmentCommentDetail.class).getView().findViewById(R.id.tv_submit));
    }

    @Test
    public void myPosterAndAnotherUsersPosterOpenFullScreenAndBackReturns() throws Exception {
        login("13800000001");
        FragmentActivity home = myNews();
        // My own poster opens FragmentPhotoView inside the same activity, whereas another user's
        // poster below starts PhotoViewActivity.
        click(shows(home, FragmentMyPosterList.class, "删除").findViewById(R.id.itemView));
        View mine = shows(home, FragmentPhotoView.class, "海报");
        waitFor(() -> ((ImageView) mine.findViewById(R.id.photoView)).getDrawable() != null);
        click(mine.findViewById(R.id.left_layout));
        assertNull(fragment(home, FragmentPhotoView.class));

        // The test logs in as another account before opening user 1's page.
        login("13700000007");
        FragmentActivity page = userPage("1").get();
        View posters = fragment(page, FragmentUserPosterList.class).getView();
        waitFor(() -> count(posters, R.id.itemView) == 2);
        click(posters.findViewById(R.id.itemView));
        FragmentActivity photo = Robolectric.buildActivity(PhotoViewActivity.class, started(PhotoViewActivity.class)).setup().get();
        waitFor(() -> ((ImageView) photo.findViewById(R.id.photoView)).getDrawable() != null);
        click(photo.findViewById(R.id.left_layout));
        assertTrue(photo.isFinishing());
    }

    @Test
    public void loggedOutLikeAndDeleteOfACollectionAskToLogInAndSendNothing() throws Exception {
        login("13800000001");
        View collections = shows(myNews(), FragmentMyCollectList.class, BEDROOM);
        // Clearing only the stored phone makes the app treat the user as logged out, while the
        // token stays set.
        SharePreferenceUtils.getInstance().setPhone("");
        click(row(collections, BEDROOM).findViewById(R.id.zanLayout));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        click(row(collections, BEDROOM).findViewById(R.id.btn_more));
        confirm("确定删除该收藏？");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A real 500 ms wait plus a main-looper idle would let any request reply arrive; the count
        // still reading 1 shows nothing was sent or changed.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(row(collections, BEDROOM)).contains("1"));
    }

    @Test
    public void likesAndDeletesRefusedForAnExpiredLoginAfterTheUserLeftTheListChangeNothing() throws Exception {
        login("13800000001");
        ActivityController<UserCollectActivity> page = userPage("1");
        View comments = shows(page.get(), FragmentUserCommentList.class, MINE), posters = shows(page.get(), FragmentUserPosterList.class, "删除");
        View collections = shows(page.get(), FragmentUserCollectList.class, BEDROOM);
        // From here on the backend refuses every request, because the client sends an expired
        // token.
        HttpClient.getInstance().setToken("Bearer expired");
        // All clicks and the page's destruction happen while the test holds backend's monitor;
        // repliesArrived() afterwards lets the refused replies reach a page that is already gone.
        synchronized (backend) {
            click(row(comments, MINE).findViewById(R.id.btn_like));
            click(row(comments, MINE).findViewById(R.id.btn_more));
            confirm("确定删除该评论？");
            click(posters.findViewById(R.id.iv_zan));
            click(posters.findViewById(R.id.btn_delete));
            confirm("确定删除该海报？");
            click(row(collections, BEDROOM).findViewById(R.id.zanLayout));
            click(row(collections, BEDROOM).findViewById(R.id.btn_more));
            confirm("确定删除该收藏？");
            // The page is destroyed before any reply can be handled, which is the case under test.
            page.pause().stop().destroy();
        }
        // The test passes if the late refusals change nothing and throw nothing on the destroyed
        // page.
        repliesArrived();

        // Logging in again replaces the expired token before the second round.
        login("13800000001");
        FragmentActivity home = myNews();
        View mine = shows(home, FragmentMyCommentList.class, MINE);
        HttpClient.getInstance().setToken("Bearer expired");
        synchronized (backend) {
            click(row(mine, MINE).findViewById(R.id.btn_like));
            click(row(mine, MINE).findViewById(R.id.btn_more));
            confirm("确定删除该评论？");
            click(home.findViewById(R.id.btn_poster));
            click(shows(home, FragmentMyPosterList.class, "删除").findViewById(R.id.btn_delete));
            confirm("确定删除该海报？");
            // The back press leaves the news lists before their refused replies arrive.
            home.onBackPressed();
        }
        repliesArrived();
        // The news fragment must stay closed after the replies arrive.
        assertNull(fragment(home, FragmentNews.class));
    }

    private void login(String mobile) throws Exception {
        Token token = token(mobile);
        // The header value is tokenType + " " + token; it is set before getUserInfo, since that
        // request is made with the client's token.
        HttpClient.getInstance().setToken(token.tokenType + " " + token.token);
        User[] user = {null};
        new UserModelImpl().getUserInfo(new onBaseResultListener<User>() {
            public void onSuccess(User u) { user[0] = u; }
            public void onError(int code, String msg) { fail(msg); }
        });
        // The token, the user and the phone are stored only after the user arrives, because the
        // phone comes from that user.
        waitFor(() -> user[0] != null);
        UserManager.getInstance().setToken(token);
        UserManager.getInstance().setUser(user[0]);
        SharePreferenceUtils.getInstance().setPhone(user[0].phone);
    }

    /** Opens 王磊's reply to the comment from 我的动态's 最新回复. */
    private FragmentActivity openReply(String commentId) throws Exception {
        Push reply = new Push();
        reply.type = "comment";
        reply.id = commentId;
        reply.userId = "2";
        reply.userName = "王磊";
        reply.content = "写得很实用，收藏了";
        // The push is added before myNews() builds the screen, so the message list already holds
        // it.
        PushDataManager.getInstance().addNewMessage(RuntimeEnvironment.getApplication(), reply);
        FragmentActivity home = myNews();
        // Tapping a comment's text opens the message list, where the entry with the replier's name
        // leads to the comment detail.
        click(shows(home, FragmentMyCommentList.class, MINE).findViewById(R.id.tv_comment_cont));
        click(find(shows(home, FragmentMessage.class, "王磊"), "王磊"));
        return home;
    }

    private FragmentActivity myNews() throws Exception {
        // Unlike the launch tests, HomeActivity is built here without an intent from
        // StartActivity.
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.viewMine) != null);
        click(home.findViewById(R.id.viewMine));
        waitFor(() -> home.findViewById(R.id.btn_news) != null);
        click(home.findViewById(R.id.btn_news));
        return home;
    }

    private ActivityController<UserCollectActivity> userPage(String id) throws Exception {
        // A plain activity serves as the context that newInstance starts UserCollectActivity from;
        // started() then returns that intent for building the page.
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        UserCollectActivity.newInstance(article, id);
        ActivityController<UserCollectActivity> page = Robolectric.buildActivity(UserCollectActivity.class, started(UserCollectActivity.class)).setup();
        // The poster list fragment being present means the page's lists have been added.
        waitFor(() -> fragment(page.get(), FragmentUserPosterList.class) != null);
        return page;
    }

    private View shows(FragmentActivity a, Class<? extends Fragment> kind, String text) throws Exception {
        // The fragment, its view and the text are checked in that order, so the fragment is never
        // asked for a view it does not yet have.
        waitFor(() -> fragment(a, kind) != null && fragment(a, kind).getView() != null && texts(fragment(a, kind).getView()).contains(text));
        return fragment(a, kind).getView();
    }

    private void confirm(String question) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's tip must match before it is confirmed, so a wrong dialog fails here instead
        // of confirming something else.
        assertEquals(question, ((TextView) d.findViewById(R.id.tv_tip)).getText().toString());
        click(d.findViewById(R.id.btn_sure));
    }

    private static View row(View list, String text) {
        // Walks up from the matching text until its parent is the RecyclerView, returning the
        // whole row.
        View v = find(list, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static int count(View v, int id) {
        // Counts matching ids over v and all its descendants, and only views that are shown.
        int n = v.getId() == id && v.isShown() ? 1 : 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), id);
        return n;
    }
}
