/*
 * Binds a list of Message records into item_message rows for a RecyclerView, filling name, sign,
 * formatted time, a spannable content line built by SmileUtils, and a round avatar loaded with
 * Glide. The list is held by reference in datas. setData replaces it, addData appends to it, and
 * clearData empties it, and each of these calls notifyDataSetChanged so the visible rows are
 * rebound. A tap or long press on a row goes to the optional OnItemClickListener along with the
 * row view, its parent, the position and the Message.
 */
package com.dalvito.taochengbao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.adapter.listener.OnItemClickListener;
import com.dalvito.taochengbao.bean.Message;
import com.dalvito.taochengbao.utils.CircleTransformation;
import com.dalvito.taochengbao.utils.SmileUtils;
import com.dalvito.taochengbao.utils.TimeFormate;

import java.util.ArrayList;
import java.util.List;

public class NewMessageAdapter extends BaseAdapter<Message, NewMessageAdapter.ViewHolder> {

    private Context context;
    private List<Message> datas;

    /**
     * Optional. When it is null, a tap does nothing and a long press reports false, so the press
     * is left unconsumed.
     */
    private OnItemClickListener<Message> mListener;

    public NewMessageAdapter(Context context, List<Message> datas, OnItemClickListener listener) {
        this.context = context;
        this.datas = datas;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, null);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Indexes datas directly. getItemCount reports 0 for a null list, so no row is bound in
        // that case.
        final Message item = datas.get(position);
        holder.tvName.setText(TextUtils.isEmpty(item.name) ? "" : item.name);
        // The content always sits between the "[太阳]" and "[月亮]" tokens. Empty content yields just
        // the two tokens back to back. SmileUtils then turns the whole string into a Spannable.
        String msg = TextUtils.isEmpty(item.content) ? "[太阳][月亮]" : "[太阳]" + item.content + "[月亮]";
        Spannable span = SmileUtils.getSmiledText(context, msg);
        holder.tvContent.setText(span, TextView.BufferType.SPANNABLE);
        holder.tvSign.setText(TextUtils.isEmpty(item.mySign) ? "" : item.mySign);
        String formate = TimeFormate.formate(item.createTime);
        holder.tvTime.setText(TextUtils.isEmpty(formate) ? "" : formate);
        // Default resource is mh2_3x. A sex of "男" picks r2_3x and "女" picks h2_3x; any other or
        // empty value keeps the default. The same resource serves as both placeholder and error
        // image.
        int res = R.mipmap.mh2_3x;
        if (!TextUtils.isEmpty(item.sex) && item.sex.equals("男")) {
            res = R.mipmap.r2_3x;
        } else if (!TextUtils.isEmpty(item.sex) && item.sex.equals("女")) {
            res = R.mipmap.h2_3x;
        }
        // The load is tied to context, and the CircleTransformation is applied to the loaded
        // bitmap before it is shown.
        Glide.with(context)
                .load(item.avatar)
                .placeholder(res)
                .bitmapTransform(new CircleTransformation(context))
                .error(res)
                .into(holder.ivAvatar);
        // The anonymous listeners capture position and item as they were when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick((ViewGroup) holder.itemView.getParent(), holder.itemView, position, item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mListener != null ? mListener.onItemLongClick((ViewGroup) holder.itemView.getParent(), holder.itemView, position, item) : false;
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a slot in the list rather than a particular message.
        return position;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void setData(List<Message> data) {
        // Stores the caller's list itself, so a later addData or clearData changes that same list
        // object.
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<Message> data) {
        // A null or empty batch is ignored and causes no refresh. A missing list is created first
        // so that appending works.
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
        if (datas != null) {
            datas.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void deleteData(int position) {

    }

    @Override
    public List<Message> getData() {
        return datas;
    }

    @Override
    public void initTheme() {

    }

    @Override
    public void bindView(RecyclerView view) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvContent;
        public TextView tvSign;
        public TextView tvTime;
        public ImageView ivAvatar;
        /**
         * This field hides RecyclerView.ViewHolder.itemView. It holds the view with id itemView,
         * and the click handlers attach to it and pass along its parent.
         */
        public View itemView;

        public ViewHolder(View view) {
            super(view);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            itemView = view.findViewById(R.id.itemView);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvSign = (TextView) view.findViewById(R.id.tv_sign);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        }

    }

}
