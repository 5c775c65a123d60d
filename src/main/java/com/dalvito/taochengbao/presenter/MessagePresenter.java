/*
 * Presenter contract that loads pages of Message items into a ListView of Message.
 */
package com.dalvito.taochengbao.presenter;

import com.dalvito.taochengbao.bean.Message;
import com.dalvito.taochengbao.ui.iView.ListView;

public interface MessagePresenter<T extends ListView<Message>> extends ListPresenter<Message, T> {

    void getNewMessage(int page);

}
