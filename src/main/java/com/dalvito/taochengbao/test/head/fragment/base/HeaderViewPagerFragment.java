/*
 * Abstract base for app fragments that also act as scrollable containers for the header scroll
 * helper; it adds no members of its own.
 */
package com.dalvito.taochengbao.test.head.fragment.base;

import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.lzy.widget.HeaderScrollHelper;

public abstract class HeaderViewPagerFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {
}
