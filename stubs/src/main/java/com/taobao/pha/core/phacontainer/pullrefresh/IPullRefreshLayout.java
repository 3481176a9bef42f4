// Stand-in for the PHA container's pull-to-refresh contract (com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout).
package com.taobao.pha.core.phacontainer.pullrefresh;

import android.content.Context;

import com.taobao.pha.core.model.PageModel;

/** A layout around a page that shows a refreshing state. */
public interface IPullRefreshLayout {
    enum ColorScheme {
        NORMAL,
        LIGHT,
        DARK
    }

    interface IPullRefreshLayoutFactory {
        IPullRefreshLayout createPullRefreshLayout(Context context, PageModel pageModel);
    }

    void setColorScheme(ColorScheme colorScheme);

    void setBackgroundColor(int color);

    /** Starts (or ends) the refreshing state as if the user had pulled. */
    void setAutoRefreshing(boolean refreshing);

    void setRefreshing(boolean refreshing);
}
