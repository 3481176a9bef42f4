/*
 * Carries the PageContext2 of a page to be closed, as posted by CloseOnLoadFailListener; it is set
 * once in the constructor and afterwards only read.
 */
package me.ele.android.emagex.event2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;

public class ClosePageEvent {

    private static transient IpChange $ipChange;

    PageContext2 pageContext;

    public ClosePageEvent(PageContext2 pageContext) {
        this.pageContext = pageContext;
    }

    public PageContext2 getPageContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50985")) {
            return (PageContext2) ipChange.ipc$dispatch("50985", new Object[]{this});
        }
        return pageContext;
    }
}
