/*
 * Implements ArticleModel by sending Retrofit requests through an ArticleServer and reporting each
 * outcome to an onBaseResultListener as either data or an error code with a message. Each request
 * is stored in calls under its own id until its callback runs, so onDestroy can cancel requests
 * that are still pending. When Constants.isDebug and Constants.isTestData are both set, most
 * methods skip the network and answer at once with data built by the create* helpers. Categories,
 * tags and first article pages are saved through AsynchTaskUtils when they arrive, and some
 * network failures are answered from those saved copies.
 */
package com.dalvito.taochengbao.model.impl;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dalvito.taochengbao.CacheManager;
import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.adapter.DataAdapter;
import com.dalvito.taochengbao.bean.Advertise;
import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.Category;
import com.dalvito.taochengbao.bean.Collect;
import com.dalvito.taochengbao.bean.HotKey;
import com.dalvito.taochengbao.bean.SystemInfo;
import com.dalvito.taochengbao.bean.Tag;
import com.dalvito.taochengbao.bean.TagsList;
import com.dalvito.taochengbao.model.ArticleModel;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.net.ArticleServer;
import com.dalvito.taochengbao.net.HandleFailureUtils;
import com.dalvito.taochengbao.ui.fragment.FragmentHome;
import com.dalvito.taochengbao.utils.AsynchTaskUtils;
import com.dalvito.taochengbao.utils.EasyDateUtils;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.HotKeyComparator;
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.google.gson.Gson;
import com.ixririo.libs.httpclient.ErrorUtils;
import com.ixririo.libs.httpclient.HttpClient;
import com.ixririo.libs.httpclient.data.BaseData;
import com.ixririo.libs.httpclient.data.BaseListData;
import com.ixririo.libs.httpclient.data.BaseListPageData;
import com.ixririo.libs.httpclient.data.Result;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every request method follows the same pattern: build the parameters, store the Call under its
 * key, enqueue it, remove the key in both callbacks, and then call the listener only if it is
 * non-null.
 */
public class ArticleModelImpl implements ArticleModel {
    /**
     * Ids from EventUtils.generateId, used as keys in calls. Each request type has one key, so
     * SparseArray.put overwrites the entry when a second request of the same type starts before
     * the first finishes; the older call keeps running but can no longer be cancelled from
     * onDestroy.
     */
    public final int GET_CATEGORY = EventUtils.generateId();
    public final int GET_TAGS = EventUtils.generateId();
    public final int GET_TAGS_BY_SEARCH = EventUtils.generateId();
    public final int GET_ARTICLE_BY_TAGS = EventUtils.generateId();
    public final int GET_ARTICLE_DETAIL = EventUtils.generateId();
    public final int GET_COLLECT = EventUtils.generateId();
    public final int GET_ARTICLE_BY_SEARCH = EventUtils.generateId();
    public final int GET_HOT_KEY = EventUtils.generateId();

    /**
     * Keys for the like, collect and delete requests, used the same way as the read keys above.
     */
    public final int POST_LIKE = EventUtils.generateId();
    public final int POST_COLLECT = EventUtils.generateId();
    public final int DELETE_COLLECT = EventUtils.generateId();

    /**
     * Cancels every stored call that has not already been cancelled and then empties the map.
     * Retrofit reports a cancelled enqueued call through onFailure, so listeners that are still
     * attached can receive an error after this runs.
     */
    @Override
    public void onDestroy() {
        int size = calls.size();
        for (int i = 0; i < size; i++) {
            Call value = calls.valueAt(i);
            if (null != value && !value.isCanceled()) value.cancel();
        }
        calls.clear();
    }

    /**
     * Tag names used only by createTags to build test data. The category whose name matches the
     * first category gets the long list, the category matching the second gets the one-name list,
     * and every other category gets the last list.
     */
    String[] mainTagNames = {"推荐", "设计", "思想", "科技", "视频", "图片", "家装", "设计", "好物", "美女", "段子", "菜谱", "跟帖",};
    String[] secondCategoryTagNames = {"博洛尼亚展"};
    String[] otherCategoryTagNames = {"头条"};

    /**
     * Builds test tags for a category by comparing its name with the first two entries of
     * FragmentHome.instance.getCategorys(). That instance must exist and hold at least one
     * category, and a second one is needed whenever the first name does not match. For each tag,
     * id and catiId are both set to the array index as a string, and only index 0 is marked isTop.
     */
    private ArrayList<Tag> createTags(String categoryName) {
        ArrayList<Tag> temp = new ArrayList<>();
        if (FragmentHome.instance.getCategorys().get(0).name.equals(categoryName)) {
            for (int i = 0; i < mainTagNames.length; i++) {
                Tag item = new Tag();
                item.id = String.valueOf(i);
                item.catiId = String.valueOf(i);
                item.name = mainTagNames[i];
                item.isTop = i == 0;
                // With 13 main names, 13 - 4 = 9, so indices 9 to 12 (the last four tags) are
                // marked as recommended.
                item.isRecommend = i >= (mainTagNames.length - 4);
                temp.add(item);
            }
        } else if (FragmentHome.instance.getCategorys().get(1).name.equals(categoryName)) {
            for (int i = 0; i < secondCategoryTagNames.length; i++) {
                Tag item = new Tag();
                item.id = String.valueOf(i);
                item.catiId = String.valueOf(i);
                item.name = secondCategoryTagNames[i];
                item.isTop = i == 0;
                temp.add(item);
            }
        } else {
            for (int i = 0; i < otherCategoryTagNames.length; i++) {
                Tag item = new Tag();
                item.id = String.valueOf(i);
                item.catiId = String.valueOf(i);
                item.name = otherCategoryTagNames[i];
                item.isTop = i == 0;
                temp.add(item);
            }
        }
        return temp;
    }

    /**
     * Created once in the constructor and shared by all request methods.
     */
    private ArticleServer server;
    /**
     * Holds calls that are still pending, keyed by the request ids above. Entries are removed when
     * their callbacks run and cleared by onDestroy.
     */
    private SparseArray<Call> calls = new SparseArray();

    public ArticleModelImpl() {
        server = HttpClient.getInstance().creatServer(ArticleServer.class);
    }

    @Override
    public void getCategorys(final onBaseResultListener<List<Category>> resultListener) {
        Call<BaseData<SystemInfo>> call = server.getCategorys();
        calls.put(GET_CATEGORY, call);
        call.enqueue(new Callback<BaseData<SystemInfo>>() {
            @Override
            public void onResponse(Call<BaseData<SystemInfo>> call, Response<BaseData<SystemInfo>> response) {
                calls.remove(GET_CATEGORY);
                if (null != resultListener) {
                    // A response is treated as successful if either ProtocolStatus.isSuccess
                    // accepts its status code or Retrofit's isSuccessful does. Every other case is
                    // routed to the error parser in the else branch.
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        if (null != response && null != response.body()) {
                            BaseData<SystemInfo> server = response.body();
                            if (null != server.data) {
                                // The whole SystemInfo is cached under this key whenever data is
                                // present, even if its category list turns out to be empty.
                                CacheManager.getInstance().getCache().put("KEY_SYSTEM_INFO", server.data);
                                if (null != server.data.categorys && server.data.categorys.size() > 0) {
                                    // The save task gets the result of DataAdapter.copyCategorys,
                                    // while the listener gets the list from the response itself.
                                    AsynchTaskUtils.getInstance().execTaskSaveCategory(DataAdapter.copyCategorys(server.data.categorys));
                                    resultListener.onSuccess(server.data.categorys);
                                    return;
                                }
                            }
                        }
                        // Reached when the body, its data or the category list is null or empty.
                        // The listener then gets code -99 with a fixed message.
                        resultListener.onError(-99, "获取失败，请重试");
                    } else {
                        // For a status that is not accepted, ErrorUtils.parseError reads the error
                        // body. The server's message is used if it is non-empty; otherwise a fixed
                        // message is used.
                        Result result = ErrorUtils.parseError(response);
                        resultListener.onError(response.code(), (null != result && !TextUtils.isEmpty(result.message)) ? result.message : "获取失败,请重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseData<SystemInfo>> call, Throwable t) {
                calls.remove(GET_CATEGORY);
                if (null != resultListener) {
                    LogUtils.show("网路异常大栏目走缓存");
                    // On any network failure the categories saved by an earlier success are used
                    // instead. Only an empty or missing cache produces an error, with the code
                    // from HandleFailureUtils.
                    ArrayList<Category> cacheCategories = AsynchTaskUtils.getInstance().getCacheCategory();
                    if (null != cacheCategories && cacheCategories.size() > 0) {
                        LogUtils.show("大栏目有缓存");
                        resultListener.onSuccess(cacheCategories);
                    } else {
                        resultListener.onError(HandleFailureUtils.getCode(t), "获取栏目失败");
                    }
                }

            }
        });
    }

    /**
     * Loads the tags for a category, merges them into the cached TagsList and reports that list's
     * mine field.
     */
    @Override
    public void getTags(final Category category, final onBaseResultListener<List<Tag>> resultListener) {
        // The test branch uses the key "KEY_TAG_LIST" plus the name alone. The network branch
        // appends the id as well: a category named A with id 3 uses "KEY_TAG_LISTA3". The two
        // branches therefore read and write separate entries.
        if (Constants.isDebug && Constants.isTestData) {
            ArrayList<Tag> temp = this.createTags(category.name);
            TagsList tagsList = (TagsList) CacheManager.getInstance().getCache().getAsObject("KEY_TAG_LIST" + category.name);
            // The merge takes the previously cached TagsList, which may be absent, and the new
            // tags. The result is written back so that the next call merges against it.
            tagsList = DataAdapter.mergeNewestAllTags(tagsList, temp);
            CacheManager.getInstance().getCache().put("KEY_TAG_LIST" + category.name, tagsList);
            // The listener gets null if the merge produced no TagsList. Unlike the network branch,
            // this branch does not check resultListener for null.
            resultListener.onSuccess((null == tagsList) ? null : tagsList.mine);
        } else {
            final HashMap<String, String> params = new HashMap();
            params.put("catid", String.valueOf(category.id));
            Call<BaseListData<Tag>> call = server.getTags(params);
            calls.put(GET_TAGS, call);
            call.enqueue(new Callback<BaseListData<Tag>>() {
                @Override
                public void onResponse(Call<BaseListData<Tag>> call, Response<BaseListData<Tag>> response) {
                    calls.remove(GET_TAGS);
                    if (null != resultListener) {
                        if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                            if (null != response.body() && null != response.body().data) {
                                // The cast needs the deserialized list to be an ArrayList at
                                // runtime; any other List type would throw ClassCastException
                                // here.
                                ArrayList<Tag> temp = (ArrayList<Tag>) response.body().data;
                                // The raw server tags are saved per category through the async
                                // task, separately from the merged TagsList in CacheManager that
                                // the listener sees.
                                AsynchTaskUtils.getInstance().execTaskSaveTagsByCategory(category, DataAdapter.copyTagsList(temp));
                                TagsList tagsList = (TagsList) CacheManager.getInstance().getCache().getAsObject("KEY_TAG_LIST" + category.name + category.id);
                                tagsList = DataAdapter.mergeNewestAllTags(tagsList, temp);
                                CacheManager.getInstance().getCache().put("KEY_TAG_LIST" + category.name + category.id, tagsList);
                                resultListener.onSuccess((tagsList == null) ? null : tagsList.mine);
                            } else {
                                resultListener.onError(-99, "获取失败");
                            }
                        } else {
                            Result result = ErrorUtils.parseError(response);
                            resultListener.onError(response.code(), (null != result && !TextUtils.isEmpty(result.message)) ? result.message : "获取失败");
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseListData<Tag>> call, Throwable t) {
                    calls.remove(GET_TAGS);
                    if (null != resultListener) {
                        LogUtils.show("网路异常走缓存" + category.name);
                        // If the request fails, the tags from the last saved response are run
                        // through the same merge-and-store steps as a successful response, so the
                        // listener gets a result of the same shape.
                        ArrayList<Tag> cacheTags = AsynchTaskUtils.getInstance().getCacheTagByCategory(category);
                        if (null != cacheTags && cacheTags.size() > 0) {
                            LogUtils.show("存在有缓存-" + category.name);
                            TagsList tagsList = (TagsList) CacheManager.getInstance().getCache().getAsObject("KEY_TAG_LIST" + category.name + category.id);
                            tagsList = DataAdapter.mergeNewestAllTags(tagsList, cacheTags);
                            CacheManager.getInstance().getCache().put("KEY_TAG_LIST" + category.name + category.id, tagsList);
                            resultListener.onSuccess((tagsList == null) ? null : tagsList.mine);

                        } else {
                            resultListener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                        }
                    }
                }
            });
        }
    }

    /**
     * Counts test-mode calls to getTagsBySearch so that successive calls alternate between two
     * fixed tag sets.
     */
    int searchCallCount = 0;

    @Override
    public void getTagsBySearch(String key, final onBaseResultListener<List<Tag>> resultListener) {
        // Odd-numbered calls (1st, 3rd, and so on) and even-numbered calls pass different fixed
        // names to createTags. Unless one of them matches the first or second category name, both
        // calls get the last tag list.
        if (Constants.isDebug && Constants.isTestData) {
            searchCallCount++;
            if (1 == (searchCallCount % 2)) resultListener.onSuccess(this.createTags("意大利"));
            else resultListener.onSuccess(this.createTags("每日家居精选"));
        } else {
            HashMap<String, String> params = new HashMap();
            Call<BaseListData<Tag>> call = server.getTagsBySearch();
            calls.put(GET_TAGS_BY_SEARCH, call);
            call.enqueue(new Callback<BaseListData<Tag>>() {
                @Override
                public void onResponse(Call<BaseListData<Tag>> call, Response<BaseListData<Tag>> response) {
                    calls.remove(GET_TAGS_BY_SEARCH);
                    if (null != resultListener) {
                        if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                            if (null != response && null != response.body()) {
                                BaseListData<Tag> server = response.body();
                                // The data list is passed on as received, possibly null. It is not
                                // cached, and onFailure below has no cache fallback.
                                resultListener.onSuccess(server.data);
                            } else {
                                resultListener.onError(-99, "获取失败，请重试");
                            }
                        } else {
                            Result result = ErrorUtils.parseError(response);
                            resultListener.onError(response.code(), (null != result && !TextUtils.isEmpty(result.message)) ? result.message : "获取失败,请重试");
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseListData<Tag>> call, Throwable t) {
                    calls.remove(GET_TAGS_BY_SEARCH);
                    if (null != resultListener) resultListener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            });
        }
    }

    /**
     * Image and video addresses used by createArticle and createCollect, chosen by index modulo 4
     * and modulo 2.
     */
    String[] pic = {
            "http://p1.so.qhimgs1.com/bdr/_240_/t01f2535a2052d8d4ed.jpg",
            "http://p3.so.qhmsg.com/bdr/_240_/t01943514965b42edb8.jpg",
            "http://p0.so.qhimgs1.com/bdr/_240_/t015fff7974c5b6fe9c.jpg",
            "http://p0.so.qhimgs1.com/bdr/_240_/t01f1a429463f10f78c.jpg"};
    String[] videoURL = {"http://flashmedia.eastday.com/newdate/news/2016-11/shznews1125-19.mp4",
            "http://vali.cp31.ott.cibntv.net/youku/6572245cf163c717cfcfb4971/03000801005ACDAA99BB0022F2B894AF2C22D2-CAB9-4EB8-8904-2ABDC84240D9.mp4?sid=052349822100010007407_00_Abf78073b43171c97526db67eca035bb0&sign=be3fd6315f4bf5806e609672f128f16d&ctype=50"};


    /**
     * Incremented on each test-mode first-page request in both getArticlesByTag and
     * getArticlesBySearch. Its parity decides which title text createArticle uses.
     */
    int articleBatchCounter = 0;


    /**
     * Builds 18 test articles whose id is the loop index. An even batchCount picks the first title
     * text and an odd one picks the second; batch 0, used for later pages, is even.
     */
    private List<Article> createArticle(int batchCount, Tag tag) {
        List<Article> temp = new ArrayList<>();
        for (int i = 0; i < 18; i++) {
            Article t = new Article();
            t.id = i;
            if (0 == (batchCount % 2))
                t.title = tag.name + "," + i + "测试标题测试标题测试标题测试标题测试标题测试标题测试标题测试标题测试标题测试标题测试标题测试标题测试标题测试标题";
            else
                t.title = tag.name + "," + i + "好久不见好久不见好久不见好久不见好久不见好久不见好久不见好久不见好久不见好久不见好久不见好久不见";
            t.showColor = "#00ff00";
            t.avatar = "http://p0.so.qhimgs1.com/t01b09630196c630d8c.jpg";
            t.author = "王小明";
            t.commentCount = 12;
            // The creation time is set to the date one day back, as computed by
            // EasyDateUtils.addDayOfYear from the current time.
            t.createTime = EasyDateUtils.addDayOfYear(new Date(), -1);
            t.isCollect = (i % 2) == 0;
            t.likeCount = 5205;
            t.readCount = 5505;
            t.videoTime = "05:00";
            t.videoPlayCount = 52;
            t.videoUrl = videoURL[i % 2];
            t.url = Constants.ArticleWeb + "3";
            t.shareUrl = Constants.ArticleWeb + "3";
            t.cover = pic[i % 4];
            t.showType = i % 4;
            // Indices are grouped in threes: 0 to 2 get type 0, 3 to 5 type 1, 6 to 8 type 2, 9 to
            // 11 type 4, 12 to 14 type 5 and 15 to 17 type 2. For example, i = 10 gives 10 / 3 =
            // 3, so type 4. Because i stays below 18, i / 3 never reaches 6 and every case is
            // used.
            switch ((i / 3) % 6) {
                case 0:
                    t.type = 0;
                    break;
                case 1:
                    t.type = 1;
                    break;
                case 2:
                    t.type = 2;
                    break;
                case 3:
                    t.type = 4;
                    break;
                case 4:
                    t.type = 5;
                    break;

                case 5:
                    t.type = 2;
                    break;
            }
            temp.add(t);
        }
        return temp;
    }

    /**
     * Loads one page of articles for a tag. Only page 1 gets ads merged in, is saved per tag and
     * can fall back to that saved copy when the network fails.
     */
    @Override
    public void getArticlesByTag(final int page, final Category category, final Tag tag, final onBaseResultListener<List<Article>> resultListener) {
        if (Constants.isDebug && Constants.isTestData) {
            // In test mode a refresh of page 1 increases the batch counter, so the title text
            // alternates between refreshes. Later pages always use batch 0.
            if (1 == page) {
                articleBatchCounter += 1;
                resultListener.onSuccess(createArticle(articleBatchCounter, tag));
            } else {
                resultListener.onSuccess(this.createArticle(0, tag));
            }
        } else {
            final HashMap<String, String> params = new HashMap();
            params.put("page", String.valueOf(page));
            params.put("per_page", String.valueOf(Constants.pageCount));
            // tag.catiId and tag.id are passed to the server call, while page and per_page go in
            // the parameter map.
            Call<BaseListPageData<Article, Advertise>> call = server.getArticlesByTag(tag.catiId, tag.id, params);

            calls.put(GET_ARTICLE_BY_TAGS, call);
            call.enqueue(new Callback<BaseListPageData<Article, Advertise>>() {
                @Override
                public void onResponse(Call<BaseListPageData<Article, Advertise>> call, Response<BaseListPageData<Article, Advertise>> response) {
                    // The entry is removed only if it still holds this call. A newer request for
                    // another page or tag that has replaced it stays cancellable.
                    if (calls.get(GET_ARTICLE_BY_TAGS) == call) calls.remove(GET_ARTICLE_BY_TAGS);
                    if (null != resultListener) {
                        if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                            if (null != response && null != response.body()) {
                                if (1 == page) {
                                    // The ads come from the response's meta and are passed as null
                                    // when meta is absent.
                                    List<Article> articles = DataAdapter.mergeArticles(response.body().data, (null == response.body().meta) ? null : response.body().meta.ads);
                                    // When the user is logged in, fillUrl gets null for the like
                                    // list; otherwise it gets the likes cached on the device.
                                    articles = DataAdapter.fillUrl(articles, LoginUtils.isLogin() ? null : AsynchTaskUtils.getInstance().getCacheLike());
                                    // A copy of page 1 is saved per tag, and that copy is what
                                    // onFailure reads back for the same tag.
                                    AsynchTaskUtils.getInstance().execTaskSaveArticleByTag(tag, DataAdapter.copyArticleList(articles));
                                    resultListener.onSuccess(articles);
                                } else {
                                    // Later pages only go through fillUrl: they get no ads and are
                                    // not saved.
                                    resultListener.onSuccess(DataAdapter.fillUrl(response.body().data, LoginUtils.isLogin() ? null : AsynchTaskUtils.getInstance().getCacheLike()));
                                }
                            } else {
                                resultListener.onError(-99, "获取失败，请重试");
                            }
                        } else {
                            Result result = ErrorUtils.parseError(response);
                            resultListener.onError(response.code(), (null != result && !TextUtils.isEmpty(result.message)) ? result.message : "获取失败,请重试");
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseListPageData<Article, Advertise>> call, Throwable t) {
                    if (calls.get(GET_ARTICLE_BY_TAGS) == call) calls.remove(GET_ARTICLE_BY_TAGS);
                    if (null != resultListener) {
                        int code = HandleFailureUtils.getCode(t);
                        // The cache is used only when the failure code is -100 and the page is 1.
                        // Any other code, or any later page, is reported as an error.
                        if (-100 == code) {
                            if (1 == page) {
                                LogUtils.show("网路异常走缓存" + tag.name);
                                ArrayList<Article> cacheArticles = AsynchTaskUtils.getInstance().getCacheArticleByTag(tag);
                                if (null != cacheArticles && cacheArticles.size() > 0) {
                                    LogUtils.show("第一页有缓存" + tag.name);
                                    resultListener.onSuccess(cacheArticles);
                                    return;
                                }
                            }
                        }
                        // Also reached when the first-page cache is missing or empty.
                        resultListener.onError(code, HandleFailureUtils.getMessage(t));

                    }
                }
            });
        }
    }

    /**
     * Loads one article, sets its share link and fills in its like state before reporting it.
     */
    @Override
    public void getArticleDetailById(String id, final onBaseResultListener<Article> resultListener) {
        Call<BaseData<Article>> call = server.getAreticleDetialById(id);
        calls.put(GET_ARTICLE_DETAIL, call);
        call.enqueue(new Callback<BaseData<Article>>() {
            @Override
            public void onResponse(Call<BaseData<Article>> call, Response<BaseData<Article>> response) {
                calls.remove(GET_ARTICLE_DETAIL);
                if (null != resultListener) {
                    BaseData<Article> server = response.body();
                    // Unlike the other handlers, this one accepts only Retrofit's isSuccessful and
                    // does not check ProtocolStatus.isSuccess.
                    if (response.isSuccessful()) {
                        if (null != server && null != server.data) {
                            // The share link is Constants.ArticleWeb followed by the article id:
                            // an id of 42 gives ArticleWeb + "42".
                            server.data.shareUrl = Constants.ArticleWeb + server.data.id;
                            // As with article lists, the cached likes are applied only when the
                            // user is not logged in.
                            resultListener.onSuccess(DataAdapter.fillLike(server.data, LoginUtils.isLogin() ? null : AsynchTaskUtils.getInstance().getCacheLike()));
                        } else {
                            resultListener.onError(-99, "获取失败");
                        }
                    } else {
                        Result result = ErrorUtils.parseError(response);
                        resultListener.onError(response.code(), (null != result && !TextUtils.isEmpty(result.message)) ? result.message : "获取失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseData<Article>> call, Throwable t) {
                calls.remove(GET_ARTICLE_DETAIL);
                if (null != resultListener) resultListener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
            }
        });
    }

    /**
     * Loads one page of the user's collected items. It has no test-data branch and no cache
     * fallback.
     */
    @Override
    public void getMyCollectList(String userid, int page, final onBaseResultListener<List<Collect>> resultListener) {
        final HashMap<String, String> params = new HashMap();
        // A null userid is sent as the text "null", because String.valueOf turns a null reference
        // into that string.
        params.put("user_id", String.valueOf(userid));
        params.put("page", String.valueOf(page));
        params.put("per_page", String.valueOf(Constants.pageCount));
        Call<BaseListData<Collect>> call = server.getMyCollect(params);
        calls.put(GET_COLLECT, call);
        call.enqueue(new Callback<BaseListData<Collect>>() {
            @Override
            public void onResponse(Call<BaseListData<Collect>> call, Response<BaseListData<Collect>> response) {
                calls.remove(GET_COLLECT);
                if (null != resultListener) {
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        if (null != response && null != response.body()) {
                            // The data list is passed through DataAdapter.checkCollectValue before
                            // it reaches the listener.
                            resultListener.onSuccess(DataAdapter.checkCollectValue(response.body().data));
                        } else {
                            resultListener.onError(-99, "获取失败，请重试");
                        }
                    } else {
                        Result result = ErrorUtils.parseError(response);
                        resultListener.onError(response.code(), (null != result && !TextUtils.isEmpty(result.message)) ? result.message : "获取失败,请重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseListData<Collect>> call, Throwable t) {
                calls.remove(GET_COLLECT);
                if (null != resultListener) resultListener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
            }
        });
    }

    /**
     * Builds 8 test articles. The title and content put count and the index next to each other
     * with no separator, so count 1 and index 2 give the digits 12.
     */
    private List<Article> createCollect(int count) {
        List<Article> temp = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            Article t = new Article();
            t.id = i;
            t.title = "标题" + count + i + "家里今年装修房子来阿拉山口地方复健科阿萨德飞机看是的妇科阿里山的咖啡机";
            t.content = "内容" + count + i + "家里今年装修房子来阿拉山口地方复健科阿萨德飞机看是的妇科阿里山的咖啡机";
            t.cover = pic[i % 4];
            // Mapped by i % 6, so indices 0 to 7 get types 0, 1, 2, 4, 5, 2, 0, 1.
            switch (i % 6) {
                case 0:
                    t.type = 0;
                    break;
                case 1:
                    t.type = 1;
                    break;
                case 2:
                    t.type = 2;
                    break;
                case 3:
                    t.type = 4;
                    break;
                case 4:
                    t.type = 5;
                    break;

                case 5:
                    t.type = 2;
                    break;
            }
            t.avatar = "http://p0.so.qhimgs1.com/t01b09630196c630d8c.jpg";
            t.author = "王小明";
            t.commentCount = 12;
            t.createTime = EasyDateUtils.addDayOfYear(new Date(), -1);
            t.isCollect = (i % 2) == 0;
            t.likeCount = 52;
            t.readCount = 55;
            t.videoTime = "05:00";
            t.videoPlayCount = 52;
            t.videoUrl = videoURL[i % 2];
            t.url = Constants.ArticleWeb + "3";
            t.shareUrl = Constants.ArticleWeb + "3";

            temp.add(t);
        }
        return temp;
    }

    /**
     * Searches articles by keyword, optionally narrowed by tag. In test mode it reuses
     * createArticle and the shared batch counter.
     */
    @Override
    public void getArticlesBySearch(final int page, String keyword, final Tag tag, final onBaseResultListener<List<Article>> resultListener) {
        if (Constants.isDebug && Constants.isTestData) {
            if (1 == page) {
                articleBatchCounter += 1;
                resultListener.onSuccess(createArticle(articleBatchCounter, tag));
            } else {
                resultListener.onSuccess(this.createArticle(0, tag));
            }
        } else {
            final HashMap<String, String> params = new HashMap();
            // tagid is added only when tag.id is non-empty, but tag itself must not be null.
            // keyword, page and per_page are always sent.
            if (!TextUtils.isEmpty(tag.id))
                params.put("tagid", tag.id);//非必须参,
            params.put("keyword", keyword);
            params.put("page", String.valueOf(page));
            params.put("per_page", String.valueOf(Constants.pageCount));
            Call<BaseListData<Article>> call = server.getArticlesBySearch(params);
            calls.put(GET_ARTICLE_BY_SEARCH, call);
            call.enqueue(new Callback<BaseListData<Article>>() {
                @Override
                public void onResponse(Call<BaseListData<Article>> call, Response<BaseListData<Article>> response) {
                    calls.remove(GET_ARTICLE_BY_SEARCH);
                    if (null != resultListener) {
                        if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                            if (null != response && null != response.body()) {
                                resultListener.onSuccess(DataAdapter.fillUrl(response.body().data, LoginUtils.isLogin() ? null : AsynchTaskUtils.getInstance().getCacheLike()));
                            } else {
                                resultListener.onError(-99, "获取失败，请重试");
                            }
                        } else {
                            Result result = ErrorUtils.parseError(response);
                            resultListener.onError(response.code(), (null != result && !TextUtils.isEmpty(result.message)) ? result.message : "获取失败,请重试");
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseListData<Article>> call, Throwable t) {
                    calls.remove(GET_ARTICLE_BY_SEARCH);
                    if (null != resultListener) resultListener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            });
        }
    }

    /**
     * Builds five test hot keys that share one key text and have ids 0 to 4.
     */
    private List<HotKey> createHotKeys() {
        ArrayList<HotKey> temp = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            HotKey t = new HotKey();
            t.key = "博洛尼亚展";
            t.id = i;
            // The percent steps by 0.25: 0.0, 0.25, 0.5, 0.75 and 1.0.
            t.percent = 0d + i * 0.25;
            temp.add(t);
        }
        return temp;
    }

    /**
     * Loads hot keys and orders them with HotKeyComparator before reporting them.
     */
    @Override
    public void getHotKey(final onBaseResultListener<List<HotKey>> resultListener) {
        if (Constants.isDebug && Constants.isTestData) {
            List<HotKey> hotKeys = this.createHotKeys();
            HotKeyComparator comparator = new HotKeyComparator();
            Collections.sort(hotKeys, comparator);
            resultListener.onSuccess(hotKeys);
        } else {
            HashMap<String, String> params = new HashMap();
            Call<BaseListData<HotKey>> call = server.getHotKey();
            calls.put(GET_HOT_KEY, call);
            call.enqueue(new Callback<BaseListData<HotKey>>() {
                @Override
                public void onResponse(Call<BaseListData<HotKey>> call, Response<BaseListData<HotKey>> response) {
                    calls.remove(GET_HOT_KEY);
                    if (null != resultListener) {
                        if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                            if (null != response && null != response.body()) {
                                List<HotKey> temp = DataAdapter.checkValue(response.body().data);
                                // Sorting is skipped for null lists and lists with fewer than two
                                // entries, since there is nothing to reorder.
                                if (null != temp && temp.size() >= 2) {
                                    HotKeyComparator comparator = new HotKeyComparator();
                                    Collections.sort(temp, comparator);
                                }
                                // The list returned by DataAdapter.checkValue is passed on even
                                // when it is null.
                                resultListener.onSuccess(temp);
                            } else {
                                resultListener.onError(-99, "获取失败，请重试");
                            }
                        } else {
                            Result result = ErrorUtils.parseError(response);
                            resultListener.onError(response.code(), (null != result && !TextUtils.isEmpty(result.message)) ? result.message : "获取失败,请重试");
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseListData<HotKey>> call, Throwable t) {
                    calls.remove(GET_HOT_KEY);
                    if (null != resultListener) resultListener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            });
        }
    }

    /**
     * Sends a like for an article. Success is judged by the HTTP status alone, since the response
     * body is Void.
     */
    @Override
    public void onClickLikeByArticle(int articleId, final onBaseResultListener<Boolean> resultListener) {
        if (Constants.isDebug && Constants.isTestData) {
            resultListener.onSuccess(true);
        } else {
            HashMap<String, String> params = new HashMap();
            // Gson turns the map into a JSON object with type set to article and content_id
            // holding the id as a string: article 7 is sent as "7".
            params.put("type", "article");
            params.put("content_id", String.valueOf(articleId));
            // The body is sent as JSON with the UTF-8 charset.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));

            Call<Void> call = server.onLikeByArticle(body);
            calls.put(POST_LIKE, call);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    calls.remove(POST_LIKE);
                    if (null != resultListener) {
                        // On success the listener always gets true. The server's new like state is
                        // not read from the response.
                        if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                            resultListener.onSuccess(true);
                        } else {
                            Result result = ErrorUtils.parseError(response);
                            resultListener.onError(response.code(), (null != result && !TextUtils.isEmpty(result.message)) ? result.message : "操作失败,请重试");
                        }
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    calls.remove(POST_LIKE);
                    if (null != resultListener) resultListener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            });
        }
    }

    /**
     * Builds the same JSON body as the like request but sends it to the collect endpoint, under
     * the POST_COLLECT key.
     */
    @Override
    public void onClickCollectByArticle(int articleId, final onBaseResultListener<Boolean> resultListener) {
        if (Constants.isDebug && Constants.isTestData) {
            resultListener.onSuccess(true);
        } else {
            HashMap<String, String> params = new HashMap();
            params.put("type", "article");
            params.put("content_id", String.valueOf(articleId));
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));

            Call<Void> call = server.onCollectByArticle(body);
            calls.put(POST_COLLECT, call);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    calls.remove(POST_COLLECT);
                    if (null != resultListener) {
                        if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                            resultListener.onSuccess(true);
                        } else {
                            Result result = ErrorUtils.parseError(response);
                            resultListener.onError(response.code(), (null != result && !TextUtils.isEmpty(result.message)) ? result.message : "操作失败,请重试");
                        }
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    calls.remove(POST_COLLECT);
                    if (null != resultListener) resultListener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            });
        }
    }

    /**
     * Removes an article from the user's collection. This method has no test-data branch, so it
     * goes to the network even in test mode.
     */
    @Override
    public void onDeleteCollectByArticle(int articleId, final onBaseResultListener<Boolean> resultListener) {
        // The id is passed to the server call as a string.
        Call<Void> call = server.deleteCollectByArticle(String.valueOf(articleId));
        calls.put(DELETE_COLLECT, call);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                calls.remove(DELETE_COLLECT);
                if (null != resultListener) {
                    if (ProtocolStatus.isSuccess(response.code()) || response.isSuccessful()) {
                        resultListener.onSuccess(true);
                    } else {
                        Result result = ErrorUtils.parseError(response);
                        resultListener.onError(response.code(), (null != result && !TextUtils.isEmpty(result.message)) ? result.message : "操作失败,请重试");
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                calls.remove(DELETE_COLLECT);
                if (null != resultListener) {
                    resultListener.onError(HandleFailureUtils.getCode(t), HandleFailureUtils.getMessage(t));
                }
            }
        });

    }
}
