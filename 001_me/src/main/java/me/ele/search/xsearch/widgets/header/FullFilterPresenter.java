/*
 * Presenter for the full-filter header widget with no behaviour of its own. init runs nothing
 * beyond the check for a runtime dispatch.
 */
package me.ele.search.xsearch.widgets.header;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class FullFilterPresenter extends AbsPresenter<FullFilterView, FullFilterWidget> {

    private static transient IpChange $ipChange;

    @Override
    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3980")) {
            ipChange.ipc$dispatch("3980", new Object[]{this});
        }
    }
}
