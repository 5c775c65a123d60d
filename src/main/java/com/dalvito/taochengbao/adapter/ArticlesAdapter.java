/*
 * Adapts a list of Article items into a RecyclerView feed, where each item is an ad carousel, a
 * video or an article-style card. The adapter picks a layout per item type and binds counts, the
 * cover and the theme colour to it. Cards with a video play inline: a tap either starts the video
 * at once or scrolls the card fully on screen first and starts it when scrolling stops. Two
 * position-keyed maps carry the pending and the playing video between the click handler, the
 * scroll callbacks and onPause. bindView must be called before scrolling, because the scroll
 * handlers read the layout manager without a null check.
 */
package com.dalvito.taochengbao.adapter;

import android.content.Context;
import android.graphics.Color;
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

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.adapter.listener.OnItemClickListener;
import com.dalvito.taochengbao.bean.Advertise;
import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.ui.activity.BaseActivity;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.TimeFormate;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.MyVideoView;
import com.dalvito.taochengbao.widget.indicator.BananaIndicationPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one list reference for the item data. setData stores the caller's list as it is, and
 * addData and clearData then change that same list.
 */
public class ArticlesAdapter extends BaseAdapter<Article, ArticlesAdapter.ViewHolder> {

    /**
     * The banner from the most recently bound ad item. stopBanner and startBanner act only on this
     * one, and setData resets it to null.
     */
    ConvenientBanner convenientBanner;

    private Context context;
    private List<Article> datas;

    private OnItemClickListener mListener;
    private onClickArticleMoreListener moreListener;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private boolean isLightTheme = true;

    /**
     * Keyed by adapter position. It holds a video waiting for scrolling to stop; the click handler
     * clears it before putting in one entry, and onScrollStateChanged reads only its first key.
     */
    SparseArray<ViewHolder> prepareVideo;//需要开始播放的视频列表
    /**
     * Filled in startVideoAnimate once the overlay has slid out. Every reader takes only keyAt(0),
     * and endVideoAnimate, the completion handler and the error handler clear the whole map.
     */
    SparseArray<ViewHolder> playingVideo;//正在播放的视频

    private SparseArray<MyVideoView> videoViews;//视频播放view集合

    /**
     * The same mode is passed to the banner image holders and to MyVideoView, so the Wi-Fi rule
     * reaches every image this adapter loads.
     */
    private int loadPictureMode = 0;//0：全部加载，1：仅wifi加载
    /**
     * The screen width in pixels. It is later used as the banner's height, which makes the ad
     * carousel square.
     */
    int maxWidth;

    /**
     * The context must be a BaseActivity, because its window manager is read to measure the
     * screen; any other Context throws a ClassCastException here.
     */
    public ArticlesAdapter(Context context, int loadPictureMode, List<Article> data, OnItemClickListener listener, onClickArticleMoreListener moreListener) {
        this.context = context;
        this.datas = data;
        this.loadPictureMode = loadPictureMode;
        this.prepareVideo = new SparseArray<>();
        playingVideo = new SparseArray<>();
        this.mListener = listener;
        this.videoViews = new SparseArray<>();
        this.moreListener = moreListener;
        isLightTheme = SharePreferenceUtils.getInstance().getReadMode();

        // The display is measured once at construction, so a later rotation leaves maxWidth at the
        // old width.
        DisplayMetrics dm = new DisplayMetrics();
        ((BaseActivity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        maxWidth = dm.widthPixels;
    }

    /**
     * The layout is chosen from the value returned by getItemViewType. View types 0, 3, 4 and 5
     * and any unknown value share the plain article layout. The view is inflated with a null
     * parent, so layout params from the item XML root are not applied.
     */
    @Override
    public ArticlesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The view types for article (0), vote (3), promo image (4) and VR (5) reuse one layout.
        // onBindViewHolder tells them apart again by item.type.
        if (0 == viewType || 3 == viewType || 4 == viewType || 5 == viewType) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_list, null);
        } else if (1 == viewType) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_job, null);
        } else if (2 == viewType) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_video, null);
        } else if (6 == viewType) {//广告
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_banana, null);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_list, null);
        }

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * Maps the server type to a view type: 0→0, 5→1, 2→2, 3→3, 1→4, 4→5 and 6→6. For example, a
     * job post with type 5 gets view type 1 and the job layout. Any other type falls back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        Article article = datas.get(position);

        // Any type outside 0–6 keeps this default and renders as a plain article.
        int viewType = 0;//默认文章

        if (0 == article.type) {// "0：文章
            viewType = 0;
        } else {

            if (5 == article.type) {// "5：求职招聘
                viewType = 1;

            } else if (2 == article.type) {// "2：视频
                viewType = 2;

            } else if (3 == article.type) {// "3：投票
                viewType = 3;

            } else if (1 == article.type) {// "1：宣传图
                viewType = 4;

            } else if (4 == article.type) {// "4：VR
                viewType = 5;

            } else if (6 == article.type) {// "6: 广告
                viewType = 6;
            }
        }

        return viewType;
    }

    /**
     * Binds by item.type, not by view type. Type 6 builds the banner; every other type fills the
     * card views, and the views a layout lacks are null. The click lambdas capture position and
     * item at bind time.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Article item = datas.get(position);

        if (6 == item.type) {//广告
            // The banner is created only once per holder and then reused, so a recycled ad holder
            // keeps its existing carousel instead of adding a second one.
            if (holder.convenientBanner == null) {
                holder.convenientBanner = new ConvenientBanner<Advertise>(context);

                // The height is maxWidth, the screen width, so a 1080-pixel-wide screen gets a
                // 1080×1080 carousel.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxWidth);
                holder.bannerLayout.addView(holder.convenientBanner, lp);
            }

            // Remembered so that onPause, stopBanner and startBanner can reach it. When several ad
            // items exist, only the last one bound is tracked.
            convenientBanner = holder.convenientBanner;
            convenientBanner.startTurning(Constants.autoTurningTime);
            convenientBanner.setManualPageable(true);
            // Looping is turned off for exactly one ad, so a single page cannot wrap around onto
            // itself. An empty ads list takes the looping branch.
            if (1 == item.ads.size()) {
                convenientBanner.setCanLoop(false);
            } else {
                convenientBanner.setCanLoop(true);
            }
            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView(loadPictureMode);
                }
            }, item.ads);

            // The indicator gets one dot per ad. It follows the banner through onPageSelected,
            // which passes the banner's own page index.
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

            // The position here is the banner page index, so it picks the matching Advertise from
            // item.ads.
            convenientBanner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (moreListener != null) {
                        moreListener.onClickBanana(item.ads.get(position));
                    }
                }
            });

            // In light theme the colour is the C000 resource; in dark theme it is the fixed grey
            // rgb(76,76,76). The card branch below uses the same rule.
            holder.banerBottom.setBackgroundColor(isLightTheme ? context.getResources().getColor(R.color.C000) : Color.rgb(76, 76, 76));
        } else {
            holder.itemDetail.setBackgroundColor(isLightTheme ? context.getResources().getColor(R.color.C000) : Color.rgb(76, 76, 76));

            // Video items skip this, because MyVideoView loads its own cover from item.cover in
            // initVideoView.
            if (2 != item.type) {
                String url = "";
                // Mode 0 always loads the cover. Mode 1 loads it only on Wi-Fi. In every other
                // case the url stays empty.
                if (0 == loadPictureMode || (1 == loadPictureMode && DeviceUtils.isWifi(context))) {
                    url = item.cover;
                }

                // With an empty url, Glide shows the default_cover placeholder or error image, so
                // the cover slot is never left showing a recycled image.
                Glide.with(context).load(url).placeholder(R.mipmap.default_cover).error(R.mipmap.default_cover).into(holder.ivCover);
            }

            holder.tvTitle.setText(TextUtils.isEmpty(item.title) ? "" : item.title);
            holder.tvTitle.setTextColor(isLightTheme ? context.getResources().getColor(R.color.C000) : Color.rgb(180, 180, 180));

            if (holder.imageMask != null) {
                holder.imageMask.setBackgroundColor(isLightTheme ? context.getResources().getColor(R.color.poster_mask) : context.getResources().getColor(R.color.poster_mask_night));
            }

            if (item.isCollect) {
                holder.btnMore.setBackgroundResource(R.mipmap.lable_r_3x);
            } else {
                holder.btnMore.setBackgroundResource(R.mipmap.lable_3x);
            }

            // Article and VR cards show the goLayout row and hide the author. They differ only in
            // the type icon.
            if (0 == item.type || 4 == item.type) {// "0：文章，4：VR
                if (0 == item.type) {
                    holder.ivType.setBackgroundResource(R.mipmap.article_3x);
                } else {
                    holder.ivType.setBackgroundResource(R.mipmap.vr_3x);
                }
                holder.tvStatCont.setText(String.valueOf(item.likeCount));
                holder.ivZan.setBackgroundResource(item.isLike ? R.mipmap.z_r_3x : R.mipmap.z_3x);
                holder.tvCommentCont.setText(String.valueOf(item.commentCount));
                holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));
                String time = TimeFormate.formate(item.createTime);
                holder.tvTime.setText(TextUtils.isEmpty(time) ? "" : time);

                holder.goLayout.setVisibility(View.VISIBLE);
                holder.tvAuthor.setVisibility(View.GONE);


            } else if (1 == item.type || 3 == item.type) {// "1：宣传图，3：投票
                // Promo-image and vote cards hide goLayout and show "by " plus the author in its
                // place.
                if (1 == item.type) {
                    holder.ivType.setBackgroundResource(R.mipmap.picturl_3x);
                } else {
                    holder.ivType.setBackgroundResource(R.mipmap.vote_3x);
                }
                holder.tvStatCont.setText(String.valueOf(item.likeCount));
                holder.ivZan.setBackgroundResource(item.isLike ? R.mipmap.z_r_3x : R.mipmap.z_3x);
                holder.tvCommentCont.setText(String.valueOf(item.commentCount));
                holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));
                String time = TimeFormate.formate(item.createTime);
                holder.tvTime.setText(TextUtils.isEmpty(time) ? "" : time);

                holder.goLayout.setVisibility(View.GONE);
                holder.tvAuthor.setVisibility(View.VISIBLE);
                holder.tvAuthor.setText("by " + item.author);

            } else if (5 == item.type) {// "5：求职招聘
                // The job card does not set a comment count or touch goLayout, so its job layout
                // decides what those views show.
                holder.ivType.setBackgroundResource(R.mipmap.job_3x);
                holder.tvStatCont.setText(String.valueOf(item.likeCount));
                holder.ivZan.setBackgroundResource(item.isLike ? R.mipmap.z_r_3x : R.mipmap.z_3x);
                holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));
                String time = TimeFormate.formate(item.createTime);
                holder.tvTime.setText(TextUtils.isEmpty(time) ? "" : time);

                holder.tvAuthor.setVisibility(View.VISIBLE);
                holder.tvAuthor.setText("by " + item.author);

            } else if (2 == item.type) {// "2：视频
                // Forces every overlay view visible again, because a recycled holder may still be
                // in the hidden state left by startVideoAnimate.
                holder.ivType.setBackgroundResource(R.mipmap.play_3x);
                holder.tvVideoDuration.setText(String.valueOf(item.videoTime));
                holder.tvVideoPlayCount.setText(String.valueOf(item.videoPlayCount) + "次播放");
                holder.tvStatCont.setText(String.valueOf(item.likeCount));
                holder.ivZan.setBackgroundResource(item.isLike ? R.mipmap.z_r_3x : R.mipmap.z_3x);
                holder.tvCommentCont.setText(String.valueOf(item.commentCount));
                holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));
                String time = TimeFormate.formate(item.createTime);
                holder.tvTime.setText(TextUtils.isEmpty(time) ? "" : time);

                holder.goLayout.setVisibility(View.VISIBLE);
                holder.ivType.setVisibility(View.VISIBLE);
                holder.tvVideoDuration.setVisibility(View.VISIBLE);
                holder.tvVideoPlayCount.setVisibility(View.VISIBLE);
                holder.btnMore.setVisibility(View.VISIBLE);
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvAuthor.setVisibility(View.GONE);
                holder.videoTypeLayout.setVisibility(View.VISIBLE);
                holder.videoTitleLayout.setVisibility(View.VISIBLE);

                // Points the holder's player at this item's video and cover, with the same
                // picture-loading mode as the other cards.
                holder.myVideoView.initVideoView(item.videoUrl, item.cover, loadPictureMode);
                // On completion or error, the hidden overlay slides back in and playingVideo is
                // cleared, so the next tap is not treated as stopping a running video.
                holder.myVideoView.setListener(new MyVideoView.MyVideoViewListener() {
                    @Override
                    public void onVideoPlayCompletedListener() {
                        LogUtils.show("视频播放完成");
                        holder.btnMore.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_slide_in_top));
                        holder.btnMore.setVisibility(View.VISIBLE);
                        holder.videoTypeLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
                        holder.videoTypeLayout.setVisibility(View.VISIBLE);
                        holder.videoTitleLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
                        holder.videoTitleLayout.setVisibility(View.VISIBLE);

                        // The whole map is cleared, not just this position, because the adapter
                        // tracks at most the entry read through keyAt(0).
                        playingVideo.clear();
                    }

                    @Override
                    public void onVideoErrorListener() {
                        holder.btnMore.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_slide_in_top));
                        holder.btnMore.setVisibility(View.VISIBLE);
                        holder.videoTypeLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
                        holder.videoTypeLayout.setVisibility(View.VISIBLE);
                        holder.videoTitleLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
                        holder.videoTitleLayout.setVisibility(View.VISIBLE);

                        playingVideo.clear();
                        ToastUtils.show(context, "视频播放失败");
                        LogUtils.show("视频播放失败");
                    }

                    @Override
                    public void onVideoPreparedListener(int duration) {
                        LogUtils.show("视频准备成功，" + duration);
                    }
                });
            }

            // The divider shows only under the last item in the list.
            if (position == datas.size() - 1) {
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.INVISIBLE);
            }

            // Bookmark button. The background icon above already shows the isCollect state; the
            // listener decides what to do with the item.
            holder.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreListener != null) {
                        moreListener.onClickArticleMore(position, item);
                    }
                }
            });

            // The like handler receives the icon and the count views so it can update them in
            // place without a rebind.
            holder.zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreListener != null) {
                        moreListener.onClickLike(position, item, holder.ivZan, holder.tvStatCont);
                    }
                }
            });

            // The click flow is: cancel any pending scroll-to-play, stop a video that is playing,
            // and return if it was this card (so a tap toggles play and pause). Otherwise the read
            // count goes up, and then the card either plays inline or goes to onItemClick.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // A pending video from an earlier tap is dropped, so only this tap's
                        // target can start when scrolling stops.
                        prepareVideo.clear();

                        // The playing video is taken from the map instead of from this holder, so
                        // tapping any card stops a video playing in another card.
                        if (playingVideo != null && playingVideo.size() > 0) {
                            LogUtils.show("点击:存在有视频正在播放");
                            int key = playingVideo.keyAt(0);
                            endVideoAnimate(playingVideo.get(key));

                            playingVideo.clear();
                            // Tapping the card that is playing only pauses it. It does not count a
                            // read or restart the video.
                            if (key == position) {
                                return;
                            }
                        }

                        // The count goes up locally and shows at once. Video taps reach this line
                        // too, so each start of inline playback counts as a read.
                        item.readCount++;
                        holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));

                        // The value 1 from getPlayStatus means playing, as endVideoAnimate also
                        // checks. A playing video here is paused instead of started.
                        if (2 == item.type) {
                            // 1：正在播放
                            if (1 == holder.myVideoView.getPlayStatus()) {
                                endVideoAnimate(holder);
                            } else {
                                if (layoutManager != null) {
                                    // 条目未完整显示时先滚动到可见，滚动停止后再播放
                                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                                    // The child index is the position minus the first visible
                                    // position. For example, position 7 with first item 5 gives
                                    // child 2. When the index is negative or the child is missing,
                                    // nothing starts.
                                    if (position - firstItem >= 0) {
                                        View view = layoutManager.getChildAt(position - firstItem);
                                        if (view != null) {
                                            int top = view.getTop();
                                            int bottom = view.getBottom();
                                            // A negative top means the card is cut off above.
                                            // Scrolling by that top (for example -40) lines the
                                            // card up with the top edge, and playback waits for
                                            // the idle state.
                                            if (top < 0) {
                                                prepareVideo.put(position, holder);
                                                recyclerView.smoothScrollBy(0, top);
                                            } else if (recyclerView.getHeight() < bottom) {
                                                // The card sticks out below. For example, a bottom
                                                // of 1100 in a 1000-pixel list scrolls by 100, and
                                                // then onScrollStateChanged starts the video.
                                                prepareVideo.put(position, holder);
                                                recyclerView.smoothScrollBy(0, bottom - recyclerView.getHeight());
                                            } else {
                                                // The card is fully on screen, so play starts at
                                                // once.
                                                startVideoAnimate(position, holder);
                                            }
                                        }
                                    }

                                } else {
                                    // Without bindView there is no layout manager to measure, so
                                    // the video starts with no visibility check.
                                    startVideoAnimate(position, holder);
                                }
                            }
                        } else {
                            // Non-video items hand the tap to the outer listener. The RecyclerView
                            // is passed as the parent.
                            mListener.onItemClick((ViewGroup) holder.itemView.getParent(), holder.itemView, position, item);
                        }
                    }
                }
            });

            // A long click returns the listener's result, so the listener decides whether the
            // event is consumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mListener != null) {
                        return mListener.onItemLongClick((ViewGroup) holder.itemView.getParent(), holder.itemView, position, item);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Runs on pause. It cancels a pending start, pauses and restores the overlay of any playing
     * video, and stops the tracked banner's auto-turning.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (prepareVideo != null && prepareVideo.size() > 0) {
            prepareVideo.clear();
        }

        if (playingVideo != null && playingVideo.size() > 0) {
            LogUtils.show("onPause:存在有视频正在播放");
            int key1 = playingVideo.keyAt(0);
            endVideoAnimate(playingVideo.get(key1));
            playingVideo.clear();
        }

        // Only the most recently bound banner is stopped; see convenientBanner.
        stopBanner();
    }

    /**
     * The id is the position itself, so ids change whenever items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Replaces the list reference without copying it, then rebinds everything.
     */
    @Override
    public void setData(List<Article> dataList) {
        // The old banner is dropped, so stopBanner and startBanner do nothing until an ad item is
        // bound again.
        convenientBanner = null;
        this.datas = dataList;

        notifyDataSetChanged();
    }

    /**
     * A null or empty list is ignored and triggers no refresh. A null current list is first
     * replaced by a new ArrayList.
     */
    @Override
    public void addData(List<Article> dataList) {
        if (dataList != null && dataList.size() > 0) {
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            // Appends into the stored list object, which can be the very list the caller passed to
            // the constructor or to setData.
            this.datas.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the stored list in place. The list object is kept, not set to null.
     */
    @Override
    public void clearData() {
        if (this.datas != null) {
            this.datas.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void deleteData(int position) {

    }

    @Override
    public List<Article> getData() {
        return this.datas;
    }

    /**
     * Re-reads the read mode and rebinds all items, but only while Constants.isEnableGuideBar is
     * true; otherwise the theme set at construction stays.
     */
    @Override
    public void initTheme() {
        if (Constants.isEnableGuideBar) {
            isLightTheme = SharePreferenceUtils.getInstance().getReadMode();
            notifyDataSetChanged();
        }
    }

    /**
     * Must run before scrolling. onScrolled uses layoutManager without a null check, and the cast
     * fails for any manager that is not a LinearLayoutManager.
     */
    @Override
    public void bindView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    /**
     * Slides the title, type and more overlays out, then starts the video. Holders from a layout
     * without video or play-count views are skipped.
     */
    public void startVideoAnimate(final int position, final ViewHolder holder) {
        if (holder != null && holder.myVideoView != null && holder.tvVideoPlayCount != null) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                // Starting in onAnimationEnd lets the overlay finish sliding away before playback.
                // The holder counts as playing only from then on.
                @Override
                public void onAnimationEnd(Animation animation) {
                    holder.myVideoView.startVideo();

                    // append is the SparseArray fast path for a key larger than all present keys;
                    // it still works for any key.
                    playingVideo.append(position, holder);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Only this first animation carries the listener, so the video starts once even though
            // three views animate.
            holder.videoTypeLayout.startAnimation(animation);
            holder.videoTypeLayout.setVisibility(View.GONE);
            holder.videoTitleLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom));
            holder.videoTitleLayout.setVisibility(View.GONE);
            holder.btnMore.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_slide_out_top));
            holder.btnMore.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when the video's play status is 1 (playing). It pauses the video, slides the
     * overlays back in and forgets the playing entry. For any other status the call does nothing,
     * including the map clear.
     */
    public void endVideoAnimate(ViewHolder holder) {
        if (holder != null && holder.myVideoView != null && 1 == holder.myVideoView.getPlayStatus() && holder.tvVideoPlayCount != null) {

            holder.myVideoView.pauseVideo();

            holder.btnMore.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_slide_in_top));
            holder.btnMore.setVisibility(View.VISIBLE);
            holder.videoTypeLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
            holder.videoTypeLayout.setVisibility(View.VISIBLE);
            holder.videoTitleLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
            holder.videoTitleLayout.setVisibility(View.VISIBLE);

            playingVideo.clear();
        }
    }

    /**
     * Stops auto-turning only when a banner has been bound and is visible.
     */
    public void stopBanner() {
        if (convenientBanner != null && convenientBanner.getVisibility() == View.VISIBLE) {
            convenientBanner.stopTurning();
        }
    }

    /**
     * Resumes auto-turning with the same interval as binding, under the same conditions as
     * stopBanner.
     */
    public void startBanner() {
        if (convenientBanner != null && convenientBanner.getVisibility() == View.VISIBLE) {
            convenientBanner.startTurning(Constants.autoTurningTime);
        }
    }

    /**
     * A new drag cancels a pending scroll-to-play. When scrolling comes to rest after a tap's
     * smoothScrollBy, the pending video starts.
     */
    @Override
    public void onScrollStateChanged(int newState) {
        super.onScrollStateChanged(newState);

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            prepareVideo.clear();
        }

        // Only the first pending entry is started, and the map is then cleared so a later idle
        // state does not restart it.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && prepareVideo != null && prepareVideo.size() > 0) {
            int position = prepareVideo.keyAt(0);
            ViewHolder holder = prepareVideo.get(position);
            startVideoAnimate(position, holder);
            prepareVideo.clear();
        }
    }

    //滑动时监听：暂停视频
    @Override
    public void onScrolled(int dx, int dy) {
        // Pauses a playing video once more than a quarter of its card has left the screen. dy<0
        // checks the last visible card against the bottom edge; dy>0 checks the first visible card
        // against the top edge.
        super.onScrolled(dx, dy);

        //有视频播放时，滑动超出屏幕 则暂停
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        // Content moving down pushes the last visible card out past the bottom.
        if (dy < 0) {//下滑
            int lastItem = layoutManager.findLastVisibleItemPosition();
            if (lastItem - firstItem >= 0) {
                View view = layoutManager.getChildAt(lastItem - firstItem);
                if (view != null) {
                    int height = view.getHeight();
                    int bottom = view.getBottom();
                    // For example, a 1000-pixel list and a 400-pixel card pause at a bottom of
                    // 1101, since 1000 + 400/4 = 1100. Only cards with view type 2 are paused.
                    if (recyclerView.getHeight() + height / 4 < bottom) {
                        int type = getItemViewType(lastItem);
                        if (type == 2 && recyclerView.getChildViewHolder(view) != null) {
                            ViewHolder holder = (ViewHolder) recyclerView.getChildViewHolder(view);
                            endVideoAnimate(holder);
                        }
                    }
                }
            }

        } else if (dy > 0){//上滑
            // Content moving up pushes the first child out past the top edge.
            View view = layoutManager.getChildAt(0);
            if (view != null) {
                int height = view.getHeight();
                int top = Math.abs(view.getTop());
                // For example, a 400-pixel card with its top at -101 gives 101 > 100, so a playing
                // video in it is paused.
                if (top > height / 4) {
                    int type = getItemViewType(firstItem);
                    if (type == 2 && recyclerView.getChildViewHolder(view) != null) {
                        ViewHolder holder = (ViewHolder) recyclerView.getChildViewHolder(view);
                        endVideoAnimate(holder);
                    }
                }
            }
        }
    }

    /**
     * One holder class serves all four layouts. Each field stays null when the inflated layout
     * lacks that id, which is why imageMask and the video views are null-checked elsewhere.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCover;
        public TextView tvTitle;
        public ImageView btnMore;
        public View itemView;
        public View line;

        public TextView tvStatCont;
        public ImageView ivZan;
        public TextView tvCommentCont;
        public TextView tvReadCont;
        public TextView tvTime;
        public TextView tvAuthor;
        public ImageView ivType;
        public View goLayout;

        //视频
        public TextView tvVideoDuration;//时长
        public TextView tvVideoPlayCount;//播放次数
        public MyVideoView myVideoView;//视频View
        public View videoTypeLayout;
        public View videoTitleLayout;

        public ConvenientBanner convenientBanner;
        public BananaIndicationPoint indication;
        public RelativeLayout bannerLayout;
        public View zanLayout;
        public View itemDetail;
        public View banerBottom;

        public View imageMask;

        /**
         * Looks up every known id whatever the layout. For example, the ad layout fills only
         * indication, bannerLayout and banerBottom, and the card-only fields stay null.
         */
        public ViewHolder(View view) {
            super(view);
            ivCover = (ImageView) view.findViewById(R.id.iv_cover);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            btnMore = (ImageView) view.findViewById(R.id.btn_more);

            this.itemView = view.findViewById(R.id.itemView);
            this.line = view.findViewById(R.id.itemLine);

            this.tvStatCont = (TextView) view.findViewById(R.id.tv_stat_cont);
            this.ivZan = (ImageView) view.findViewById(R.id.iv_zan);
            this.tvCommentCont = (TextView) view.findViewById(R.id.tv_comment_cont);
            this.tvReadCont = (TextView) view.findViewById(R.id.tv_read_cont);
            this.tvTime = (TextView) view.findViewById(R.id.tv_time);
            this.tvAuthor = (TextView) view.findViewById(R.id.tv_author);
            this.ivType = (ImageView) view.findViewById(R.id.iv_type);
            goLayout = view.findViewById(R.id.goLayout);

            this.tvVideoDuration = (TextView) view.findViewById(R.id.tv_duration);
            this.tvVideoPlayCount = (TextView) view.findViewById(R.id.tv_play_count);
            this.myVideoView = (MyVideoView) view.findViewById(R.id.my_video_view);
            this.videoTypeLayout = view.findViewById(R.id.video_type_layout);
            this.videoTitleLayout = view.findViewById(R.id.video_title_layout);

            this.indication = (BananaIndicationPoint) view.findViewById(R.id.tabIndication);
            this.bannerLayout = (RelativeLayout) view.findViewById(R.id.bannerLayout);
            this.zanLayout = view.findViewById(R.id.zanLayout);
            this.itemDetail = view.findViewById(R.id.item_detail);
            this.banerBottom = view.findViewById(R.id.banerBottom);

            imageMask = view.findViewById(R.id.image_mask);
        }
    }

    /**
     * Callbacks for the bookmark button, the like row and a banner page tap. Each one is called
     * only when the listener passed to the constructor is not null.
     */
    public interface onClickArticleMoreListener {
        public void onClickArticleMore(int position, Article article);

        public void onClickLoadPicture(int position, Article article);

        public void onClickLike(int position, Article article, ImageView ivZan, TextView tvStatCount);

        public void onClickBanana(Advertise item);
    }

}
