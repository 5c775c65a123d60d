package com.dalvito.taochengbao.utils;

import com.dalvito.taochengbao.bean.HotKey;

import java.util.Comparator;

/**
 * Hottest first: a higher percent sorts earlier.
 */
public class HotKeyComparator implements Comparator<HotKey> {
    @Override
    public int compare(HotKey o1, HotKey o2) {
        return Double.compare(o2.percent, o1.percent);
    }
}
