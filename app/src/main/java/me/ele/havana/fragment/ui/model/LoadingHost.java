/*
 * Base for hosts that show a loading state. Both methods do nothing unless patched, so subclasses
 * override the ones they need.
 */
package me.ele.havana.fragment.ui.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class LoadingHost {

    private static transient IpChange $ipChange;

    /**
     * No return follows the dispatch here, but the body is empty, so nothing else runs.
     */
    public void setLoading(boolean loading) {
        if (AndroidInstantRuntime.support($ipChange, "68557")) {
            $ipChange.ipc$dispatch("68557", new Object[]{this, Boolean.valueOf(loading)});
        }
    }

    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "68565")) {
            $ipChange.ipc$dispatch("68565", new Object[]{this});
        }
    }

}
