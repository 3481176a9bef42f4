/*
 * Supplies activity content inflated from the status-bar base layout and passes true to the host
 * constructor, as ToolbarLayout does. It adds no views or state of its own.
 */
package me.ele.base.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class thirdPartyLoginView extends ActivityContentHost {
    private static transient IpChange $ipChange;

    public thirdPartyLoginView(BaseActivity activity) {
        super(activity , true);
    }

    @Override
    public ViewGroup createContent(LayoutInflater inflater) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59037")) {
            return (ViewGroup) change.ipc$dispatch("59037", new Object[]{this, inflater});
        }
        // getContent() only supplies layout parameters, and the inflated view is not attached to
        // it here.
        return (ViewGroup) inflater.inflate(R.layout.base_statusbar_layout, getContent(), false);
    }

}
