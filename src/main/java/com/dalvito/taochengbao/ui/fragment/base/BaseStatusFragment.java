/*
 * Keeps a fragment's list status in its own arguments bundle under KEY_STATUS so it outlives the
 * view. The status is written both when instance state is saved and when the view is destroyed. It
 * is read back in onActivityCreated only if its stored refresh time is still fresh. Subclasses
 * decide what the status bundle holds through onSaveStatus and onRestoreStatus.
 */
package com.dalvito.taochengbao.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.bean.ArticleListStatus;

public abstract class BaseStatusFragment extends BaseFragment {

    public final String KEY_STATUS = "KEY_STATUS";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restoring runs after super.onActivityCreated, by which point the fragment's view has
        // been created.
        if(isRestoreStatus()) {
            onRestoreStatus(getArguments().getBundle(KEY_STATUS));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSavedStatusToArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onSavedStatusToArguments();
    }

    protected boolean isRestoreStatus() {
        if (getArguments() != null && getArguments().getBundle(KEY_STATUS) != null) {
            ArticleListStatus status = (ArticleListStatus) getArguments().getBundle(KEY_STATUS).getSerializable(KEY_STATUS);
            // Status counts as fresh only when refreshTime is positive and no more than
            // Constants.refreshTime milliseconds old, so a refreshTime of 0 never restores.
            if(0 < status.refreshTime && System.currentTimeMillis() - status.refreshTime <= Constants.refreshTime) {
                return true;
            }
        }
        return false;
    }

    protected abstract void onRestoreStatus(Bundle bundle);

    protected void onSavedStatusToArguments() {
        // Without a view nothing is saved, so whatever status was stored earlier is kept as it is.
        if(getView() != null) {
            Bundle status = onSaveStatus();
            if(status != null) {
                // Arguments are created on demand, so a fragment built without them can still
                // store status; once its state is saved they can no longer be set.
                if (getArguments() == null) {
                    if (isStateSaved()) return;
                    setArguments(new Bundle());
                }
                getArguments().putBundle(KEY_STATUS, status);
            }
        }
    }

    protected abstract Bundle onSaveStatus();
}
