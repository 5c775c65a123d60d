/*
 * Keeps two lists of received pushes, messages and articles, which are loaded from the disk cache
 * when the single instance is first built. Each add builds a new list on an io thread, writes it
 * to the cache, swaps it into its field under that list's own lock and emits it. The subscriber
 * then posts it on EventBus from the main thread. setAllRead empties the message list and removes
 * its cache entry under the same lock that message adds use, so the two cannot interleave.
 */
package com.dalvito.taochengbao.getTui;

import android.content.Context;
import android.text.TextUtils;

import com.dalvito.taochengbao.CacheManager;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.Push;
import com.dalvito.taochengbao.utils.EventUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PushDataManager {
    public static PushDataManager instance;
    /**
     * Volatile because addNewMessage swaps this reference on an io thread while getMessages may
     * read it from another thread; the same holds for article.
     */
    private volatile ArrayList<Push> messages;
    private volatile ArrayList<Push> article;
    /**
     * lock serializes article adds, and lock1 serializes message adds and setAllRead, so work on
     * one list never blocks the other.
     */
    private Object lock = new Object();
    private Object lock1 = new Object();

    /**
     * A null cache result becomes an empty list, so neither field is null once construction ends.
     */
    private PushDataManager() {
        messages = (ArrayList<Push>) CacheManager.getInstance().getCache().getAsObject("KEY_PUSH_COMMENTS");
        article = (ArrayList<Push>) CacheManager.getInstance().getCache().getAsObject("KEY_PUSH_ARTICLES");
        if (messages == null) {
            messages = new ArrayList<>();
        }
        if (article == null) {
            article = new ArrayList<>();
        }

    }

    /**
     * Double-checked creation. The outer check skips the class lock once the instance exists, and
     * the inner check stops two threads that both saw null from each constructing it and reloading
     * the cache.
     */
    public static PushDataManager getInstance() {
        if (instance == null) {
            synchronized (PushDataManager.class) {
                if (instance == null) {
                    instance = new PushDataManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns the live list, not a copy. A later add replaces the field, so a reference taken
     * earlier keeps the old contents.
     */
    public ArrayList<Push> getMessages() {
        return messages;
    }

    public ArrayList<Push> getArticle() {
        return article;
    }

    /**
     * Clears the current list object in place, so anyone holding it from getMessages sees it
     * empty, and removes the cached copy as well.
     */
    public void setAllRead() {
        synchronized (lock1) {
            messages.clear();
            CacheManager.getInstance().getCache().remove("KEY_PUSH_COMMENTS");

        }
    }


    /**
     * Nothing happens for a null push or one with an empty type. Read items are dropped when the
     * list is rebuilt: with [A read, B unread] and a new C, the stored and posted list is [C, B].
     */
    public void addNewMessage(Context context, final Push push) {
        if (push == null || TextUtils.isEmpty(push.type)) {
            return;
        }
        Observable<ArrayList<Push>> listObservable = Observable.create(new ObservableOnSubscribe<ArrayList<Push>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<Push>> e) throws Exception {
                if (!e.isDisposed()) {
                    synchronized (lock1) {
                        // A fresh list is built, so messages itself is never edited here. It is
                        // only replaced, under lock1.
                        ArrayList<Push> temp = new ArrayList<>();
                        if (messages != null) {
                            for (Push item : messages) {
                                if (!item.read) {
                                    temp.add(item);
                                }
                            }
                        }
                        temp.add(0, push);
                        CacheManager.getInstance().getCache().put("KEY_PUSH_COMMENTS", temp);
                        messages = temp;
                        e.onNext(temp);
                    }
                }
            }
        });
        // Filtering, caching and the swap into messages run on an io thread. The event is posted
        // on the main thread.
        listObservable = listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        listObservable.subscribe(new Consumer<ArrayList<Push>>() {
            @Override
            public void accept(ArrayList<Push> data) throws Exception {
                // Only a non-empty list is posted, as REF_NEWEST_COMMENTS.
                if (data != null && data.size() > 0) {
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REF_NEWEST_COMMENTS, data));
                }
            }
        });
    }

    /**
     * Articles are not filtered by read state. The push is prepended to a copy of the shared list,
     * and that copy is cached, swapped into article and posted.
     */
    public void addNewArticle(Context context, final Push push) {
        if (push == null || TextUtils.isEmpty(push.type)) {
            return;
        }
        Observable<ArrayList<Push>> listObservable = Observable.create(new ObservableOnSubscribe<ArrayList<Push>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<Push>> e) throws Exception {
                if (!e.isDisposed()) {
                    synchronized (lock) {
                        // Copying first leaves the old list untouched for anyone still reading it;
                        // for example, [X, Y] plus Z gives [Z, X, Y].
                        ArrayList<Push> temp = new ArrayList<>(article);
                        temp.add(0, push);
                        CacheManager.getInstance().getCache().put("KEY_PUSH_ARTICLES", temp);
                        article = temp;
                        e.onNext(temp);
                    }
                }
            }
        });
        listObservable = listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        listObservable.subscribe(new Consumer<ArrayList<Push>>() {
            @Override
            public void accept(ArrayList<Push> data) throws Exception {
                // Posted without a size check, since the list always holds at least the new push.
                EventBus.getDefault().post(new BaseEvent(EventUtils.REF_NEWEST_ARTICLE, data));
            }
        });


    }
}
