/*
 * Feeds a RecyclerView with a list of Comment posts, topped by one message row when the Push list
 * is non-empty. getItemViewType, getItemCount, onBindViewHolder and deleteData all follow the same
 * rule: with messages present, adapter position 0 is the message row and position p maps to datas
 * index p - 1. onBindViewHolder picks light or dark styling from the read mode captured at
 * construction, fills text and images, rebuilds the nested reply rows, and routes clicks to
 * OnClickCommentListener with the adapter position. The data methods replace, append, clear or
 * remove entries and then refresh the whole list with notifyDataSetChanged.
 */
package com.dalvito.taochengbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.Comment;
import com.dalvito.taochengbao.bean.CommentItem;
import com.dalvito.taochengbao.bean.Push;
import com.dalvito.taochengbao.utils.CircleTransformation;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.SmileUtils;
import com.dalvito.taochengbao.utils.TimeFormate;
import com.dalvito.taochengbao.widget.ItemComment;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter<Comment, CommentAdapter.ViewHolder> {
    private List<Comment> datas;
    /**
     * Pending Push messages; when non-null and non-empty they add one header row at position 0, so
     * every index conversion in this class depends on this list.
     */
    private List<Push> newsMsg;
    private OnClickCommentListener listener;
    private Context context;
    /**
     * Decides whether the more button is shown and wired on each comment row.
     */
    private boolean isMine = true;
    /**
     * Read mode captured once in the constructor; initTheme is empty and nothing else assigns it,
     * so a later read-mode change reaches this adapter only through a new instance.
     */
    private boolean isLight = true;
    /**
     * Click callbacks. Every int position passed is an adapter position, which includes the header
     * offset when messages exist, so callers must convert it (as deleteData does) before indexing
     * datas.
     */
    public interface OnClickCommentListener{
        /**
         * 点击消息，进入消息列表处理
         */
        void onClickMessage(List<Push> newsMsg);
        void onClickArticle(Comment comment, int position);
        void onClickMore(Comment comment, int position);
        void onClicklikeComment(Comment comment, int position);
        void onClicklikeCommentItem(Comment comment, int position, CommentItem item, int positionItem);
    }

    public CommentAdapter(Context context, boolean isMine, List<Comment> data, List<Push> newsMsg, OnClickCommentListener listener)
    {
        this.context = context;
        this.listener = listener;
        this.datas = data;
        this.isMine = isMine;
        this.newsMsg = newsMsg;
        this.isLight = SharePreferenceUtils.getInstance().getReadMode();
    }

    @Override
    public void initTheme() {

    }

    @Override
    public CommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if(viewType == 0){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_message,null);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment,null);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentAdapter.ViewHolder holder, int position) {
        // Copied into a final local so the anonymous click listeners can capture it.
        final int tempPosition = position;
        int uiType = getItemViewType(position);
        if(uiType == 0){//显示动态
            if(isLight){
                holder.itemView.setBackgroundResource(R.drawable.change_background);
            }else{
                holder.itemView.setBackgroundResource(R.drawable.change_background_n);
            }
            // Shows the number of pending messages; the empty-string fallback covers a null or
            // empty list, which getItemViewType already rules out for this row type.
            holder.tvCommentCont.setText(newsMsg != null && newsMsg.size() != 0 ? String.valueOf(newsMsg.size()) : "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onClickMessage(newsMsg);
                    }
                }
            });
        }else{
            // Light mode takes colours from resources, while dark mode uses literal RGB values:
            // 33,33,33 for backgrounds, 0,0,0 for the divider line and 180,180,180 for text.
            if(isLight){
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.line.setBackgroundColor(context.getResources().getColor(R.color.C0));
                holder.tvtTitle.setTextColor(context.getResources().getColor(R.color.black));
                holder.tvContent.setTextColor(context.getResources().getColor(R.color.black));
                holder.commentItemLayout.setBackgroundResource(R.drawable.circular_box_c000_44);
                holder.ivCommentS.setBackgroundResource(R.mipmap.triangle_3x);
            }else{
                holder.itemView.setBackgroundColor(Color.rgb(33,33,33));
                holder.rootLayout.setBackgroundColor(Color.rgb(33,33,33));
                holder.line.setBackgroundColor(Color.rgb(0,0,0));
                holder.tvtTitle.setTextColor(Color.rgb(180,180,180));
                holder.tvContent.setTextColor(Color.rgb(180,180,180));
                holder.commentItemLayout.setBackgroundResource(R.drawable.circular_box_c000_44_night);
                holder.ivCommentS.setBackgroundResource(R.mipmap.triangle_night_3x);
            }
            // Maps the adapter position to a datas index; with messages present, position 3 reads
            // datas.get(2), and without them it reads datas.get(3).
            int positionTemp = 0;
            if(newsMsg != null && newsMsg.size() != 0){
                positionTemp = position - 1;
            }else{
                positionTemp = position;
            }
            final Comment item = datas.get(positionTemp);
            //loading 头像
            int defId = R.mipmap.mh2_3x;
            // Chooses the default avatar, used as both placeholder and error image, from user.sex:
            // "男" selects r1_3x, "女" selects h1_3x, and an empty or other value keeps mh2_3x.
            if(!TextUtils.isEmpty(item.user.sex) && item.user.sex.equals("男")){
                defId = R.mipmap.r1_3x;
            }else  if(!TextUtils.isEmpty(item.user.sex) && item.user.sex.equals("女")){
                defId= R.mipmap.h1_3x;
            }
            // The avatar is loaded with Glide and cropped through CircleTransformation; the cover
            // below shows default_cover while loading and on failure.
            Glide.with(context).load(item.user.avatar).placeholder(defId).bitmapTransform(new CircleTransformation(context)).error(defId).into(holder.ivAvatar);
            //loading cover
            Glide.with(context).load(item.cover).placeholder(R.mipmap.default_cover).error(R.mipmap.default_cover).into(holder.ivCover);
            //loading is hot
            holder.ivHot.setVisibility(item.isHot ? View.VISIBLE : View.INVISIBLE);
            //loading iszan
            if(item.isLike){
                // Both branches set a background, so a recycled row never keeps the previous
                // item's like icon.
                holder.ivZan.setBackgroundResource(R.mipmap.z_r_3x);
            }else{
                holder.ivZan.setBackgroundResource(R.mipmap.z_3x);
            }
            //loading user name
            holder.tvName.setText(TextUtils.isEmpty(item.user.name) ? "" : item.user.name);
            //loading user sign
            holder.tvSign.setText(TextUtils.isEmpty(item.user.sign) ? "" : item.user.sign);
            //loading content
            String contentStr = "[太阳]"+ (TextUtils.isEmpty(item.content) ? " ": " "+item.content+" ") +"[月亮]";
            // The content is framed by the tokens "[太阳]" and "[月亮]" with single spaces: content
            // "hi" becomes "[太阳] hi [月亮]", and empty content gives "[太阳] [月亮]".
            // SmileUtils.getSmiledText turns this into a Spannable, which is set with
            // BufferType.SPANNABLE.
            Spannable span = SmileUtils.getSmiledText(context, contentStr);
            holder.tvContent.setText(span, TextView.BufferType.SPANNABLE);
            //loading title
            holder.tvtTitle.setText(TextUtils.isEmpty(item.title) ? "" : item.title);
            //loading like
            holder.tvLikeCont.setText(item.likeCout >= 0 ? String.valueOf(item.likeCout) : "0");
            //loading time
            String timetag = TimeFormate.formate(item.createTime);
            // TextUtils.isEmpty shows a null or empty formatted time as blank.
            holder.tvTime.setText(TextUtils.isEmpty(timetag) ? "" : timetag);

            //加载互动数据
            if(item.commentItems != null && item.commentItems.size() > 0){
                // Replies are rebuilt only when present; with none, the whole reply block is GONE
                // and takes no space.
                holder.commentLayout.setVisibility(View.VISIBLE);
                // Passes the adapter position, not the datas index, so reply-like callbacks get
                // the same kind of position as the other callbacks.
                updateFindView(item,position,item.commentItems, holder.commentItemLayout);
            }else{
                holder.commentLayout.setVisibility(View.GONE);
            }

            // Each bind replaces the click listeners, so a recycled holder always reports the item
            // and position of its current row.
            holder.btnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onClicklikeComment(item, tempPosition);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onClickArticle(item, tempPosition);
                    }
                }
            });
            //加载更多按钮
            if(isMine){
                // Only when isMine is set does the more button appear with a listener; otherwise
                // INVISIBLE hides it but keeps its space in the layout.
                holder.btnMore.setVisibility(View.VISIBLE);
                holder.btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onClickMore(item, tempPosition);
                        }
                    }
                });
            }else{
                holder.btnMore.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * 加载互动列表
     * @param item
     * @param position
     * @param itemList
     * @param layout
     */
    private void updateFindView(final Comment item,final int position, List<CommentItem> itemList,LinearLayout layout) {
        // Because holders are recycled, reply views from an earlier bind are removed first, then
        // one ItemComment per CommentItem is added, each given its index and the total count. A
        // like on a reply reports the parent comment, its adapter position, the reply and the
        // reply's index.
        if(layout != null){
            int size = layout.getChildCount();
            if(size > 0){
                layout.removeAllViews();
            }

            int count  = itemList.size();
            for (int i = 0; i < count; i++) {
                ItemComment c = ItemComment.newInstance(context);
                c.setup(itemList.get(i), i,count, new ItemComment.onClickCommentItemListener() {
                    @Override
                    public void onClickLike(int positionItem, CommentItem item1) {
                        if(listener != null){
                            listener.onClicklikeCommentItem(item,position,item1,positionItem);
                        }
                    }
                });
                layout.addView(c);
            }
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Only position 0 with a non-empty message list is the header, type 0; every other
        // position is a comment row, type 1.
        if(newsMsg != null && newsMsg.size() > 0 && position == 0){
            return 0;
        }
        return 1;
    }
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts datas.size() plus one for the header: 5 comments and 3 messages give 6 rows,
        // messages with null datas give 1, and null datas without messages give 0.
        int size = 0;
        if(newsMsg != null && newsMsg.size() > 0){
            if(datas == null){
                size = 1;
            }else{
                size = datas.size() + 1;
            }
        }else{
            if(datas == null){
                size = 0;
            }else{
                size = datas.size();
            }
        }
        return size;
    }

    public void setMessageCount(List<Push> newsMsg) {
        // A new message list can add or remove the header row, which shifts every comment's
        // position, hence a full refresh.
        this.newsMsg = newsMsg;
        notifyDataSetChanged();
    }

    @Override
    public void setData(List<Comment> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<Comment> data) {
        // Null or empty input is ignored; otherwise the items are appended to the current list
        // object, which is created first if absent.
        if(data != null && data.size() > 0){
            if(this.datas == null){
                this.datas = new ArrayList<>();
            }
            this.datas.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void clearData() {
        if(this.datas != null){
            // Clears the list object itself, so a list handed in through the constructor or
            // setData is emptied for every other holder of that reference as well.
            this.datas.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void deleteData(int position) {
        if(this.datas != null){
            // Expects an adapter position as delivered by the click callbacks and subtracts one
            // when the header row is present; for example, position 1 with messages removes datas
            // index 0.
            int positionTemp = 0;
            if(newsMsg != null && newsMsg.size() > 0){
                positionTemp = position - 1;
            }else {
                positionTemp = position;
            }
            this.datas.remove(positionTemp);
            notifyDataSetChanged();
        }
    }

    @Override
    public List<Comment> getData() {
        // Returns the field's list reference itself, so changes made through it bypass
        // notifyDataSetChanged.
        return datas;
    }

    public List<Push> getNewsMsg(){
        return this.newsMsg;
    }

    @Override
    public void bindView(RecyclerView recyclerView) {

    }
    /**
     * Holds the views of either row layout, looked up once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Hides RecyclerView.ViewHolder.itemView: this field holds the view with id itemView
         * inside the inflated layout, and onBindViewHolder styles it and attaches row clicks to
         * it.
         */
        public View itemView;
        public View line;
        public View rootLayout;
        public TextView tvCommentCont;
        public ImageView ivAvatar;
        public ImageView ivCover;
        public ImageView ivHot;
        public ImageView ivZan;
        public TextView tvName;
        public TextView tvSign;
        public TextView tvContent;
        public TextView tvtTitle;
        public TextView tvLikeCont;
        public TextView tvTime;
        public View btnLike;
        public View commentLayout;
        public LinearLayout commentItemLayout;
        public View btnMore;
        public ImageView ivCommentS;
        public ViewHolder(View view) {
            super(view);
            this.itemView = view.findViewById(R.id.itemView);
            this.line = view.findViewById(R.id.line);
            this.rootLayout = view.findViewById(R.id.root_layout);
            this.tvCommentCont = (TextView) view.findViewById(R.id.tv_comment_cont);
            this.ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            this.ivCover = (ImageView) view.findViewById(R.id.iv_cover);
            this.ivHot = (ImageView) view.findViewById(R.id.iv_hot);
            this.ivZan = (ImageView) view.findViewById(R.id.iv_zan);
            this.tvName = (TextView) view.findViewById(R.id.tv_name);
            this.tvSign = (TextView) view.findViewById(R.id.tv_sign);
            this.tvContent = (TextView) view.findViewById(R.id.tv_content);
            this.tvtTitle = (TextView) view.findViewById(R.id.tv_title);
            this.tvLikeCont = (TextView) view.findViewById(R.id.tv_like_cont);
            this.tvTime = (TextView) view.findViewById(R.id.tv_time);
            this.btnLike = view.findViewById(R.id.btn_like);
            this.commentLayout = view.findViewById(R.id.commentLayout);
            this.commentItemLayout = (LinearLayout) view.findViewById(R.id.commentItemLayout);
            this.btnMore = view.findViewById(R.id.btn_more);
            this.ivCommentS = (ImageView) view.findViewById(R.id.iv_comment_s);
        }
    }
}
