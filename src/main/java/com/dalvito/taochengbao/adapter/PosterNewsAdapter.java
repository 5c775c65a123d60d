/*
 * Shows Poster entries in item_poster_news rows: a cover loaded by Glide with a default cover,
 * read and like counts, and a like icon whose background follows isLike. Per-row actions go
 * through two optional listeners: onClickPosterListener gets delete taps and like taps, and
 * OnItemClickListener gets taps and long presses on the whole row. Head and bottom views are shown
 * or hidden by position, so the first two rows carry the head and the last one or two rows carry
 * the bottom. The read mode flag is read from SharePreferenceUtils in the constructor and read
 * again by initTheme, which also rebinds every row. The list is managed as in the other adapters,
 * and deleteData also removes an entry by index.
 */
package com.dalvito.taochengbao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.adapter.listener.OnItemClickListener;
import com.dalvito.taochengbao.bean.Poster;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class PosterNewsAdapter extends BaseAdapter<Poster, PosterNewsAdapter.ViewHolder> {

    private Context context;
    private List<Poster> datas;
    /**
     * Receives delete and like taps. It may be null, and each tap handler checks for that first.
     */
    private onClickPosterListener l;
    private OnItemClickListener<Poster> mListener;

    /**
     * Loaded from the stored read mode at construction and reloaded by initTheme.
     */
    private boolean isLight = true;

    /**
     * Both callbacks receive the position captured when the row was bound, together with its
     * Poster.
     */
    public interface onClickPosterListener {

        void onClickDelete(int position, Poster poster);

        void onClickLike(int position, Poster poster);

    }

    public PosterNewsAdapter(Context context, List<Poster> datas, OnItemClickListener listener,
                             onClickPosterListener l) {
        this.context = context;
        this.datas = datas;
        mListener = listener;
        this.l = l;
        this.isLight = SharePreferenceUtils.getInstance().getReadMode();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poster_news, null);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Poster item = datas.get(position);
        // The background is set on every bind, so a recycled row cannot keep the liked state of an
        // earlier Poster.
        if (item.isLike) {
            holder.ivZan.setBackgroundResource(R.mipmap.z_r_3x);
        } else {
            holder.ivZan.setBackgroundResource(R.mipmap.z_3x);
        }
        Glide.with(context)
                .load(item.cover)
                .placeholder(R.mipmap.default_cover)
                .error(R.mipmap.default_cover)
                .into(holder.ivPoster);
        // String.valueOf is needed because setText with an int would treat the count as a string
        // resource id.
        holder.tvReadCont.setText(String.valueOf(item.read));
        holder.tvStatCont.setText(String.valueOf(item.like));
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClickDelete(position, item);
                }
            }
        });
        // Rows 0 and 1 show the head and never the bottom, even when they are the last rows. For
        // any other row, the bottom shows on the last row when the count is odd (count 7 gives
        // position 6) and on the last two rows when it is even (count 8 gives positions 6 and 7).
        if (position == 1 || position == 0) {
            holder.headView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.GONE);
        } else {
            // Both views are reset to GONE before the check, so a recycled row does not keep the
            // visibility from its earlier position.
            holder.headView.setVisibility(View.GONE);
            holder.bottomView.setVisibility(View.GONE);
            //单数补齐view
            if (getItemCount() % 2 == 1) {
                if (position == getItemCount() - 1) {
                    holder.bottomView.setVisibility(View.VISIBLE);
                }
            } else {
                if (position == getItemCount() - 1 || position == getItemCount() - 2) {
                    holder.bottomView.setVisibility(View.VISIBLE);
                }
            }
        }
        // The icon and the count text both call onClickLike, so tapping either one is the same
        // action.
        holder.ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClickLike(position, item);
                }
            }
        });
        holder.tvStatCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClickLike(position, item);
                }
            }
        });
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
                // With no listener the long press returns false and stays unconsumed.
                return mListener != null ?
                        mListener.onItemLongClick((ViewGroup) holder.itemView.getParent(), holder.itemView, position, item) : false;
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when entries are removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void setData(List<Poster> data) {
        // Keeps the caller's list reference, so later add, clear and delete calls change that same
        // list.
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<Poster> data) {
        // A null or empty batch is skipped without a refresh.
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
        if (datas != null) {
            // An index outside the list makes List.remove throw IndexOutOfBoundsException. A null
            // list is skipped.
            datas.remove(position);
        }
    }

    @Override
    public List<Poster> getData() {
        return datas;
    }

    @Override
    public void initTheme() {
        // Reads the stored mode again, then rebinds every row.
        isLight = SharePreferenceUtils.getInstance().getReadMode();
        notifyDataSetChanged();
    }

    @Override
    public void bindView(RecyclerView view) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvReadCont;
        public TextView tvStatCont;
        /**
         * Hides the base class itemView. It holds the view with id itemView, and the row click
         * handlers attach to it.
         */
        public View itemView;
        public ImageView ivPoster;
        public View btnDelete;
        public View headView;
        public View bottomView;
        public ImageView ivZan;

        public ViewHolder(View view) {
            super(view);
            tvReadCont = (TextView) view.findViewById(R.id.tv_read_cont);
            tvStatCont = (TextView) view.findViewById(R.id.tv_stat_cont);
            itemView = view.findViewById(R.id.itemView);
            ivPoster = (ImageView) view.findViewById(R.id.iv_poster);
            btnDelete = view.findViewById(R.id.btn_delete);
            headView = view.findViewById(R.id.headView);
            bottomView = view.findViewById(R.id.bottomView);
            ivZan = (ImageView) view.findViewById(R.id.iv_zan);
        }

    }

}
