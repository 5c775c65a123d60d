package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for ConvenientBanner's listener of taps on a page.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
