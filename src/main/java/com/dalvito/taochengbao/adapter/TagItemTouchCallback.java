package com.dalvito.taochengbao.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Reorders the chosen tags by drag. Top tags and recommended tags stay put, and nothing is moved
 * onto them or past the divider. Drags are started by hand, not by long press.
 */
public class TagItemTouchCallback extends ItemTouchHelper.Callback {
    private final TagAdapter adapter;

    public TagItemTouchCallback(TagAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        if (adapter.isTopTag(position) || adapter.isRecommendTag(position)) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int to = target.getAdapterPosition();
        if (adapter.isTopTag(to) || to >= adapter.getDivierPosition()) {
            return false;
        }
        adapter.changeData(viewHolder.getAdapterPosition(), to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
