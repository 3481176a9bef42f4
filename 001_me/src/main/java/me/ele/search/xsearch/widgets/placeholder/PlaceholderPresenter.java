/*
 * Presenter for the placeholder widget; its setup does no work of its own and exists so the widget
 * framework has a presenter to pair with the view.
 */
package me.ele.search.xsearch.widgets.placeholder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class PlaceholderPresenter extends AbsPresenter<PlaceholderView, PlaceholderWidget> {
    private static transient IpChange $ipChange;

    public PlaceholderPresenter() {
    }

    @Override
    public void init() {
        IpChange change = $ipChange;
        // When the runtime reports a registered replacement for id "20352", init runs that
        // instead; otherwise init does nothing.
        if (AndroidInstantRuntime.support(change, "20352")) {
            change.ipc$dispatch("20352", new Object[]{this});
        }
    }
}
