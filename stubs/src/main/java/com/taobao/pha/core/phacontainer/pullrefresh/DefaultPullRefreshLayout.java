// Stand-in for the PHA container's built-in pull-to-refresh layout (com.taobao.pha.core.phacontainer.pullrefresh.DefaultPullRefreshLayout).
package com.taobao.pha.core.phacontainer.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/** A frame around a page that keeps its refreshing state and colours itself by scheme. */
public class DefaultPullRefreshLayout extends FrameLayout implements IPullRefreshLayout {
    private boolean refreshing;

    public DefaultPullRefreshLayout(Context context) {
        super(context);
    }

    @Override
    public void setColorScheme(ColorScheme colorScheme) {
        setBackgroundColor(colorScheme == ColorScheme.DARK ? Color.DKGRAY
                : colorScheme == ColorScheme.LIGHT ? Color.WHITE : Color.TRANSPARENT);
    }

    @Override
    public void setAutoRefreshing(boolean refreshing) {
        setRefreshing(refreshing);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
