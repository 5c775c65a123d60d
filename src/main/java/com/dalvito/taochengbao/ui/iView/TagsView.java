/*
 * Receives the tag list loaded for a given category, plus the inherited wait calls.
 */
package com.dalvito.taochengbao.ui.iView;

import com.dalvito.taochengbao.bean.Category;
import com.dalvito.taochengbao.bean.Tag;

import java.util.List;

public interface TagsView extends BaseView {
    void refreshTags(Category category, List<Tag> data);
}
