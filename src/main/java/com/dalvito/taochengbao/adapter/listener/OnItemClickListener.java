/*
 * Callback for taps and long presses on a list item, given its parent, view, position and typed
 * data.
 */
package com.dalvito.taochengbao.adapter.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {

    void onItemClick(ViewGroup parent, View view, int position, T item);

    boolean onItemLongClick(ViewGroup parent, View view, int position, T item);
}
