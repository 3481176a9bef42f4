/*
 * Passes pull events from PullToRefreshBase to a label source supplied by the caller. When a pull
 * enters PULL_TO_REFRESH, the text returned by PullToRefreshListener becomes the loading layout's
 * last-updated label.
 */
package me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.extras;

import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshBase;

public class RefreshPullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {
    public PullToRefreshListener mPullToRefreshListener;

    public RefreshPullEventListener(PullToRefreshListener pullToRefreshListener) {
        InstantFixClassMap.get(14265, 71361);
        this.mPullToRefreshListener = pullToRefreshListener;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<V> pullToRefreshBase, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14265, 71362);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(71362, this, pullToRefreshBase, state, mode);
        } else if (state == PullToRefreshBase.State.PULL_TO_REFRESH && this.mPullToRefreshListener != null) {
            pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(this.mPullToRefreshListener.getLabel());
        }
    }

    public interface PullToRefreshListener {
        String getLabel();
    }
}
