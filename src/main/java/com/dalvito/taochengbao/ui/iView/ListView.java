/*
 * Delivers a page of items or reports failures; page 1 with null data reports an empty list.
 */
package com.dalvito.taochengbao.ui.iView;

import java.util.List;

/**
 * View 接口
 */
public interface ListView<T> extends BaseView {
    public void refreshListData(int page, List<T> data);
    public void refreshBadNetwork();
    public void refreshException();
}
