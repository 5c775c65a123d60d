/*
 * Binds a list of Article items into a RecyclerView, choosing one of six row layouts per item from
 * its type and showType, then filling each row's title, counts, time, author and cover according
 * to the theme and the picture-loading mode. Rows of type 2 embed a video player: starting one
 * stops any other, counts a read, and if the row is partly off screen first scrolls it fully into
 * view, deferring the start until scrolling goes idle. Two position-keyed maps, playingVideo and
 * prepareVideo, carry that state between the play callbacks, the scroll callbacks and onPause.
 * bindView must be called with the list before scroll callbacks arrive. A banner row wraps a
 * ConvenientBanner whose auto-turning follows onPause and onResume.
 */
package com.dalvito.taochengbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.MyApplication;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.adapter.listener.OnItemClickListener;
import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.ui.activity.BaseActivity;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.FontCache;
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.TimeFormate;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.MyJCVideoPlayer;
import com.dalvito.taochengbao.widget.MyVideoView;
import com.dalvito.taochengbao.widget.indicator.BananaIndicationPoint;

import java.util.ArrayList;
import java.util.List;

public class ArticlesAdapter1 extends BaseAdapter<Article, ArticlesAdapter1.ViewHolder> {
    /**
     * Video rows keyed by adapter position. playingVideo holds the row whose controls were hidden
     * for playback and is read through index 0 as its single entry. prepareVideo holds a row
     * waiting for a smooth scroll to finish before its start animation runs.
     */
    SparseArray<ViewHolder> playingVideo, prepareVideo;
    private Context context;
    private List<Article> datas;
    /**
     * Picture mode: 0 always loads covers, 1 loads them only on Wi-Fi, and 2 shows a load button
     * in picture rows unless the cover is in the application's getNoneLoadedImages list. Any other
     * value passes an empty string instead of the cover.
     */
    private int loadPictureMode = 0;
    private OnItemClickListener mListener;
    private ArticlesAdapter.onClickArticleMoreListener articleListener;
    /**
     * Read from SharePreferenceUtils getReadMode in the constructor and again in initTheme. True
     * selects white backgrounds and the C5_q title colour; false selects rgb(33,33,33) backgrounds
     * and rgb(180,180,180) titles.
     */
    private boolean isLightTheme = true;
    private SparseArray<MyVideoView> videoViews;
    /**
     * Set only by bindView. While it is null, the play callbacks start the animation at once
     * without any scrolling.
     */
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Banner of the most recently bound banner row; startBanner and stopBanner act on this one
     * only.
     */
    ConvenientBanner convenientBanner;
    /**
     * Screen width in pixels, used to give the banner a 1080:600 aspect.
     */
    int maxWidth;

    /**
     * The context must be a BaseActivity, because its window manager supplies the display width.
     * The list is stored by reference, so later addData and clearData calls change the caller's
     * list as well.
     */
    public ArticlesAdapter1(Context context, int loadPictureMode, List<Article> datas, OnItemClickListener mListener, ArticlesAdapter.onClickArticleMoreListener articleListener) {
        this.context = context;
        this.datas = datas;
        this.loadPictureMode = loadPictureMode;
        prepareVideo = new SparseArray<>();
        playingVideo = new SparseArray<>();
        this.mListener = mListener;
        this.videoViews = new SparseArray<>();
        this.articleListener = articleListener;
        isLightTheme = SharePreferenceUtils.getInstance().getReadMode();
        DisplayMetrics dm = new DisplayMetrics();
        ((BaseActivity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        maxWidth = dm.widthPixels;
    }

    /**
     * Only rows bound after this call see the new mode; nothing here calls notifyDataSetChanged.
     */
    public void setLoadPictureMode(int loadPictureMode) {
        this.loadPictureMode = loadPictureMode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resource = R.layout.item_article_list_new;
        View view;
        if (6 == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_banana, null);
        } else if (7 == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_video_thumb, null);
        } else if (2 == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_video_new, null);
        } else if (10 == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_text, null);
        } else if (9 == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_thumb, null);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(resource, null);
        }
        ViewHolder vh = new ViewHolder(view);


        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        Article article = datas.get(position);
        int viewType = 8;
        if (6 == article.type) {
            viewType = 6;
        } else if (2 == article.type) {
            if (2 == article.showType) {
                viewType = 7;
            } else {
                viewType = 2;
            }
        } else {
            if (2 == article.showType) {
                viewType = 9;
            } else if (3 == article.showType) {
                if (4 == article.type) {
                    viewType = 8;
                }else {
                    viewType = 10;
                }
            } else {
                viewType = 8;
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Article item = datas.get(position);
        int viewType = getItemViewType(position);

        if (6 == viewType) {
            initBanner(holder, position, item);
        } else {
            if (10 == viewType) {
                initNonePicture(holder, position, item);
            } else if (9 == viewType) {
                initThumbPicture(holder, position, item);
            } else if (8 == viewType) {
                initBigPicture(holder, position, item);
            } else if (7 == viewType) {
                initThumbVideo(holder, position, item);
            } else if (2 == viewType) {
                initVideo(holder, position, item);
            }

            // The position and item reported are the ones captured when this row was bound.
            holder.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != articleListener) {
                        articleListener.onClickArticleMore(position, item);
                    }
                }
            });
            // The like icon and the like count views are passed along with the item to
            // onClickLike.
            holder.zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != articleListener) {
                        articleListener.onClickLike(position, item, holder.ivZan, holder.tvStatCont);
                    }
                }
            });
            if(2 != viewType&&7!=viewType){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            // A click while a video plays stops that video first. If the playing
                            // row is this same row, the click only stops playback and does not
                            // open the item. Otherwise the read count is raised by one locally,
                            // for example 99 to 100, shown through DataAdapter.formateReadCount,
                            // and then the listener is told.
                            prepareVideo.clear();
                            if (playingVideo != null && playingVideo.size() > 0) {
                                LogUtils.show("点击:存在有视频正在播放");
                                int videoPosition = playingVideo.keyAt(0);
                                endVideoAnimate(playingVideo.get(videoPosition));
                                playingVideo.clear();
                                if (videoPosition == position) {//是自己播放的视频组件,停止播放
                                    return;
                                }
                            }
                            item.readCount++;
                            holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));
                            mListener.onItemClick((ViewGroup) holder.itemView.getParent(), holder.itemView, position, item);
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (null != mListener) {
                            return mListener.onItemLongClick((ViewGroup) holder.itemView.getParent(), holder.itemView, position, item);
                        }
                        return false;
                    }
                });
            }
        }

    }

    private void initVideo(final ViewHolder holder, final int position, final Article item) {
        // Fills a full-width video row, sets the player's URL and cover thumbnail, and installs
        // the play callbacks. Unlike the picture rows, the author is always hidden and goLayout is
        // always shown.
        holder.itemView.setBackgroundColor(isLightTheme ? context.getResources().getColor(R.color.white) : Color.rgb(33, 33, 33));
        holder.tvTitle.setText(TextUtils.isEmpty(item.title) ? "" : item.title);
        Typeface customFont = FontCache.getTypeface("fzlthk.ttf", context);
        holder.tvTitle.setTypeface(customFont);
        if (isLightTheme) holder.tvTitle.setTextColor(context.getResources().getColor(R.color.C5_q));
        else holder.tvTitle.setTextColor(Color.rgb(180, 180, 180));

        if (item.isCollect) {
            holder.btnMore.setBackgroundResource(R.mipmap.lable_r_3x);
        } else {
            holder.btnMore.setBackgroundResource(R.mipmap.lable_3x);
        }

        holder.ivType.setBackgroundResource(R.mipmap.play_3x);
        // Duration and play count are shown as raw numbers; the play count gets a fixed text
        // suffix.
        holder.tvVideoDuration.setText(String.valueOf(item.videoTime));
        holder.tvVideoPlayCount.setText(String.valueOf(item.videoPlayCount) + "次播放");
        holder.tvStatCont.setText(String.valueOf(item.likeCount));
        holder.ivZan.setBackgroundResource(item.isLike ? R.mipmap.z_r_3x : R.mipmap.z_3x);
        holder.tvCommentCont.setText(String.valueOf(item.commentCount));
        holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));
        String formate = TimeFormate.formate(item.createTime);
        holder.tvTime.setText(TextUtils.isEmpty(formate) ? "" : formate);
        holder.goLayout.setVisibility(View.VISIBLE);
        holder.tvAuthor.setVisibility(View.GONE);

        holder.ivType.setVisibility(View.VISIBLE);
        holder.tvVideoDuration.setVisibility(View.VISIBLE);
        holder.tvVideoPlayCount.setVisibility(View.VISIBLE);
        holder.btnMore.setVisibility(View.VISIBLE);
        holder.videoTypeLayout.setVisibility(View.VISIBLE);

        holder.myVideoView.setUp(item.videoUrl, 1, " ");
        holder.myVideoView.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The cover is loaded for mode 0, or for mode 1 on Wi-Fi; every other case passes an empty
        // string instead.
        Glide.with(context).load(loadPictureMode != 0 && (loadPictureMode != 1 || !DeviceUtils.isWifi(context)) ? "" : item.cover)
                .placeholder(R.mipmap.default_cover)
                .error(R.mipmap.default_cover)
                .into(holder.myVideoView.thumbImageView);

        //播放需要记录阅读数量
        holder.myVideoView.setListener(new MyJCVideoPlayer.onVideoPlayListener() {
            @Override
            public void onClickStartPlay() {
                prepareVideo.clear();
                if (playingVideo != null && playingVideo.size() > 0) {
                    LogUtils.show("点击:存在有视频正在播放");
                    int videoPosition = playingVideo.keyAt(0);
                    endVideoAnimate(playingVideo.get(videoPosition));
                    playingVideo.clear();
                    if (videoPosition == position) {//是自己播放的视频组件,停止播放
                        return;
                    }
                }
                item.readCount++;
                holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));
                if (layoutManager != null) {
                    int startPosition = layoutManager.findFirstVisibleItemPosition();
                    if (position - startPosition >= 0) {
                        View childAt = layoutManager.getChildAt(position - startPosition);
                        if (childAt != null) {
                            int top = childAt.getTop();
                            int bottom = childAt.getBottom();
                            // A row cut off at the top is scrolled by its negative top, so a top
                            // of -120 scrolls the list back 120 pixels. A row past the list's
                            // bottom is scrolled forward by the overflow. Either way it waits in
                            // prepareVideo until onScrollStateChanged sees the idle state. If the
                            // child index is negative or no child is found, no branch runs and no
                            // animation starts.
                            if (top < 0) {
                                prepareVideo.put(position, holder);
                                recyclerView.smoothScrollBy(0, top);
                            } else if (recyclerView.getBottom() < bottom) {
                                prepareVideo.put(position, holder);
                                recyclerView.smoothScrollBy(0, bottom - recyclerView.getBottom());
                            } else {
                                startVideoAnimate(position, holder);
                            }
                        }

                    }
                } else {
                    startVideoAnimate(position, holder);
                }


            }

            @Override
            public void onStopPlay() {
                endVideoAnimate(holder);
            }

            @Override
            public void onErrorPlay() {
                endVideoAnimate(holder);
                ToastUtils.show(context, "视频播放错误");
            }
        });
    }

    /**
     * Uses the same play logic as initVideo for the small-thumbnail video layout. The cover is
     * CENTER_CROP instead of FIT_XY, and the play count, comment count, author and goLayout are
     * not set here.
     */
    private void initThumbVideo(final ViewHolder holder, final int position, final Article item) {
        holder.itemView.setBackgroundColor(isLightTheme ? context.getResources().getColor(R.color.white) : Color.rgb(33, 33, 33));
        holder.tvTitle.setText(TextUtils.isEmpty(item.title) ? "" : item.title);
        Typeface customFont = FontCache.getTypeface("fzlthk.ttf", context);
        holder.tvTitle.setTypeface(customFont);
        if (isLightTheme) holder.tvTitle.setTextColor(context.getResources().getColor(R.color.C5_q));
        else holder.tvTitle.setTextColor(Color.rgb(180, 180, 180));

        if (item.isCollect) {
            holder.btnMore.setBackgroundResource(R.mipmap.lable_r_3x);
        } else {
            holder.btnMore.setBackgroundResource(R.mipmap.lable_3x);
        }
        holder.ivType.setBackgroundResource(R.mipmap.s_play_3x);
        holder.tvVideoDuration.setText(String.valueOf(item.videoTime));
        holder.tvStatCont.setText(String.valueOf(item.likeCount));
        holder.ivZan.setBackgroundResource(item.isLike ? R.mipmap.z_r_3x : R.mipmap.z_3x);
        holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));
        String formate = TimeFormate.formate(item.createTime);
        holder.tvTime.setText(TextUtils.isEmpty(formate) ? "" : formate);

        holder.ivType.setVisibility(View.VISIBLE);
        holder.tvVideoDuration.setVisibility(View.VISIBLE);
        holder.btnMore.setVisibility(View.VISIBLE);
        holder.videoTypeLayout.setVisibility(View.VISIBLE);

        holder.myVideoView.setUp(item.videoUrl, 1, " ");
        holder.myVideoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(loadPictureMode != 0 && (loadPictureMode != 1 || !DeviceUtils.isWifi(context)) ? "" : item.cover)
                .placeholder(R.mipmap.default_cover)
                .error(R.mipmap.default_cover)
                .into(holder.myVideoView.thumbImageView);

        //播放需要记录阅读数量
        holder.myVideoView.setListener(new MyJCVideoPlayer.onVideoPlayListener() {
            @Override
            public void onClickStartPlay() {
                prepareVideo.clear();
                if (playingVideo != null && playingVideo.size() > 0) {
                    LogUtils.show("点击:存在有视频正在播放");
                    int videoPosition = playingVideo.keyAt(0);
                    endVideoAnimate(playingVideo.get(videoPosition));
                    playingVideo.clear();
                    if (videoPosition == position) {//是自己播放的视频组件,停止播放
                        return;
                    }
                }
                item.readCount++;
                holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));
                if (layoutManager != null) {
                    int startPosition = layoutManager.findFirstVisibleItemPosition();
                    if (position - startPosition >= 0) {
                        View childAt = layoutManager.getChildAt(position - startPosition);
                        if (childAt != null) {
                            int top = childAt.getTop();
                            int bottom = childAt.getBottom();
                            if (top < 0) {
                                prepareVideo.put(position, holder);
                                recyclerView.smoothScrollBy(0, top);
                            } else if (recyclerView.getBottom() < bottom) {
                                prepareVideo.put(position, holder);
                                recyclerView.smoothScrollBy(0, bottom - recyclerView.getBottom());
                            } else {
                                startVideoAnimate(position, holder);
                            }
                        }

                    }
                } else {
                    startVideoAnimate(position, holder);
                }
            }

            @Override
            public void onStopPlay() {
                endVideoAnimate(holder);
            }

            @Override
            public void onErrorPlay() {
                endVideoAnimate(holder);
                ToastUtils.show(context, "视频播放错误");
            }
        });
    }

    /**
     * Fills a large-picture row. The cover follows loadPictureMode, the type icon is chosen then
     * hidden, and the author line replaces goLayout when an author is present.
     */
    private void initBigPicture(final ViewHolder holder, final int position, final Article item) {
        holder.itemView.setBackgroundColor(isLightTheme ? context.getResources().getColor(R.color.white) : Color.rgb(33, 33, 33));
        // In mode 2 the cover loads only when the application's getNoneLoadedImages list contains
        // it. Otherwise the load button is shown with a theme colour and reports the position and
        // item to onClickLoadPicture, and ivCover gets no new load.
        if (loadPictureMode == 2) {
            ArrayList<String> imgs = MyApplication.getApplication().getNoneLoadedImages();
            if (imgs != null && imgs.contains(item.cover)) {
                holder.btnLoadImage.setVisibility(View.GONE);
                Glide.with(context).load(TextUtils.isEmpty(item.cover) ? "" : item.cover)
                        .placeholder(R.mipmap.default_cover_thumb)
                        .error(R.mipmap.default_cover_thumb)
                        .centerCrop()
                        .into((holder.ivCover));
            } else {
                if (isLightTheme) holder.btnLoadImage.setBackgroundColor(Color.rgb(247, 247, 247));
                else holder.btnLoadImage.setBackgroundColor(Color.rgb(61, 61, 61));
                holder.btnLoadImage.setVisibility(View.VISIBLE);
                holder.btnLoadImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        articleListener.onClickLoadPicture(position, item);
                    }
                });
            }
        } else {
            holder.btnLoadImage.setVisibility(View.GONE);
            // Uses the same rule as the video rows, written the other way round: the cover for
            // mode 0, or for mode 1 on Wi-Fi, else an empty string.
            Glide.with(context).load(loadPictureMode == 0 || (loadPictureMode == 1 && DeviceUtils.isWifi(context)) ? item.cover : "")
                    .placeholder(R.mipmap.default_cover)
                    .error(R.mipmap.default_cover)
                    .centerCrop()
                    .into((holder.ivCover));
        }

        holder.tvTitle.setText(TextUtils.isEmpty(item.title) ? "" : item.title);

        Typeface customFont = FontCache.getTypeface("fzlthk.ttf", context);
        holder.tvTitle.setTypeface(customFont);
        if (isLightTheme) holder.tvTitle.setTextColor(context.getResources().getColor(R.color.C5_q));
        else holder.tvTitle.setTextColor(Color.rgb(180, 180, 180));
        if (item.isCollect) {
            holder.btnMore.setBackgroundResource(R.mipmap.lable_r_3x);
        } else {
            holder.btnMore.setBackgroundResource(R.mipmap.lable_3x);
        }
        // Icons exist for types 0, 1, 3, 4 and 5; no case matches any other type, so the icon is
        // left as it was. The icon is then made INVISIBLE, which keeps its space in the layout.
        switch (item.type) {
            case 3:
                holder.ivType.setBackgroundResource(R.mipmap.vote_3x);
                break;
            case 0:
                holder.ivType.setBackgroundResource(R.mipmap.article_3x);
                break;
            case 5:
                holder.ivType.setBackgroundResource(R.mipmap.job_3x);
                break;
            case 1:
                holder.ivType.setBackgroundResource(R.mipmap.picturl_3x);
                break;
            case 4:
                holder.ivType.setBackgroundResource(R.mipmap.vr_3x);
                break;
        }
        holder.ivType.setVisibility(View.INVISIBLE);
        holder.tvStatCont.setText(String.valueOf(item.likeCount));
        holder.ivZan.setBackgroundResource(item.isLike ? R.mipmap.z_r_3x : R.mipmap.z_3x);
        holder.tvCommentCont.setText(String.valueOf(item.commentCount));
        holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));
        String formate = TimeFormate.formate(item.createTime);
        holder.tvTime.setText(TextUtils.isEmpty(formate) ? "" : formate);
        // A non-empty author hides goLayout and shows "by " before the name; for example, author
        // "editor" shows "by editor".
        if (!TextUtils.isEmpty(item.author)) {
            holder.goLayout.setVisibility(View.GONE);
            holder.tvAuthor.setVisibility(View.VISIBLE);
            holder.tvAuthor.setText("by " + item.author);
        } else {
            holder.goLayout.setVisibility(View.VISIBLE);
            holder.tvAuthor.setVisibility(View.GONE);
        }
    }

    /**
     * Works like initBigPicture, but always uses the thumbnail placeholder, hides the type icon
     * with GONE so it takes no space, and sets neither the comment count nor the author.
     */
    private void initThumbPicture(final ViewHolder holder, final int position, final Article item) {
        holder.itemView.setBackgroundColor(isLightTheme ? context.getResources().getColor(R.color.white) : Color.rgb(33, 33, 33));

        if (loadPictureMode == 2) {
            ArrayList<String> imgs = MyApplication.getApplication().getNoneLoadedImages();
            if (imgs != null && imgs.contains(item.cover)) {
                holder.btnLoadImage.setVisibility(View.GONE);
                Glide.with(context).load(TextUtils.isEmpty(item.cover) ? "" : item.cover)
                        .placeholder(R.mipmap.default_cover_thumb)
                        .error(R.mipmap.default_cover_thumb)
                        .centerCrop()
                        .into((holder.ivCover));
            } else {
                if (isLightTheme) holder.btnLoadImage.setBackgroundColor(Color.rgb(247, 247, 247));
                else holder.btnLoadImage.setBackgroundColor(Color.rgb(61, 61, 61));
                holder.btnLoadImage.setVisibility(View.VISIBLE);
                holder.btnLoadImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        articleListener.onClickLoadPicture(position, item);
                    }
                });
            }
        } else {
            holder.btnLoadImage.setVisibility(View.GONE);
            Glide.with(context).load(loadPictureMode == 0 || (loadPictureMode == 1 && DeviceUtils.isWifi(context)) ? item.cover : "")
                    .placeholder(R.mipmap.default_cover_thumb)
                    .error(R.mipmap.default_cover_thumb)
                    .centerCrop()
                    .into((holder.ivCover));
        }

        holder.tvTitle.setText(TextUtils.isEmpty(item.title) ? "" : item.title);

        Typeface customFont = FontCache.getTypeface("fzlthk.ttf", context);
        holder.tvTitle.setTypeface(customFont);
        if (isLightTheme) holder.tvTitle.setTextColor(context.getResources().getColor(R.color.C5_q));
        else holder.tvTitle.setTextColor(Color.rgb(180, 180, 180));

        if (item.isCollect) {
            holder.btnMore.setBackgroundResource(R.mipmap.lable_r_3x);
        } else {
            holder.btnMore.setBackgroundResource(R.mipmap.lable_3x);
        }
        switch (item.type) {
            case 3:
                holder.ivType.setBackgroundResource(R.mipmap.s_vote_3x);
                break;
            case 0:
                holder.ivType.setBackgroundResource(R.mipmap.s_article_3x);
                break;
            case 5:
                holder.ivType.setBackgroundResource(R.mipmap.s_job_3x);
                break;
            case 1:
                holder.ivType.setBackgroundResource(R.mipmap.s_picture_3x);
                break;
            case 4:
                holder.ivType.setBackgroundResource(R.mipmap.s_vr_3x);
                break;
        }
        holder.ivType.setVisibility(View.GONE);
        holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));
        holder.tvStatCont.setText(String.valueOf(item.likeCount));
        holder.ivZan.setBackgroundResource(item.isLike ? R.mipmap.z_r_3x : R.mipmap.z_3x);
        String formate = TimeFormate.formate(item.createTime);
        holder.tvTime.setText(TextUtils.isEmpty(formate) ? "" : formate);
    }

    /**
     * Fills a text-only row: the title and the content use two fonts from FontCache, and in light
     * theme the background comes from the article's showColor.
     */
    private void initNonePicture(final ViewHolder holder, final int position, final Article item) {
        holder.tvTitle.setText(TextUtils.isEmpty(item.title) ? "" : item.title);
        Typeface customFont = FontCache.getTypeface("fzlthk.ttf", context);
        holder.tvTitle.setTypeface(customFont);

        holder.tvContent.setText(TextUtils.isEmpty(item.content) ? "" : item.content);
        customFont = FontCache.getTypeface("weiruanyahei.ttf", context);
        holder.tvContent.setTypeface(customFont);

        if (isLightTheme) {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.C5_q));
        } else {
            holder.tvTitle.setTextColor(Color.rgb(180, 180, 180));
        }

        // In light theme a "#RRGGBB" showColor becomes the background. For example "#F7F7F7" gives
        // r=g=b=247. Only the six characters after removing "#" are read. Any parse error,
        // including a string shorter than six hex digits, falls back to a white background.
        if (isLightTheme) {
            // In light theme, a showColor that is empty or has no "#" leaves the background as
            // this method found it.
            if (!TextUtils.isEmpty(item.showColor) && item.showColor.contains("#")) {
                try {
                    String color = item.showColor.replace("#", "");
                    int r = Integer.parseInt(color.substring(0, 2), 16);
                    int g = Integer.parseInt(color.substring(2, 4), 16);
                    int b = Integer.parseInt(color.substring(4, 6), 16);
                    LogUtils.show(color + "");
                    holder.itemView.setBackgroundColor(Color.rgb(r, g, b));
                } catch (Exception e) {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            }
        } else {
            // Reached only in dark theme, so this always sets rgb(33,33,33).
            holder.itemView.setBackgroundColor(isLightTheme ? context.getResources().getColor(R.color.white) : Color.rgb(33, 33, 33));
        }

        if (item.isCollect) {
            holder.btnMore.setBackgroundResource(R.mipmap.lable_r_3x);
        } else {
            holder.btnMore.setBackgroundResource(R.mipmap.lable_3x);
        }

        String formate = TimeFormate.formate(item.createTime);
        holder.tvTime.setText(TextUtils.isEmpty(formate) ? "" : formate);
        holder.tvCommentCont.setText(String.valueOf(item.commentCount));
        holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));
        holder.tvStatCont.setText(String.valueOf(item.likeCount));
        holder.ivZan.setBackgroundResource(item.isLike ? R.mipmap.z_r_3x : R.mipmap.z_3x);

        if (!TextUtils.isEmpty(item.author)) {
            holder.goLayout.setVisibility(View.GONE);
            holder.tvAuthor.setVisibility(View.VISIBLE);
            holder.tvAuthor.setText("by " + item.author);
        } else {
            holder.goLayout.setVisibility(View.VISIBLE);
            holder.tvAuthor.setVisibility(View.GONE);
        }
    }

    /**
     * The banner, its RelativeLayout wrapper and a new indicator are built only on a holder's
     * first bind and are reused when the holder is bound again. The new indicator replaces the one
     * found by R.id.tabIndication and sits centred at the bottom with an M24 margin.
     */
    private void initBanner(final ViewHolder holder, final int position, final Article item) {
        //判断banner圖片高度
        if (holder.convenientBanner == null) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            holder.convenientBanner = new ConvenientBanner<>(context);
            // The height scales the screen width by 600/1080: 1080 px gives 600 px, and 720 px
            // gives 400 px.
            int height = maxWidth * 600 / 1080;

            relativeLayout.addView(holder.convenientBanner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.indication = new BananaIndicationPoint(context);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams1.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.M24));
            relativeLayout.addView(holder.indication, layoutParams1);
            holder.bannerLayout.addView(relativeLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // This records the banner in the adapter field, so startBanner and stopBanner reach only
        // the last bound banner row. Turning starts again on every bind.
        convenientBanner = holder.convenientBanner;
        convenientBanner.startTurning(Constants.autoTurningTime);
        convenientBanner.setManualPageable(true);
        // A single ad turns looping off; any other count, zero included, turns it on.
        if (1 == item.ads.size()) {
            convenientBanner.setCanLoop(false);
        } else {
            convenientBanner.setCanLoop(true);
        }
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                                      @Override
                                      public NetworkImageHolderView createHolder() {
                                          // Each page holder is built with the loadPictureMode
                                          // current at this bind.
                                          return new NetworkImageHolderView(loadPictureMode);
                                      }
                                  },
                item.ads
        );
        // The indicator's dot count equals the ad count, and onPageSelected moves the dot to the
        // selected page.
        holder.indication.setMax(item.ads.size());
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                holder.indication.setPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The page index from the banner picks the ad from item.ads of the article bound here.
        convenientBanner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                if (null != articleListener) {
                    articleListener.onClickBanana(item.ads.get(position));
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (prepareVideo != null && prepareVideo.size() > 0) {
            prepareVideo.clear();
        }
        JZVideoPlayer.releaseAllVideos();
        if (playingVideo != null && playingVideo.size() > 0) {
            LogUtils.show("onPause:存在有视频正在播放");
            int videoPosition = playingVideo.keyAt(0);
            endVideoAnimate(playingVideo.get(videoPosition));
            playingVideo.clear();
        }
        stopBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        startBanner();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public void stopBanner() {
        if (convenientBanner != null && convenientBanner.getVisibility() == View.VISIBLE) {
            convenientBanner.stopTurning();
        }
    }

    public void startBanner() {
        if (convenientBanner != null && convenientBanner.getVisibility() == View.VISIBLE) {
            convenientBanner.startTurning(Constants.autoTurningTime);
        }
    }

    @Override
    public void setData(List<Article> data) {
        // Stores the given reference, which may be null; getItemCount then reports zero.
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<Article> data) {
        // Null or empty input is ignored and causes no refresh. A null list is replaced by a new
        // ArrayList before the items are appended.
        if (data != null && data.size() > 0) {
            if (null == datas) {
                datas = new ArrayList<>();
            }
            datas.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void clearData() {
        // Clears the stored list in place, and that list is the same object passed to the
        // constructor or to setData.
        if (datas != null) {
            datas.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void deleteData(int id) {
    }

    @Override
    public List<Article> getData() {
        return datas;
    }

    @Override
    public void initTheme() {
        // The theme is read again only when Constants.isEnableGuideBar is true, and then every row
        // is bound again; otherwise isLightTheme keeps its earlier value.
        if (Constants.isEnableGuideBar) {
            isLightTheme = SharePreferenceUtils.getInstance().getReadMode();
            notifyDataSetChanged();
        }

    }

    /**
     * 绑定recyclerview视图
     */
    @Override
    public void bindView(RecyclerView recyclerView) {
        // The list's layout manager must be a LinearLayoutManager, or the cast throws
        // ClassCastException. This must run before the first onScrolled, which uses layoutManager
        // with no null check.
        this.recyclerView = recyclerView;
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    /**
     * 视频开始播放，隐藏按钮等并播放动画
     */
    public void startVideoAnimate(int position, final ViewHolder holder) {
        // Rows without btnMore are ignored and not even recorded. The visibility check stops the
        // slide-out animations from repeating on controls already hidden. The null checks on
        // videoTypeLayout and the play count let layouts without those views pass.
        if (holder == null || holder.btnMore == null) return;
        if (holder.btnMore.getVisibility() != View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
            if (holder.videoTypeLayout != null) {
                holder.videoTypeLayout.startAnimation(animation);
                holder.videoTypeLayout.setVisibility(View.GONE);
            }
            if (holder.tvVideoPlayCount != null) {
                holder.tvVideoPlayCount.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom));
                holder.tvVideoPlayCount.setVisibility(View.GONE);
            }
            if (holder.btnMore != null) {
                holder.btnMore.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_slide_out_top));
                holder.btnMore.setVisibility(View.GONE);
            }
        }
        // Play callbacks clear playingVideo before they get here, so the keyAt(0) lookups
        // elsewhere find this entry.
        playingVideo.append(position, holder);
    }

    public void endVideoAnimate(ViewHolder holder) {
        // Releases the player and fades back each hidden control only if it is not already
        // visible. It then empties playingVideo whichever row was passed.
        if (holder == null || holder.btnMore == null) return;
        if (holder.myVideoView != null) {
            holder.myVideoView.release();
        }

        if (holder.btnMore.getVisibility() != View.VISIBLE) {
            holder.btnMore.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_slide_in_top));
            holder.btnMore.setVisibility(View.VISIBLE);
        }
        if (holder.videoTypeLayout != null && holder.videoTypeLayout.getVisibility() != View.VISIBLE) {
            holder.videoTypeLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
            holder.videoTypeLayout.setVisibility(View.VISIBLE);
        }
        if (holder.tvVideoPlayCount != null && holder.tvVideoPlayCount.getVisibility() != View.VISIBLE) {
            holder.tvVideoPlayCount.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
            holder.tvVideoPlayCount.setVisibility(View.VISIBLE);
        }
        playingVideo.clear();
    }

    @Override
    public void onScrollStateChanged(int newState) {
        // A user drag cancels a pending start, so the start survives only if no drag happens
        // before the scroll comes to rest. On idle, the pending row's animation runs and the map
        // is cleared.
        super.onScrollStateChanged(newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) prepareVideo.clear();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && prepareVideo != null && prepareVideo.size() > 0) {
            int position = prepareVideo.keyAt(0);
            ViewHolder holder = prepareVideo.get(position);
            startVideoAnimate(position, holder);
            prepareVideo.clear();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Ends a full-width video row (type 2, not the thumbnail type 7) once more than a quarter
        // of it leaves the list.
        super.onScrolled(dx, dy);
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        if (dy < 0) {//相对上次向上滑动
            // For dy < 0 the last visible row is checked. With a height of 400 and a list bottom
            // of 1800, a row bottom of 1950 is past 1800 + 100, so its video ends.
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            if (lastPosition - startPosition >= 0) {
                View itemView = layoutManager.getChildAt(lastPosition - startPosition);
                if (itemView != null) {
                    int itemHeight = itemView.getHeight();
                    int top = itemView.getBottom();
                    if (recyclerView.getBottom() + itemHeight / 4 < top) {
                        int type = getItemViewType(lastPosition);
                        if (2 == type) {
                            if (recyclerView.getChildViewHolder(itemView) != null) {
                                ViewHolder holder = (ViewHolder) recyclerView.getChildViewHolder(itemView);
                                endVideoAnimate(holder);
                            }
                        }
                    }
                }
            }
        } else if (dy > 0) {//从上往下滑动
            // For dy > 0 the first child is checked. With a height of 400 and a top of -150, 150 >
            // 100, so its video ends. endVideoAnimate empties playingVideo even if another row was
            // the one recorded.
            View itemView = layoutManager.getChildAt(0);
            if (itemView != null) {
                int itemHeight = itemView.getHeight();
                int top = Math.abs(itemView.getTop());
                if (top > itemHeight / 4) {
                    int type = getItemViewType(startPosition);
                    if (2 == type) {
                        if (recyclerView.getChildViewHolder(itemView) != null) {
                            ViewHolder holder = (ViewHolder) recyclerView.getChildViewHolder(itemView);
                            endVideoAnimate(holder);
                        }
                    }
                }
            }

        }
    }

    /**
     * One holder class serves every layout. findViewById returns null for ids that a layout does
     * not contain, so those fields stay null. convenientBanner starts null and is filled by
     * initBanner.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCover, ivType, ivZan, btnMore;
        public TextView tvTitle, tvContent, tvAuthor;
        public TextView tvStatCont, tvCommentCont, tvReadCont, tvTime, tvVideoDuration, tvVideoPlayCount;
        public View itemView, line;
        public View imageMask, btnLoadImage, zanLayout, videoTypeLayout, goLayout;
        public View itemDetail, banerBottom;
        public RelativeLayout bannerLayout;
        public ConvenientBanner convenientBanner;
        public BananaIndicationPoint indication;
        public MyJCVideoPlayer myVideoView;

        public ViewHolder(View convertView) {
            super(convertView);
            ivCover = (ImageView) convertView.findViewById(R.id.iv_cover);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            btnMore = (ImageView) convertView.findViewById(R.id.btn_more);
            // This field is found by R.id.itemView and hides the base class's itemView from code
            // that refers to this type.
            itemView = convertView.findViewById(R.id.itemView);
            line = convertView.findViewById(R.id.itemLine);
            tvStatCont = (TextView) convertView.findViewById(R.id.tv_stat_cont);
            ivZan = (ImageView) convertView.findViewById(R.id.iv_zan);
            tvCommentCont = (TextView) convertView.findViewById(R.id.tv_comment_cont);
            tvReadCont = (TextView) convertView.findViewById(R.id.tv_read_cont);
            tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
            ivType = (ImageView) convertView.findViewById(R.id.iv_type);
            goLayout = convertView.findViewById(R.id.goLayout);
            tvVideoDuration = (TextView) convertView.findViewById(R.id.tv_duration);
            tvVideoPlayCount = (TextView) convertView.findViewById(R.id.tv_play_count);
            myVideoView = (MyJCVideoPlayer) convertView.findViewById(R.id.my_video_view);
            videoTypeLayout = convertView.findViewById(R.id.video_type_layout);
            indication = (BananaIndicationPoint) convertView.findViewById(R.id.tabIndication);
            bannerLayout = (RelativeLayout) convertView.findViewById(R.id.bannerLayout);
            zanLayout = convertView.findViewById(R.id.zanLayout);
            itemDetail = convertView.findViewById(R.id.item_detail);
            banerBottom = convertView.findViewById(R.id.banerBottom);
            imageMask = convertView.findViewById(R.id.image_mask);
            btnLoadImage = convertView.findViewById(R.id.btn_load_pic);
        }
    }


}
