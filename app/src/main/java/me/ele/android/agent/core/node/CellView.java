/*
 * Pairs an Android View with an optional tag of any type; Cell2 returns this holder from findView
 * and receives it in bindView. Both parts can be replaced through the setters, and each getter
 * returns whatever was last stored.
 */
package me.ele.android.agent.core.node;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CellView {

    private static transient IpChange $ipChange;
    /**
     * Protected so subclasses can read view and tag directly, without the patch-hook checks in the
     * getters.
     */
    protected View view;
    protected Object tag;

    static {
        ReportUtil.addClassCallTime(-1558051153);
    }

    /**
     * The tag stays null until setTag or the two-argument constructor supplies one.
     */
    public CellView(View view) {
        this.view = view;
    }

    public CellView(View view, Object tag) {
        this.view = view;
        this.tag = tag;
    }

    public void setView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120136")) {
            change.ipc$dispatch("120136", new Object[]{this, view});
            return;
        }


        this.view = view;
    }

    public void setTag(Object tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120134")) {
            change.ipc$dispatch("120134", new Object[]{this, tag});
            return;
        }


        this.tag = tag;
    }

    public View getView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120127")) {
            return (View) change.ipc$dispatch("120127", new Object[]{this});
        }


        return view;
    }

    public Object getTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120114")) {
            return (Object) change.ipc$dispatch("120114", new Object[]{this});
        }


        return tag;
    }
}
