/*
 * Shows search-history strings. When there are more than limit entries, the list collapses to the
 * first limit entries plus a footer row that expands or collapses it. isExpend and limit together
 * decide the item count and which position holds the footer. Clicking the footer flips isExpend
 * and refreshes the rows. Taps on a history row or its delete button go to the listener with that
 * row's position and text.
 */
package com.dalvito.taochengbao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvito.taochengbao.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter<String, SearchHistoryAdapter.ViewHolder> {
    private Context context;
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public View itemView;
        public RelativeLayout btnDelete;
        public RelativeLayout itemMore;
        public ImageView ivMore;
       public  ViewHolder(View view){
           super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            itemView = view.findViewById(R.id.itemView);
            btnDelete = (RelativeLayout) view.findViewById(R.id.btn_delete);
            itemMore = (RelativeLayout) view.findViewById(R.id.item_more);
            ivMore = (ImageView) view.findViewById(R.id.iv_more);
       }
    }

    /**
     * Starts collapsed, so long histories first show only limit entries plus the footer.
     */
    private boolean isExpend = false;
    /**
     * Rows shown while collapsed; a history of this size or smaller never gets a footer.
     */
    private int limit = 4;
    private onClickSearchHistoryListener mListener;
   private  List<String> src;
    public SearchHistoryAdapter(Context context,List<String> datas,onClickSearchHistoryListener mListener){
        this.context = context;
        this.src = datas;
        this.mListener=mListener;

    }
    private List<String> getShowData(boolean isExpend){
        List<String> result = null;
        if(isExpend){
            result = src;
        }else{
            if(null!=src&&src.size()>limit){
                result = src.subList(0,limit);
            }else{
                result = src;
            }
        }
        return result;
    }
    @Override
    public int getItemViewType(int postion) {
        // 1 is the expand/collapse footer row
        return (null==src||src.size()<=limit)?0:((isExpend&&postion==src.size()||!isExpend&&postion==limit))?1:0;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
         if(viewType==0){
             view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, null);
         }else{
             view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history_bottom, null);
         }
         ViewHolder holder = new ViewHolder(view);
         return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The type is recomputed from the position, so this branch always matches the layout
        // chosen in onCreateViewHolder.
        int viewType =getItemViewType(position);
        if(viewType==0){
            // History rows read src directly; the footer is always the last row, so every type-0
            // position falls inside src.
            final String item = src.get(position);
            holder.tvName.setText(TextUtils.isEmpty(item)?"":item);
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        // Passes the position captured at bind time along with the entry text.
                        mListener.onDeleteHistory(position,item);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onClickHistory(position,item);
                    }
                }
            });
        }else {
            holder.tvName.setText(isExpend ? "隐藏更多" : "展开更多");
            holder.ivMore.setBackgroundResource(isExpend ? R.mipmap.h_more2_3x : R.mipmap.h_more_3x);
            holder.itemMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the item count and the footer position depend on isExpend, so the whole
                    // list is refreshed.
                    isExpend = !isExpend;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Worked example with 6 entries: 7 rows expanded (6 + footer) and 5 rows collapsed (4 +
        // footer); with 3 entries there are 3 rows, and with a null list there are 0.
        return (null!=src&&src.size()>limit)?(isExpend?src.size()+1:limit+1):(null==src)?0:src.size();
    }

    @Override
    public void setData(List<String> data) {
        // Keeps the caller's list by reference and keeps the current expand state.
        this.src=data;
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<String> data) {
    }

    @Override
    public void clearData() {
       if(null!=src){
           // Clears the caller's list in place, because src is the object passed in.
           src.clear();
           notifyDataSetChanged();
       }
    }

    @Override
    public void deleteData(int position) {
         if(null!=src){
             // The position must index src, or List.remove throws IndexOutOfBoundsException.
             src.remove(position);
             notifyDataSetChanged();
         }
    }

    @Override
    public List<String> getData() {
        return src;
    }


    @Override
    public void bindView(RecyclerView recyclerView) {

    }

    @Override
    public void initTheme() {

    }
    /**
     * Callbacks for deleting a history entry and for choosing one; each receives the bound
     * position and the entry text.
     */
    public interface onClickSearchHistoryListener {
         void onDeleteHistory(int positon,String name);
         void onClickHistory(int positon,String name);
     }
}
