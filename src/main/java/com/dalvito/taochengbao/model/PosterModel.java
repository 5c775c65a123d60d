/*
 * Contract for poster calls: uploading a cover file, creating a poster from its URL, liking,
 * recommended tags and covers, detail, deletion and a user's paged list.
 */
package com.dalvito.taochengbao.model;

import com.dalvito.taochengbao.bean.MFile;
import com.dalvito.taochengbao.bean.Poster;
import com.dalvito.taochengbao.bean.PosterTag;
import com.dalvito.taochengbao.bean.RecommendCoverItem;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;

import java.io.File;
import java.util.List;

public interface PosterModel extends BaseModel {
    /**
     * Takes a single file and yields one MFile, unlike the list-based uploadFile in AppInfoModel
     * and UserModel.
     */
    void uploadFile(File file, onBaseResultListener<MFile> listener);

    void uploadPoster(String coverUrl, onBaseResultListener<Poster> listener);

    void onClickLikeByPoster(int posterId, onBaseResultListener<Boolean> listener);

    void getRecommendPosterTags(onBaseResultListener<List<PosterTag>> listener);

    /**
     * Recommendations are requested per PosterTag, the type that getRecommendPosterTags returns.
     */
    void getRecommendPosterByTag(PosterTag posterTag, onBaseResultListener<List<RecommendCoverItem>> listener);

    void getPosterDetail(String posterId, onBaseResultListener<Poster> listener);

    void deletePoster(String posterId, onBaseResultListener<Boolean> listener);

    void getMyPosterList(String userId, int page, onBaseResultListener<List<Poster>> listener);


}
