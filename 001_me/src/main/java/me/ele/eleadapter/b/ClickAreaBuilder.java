/*
 * Fluent builder that records a view, a tag and a row and column position, then reports a click on
 * them to the listener returned by AdapterManager's getConfigProvider. Create it with of(), set
 * fields in any order, then call dispatchClick; nothing reaches the listener before that call.
 */
package me.ele.eleadapter.b;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.eleadapter.AdapterManager;
import me.ele.eleadapter.a.ItemClickListener;

public class ClickAreaBuilder {

    private static transient IpChange $ipChange;

    private View view;

    private String tag;

    private int row;

    private int column;

    static {
        ReportUtil.addClassCallTime(1581415552);
    }

    private ClickAreaBuilder(View view) {
        this.view = view;
    }

    public ClickAreaBuilder setPosition(int row, int column) {
        IpChange change = $ipChange;
        // If the static $ipChange hook is set and supports this method, the call is handed to it
        // and its result returned, and the assignments below are skipped.
        if (AndroidInstantRuntime.support(change, "155513")) {
            return (ClickAreaBuilder) change.ipc$dispatch("155513", new Object[]{this, row, column});
        }
        this.row = row;
        this.column = column;
        return this;
    }

    public ClickAreaBuilder setTag(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155520")) {
            return (ClickAreaBuilder) change.ipc$dispatch("155520", new Object[]{this, tag});
        }
        this.tag = tag;
        return this;
    }

    public void dispatchClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155506")) {
            change.ipc$dispatch("155506", new Object[]{this});
            return;
        }
        // getConfigProvider's result serves as the click listener; when it is null the click is
        // dropped without any error.
        ItemClickListener listener = AdapterManager.getInstance().getConfigProvider();
        if (listener == null) {
            return;
        }
        // A new ClickPosition is built for each click, so the listener cannot change this
        // builder's row and column; offset stays 0.
        ClickPosition position = new ClickPosition();
        position.row = row;
        position.column = column;
        listener.onItemClick(tag, view, position);
    }

    public static ClickAreaBuilder of(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155497")) {
            return (ClickAreaBuilder) change.ipc$dispatch("155497", new Object[]{view});
        }
        return new ClickAreaBuilder(view);
    }

}
