/*
 * Turns a layout resource id into a LoadMoreView2 for a caller-supplied container. When the
 * inflated root is not itself a LoadMoreView2, the container becomes the visible unit: the view is
 * added to it, and the returned SimpleLoadMoreView shows and hides the whole container.
 */
package me.ele.components.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LoadMoreViewFactory {

    private static transient IpChange $ipChange;

    // Uses the inflated view itself if it implements LoadMoreView2, otherwise adds it to the container and wraps the container.
    public LoadMoreView2 createLoadMoreView(ViewGroup container, int loadMoreViewResId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148251")) {
            return (LoadMoreView2) ipChange.ipc$dispatch("148251", new Object[] { this, container, Integer.valueOf(loadMoreViewResId) });
        }
        LoadMoreView2 loadMoreView2 = null;
        // A zero or negative id skips inflation entirely and the method returns null, so callers
        // must handle a null result.
        if (loadMoreViewResId > 0) {
            // Inflated without a parent, so addView below gives the root default layout params
            // generated by the container.
            View itemView = LayoutInflater.from(container.getContext()).inflate(loadMoreViewResId, null);
            if (itemView instanceof LoadMoreView2) {
                loadMoreView2 = (LoadMoreView2) itemView;
            } else {
                container.addView(itemView);
                loadMoreView2 = new SimpleLoadMoreView(container);
            }
        }
        return loadMoreView2;
    }
}
