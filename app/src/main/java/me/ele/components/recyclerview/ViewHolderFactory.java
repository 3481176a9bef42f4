/*
 * Builds a LoadingFooter from a layout resource by inflating it, then either uses the inflated
 * view directly or wraps its parent in a SimpleFooter.
 */
package me.ele.components.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ViewHolderFactory {
    private static transient IpChange $ipChange;

    // Inflates the layout; a view that is not a LoadingFooter itself is added to the parent, which is then wrapped.
    public LoadingFooter createViewHolder(ViewGroup parent, int layoutResId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181708")) {
            return (LoadingFooter) change.ipc$dispatch("181708", new Object[]{this, parent, layoutResId});
        }
        LoadingFooter loadingFooter = null;
        // A zero or negative id skips inflation, so the method returns null.
        if (layoutResId > 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, null);
            if (view instanceof LoadingFooter) {
                loadingFooter = (LoadingFooter) view;
            } else {
                // The parent, not the inflated view, becomes the footer, so show and hide toggle
                // the whole container.
                parent.addView(view);
                loadingFooter = new SimpleFooter(parent);
            }
        }
        return loadingFooter;
    }
}
