/*
 * Receives recommended poster covers, poster tags and a Bitmap to share from a presenter, in
 * addition to the wait calls.
 */
package com.dalvito.taochengbao.ui.iView;

import android.graphics.Bitmap;

import com.dalvito.taochengbao.bean.PosterTag;
import com.dalvito.taochengbao.bean.RecommendCoverItem;

import java.util.List;

public interface PosterView extends BaseView{
    void refreshPoster(List<RecommendCoverItem> poster);
    void refreshTags(List<PosterTag> tags);
    void onShowShare(Bitmap bitmap);

}
