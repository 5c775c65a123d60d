/*
 * Reads and writes cached categories, tags, article lists, article likes, splash info and a
 * downloaded file. Reads run on the caller's thread inside the lock. Each write builds an RxJava
 * Observable that runs on the io scheduler, delivers to the main thread and is subscribed at once
 * with an error handler that does nothing. Category, tag and like keys take a '1' suffix when
 * Constants.isDebug is set, so debug and release entries stay apart. The category, tag, article
 * and like methods share the lock, while the splash and file writes do not take it.
 */
package com.dalvito.taochengbao.utils;

import android.text.TextUtils;

import com.dalvito.taochengbao.CacheManager;
import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.Category;
import com.dalvito.taochengbao.bean.SplashInfo;
import com.dalvito.taochengbao.bean.Tag;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 异步操作的工具类
 */
public class AsynchTaskUtils {
    /**
     * Single monitor shared by the cached reads, the clear call and the category, tag, article and
     * like writes, so each read or write finishes before another starts.
     */
    private Object lock = new Object();
    private AsynchTaskUtils(){}
    private static AsynchTaskUtils instance;
    /**
     * Drops the singleton; the next getInstance call builds a new instance with its own lock.
     */
    public static void init(){
        instance = null;
    }
    public static AsynchTaskUtils getInstance(){
        if(instance == null){
            synchronized (AsynchTaskUtils.class) {
                if(instance==null){
                    instance = new AsynchTaskUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the tag lacks catiId or id. The key joins catiId, id and 'article', for
     * example catiId '3' and id '12' give '312article', and it has no debug suffix. An empty list
     * is passed as the second getAsObject argument where the other readers pass null.
     */
    public ArrayList<Article> getCacheArticleByTag(Tag tag){
        if(tag==null||TextUtils.isEmpty(tag.catiId)||TextUtils.isEmpty(tag.id)){
            return null;
        }
        synchronized (lock) {
            ArrayList<Article> articles = (ArrayList<Article>) CacheManager.getInstance().getCache().getAsObject(tag.catiId + tag.id + "article", new ArrayList<Article>());
            return articles;
        }
    }
    /**
     * Returns the map written by execTaskSaveLikeByArticleId, which holds only liked article ids.
     */
    public HashMap<String, Boolean> getCacheLike(){
        synchronized (lock){
            HashMap<String, Boolean> likes = (HashMap<String, Boolean>)CacheManager.getInstance().getCache().getAsObject(Constants.isDebug?"article_likes1":"article_likes",null);
            return likes;
        }
    }
    public void clearCacheLike(){
        synchronized (lock){
            CacheManager.getInstance().getCache().remove(Constants.isDebug?"article_likes1":"article_likes");
        }
    }
    /**
     * A category id of 0 counts as no category and returns null without reading. The leading empty
     * string makes the key a string, for example id 5 gives '5tag', or '5tag1' when
     * Constants.isDebug is set.
     */
    public ArrayList<Tag> getCacheTagByCategory(Category category){
        ArrayList<Tag> tags = null;
        if(category==null||category.id==0){
            return tags;
        }
        synchronized (lock) {
            tags=(ArrayList<Tag>)CacheManager.getInstance().getCache().getAsObject(""+category.id+(Constants.isDebug?"tag1":"tag"),null);
            return tags;
        }
    }
    public ArrayList<Category> getCacheCategory(){
        synchronized (lock) {
            ArrayList<Category> categories = (ArrayList<Category>)CacheManager.getInstance().getCache().getAsObject(Constants.isDebug?"category1":"category",null);
            return categories;
        }
    }
    /**
     * Copies inputStream into a file named fileName in the apk folder on the io scheduler, and on
     * success records url as the splash image. Once the task runs, this method closes inputStream
     * in its finally block; on the early return the stream is not closed here. fileSize feeds only
     * the precondition and the progress log, and the copied byte count is not checked against it.
     */
    public void execTaskSaveFile(final String url,final String fileName, final long fileSize, final InputStream inputStream){
        // Skips a null stream, or an empty fileName when fileSize is positive; an empty fileName
        // with fileSize of zero or less still proceeds.
        if(inputStream==null||(TextUtils.isEmpty(fileName)&&fileSize>0)){
            return;
        }
        Observable<Boolean> listObservable =  Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Skips the work if the subscription was disposed before the io thread started it.
                if (!e.isDisposed()) {
                    try {
                        File cacheFile = new File(CacheManager.getInstance().getApkFolder() + File.separator + fileName);
                        if (cacheFile.exists()) {
                            cacheFile.delete();
                        }

                        // Copies in 4096-byte chunks until read returns -1, adding each chunk's
                        // byte count to the running total for the log.
                        byte[] fileReader = new byte[4096];
                        long fileSizeDownloaded = 0;
                        OutputStream outputStream = null;

                        try {
                            outputStream = new FileOutputStream(cacheFile);
                            while (true) {
                                int read = inputStream.read(fileReader);
                                if (read == -1) {
                                    break;
                                }
                                outputStream.write(fileReader, 0, read);
                                fileSizeDownloaded += read;
                                LogUtils.show("file download: " + fileSizeDownloaded + " of " + fileSize);
                            }
                            outputStream.flush();
                            // true is emitted only after the whole stream is written and flushed,
                            // so url is saved only for a complete copy.
                            e.onNext(true);
                        } catch (IOException error) {
                            // A read or write IOException ends the stream with an error, which the
                            // empty error consumer drops, so url is not saved.
                            e.onError(error);

                        } finally {
                            // An exception from either close reaches the outer catch and is also
                            // passed to onError.
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        }

                    } catch (Throwable ee) {
                        // Catches failures outside the copy loop, such as building the file path
                        // or closing the streams.
                        e.onError(ee);
                    }
                }
            }
        });
        // The returned Disposable is not kept, so nothing here can cancel the copy once started.
        listObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if(aBoolean){
                            // Runs on the main thread; only the true value emitted after a
                            // complete copy stores url.
                            SharePreferenceUtils.getInstance().saveSplashImage(url);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
    /**
     * Stores the SplashInfo under KEY_SPLASH on the io scheduler, without taking the lock; a null
     * argument does nothing.
     */
    public void execTaskSaveSplash(final SplashInfo splashInfo){
        if(splashInfo==null){
            return;
        }
        Observable<Boolean> listObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                if (!e.isDisposed()) {
                    try {
                        CacheManager.getInstance().getCache().put("KEY_SPLASH", splashInfo);
                        e.onNext(true);
                    } catch (Throwable ee) {
                        e.onError(ee);
                    }
                }
            }
        });
        listObservable = listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        listObservable.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }
    /**
     * Null or empty lists are ignored, so an empty category list never overwrites the cached one.
     */
    public void execTaskSaveCategory(final ArrayList<Category> categories){
        if(categories==null||categories.size()==0){
            return;
        }
        Observable<Boolean> listObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                if (!e.isDisposed()) {
                    try {
                        synchronized (lock){
                            CacheManager.getInstance().getCache().put(Constants.isDebug?"category1":"category", categories);
                        }

                        e.onNext(true);
                    } catch (Throwable ee) {
                        e.onError(ee);
                    }
                }
            }
        });
        listObservable = listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        listObservable.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }
    /**
     * Needs a non-zero category id and a non-empty tag list; the key is built the same way as in
     * getCacheTagByCategory.
     */
    public void execTaskSaveTagsByCategory(final Category category, final ArrayList<Tag> tag){
        if(category==null||category.id==0||tag==null||tag.size()==0){
            return;
        }
        Observable<Boolean> listObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                if (!e.isDisposed()) {
                    try {
                        synchronized (lock) {
                            CacheManager.getInstance().getCache().put(""+category.id+(Constants.isDebug?"tag1":"tag"), tag);
                        }
                        e.onNext(true);
                    } catch (Throwable ee) {
                        e.onError(ee);
                    }
                }
            }
        });
        listObservable = listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        listObservable.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Uses the same key as getCacheArticleByTag; missing tag fields or empty data skip the write.
     */
    public void execTaskSaveArticleByTag(final Tag tag, final ArrayList<Article> data){
        if(tag==null||TextUtils.isEmpty(tag.catiId)||TextUtils.isEmpty(tag.id)||data==null||data.size()==0){
            return;
        }
        Observable<Boolean> listObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                if (!e.isDisposed()) {
                    try {
                        synchronized (lock) {
                            CacheManager.getInstance().getCache().put(tag.catiId+tag.id+"article", data);
                        }
                        e.onNext(true);
                    } catch (Throwable ee) {
                        e.onError(ee);
                    }
                }
            }
        });
        listObservable = listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        listObservable.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Adds aid to the like map when isLike is true and removes it when false, so the map holds
     * only true values. Example: saving '42' as liked gives {42=true}; saving it as not liked
     * afterwards leaves an empty map.
     */
    public void execTaskSaveLikeByArticleId(final String aid, final boolean isLike){
        if(TextUtils.isEmpty(aid)){
            return;
        }
        Observable<Boolean> listObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                if (!e.isDisposed()) {
                    try {
                        synchronized (lock) {
                            // The read, change and write-back happen inside one lock hold, so two
                            // toggles cannot both read the old map and lose each other's change.
                            // This read uses the one-argument getAsObject form, unlike
                            // getCacheLike.
                            HashMap<String, Boolean> likeCache = (HashMap<String, Boolean>)CacheManager.getInstance().getCache().getAsObject(Constants.isDebug?"article_likes1":"article_likes");
                            // With no stored map, as on a first like or after clearCacheLike, an
                            // empty one is started.
                            if(likeCache==null){
                                likeCache = new HashMap<>();
                            }
                            if(isLike){
                                likeCache.put(aid, isLike);
                            }else{
                                likeCache.remove(aid);
                            }
                            CacheManager.getInstance().getCache().put(Constants.isDebug?"article_likes1":"article_likes", likeCache);
                        }
                        e.onNext(true);
                    } catch (Throwable ee) {
                        e.onError(ee);
                    }
                }
            }
        });
        listObservable = listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        listObservable.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }
}
