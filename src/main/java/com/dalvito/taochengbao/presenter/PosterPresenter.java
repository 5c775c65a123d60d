/*
 * Presenter contract for poster tags, poster search by keyword and tag, and uploading a poster
 * from both a Bitmap and a File.
 */
package com.dalvito.taochengbao.presenter;

import android.graphics.Bitmap;

import com.dalvito.taochengbao.bean.PosterTag;
import com.dalvito.taochengbao.ui.iView.BaseView;

import java.io.File;

public interface PosterPresenter<T extends BaseView> extends BasePresenter<T> {

    void getTags();

    void getPosterByTag(String keyword, PosterTag idx);

    void uploadPoster(Bitmap bitmap, File file);

}
