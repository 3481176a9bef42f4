/*
 * Contract for a container that adds, returns and removes a sticky view and keeps its
 * StickyHolder.
 */
package me.ele.android.lmagex.render.impl.sticky;

import android.view.View;

public interface StickyHost {
    void addStickyView(View view);

    StickyHolder getStickyHolder();

    View getStickyView();

    View removeStickyView();

    void setStickyHolder(StickyHolder stickyHolder);
}
