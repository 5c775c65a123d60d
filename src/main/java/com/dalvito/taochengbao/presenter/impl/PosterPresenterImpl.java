/*
 * Drives a poster screen. onCreate loads recommended poster tags, getPosterByTag loads cover items
 * for a tag with an optional extra cover placed first, and uploadPoster sends an image file and
 * then registers it as a poster. The upload is two chained requests: the id returned for the file
 * feeds the model's uploadPoster. In every outcome except an expired token, the wait view is
 * hidden, the share view is opened with the bitmap and the file is deleted. mContext must be a
 * BaseActivity for the token-expiry path.
 */
package com.dalvito.taochengbao.presenter.impl;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.MFile;
import com.dalvito.taochengbao.bean.Poster;
import com.dalvito.taochengbao.bean.PosterTag;
import com.dalvito.taochengbao.bean.RecommendCoverItem;
import com.dalvito.taochengbao.model.impl.PosterModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.presenter.PosterPresenter;
import com.dalvito.taochengbao.ui.activity.BaseActivity;
import com.dalvito.taochengbao.ui.iView.PosterView;
import com.dalvito.taochengbao.utils.FileUtils;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PosterPresenterImpl extends BasePresenterImpl<PosterView> implements PosterPresenter<PosterView> {


    private PosterModelImpl model;


    public PosterPresenterImpl() {
        model = new PosterModelImpl();

    }

    @Override
    public void onCreate() {
        // Tags are requested as soon as the presenter is created, so bindView must already have
        // run.
        getTags();
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }


    @Override
    public void getTags() {
        model.getRecommendPosterTags(new onBaseResultListener<List<PosterTag>>() {
            @Override
            public void onSuccess(List<PosterTag> o) {
                view.refreshTags(o);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(mContext, code, msg);
            }
        });
    }

    @Override
    public void getPosterByTag(final String cover, PosterTag tag) {
        model.getRecommendPosterByTag(tag, new onBaseResultListener<List<RecommendCoverItem>>() {

            @Override
            public void onSuccess(List<RecommendCoverItem> o) {
                // A null reply becomes an empty list, so a cover can still be added and the view
                // never receives null.
                if (o == null) {
                    o = new ArrayList<>();
                }
                // A non-empty cover is inserted at index 0, passed as both constructor arguments.
                // For example, a reply of [x, y] with cover c gives [c, x, y]; with an empty cover
                // the reply is shown as is.
                if (!TextUtils.isEmpty(cover)) {
                    o.add(0, new RecommendCoverItem(cover,cover));
                }
                view.refreshPoster(o);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(mContext, code, msg);
            }
        });
    }

    @Override
    public void uploadPoster(final Bitmap bitmap, final File file) {
        // With a null or missing file the method returns without a request and without calling the
        // view.
        if (file != null && file.exists()) {
            model.uploadFile(file, new onBaseResultListener<MFile>() {
                @Override
                public void onSuccess(MFile mFile) {
                    // The second request uses the id that the file upload returned.
                    model.uploadPoster(mFile.id, new onBaseResultListener<Poster>() {

                        @Override
                        public void onSuccess(Poster o) {
                            view.onHideWait();
                            view.onShowShare(bitmap);
                            try {
                                // Deletion errors are swallowed, so they cannot undo the share
                                // view that is already shown.
                                FileUtils.deleteAllFiles(file);
                            } catch (Exception e) {
                            }
                        }

                        // A failed registration is handled exactly like success: the share view
                        // still opens and the file is deleted, so this step's outcome never
                        // reaches the user.
                        @Override
                        public void onError(int code, String msg) {
                            view.onHideWait();
                            view.onShowShare(bitmap);
                            try {
                                FileUtils.deleteAllFiles(file);
                            } catch (Exception e) {
                            }
                        }
                    });
                }


                @Override
                public void onError(int code, String msg) {
                    view.onHideWait();
                    // On an expired token, the login is cleared, a message is shown and the
                    // activity is finished 300 ms later. The share view is not opened and the file
                    // is not deleted.
                    if (ProtocolStatus.isTokenOutTime(code)) {
                        LoginUtils.exitLogin();
                        ToastUtils.show(mContext, mContext.getString(R.string.token_out));
                        ((BaseActivity)mContext).getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((BaseActivity)mContext).finish();
                            }
                        }, 300);
                    }else{
                        // Any other upload error still leads to sharing the bitmap and deleting
                        // the file.
                        view.onShowShare(bitmap);
                        try {
                            FileUtils.deleteAllFiles(file);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }


}
