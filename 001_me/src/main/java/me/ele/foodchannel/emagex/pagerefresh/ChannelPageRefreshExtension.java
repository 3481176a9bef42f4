/*
 * Subclasses the partial-refresh extension and changes nothing: its only override checks the
 * instant-runtime hook and otherwise hands the page context to the parent, which stores it and
 * reads the page arguments.
 */
package me.ele.foodchannel.emagex.pagerefresh;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;

public class ChannelPageRefreshExtension extends ChannelPartialRefreshExtension {

    private static transient IpChange $ipChange;

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28915")) {
            ipChange.ipc$dispatch("28915", new Object[]{this, pageContext});
            return;
        }
        super.onCreatePageContext(pageContext);
    }
}
