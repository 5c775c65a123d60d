/*
 * Keeps one helper bound to the HomeActivity given to init; getInstance is null before that.
 * addFragment always uses that activity's manager, while getFragmentManager looks up whichever
 * activity ActivityTask reports on top.
 */
package com.dalvito.taochengbao;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dalvito.taochengbao.ui.activity.HomeActivity;
import com.dalvito.taochengbao.utils.ActivityTask;

/**
 * Opens pages over HomeActivity's content on its back stack, and gives dialogs the fragment
 * manager of the screen on top.
 */
public class FragmentManagerHelper {

    private static FragmentManagerHelper instance;

    private HomeActivity activity;

    private FragmentManagerHelper(HomeActivity activity) {
        this.activity = activity;
    }

    public static void init(HomeActivity activity) {
        instance = new FragmentManagerHelper(activity);
    }

    public static FragmentManagerHelper getInstance() {
        return instance;
    }

    public FragmentManager getFragmentManager() {
        return ActivityTask.getInstance().getTopTask().getSupportFragmentManager();
    }

    public void addFragment(Fragment from, Fragment to, String tag) {
        // Child fragments sit inside a parent's page, so the walk climbs to the outermost fragment
        // and hides that whole page. A fragment with no parent is hidden as it is.
        while (from.getParentFragment() != null) {
            from = from.getParentFragment();
        }
        // The same tag names the added fragment and its back-stack entry, so popping the entry
        // removes the new fragment and shows the hidden one again.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragments_content, to, tag)
                .hide(from)
                .addToBackStack(tag)
                .commit();
    }
}
