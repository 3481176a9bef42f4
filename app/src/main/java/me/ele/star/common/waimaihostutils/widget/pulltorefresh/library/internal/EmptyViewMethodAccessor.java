/*
 * Declares a public and an internal setter for an empty view.
 */
package me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
    void setEmptyView(View view);

    void setEmptyViewInternal(View view);
}
