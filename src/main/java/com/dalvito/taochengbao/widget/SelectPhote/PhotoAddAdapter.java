/*
 * Backs a photo picker grid whose first cell is a camera button and whose other cells show image
 * files from one directory, loaded with Glide. Tapping an image toggles its full path in a static
 * selection list shared by every adapter instance, capped at selectSize, and reports each add or
 * removal through OnFinishSelect. Cell views are recycled, so getView rewrites each cell's look
 * from that list on every bind.
 */
package com.dalvito.taochengbao.widget.SelectPhote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.utils.ToastUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class PhotoAddAdapter extends BaseAdapter {
    private String mDirPath;
    private Context context;
    /**
     * Full paths (directory, slash, file name) of selected images; being static, it outlives any
     * one adapter and is emptied only by clear() or the single-select swap.
     */
    public static List<String> mSelectedImage = new LinkedList<>();
    private View.OnClickListener listnerPhotograph;
    private OnFinishSelect listener;
    /**
     * Upper bound on the list size; when it is 1, tapping another image replaces the current one
     * instead of being refused.
     */
    private int selectSize;
    private List<String> mData;


    public interface OnFinishSelect {
        void finish(String path, boolean isAdd);
    }
    /**
     * @param listnerPhotograph 照相按钮的
     */
    public PhotoAddAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath, OnFinishSelect onClickSelect,
                           View.OnClickListener listnerPhotograph, int selectSize) {
        this.context = context;
        mDirPath = dirPath;
        listener = onClickSelect;
        this.listnerPhotograph = listnerPhotograph;
        this.selectSize = selectSize;
        this.mData = mDatas;
    }


    @Override
    public int getCount() {
        // One extra slot for the camera cell, so a null or empty list still yields a grid of one
        // cell.
        return mData == null ? 1 : mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // position 0 is the camera button, images start at 1
        return position == 0 ? 0 : mData.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The holder is stored under the layout id as tag key; a recycled view without that tag is
        // inflated afresh.
        if (convertView != null && convertView.getTag(R.layout.item_grid_selectpicture) != null) {
            holder = (ViewHolder) convertView.getTag(R.layout.item_grid_selectpicture);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_selectpicture, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(R.layout.item_grid_selectpicture, holder);
        }

        if (position == 0) {
            // Cancels any image load still pending for this recycled view so it cannot overwrite
            // the camera icon.
            Glide.clear(holder.idItemImage);
            holder.idItemSelect.setImageResource(R.mipmap.xcxz_1080);
            holder.idItemSelect.setVisibility(View.INVISIBLE);
            holder.mask.setVisibility(View.GONE);
            holder.idItemImage.setImageResource(R.mipmap.xcps_1080);
            holder.idItemImage.setOnClickListener(listnerPhotograph);
        } else {
            final String item = mData.get(position - 1);
            // The same string, e.g. dirPath "/sdcard/DCIM" and item "a.jpg" giving
            // "/sdcard/DCIM/a.jpg", is the key looked up in mSelectedImage.
            File file = new File(mDirPath + "/" + item);
            Glide.with(context).load(file).centerCrop().placeholder(R.mipmap.xcmrt_1080).error(R.mipmap.xcmrt_1080).into(holder.idItemImage);
            holder.idItemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //已经选择过，则移除
                    if (mSelectedImage.contains(mDirPath + "/" + item)) {
                        mSelectedImage.remove(mDirPath + "/" + item);
                        if (null != listener) {
                            listener.finish(mDirPath + "/" + item, false);
                        }
                        holder.idItemSelect.setImageResource(R.mipmap.xcxz_1080);
                        holder.idItemSelect.setVisibility(View.INVISIBLE);
                        holder.mask.setVisibility(View.GONE);
                    } else {
                        if (mSelectedImage.size() < selectSize) {
                            mSelectedImage.add(mDirPath + "/" + item);
                            if (null != listener) {
                                listener.finish(mDirPath + "/" + item, true);
                            }
                            holder.idItemSelect.setImageResource(R.mipmap.xcxz2_1080);
                            holder.idItemSelect.setVisibility(View.VISIBLE);
                            holder.mask.setVisibility(View.VISIBLE);
                        } else if (1 == selectSize) {
                            if (null != listener) {
                                listener.finish(mSelectedImage.get(0), false);
                            }
                            //选择上一个后，要立即刷新界面
                            mSelectedImage.clear();
                            mSelectedImage.add(mDirPath + "/" + item);
                            if (null != listener) {
                                listener.finish(mDirPath + "/" + item, true);
                            }
                            notifyDataSetChanged();
                        } else {
                            // Full with a larger limit: the tap is refused and a toast shows the
                            // limit.
                            ToastUtils.show(context, "已选择" + selectSize + "张图片");
                        }
                    }
                }
            });

            // Reapplies the selected or unselected look on every bind, since a recycled view may
            // carry another image's state.
            if (mSelectedImage.contains(mDirPath + "/" + item)) {
                holder.idItemSelect.setImageResource(R.mipmap.xcxz2_1080);
                holder.idItemSelect.setVisibility(View.VISIBLE);
                holder.mask.setVisibility(View.VISIBLE);
            } else {
                holder.idItemSelect.setImageResource(R.mipmap.xcxz_1080);
                holder.idItemSelect.setVisibility(View.INVISIBLE);
                holder.mask.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Only later taps are checked against the new limit; paths already selected beyond it stay
     * selected.
     */
    public void setSelectSize(int selectSize) {
        this.selectSize = selectSize;
    }

    /**
     * 清空已选图片列表
     */
    public void clear() {
        // Neither calls the listener nor refreshes the grid, so marks already drawn change only
        // after notifyDataSetChanged.
        mSelectedImage.clear();
    }

    /**
     * Its three fields are filled by PhotoAddAdapter$ViewHolder_ViewBinding when ButterKnife.bind
     * runs in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.id_item_image)
        ImageView idItemImage;
        @BindView(R.id.id_mask)
        ImageView mask;
        @BindView(R.id.id_item_select)
        ImageButton idItemSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
