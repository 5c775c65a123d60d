/*
 * Binds a list of Article search results into RecyclerView rows. Each article's type picks one of
 * two row layouts and decides which counters, time, author and link area are filled. The list is
 * held by reference and changed through setData, addData, clearData and deleteData, and each of
 * these refreshes every row. The day or night look is read from the read-mode preference at
 * construction and again in initTheme, and it is repainted on every bind. Like taps go to
 * OnClickMoreListener, while row clicks and long clicks go to OnItemClickListener.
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
import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.utils.FontCache;
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.TimeFormate;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter<Article, SearchAdapter.ViewHolder> {
    private Context context;

    private OnItemClickListener<Article> mListener;
    /**
     * True selects the light background and black title; it is set from the read-mode preference
     * and reloaded only by initTheme.
     */
    private boolean isLight = true;
    private OnClickMoreListener moreListener;
    private boolean isCollect;
    /**
     * The same list object the caller passed in, not a copy; it may be null, which getItemCount
     * treats as an empty list.
     */
    private  List<Article> datas;
    /**
     * Looks up every child view once so binding does not search the tree again; the public
     * itemView field hides RecyclerView.ViewHolder.itemView and refers to the child with id
     * itemView rather than the row root.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvContent;
        public ImageView ivCover;
        public TextView tvTitle;
        public View itemView;
        public ImageView ivAvatar;
        public TextView tvStatCont;
        public ImageView ivZan;
        public TextView tvCommentCont;
        public TextView tvReadCont;
        public TextView tvTime;
        public TextView tvAuthor;
        public View goLayout;
        public View line;
        public ViewHolder(View view) {
            super(view);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            ivCover = (ImageView) view.findViewById(R.id.iv_cover);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            itemView = view.findViewById(R.id.itemView);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tvStatCont = (TextView) view.findViewById(R.id.tv_stat_cont);
            ivZan = (ImageView) view.findViewById(R.id.iv_zan);
            tvCommentCont = (TextView) view.findViewById(R.id.tv_comment_cont);
            tvReadCont = (TextView) view.findViewById(R.id.tv_read_cont);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvAuthor = (TextView) view.findViewById(R.id.tv_author);
            goLayout = view.findViewById(R.id.goLayout);
            line = view.findViewById(R.id.line);
        }
    }
    public SearchAdapter(Context context,boolean isCollect,List<Article> datas, OnItemClickListener mListener,OnClickMoreListener moreListener){
        this.context =context;
        this.moreListener=moreListener;
        this.isCollect=isCollect;
        this.datas = datas;
        this.mListener = mListener;
        // Captured once here, so a later change of the preference shows only after initTheme is
        // called.
        isLight= SharePreferenceUtils.getInstance().getReadMode();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=null;
        // getItemViewType returns only 0 to 5, so only view type 1 (article type 5) gets the job
        // layout; every other type, including the 2 and else branches, inflates item_search.
        if (0 == viewType||3==viewType||4==viewType||5==viewType) {
            // Inflating with a null parent means the root's layout_* attributes are not applied.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, null);

        } else if (1 == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_job, null);
        }else if (2 == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, null);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, null);
        }
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Colours are set on every bind because a recycled holder may still show the other theme.
        if(isLight){
            holder.itemView.setBackgroundResource(R.drawable.change_background);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.black));
            holder.line.setBackgroundColor(Color.rgb(236,236,236));
        }else{
            holder.itemView.setBackgroundResource(R.drawable.change_background_n);
            holder.tvTitle.setTextColor(Color.rgb(180,180,180));
            holder.line.setBackgroundColor(Color.rgb(0,0,0));
        }
        // Declared final so the click listeners below capture this row's article.
        final Article item = datas.get(position);
        // The default cover shows while loading and also replaces a cover that fails to load.
        Glide.with(context).load(item.cover).placeholder(R.mipmap.default_cover).error(R.mipmap.default_cover).into(holder.ivCover);
        String fontPath ="weiruanyahei.ttf";
        holder.tvTitle.setText(TextUtils.isEmpty(item.title)?"":item.title);
        holder.tvTitle.setTypeface(FontCache.getTypeface(fontPath,context));
        holder.tvContent.setText(TextUtils.isEmpty(item.content)?"":item.content);
        if(item.isLike){
            holder.ivZan.setBackgroundResource(R.mipmap.z_r_3x);
        }else{
            holder.ivZan.setBackgroundResource(R.mipmap.z_3x);
        }

        // Types 0 and 4 show goLayout and hide the author; 1 and 3 do the reverse and show "by "
        // plus the author; 2 behaves like 0 and also makes the title visible; 5 sets likes, reads,
        // time and author but leaves the comment count and goLayout untouched. Types outside these
        // cases set none of these views.
        switch (item.type){
            case 0:
            case 4:
                holder.tvStatCont.setText(String.valueOf(item.likeCount));
                holder.tvCommentCont.setText(String.valueOf(item.commentCount));
                holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));
                String time= TimeFormate.formate(item.createTime);
                holder.tvTime.setText(TextUtils.isEmpty(time)?"":time);
                holder.goLayout.setVisibility(View.VISIBLE);
                holder.tvAuthor.setVisibility(View.GONE);
                break;
            case 1:
            case 3:
                holder.tvStatCont.setText(String.valueOf(item.likeCount));
                holder.tvCommentCont.setText(String.valueOf(item.commentCount));
                holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));
                String time1= TimeFormate.formate(item.createTime);
                holder.tvTime.setText(TextUtils.isEmpty(time1)?"":time1);
                holder.goLayout.setVisibility(View.GONE);
                holder.tvAuthor.setVisibility(View.VISIBLE);
                holder.tvAuthor.setText("by "+item.author);
                break;
            case 2:
                holder.tvStatCont.setText(String.valueOf(item.likeCount));
                holder.tvCommentCont.setText(String.valueOf(item.commentCount));
                holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));
                String time2= TimeFormate.formate(item.createTime);
                holder.tvTime.setText(TextUtils.isEmpty(time2)?"":time2);
                holder.goLayout.setVisibility(View.VISIBLE);
                holder.tvAuthor.setVisibility(View.GONE);
                holder.tvTitle.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.tvStatCont.setText(String.valueOf(item.likeCount));
                holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));
                String time3= TimeFormate.formate(item.createTime);
                holder.tvTime.setText(TextUtils.isEmpty(time3)?"":time3);
                holder.tvAuthor.setVisibility(View.VISIBLE);
                holder.tvAuthor.setText("by "+item.author);
                break;
        }


        // The count text and the heart icon both call onClickLike and pass both views, so the
        // listener can update the icon and count in place.
        holder.tvStatCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=moreListener){
                    moreListener.onClickLike(item,position,holder.ivZan,holder.tvStatCont);
                }
            }
        });
        holder.ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=moreListener){
                    moreListener.onClickLike(item,position,holder.ivZan,holder.tvStatCont);
                }
            }
        });
        // Only when a listener exists, the read count is increased on the article and redrawn
        // before the callback, so the row shows the new number at once.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    item.readCount= item.readCount+1;
                    holder.tvReadCont.setText(DataAdapter.formateReadCount(item.readCount));
                    mListener.onItemClick((ViewGroup) holder.itemView.getParent(),holder.itemView,position,item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when no listener is set, so the long press is not consumed.
                return mListener != null ? mListener.onItemLongClick((ViewGroup) holder.itemView.getParent(), holder.itemView, position, item) : false;
            }
        });

    }
    @Override
    public int getItemViewType(int position) {
        // Maps article.type to a view type: 0→0, 5→1, 2→2, 3→3, 1→4, 4→5, and any other value→0.
        Article article = datas.get(position);
        int type =0;
        if(article.type!=0){
            if(5==article.type){
                type=1;
            }else if(2==article.type){
                type=2;
            }else if(3==article.type){
                type=3;
            }else if(1==article.type){
                type=4;
            }
            else if(4==article.type){
                type=5;
            }
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes whenever rows before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return null==datas?0:datas.size();
    }

    @Override
    public void setData(List<Article> data) {
        //重新加载数据
        if(data!=null){
            LogUtils.show("setData size"+data.size());
        }
        // Replaces the list reference with no copy; a null list is allowed and shows no rows, and
        // the size is logged only when the list is non-null.
        this.datas=data;
        notifyDataSetChanged();

    }

    @Override
    public void addData(List<Article> data) {
        //加载更多数据
        if(null!=data&&data.size()>0){
            // Null or empty input is ignored; a list is created only when there is none yet, so
            // the first page can arrive through addData.
            if(null==datas){
                datas = new ArrayList<>();
            }
            datas.addAll(data);
            notifyDataSetChanged();
        }

    }

    @Override
    public void clearData() {
        if(null!=datas){
            datas.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void deleteData(int position) {
        if(null!=datas){
            // Removes the item and redraws all rows; the position must lie within the list, or
            // List.remove throws IndexOutOfBoundsException.
            datas.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public List<Article> getData() {
        return datas;
    }

    @Override
    public void bindView(RecyclerView recyclerView) {

    }

    @Override
    public void initTheme() {
        // Rereads the read-mode preference and rebinds every row, so the colours in
        // onBindViewHolder follow the new mode.
        isLight=SharePreferenceUtils.getInstance().getReadMode();
        notifyDataSetChanged();
    }


    /**
     * Of these callbacks, this adapter calls only onClickLike.
     */
    public interface OnClickMoreListener{
        void onClickCollect(Article article,int posiont);
        void  onClickMore(Article article,int posiont);
        void  onClickLike(Article article, int position, ImageView ivZan, TextView tvStatCont);
    }

}
