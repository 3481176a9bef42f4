/*
 * Keeps track of whether this retail tab is the selected one, and ties page appear and disappear
 * tracking plus a posted TabPlaceholder event to that state. The two final selection callbacks set
 * the selected flag and then call the protected hooks that subclasses override. onResume and
 * onPause repeat the tracking only while the tab is selected, so a selected tab that comes back to
 * the foreground is counted again. Every method first checks the static $ipChange handler; if it
 * supports the method's key, the call is forwarded to it and the local body is skipped.
 */
package me.ele.newretail.pack.ui.fragment;

import android.annotation.SuppressLint;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.newretail.pack.ui.tab.TabPlaceholder;

@SuppressLint("ValidFragment")
public class RetailTabFragment extends ContentLoadingFragment {
    private static transient IpChange $ipChange;

    /**
     * False until onFragmentSelectedInternal runs, and reset by onFragmentUnSelectedInternal;
     * onResume and onPause read it through isSelected.
     */
    private boolean selected;

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13585")) {
            change.ipc$dispatch("13585", new Object[]{this});
            return;
        }
        super.onResume();
        // Tabs that are not selected resume as well, and this guard stops them from reporting an
        // appearance or posting the event.
        if (isSelected()) {
            UTTrackerUtil.pageAppear(this);
            EventBusWrapper.getDefault().post(new TabPlaceholder());
        }
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13579")) {
            change.ipc$dispatch("13579", new Object[]{this});
            return;
        }
        super.onPause();
        if (isSelected()) {
            UTTrackerUtil.pageDisappear(this);
        }
    }

    /**
     * Final, so subclasses cannot skip the tracking; the flag is set before onFragmentSelected, so
     * the hook already sees isSelected() return true.
     */
    public final void onFragmentSelectedInternal() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13557")) {
            change.ipc$dispatch("13557", new Object[]{this});
            return;
        }
        UTTrackerUtil.pageAppear(this);
        EventBusWrapper.getDefault().post(new TabPlaceholder());
        selected = true;
        onFragmentSelected();
    }

    public final void onFragmentUnSelectedInternal() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13568")) {
            change.ipc$dispatch("13568", new Object[]{this});
            return;
        }
        // The disappearance is reported and the flag cleared before the hook runs, so
        // onFragmentUnSelected sees isSelected() as false.
        UTTrackerUtil.pageDisappear(this);
        selected = false;
        onFragmentUnSelected();
    }

    public boolean isSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13542")) {
            return (Boolean) change.ipc$dispatch("13542", new Object[]{this});
        }
        return selected;
    }

    @Override
    public boolean isPageTrackEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13535")) {
            return (Boolean) change.ipc$dispatch("13535", new Object[]{this});
        }
        // Returns false here because this class reports appearance and disappearance itself
        // through UTTrackerUtil, based on selection.
        return false;
    }

    @Override
    public void onAddressChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13545")) {
            change.ipc$dispatch("13545", new Object[]{this});
        }
    }

    /**
     * Empty by default; subclasses override it to react when the tab becomes selected.
     */
    protected void onFragmentSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13549")) {
            change.ipc$dispatch("13549", new Object[]{this});
        }
    }

    protected void onFragmentUnSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13563")) {
            change.ipc$dispatch("13563", new Object[]{this});
        }
    }
}
