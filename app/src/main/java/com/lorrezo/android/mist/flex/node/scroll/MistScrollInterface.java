/*
 * A scroll view contract that lets callers bind items, restore offsets, tune touch handling with
 * parents and query size and appearance without knowing the concrete view class.
 */
package com.lorrezo.android.mist.flex.node.scroll;

import android.graphics.Rect;
import android.view.View;

import com.lorrezo.android.mist.flex.MistItem;

public interface MistScrollInterface {

    /**
     * Values returned by getScrollDirection.
     */
    int HORIZONTAL = 0;
    int VERTICAL = 1;

    View getScrollContent();

    void setMistItem(MistItem mistItem);

    void setScrollEnabled(boolean enabled);

    void setExternalReuseCheck(boolean externalReuseCheck);

    void setScrollPending(boolean pending, int x, int y);

    int getScrollDirection();

    void triggerChildrenAppeared(Rect visibleRect, boolean force);

    void setOnScrollListener(ScrollAppearanceDelegate.OnScrollListener onScrollListener);

    void setForceDisallowParent(boolean forceDisallowParent);

    void setDisallowParentOnIntercept(boolean disallowParentOnIntercept);

    /**
     * View already has these public methods, so a View subclass implements both without extra
     * code.
     */
    int getHeight();

    int getWidth();
}
