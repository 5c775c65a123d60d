/*
 * Binds a list of Collect entries, each wrapping an article, into RecyclerView rows.
 * getItemViewType maps the article type to a view type, onCreateViewHolder picks a layout from it,
 * and onBindViewHolder sets the icon, counts, time, author and theme colours for each article
 * type. The list reference is shared with whoever passed it in, and add, clear and delete change
 * it in place. Taps on the row, the like area and the more button go to the two listener objects
 * given to the constructor. The theme flag is read from SharePreferenceUtils at construction and
 * again in initTheme.
 */
package com.dalvito.taochengbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.adapter.listener.OnItemClickListener;
import com.dalvito.taochengbao.bean.Collect;
import com.dalvito.taochengbao.utils.FontCache;
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.TimeFormate;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter<Collect, CollectAdapter.ViewHolder> {

    /**
     * Backing list, stored by reference and not copied, so the constructor's caller and getData
     * see every change made here. It may be null, which getItemCount treats as empty.
     */
    private List<Collect> datas;

    /**
     * Receives taps on the more button and the like area; if null, those taps are ignored.
     */
    private OnClickMoreListener clickMoreListener = null;
    private OnItemClickListener<Collect> mListener = null;
    private Context context;

    /**
     * When true, the more button is shown and wired; otherwise it is made invisible but keeps its
     * space.
     */
    private boolean isMine = true;
    /**
     * Copy of the stored read-mode flag: true selects the light background and black title, false
     * the dark colours. After construction, only initTheme refreshes it.
     */
    private boolean isLight = true;

    public CollectAdapter(Context context, boolean isMine, List<Collect> datas, OnItemClickListener l, OnClickMoreListener moreListener) {
        this.context = context;
        this.clickMoreListener = moreListener;
        this.datas = datas;
        this.mListener = l;
        this.isMine = isMine;
        isLight = SharePreferenceUtils.getInstance().getReadMode();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // View types come from getItemViewType; only view type 1 (article type 5) gets its own
        // layout, and every other value reuses item_collect.
        if(0 == viewType  || 3 == viewType || 4 == viewType || 5 == viewType){

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect, null);

        }else if(1 == viewType){

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_job, null);

        }else if(2 == viewType){

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect, null);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect, null);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Theme colours are set on every bind so that recycled holders drop the other theme's
        // colours after initTheme.
        if (isLight) {
            holder.itemView.setBackgroundResource(R.drawable.change_background);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.black));
            holder.line.setBackgroundColor(Color.rgb(236,236,236));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.change_background_n);
            holder.tvTitle.setTextColor(Color.rgb(180, 180, 180));
            holder.line.setBackgroundColor(Color.rgb(0, 0, 0));
        }

        final Collect item = datas.get(position);

        // A null article passes an empty string; the placeholder and the error image are both the
        // default cover.
        Glide.with(context).load(item.article == null ? "": item.article.cover).placeholder(R.mipmap.default_cover).error(R.mipmap.default_cover).into(holder.ivCover);

        holder.tvTitle.setText(TextUtils.isEmpty(item.article.title) ? "" : item.article.title);
        holder.tvTitle.setTypeface(FontCache.getTypeface("weiruanyahei.ttf", context));
        holder.tvContent.setText(TextUtils.isEmpty(item.article.content) ? "" : item.article.content);

        holder.ivMore.setVisibility(View.VISIBLE);
        holder.ivCollect.setVisibility(View.GONE);


        if(item.article.isLike){
            holder.ivZan.setBackgroundResource(R.mipmap.z_r_3x);
        }else{
            holder.ivZan.setBackgroundResource(R.mipmap.z_3x);
        }

        // Each article type fills only some fields: types 0 and 4 show all three counts with
        // goLayout visible and the author hidden, and type 2 does the same but also forces the
        // type icon and title visible. Fields a branch leaves untouched keep their last value.
        // This works because article types 1 to 5 each get their own view type, so those holders
        // are rebound only for the same article type.
        if(item.article.type == 0 || 4 == item.article.type){

            if(item.article.type == 0){
                holder.ivType.setBackgroundResource(R.mipmap.s_article_3x);
            }else{
                holder.ivType.setBackgroundResource(R.mipmap.s_vr_3x);
            }

            holder.tvStatCont.setText(String.valueOf(item.article.likeCount));
            holder.tvCommentCont.setText(String.valueOf(item.article.commentCount));
            holder.tvReadCont.setText(DataAdapter.formateReadCount(item.article.readCount));

            String time = TimeFormate.formate(item.createTime);
            holder.tvTime.setText(TextUtils.isEmpty(time) ? "" : time);

            holder.goLayout.setVisibility(View.VISIBLE);

            holder.tvAuthor.setVisibility(View.GONE);

        }else if(5 == item.article.type){
            holder.ivType.setBackgroundResource(R.mipmap.s_job_3x);
            holder.tvStatCont.setText(String.valueOf(item.article.likeCount));
            holder.tvReadCont.setText(DataAdapter.formateReadCount(item.article.readCount));

            String time = TimeFormate.formate(item.createTime);
            holder.tvTime.setText(TextUtils.isEmpty(time) ? "" : time);

            holder.tvAuthor.setVisibility(View.VISIBLE);
            holder.tvAuthor.setText("by "+ item.article.author);

        }else if(2 == item.article.type){
            holder.ivType.setBackgroundResource(R.mipmap.s_play_3x);
            holder.tvStatCont.setText(String.valueOf(item.article.likeCount));
            holder.tvCommentCont.setText(String.valueOf(item.article.commentCount));
            holder.tvReadCont.setText(DataAdapter.formateReadCount(item.article.readCount));

            String time = TimeFormate.formate(item.createTime);
            holder.tvTime.setText(TextUtils.isEmpty(time) ? "" : time);

            holder.goLayout.setVisibility(View.VISIBLE);
            holder.ivType.setVisibility(View.VISIBLE);
            holder.tvTitle.setVisibility(View.VISIBLE);

            holder.tvAuthor.setVisibility(View.GONE);

        }else if(item.article.type == 3 || 1 == item.article.type){
            if(1 == item.article.type){
            holder.ivType.setBackgroundResource(R.mipmap.s_picture_3x);
            }else{
                holder.ivType.setBackgroundResource(R.mipmap.s_vote_3x);
            }

            holder.tvStatCont.setText(String.valueOf(item.article.likeCount));
            holder.tvCommentCont.setText(String.valueOf(item.article.commentCount));
            holder.tvReadCont.setText(DataAdapter.formateReadCount(item.article.readCount));

            String time = TimeFormate.formate(item.createTime);
            holder.tvTime.setText(TextUtils.isEmpty(time) ? "" : time);

            holder.goLayout.setVisibility(View.GONE);

            holder.tvAuthor.setVisibility(View.VISIBLE);
            holder.tvAuthor.setText("by "+ item.article.author);

        }

        if (isMine) {
            //我的收藏界面

            holder.btnMore.setVisibility(View.VISIBLE);
            // The closure captures this bind's item and position, and both are passed to
            // onClickMore.
            holder.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickMoreListener != null) {
                        clickMoreListener.onClickMore(item, position);
                    }
                }
            });

        } else {
            //其他的界面
            holder.btnMore.setVisibility(View.INVISIBLE);
        }


        // ivZan and tvStatCont are handed to the listener so it can update the like icon and count
        // in place without a rebind.
        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickMoreListener != null) {
                    clickMoreListener.onClickLike(item, position, holder.ivZan, holder.tvStatCont);
                }
            }
        });

        // The read count is raised on the item and shown before the listener runs, so the row
        // reflects the open at once; with no listener, nothing changes. Example: readCount 99
        // becomes 100 and is formatted by DataAdapter.formateReadCount.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    item.article.readCount +=1;
                    holder.tvReadCont.setText(DataAdapter.formateReadCount(item.article.readCount));
                    mListener.onItemClick((ViewGroup) holder.itemView.getParent(), holder.itemView, position, item);
                }
            }
        });
        // Returns false when there is no listener, so the long press is not consumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return mListener != null && mListener.onItemLongClick((ViewGroup) holder.itemView.getParent(), holder.itemView, position, item);
            }
        });
    }

    /**
     * Maps article type to view type: 0 to 0, 5 to 1, 2 to 2, 3 to 3, 1 to 4, 4 to 5, and any
     * other type to 0. Example: an article of type 3 gives view type 3, which onCreateViewHolder
     * inflates as item_collect.
     */
    @Override
    public int getItemViewType(int position) {

        int itemType = 0;

        final Collect item = datas.get(position);

        if(item.article.type != 0){

            if(5 == item.article.type){
                itemType = 1;
            }else  if(2 == item.article.type){
                itemType = 2;
            }else  if(3 == item.article.type){
                itemType = 3;
            }else  if(1 == item.article.type){
                itemType = 4;
            }else  if(4 == item.article.type){
                itemType = 5;
            }
        }

        return itemType;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void setData(List<Collect> data) {
        // The size is logged only for a non-null list; a null list is still accepted and empties
        // the adapter.
        if(data != null)
            LogUtils.show("setData size" + data.size());

        // The reference is replaced, not copied, so later in-place changes by add, clear or delete
        // also reach the caller's list.
        datas = data;
        notifyDataSetChanged();
    }

    @Override
    public void bindView(RecyclerView recyclerView) {

    }

    @Override
    public void addData(List<Collect> data) {
        // Null or empty input is ignored with no refresh; otherwise a missing list is created
        // before appending.
        if (data != null && data.size() > 0) {
            if (datas == null) {
                datas = new ArrayList<>();
            }
            datas.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void clearData() {
        // Clears the shared list in place, so the caller's list is emptied too.
        if (datas != null) {
            datas.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void deleteData(int position) {
        // Only the list changes here; no notify call follows, so the caller must refresh the
        // RecyclerView. A position outside the list makes List.remove throw
        // IndexOutOfBoundsException.
        if (datas != null) {
            datas.remove(position);
        }
    }

    @Override
    public List<Collect> getData() {
        // Returns the live list, not a copy.
        return datas;
    }

    @Override
    public void initTheme() {
        // Re-reads the mode and rebinds every row so the colours chosen in onBindViewHolder switch
        // at once.
        isLight = SharePreferenceUtils.getInstance().getReadMode();
        notifyDataSetChanged();
    }

    /**
     * Callbacks for the more button and the like area; both receive the item and the position
     * captured at bind time.
     */
    public interface OnClickMoreListener {
        void onClickMore(Collect collect, int position);

        void onClickLike(Collect collect, int position,ImageView ivZan,TextView tvStatCont);
    }

    /**
     * Looks up every child view once per holder. Both item layouts must contain each id, because
     * onBindViewHolder uses these fields without null checks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvContent;//内容
        public ImageView ivCover;//封面
        public TextView tvTitle;//标题

        public View btnMore;//更多
        public ImageView ivMore;//更多
        public ImageView ivCollect;//收藏
        /**
         * This field hides RecyclerView.ViewHolder.itemView: it is the child with id itemView, so
         * the adapter's background and click listeners attach to that child and not to the row
         * root.
         */
        public View itemView;//item层
        public ImageView ivAvatar;//头像
        public TextView tvStatCont;//点赞个数
        public ImageView ivZan;//点赞
        public TextView tvCommentCont;//评论个数
        public TextView tvReadCont;
        public TextView tvTime;//时间
        public TextView tvAuthor;//作者
        public ImageView ivType;//类型
        public View goLayout;
        public View zanLayout;
        public View line;


        public ViewHolder(View view) {
            super(view);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            ivCover = (ImageView) view.findViewById(R.id.iv_cover);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            btnMore = view.findViewById(R.id.btn_more);
            ivMore = (ImageView) view.findViewById(R.id.iv_more);
            ivCollect = (ImageView) view.findViewById(R.id.iv_collect);
            itemView = view.findViewById(R.id.itemView);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tvStatCont = (TextView) view.findViewById(R.id.tv_stat_cont);
            ivZan = (ImageView) view.findViewById(R.id.iv_zan);
            tvCommentCont = (TextView) view.findViewById(R.id.tv_comment_cont);
            tvReadCont = (TextView) view.findViewById(R.id.tv_read_cont);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvAuthor = (TextView) view.findViewById(R.id.tv_author);
            ivType = (ImageView) view.findViewById(R.id.iv_type);
            goLayout = view.findViewById(R.id.goLayout);
            zanLayout = view.findViewById(R.id.zanLayout);
            line = view.findViewById(R.id.line);
        }
    }
}
