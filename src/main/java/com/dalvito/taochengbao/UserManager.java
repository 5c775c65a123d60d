/*
 * Keeps one in-memory user and token, loaded from the object cache by init and written back on
 * each set, so CacheManager.init must run first. A missing or unreadable entry loads as null.
 */
package com.dalvito.taochengbao;

import com.dalvito.taochengbao.bean.Token;
import com.dalvito.taochengbao.bean.User;

import java.io.Serializable;

/**
 * The logged-in user and token, kept in the object cache so they survive a restart.
 */
public class UserManager {
    private static UserManager instance;
    private User user;
    private Token token;

    public static void init() {
        instance = new UserManager();
        instance.user = (User) CacheManager.getInstance().getCache().getAsObject("KEY_USER");
        instance.token = (Token) CacheManager.getInstance().getCache().getAsObject("KEY_TOKEN");
    }

    public static UserManager getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        save("KEY_USER", user);
    }

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
        save("KEY_TOKEN", token);
    }

    /**
     * Setting null deletes the entry, so the next init loads null rather than the older value.
     */
    private void save(String key, Serializable value) {
        if (value == null) {
            CacheManager.getInstance().getCache().remove(key);
        } else {
            CacheManager.getInstance().getCache().put(key, value);
        }
    }
}
