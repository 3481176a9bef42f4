/*
 * Callback that is asked to stop an ongoing pull-to-refresh.
 */
package me.ele.android.lmagex.mist.refresh;

import java.io.Serializable;

public interface PullRefreshListener extends Serializable {
    void stopPullToRefresh();
}
