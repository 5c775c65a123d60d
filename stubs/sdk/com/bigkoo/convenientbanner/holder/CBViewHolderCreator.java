package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner's factory of page holders, one per page.
 */
public interface CBViewHolderCreator<H> {

    H createHolder();
}
