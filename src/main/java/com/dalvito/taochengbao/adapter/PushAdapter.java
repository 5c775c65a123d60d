/*
 * Binds Article records into item_push rows showing the tag, the content and a time formatted by
 * TimeFormate, with null or empty values shown as empty text. A tap or long press on a row goes to
 * the optional OnItemClickListener with the position captured at bind time and the Article. The
 * list is held by reference: setData replaces it, addData appends to it, and clearData empties it,
 * and each of these calls notifyDataSetChanged.
 */
package com.dalvito.taochengbao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.adapter.listener.OnItemClickListener;
import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.utils.TimeFormate;

import java.util.ArrayList;
import java.util.List;

public class PushAdapter extends BaseAdapter<Article, PushAdapter.ViewHolder> {

    private Context context;
    private List<Article> datas;

    /**
     * Optional. When it is null, a tap does nothing and a long press returns false.
     */
    private OnItemClickListener<Article> mListener;

    public PushAdapter(Context context, List<Article> datas, OnItemClickListener listener) {
        this.context = context;
        this.datas = datas;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_push, null);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Reads datas directly. getItemCount returns 0 for a null list, so no bind happens then.
        final Article item = datas.get(position);
        holder.tvTag.setText(TextUtils.isEmpty(item.tag) ? "" : item.tag);
        holder.tvContent.setText(TextUtils.isEmpty(item.content) ? "" : item.content);
        // An empty result from TimeFormate leaves the time text blank rather than showing a stale
        // value from a recycled row.
        String formate = TimeFormate.formate(item.createTime);
        holder.tvTime.setText(TextUtils.isEmpty(formate) ? "" : formate);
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
                // A long press counts as handled only when a listener exists and returns true.
                return mListener != null ?
                        mListener.onItemLongClick((ViewGroup) holder.itemView.getParent(), holder.itemView, position, item) : false;
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, not a property of the Article.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void setData(List<Article> data) {
        // Stores the caller's list itself, so addData and clearData later change that same list.
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<Article> data) {
        // A null or empty batch is ignored. A missing list is created before appending.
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
        // Empties the shared list in place, which the caller also sees, and then refreshes.
        if (datas != null) {
            datas.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void deleteData(int position) {

    }

    @Override
    public List<Article> getData() {
        return datas;
    }

    @Override
    public void initTheme() {

    }

    @Override
    public void bindView(RecyclerView view) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTag;
        public TextView tvContent;
        public TextView tvTime;
        /**
         * Hides RecyclerView.ViewHolder.itemView. Click handlers attach to the view with id
         * itemView and pass along its parent.
         */
        public View itemView;

        public ViewHolder(View view) {
            super(view);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            itemView = view.findViewById(R.id.itemView);
            tvTag = (TextView) view.findViewById(R.id.tv_tag);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }

    }

}
