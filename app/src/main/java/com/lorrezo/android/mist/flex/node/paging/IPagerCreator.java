package com.lorrezo.android.mist.flex.node.paging;

import android.content.Context;

/**
 * Chooses the pager a paging view uses for a scroll direction; null lets the view make its
 * default one.
 */
public interface IPagerCreator {

    IPager createPager(int direction, Context context);
}
