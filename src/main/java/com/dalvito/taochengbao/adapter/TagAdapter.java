/*
 * Drives an editable channel grid from one list. The list holds the user's chosen tags, then an
 * entry named "推荐频道" that renders as a header, then recommended tags. A tag's position relative to
 * that header sets its behaviour: a tag above it is removed by moving it just below the header,
 * and a tag below it is added by moving it just above. Long-pressing a chosen tag, or tapping a
 * recommended one, enters edit mode, which shows an icon on each movable tag; isTop tags never
 * react. Drags go through OnDragTagListener and changeData, and getChangeData returns the chosen
 * tags above the header.
 */
package com.dalvito.taochengbao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.Tag;
import com.dalvito.taochengbao.bean.TagsList;
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {
    private Context context;
    private List<Tag> datas;
    /**
     * Controls whether the add or delete icons show and what a tap does; setEdit refreshes all
     * rows.
     */
    private boolean isEdit = false;
    /**
     * Monitor held by addData and deleteData while they move a tag across the header.
     */
    private Object lock = new Object();
    private OnDragTagListener dragListener;
    private boolean isLight = true;
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivTag;
        public View itemView;
        public TextView tvTag;

       public ViewHolder(View view) {
            super(view);
            ivTag = (ImageView) view.findViewById(R.id.iv_tag);
            itemView = view.findViewById(R.id.itemView);
            tvTag = (TextView) view.findViewById(R.id.tv_tag);
        }
    }

    public TagAdapter(Context context,List<Tag> datas, OnDragTagListener dragListener){
        this.context =context;
        this.datas=datas;
        this.dragListener=dragListener;
        isLight= SharePreferenceUtils.getInstance().getReadMode();

    }

    public boolean isEdit(){
        return  isEdit;
    }
    public  void  setEdit(boolean isEdit){
        this.isEdit=isEdit;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=null;
        if (1==viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drag_tag_head, null);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drag_tag, null);
        }
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Matches by name, so the header is found by the "推荐频道" entry rather than by index, and it
        // gets view type 1 and the head layout.
        return (null!=datas&&datas.size()>0&&"推荐频道".equals(datas.get(position).name))?1:0;
    }
    /**
     * True for any position at or after the first header, including the header itself; false when
     * no header exists. For example, with the header at 3, positions 3 and up return true.
     */
    public boolean  isRecommendTag(int position ){
        if(null!=datas&&datas.size()>0){
           int temp = -1;
            for(int i =0;i<datas.size();i++){
               if(datas.get(i).name.equals("推荐频道")){
                   temp=i;
                   break;
               }
            }
            if(temp>=0&&position>=temp){
                return true;
            }
        }
        return false;
    }
    public boolean  isTopTag(int position ){
        if(null!=datas&&datas.size()>0){
           // Returns the tag's isTop flag; the position must be within the list.
           return datas.get(position).isTop;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if(viewType==0) {
            final Tag item = datas.get(position);
            holder.tvTag.setText(TextUtils.isEmpty(item.name) ? "" : item.name);
            if(isLight){
                holder.tvTag.setBackgroundResource(R.drawable.change_tag);
            }else{
                holder.tvTag.setBackgroundResource(R.drawable.change_tag_night);
            }
            // Fixed tags are disabled and lose any listeners, because the recycled holder may
            // carry listeners from an earlier row.
            if(item.isTop){
                holder.tvTag.setEnabled(false);
                holder.ivTag.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(null);
                holder.itemView.setOnLongClickListener(null);
            }else{
                holder.tvTag.setEnabled(true);
                // The icon shows only in edit mode; recommended tags show the add icon, and chosen
                // tags show the delete icon.
                holder.ivTag.setVisibility(isEdit?View.VISIBLE:View.INVISIBLE);
                if(isRecommendTag(position)){
                    holder.ivTag.setBackgroundResource(R.mipmap.add3_3x);
                    // Recommended tags get no long press, so they can never start a drag.
                    holder.itemView.setOnLongClickListener(null);
                }else{
                    holder.ivTag.setBackgroundResource(R.mipmap.x3_3x);
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The first long press enters edit mode and notifies the listener;
                            // once in edit mode, a long press starts a drag at the holder's
                            // current position.
                            if(!isEdit){
                                setEdit(true);
                                if(null!=dragListener){
                                    dragListener.onClickStartEdit();
                                }
                            }else{
                                if(null!= dragListener){
                                    dragListener.onClickStartDrag(holder.getAdapterPosition(),item,holder);
                                }
                            }
                            return true;
                        }
                    });
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the current adapter position, since add, delete and drag moves
                        // shift tags after this bind.
                        int position = holder.getAdapterPosition();
                        if(isEdit){
                            if(isRecommendTag(position)){
                                addData(position,item);
                            }else{
                                // When index 1 is the header, only one tag sits above it, so
                                // removal is refused with a toast instead of moving that tag down.
                                if(null!=datas&&datas.get(1).name.equals("推荐频道")) {
                                    ToastUtils.show(context,"至少保留一个");
                                }else{
                                    deleteData(position,item);
                                }
                            }
                        }else{
                            // Outside edit mode, tapping a recommended tag adds it and also
                            // switches into edit mode.
                            if(isRecommendTag(position)){
                                addData(position,item);
                                setEdit(true);
                                if(null!=dragListener){
                                    dragListener.onClickStartEdit();
                                }
                            }else{
                                if(null!=dragListener){
                                    dragListener.onClickItem(position,item);
                                }
                            }
                        }

                    }
                });
            }
        }else{
            // Header rows clear any long-press listener left on a recycled holder.
            holder.itemView.setOnLongClickListener(null);
        }

    }
   /**
    * The tag sits above the header, so the copy goes in right after the header and the original is
    * then removed. Example: [A,B,H,R] with B at 1 and the header at 2 becomes [A,B,H,B',R], then
    * [A,H,B',R].
    */
   private  void  deleteData(int position,Tag item){
        synchronized (lock){
              if(null!=datas&&datas.size()>0){
                  int temp  = -1;
                  for(int i =0;i<datas.size();i++){
                      if(datas.get(i).name.equals("推荐频道")){
                          temp=i;
                          break;
                      }
                  }
                  if(temp>=0){
                      datas.add(temp+1,item.copy());
                      datas.remove(position);
                      notifyDataSetChanged();
                  }
              }
        }
   }
   /**
    * Joins every tag name with a trailing comma; it is used only for the log lines in changeData.
    */
   private String xxx(){
       String temp="";
       for(Tag tag:datas){
           temp+=tag.name+",";
       }
       return temp;
   }
    /**
     * The tag sits below the header, so removing it first leaves the header index unchanged, and
     * the copy is inserted there, just above the header. Example: [A,H,R1,R2] adding R2 at 3
     * becomes [A,H,R1], then [A,R2',H,R1].
     */
    private  void  addData(int positon,Tag tag){
        synchronized (lock){
              if(null!=datas&&datas.size()>0){
                  int temp  = -1;
                  for(int i =0;i<datas.size();i++){
                      if(datas.get(i).name.equals("推荐频道")){
                          temp=i;
                          break;
                      }
                  }
                  if(temp>=0){
                      Tag xx = tag.copy();
                      datas.remove(positon);
                      datas.add(temp,xx);
                      notifyDataSetChanged();
                  }
              }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null==datas?0:datas.size();
    }

    public void setData(List<Tag> data) {
        this.datas=data;
        notifyDataSetChanged();
    }

    /**
     * Moves one tag from from to to. Example with [A,B,C,D]: 0→2 inserts A at 3 and then removes
     * index 0, giving [B,C,A,D]; 3→1 inserts D at 1 and then removes index 4, giving [A,D,B,C].
     * notifyItemMoved then animates the single move instead of redrawing every row.
     */
    public void changeData(int from, int to) {
        LogUtils.show(xxx());
        if (from < to) {
            datas.add(to + 1, datas.get(from));
            datas.remove(from);
        } else {
            datas.add(to, datas.get(from));
            datas.remove(from + 1);
        }
        // 通知更新移动后的位置
        notifyItemMoved(from, to);
        LogUtils.show(xxx());
    }

    public List<Tag> getData() {
        return datas;
    }

    public void initTheme() {
        isLight=SharePreferenceUtils.getInstance().getReadMode();
        notifyDataSetChanged();
    }


    /**
     * Index of the first header entry, or -1 when the list is null, empty or has no header.
     */
    public  int getDivierPosition(){
        if(null!=datas&&datas.size()>0){
            int temp  = -1;
            for(int i =0;i<datas.size();i++){
                if(datas.get(i).name.equals("推荐频道")){
                    temp=i;
                    break;
                }
            }
            if(temp>=0){
              return  temp;
            }
        }
        return -1;
    }

    public TagsList getChangeTaglist() {
        // Hands the whole list, including the header and the recommended tags, to
        // DataAdapter.getChangeData.
        return DataAdapter.getChangeData(datas);
    }
    /**
     * Builds a new list with the same Tag objects, taken from the start up to but not including
     * the first header; with no header, every tag is returned.
     */
    public ArrayList<Tag> getChangeData() {
        ArrayList<Tag> temp = new ArrayList<>();
        if(null!=datas){
            for(int i=0;i<datas.size();i++){
                if(!datas.get(i).name.equals("推荐频道")){
                    temp.add(datas.get(i));
                }else{
                    break;
                }
            }
        }

        return  temp;
    }

    /**
     * Callbacks for a tap outside edit mode, for the start of a drag with the holder being
     * dragged, and for entering edit mode.
     */
    public interface  OnDragTagListener{
         void onClickItem(int position,Tag tag);
         void onClickStartDrag(int position,Tag tag, RecyclerView.ViewHolder holder);
         void onClickStartEdit();
    }
}
