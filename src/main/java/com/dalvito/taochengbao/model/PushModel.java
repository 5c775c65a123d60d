/*
 * Contract for fetching pushed content page by page: new messages as Message items and pushed
 * items as Article items, both through listeners.
 */
package com.dalvito.taochengbao.model;

import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.Message;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;

import java.util.List;

public interface PushModel extends BaseModel {
    void getNewMessage(int page, onBaseResultListener<List<Message>> listener);

    void getPushMessage(int page, onBaseResultListener<List<Article>> listener);
}
