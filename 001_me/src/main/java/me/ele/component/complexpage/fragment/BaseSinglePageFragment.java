/*
 * Declares page-level hooks for a fragment (binding a DataCenter, naming the page, and receiving
 * page events and requests) that do nothing by default. Each hook only forwards its arguments
 * through $ipChange when AndroidInstantRuntime.support reports a replacement registered for that
 * method's id.
 */
package me.ele.component.complexpage.fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ui.BaseFragment;
import me.ele.component.complexpage.event.PageEvent;
import me.ele.component.complexpage.request.PageRequest;

public class BaseSinglePageFragment extends BaseFragment {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1684494477);
    }

    /**
     * Without a subclass override or a registered replacement, the call has no effect and nothing
     * is stored on the fragment.
     */
    public void bindDataCenter(DataCenter dataCenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38132")) {
            ipChange.ipc$dispatch("38132", new Object[]{this, dataCenter});
        }
    }

    public void setPageName(String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38142")) {
            ipChange.ipc$dispatch("38142", new Object[]{this, pageName});
        }
    }

    public void handlePageEvent(PageEvent pageEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38124")) {
            ipChange.ipc$dispatch("38124", new Object[]{this, pageEvent});
        }
    }

    /**
     * Same no-op pattern: the request is neither answered nor kept unless a replacement takes the
     * call.
     */
    public void handlePageRequest(PageRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38143")) {
            ipChange.ipc$dispatch("38143", new Object[]{this, request});
        }
    }
}
