/*
 * Binds the two child layouts of a ChannelTabLayout, a ChannelTabOpenLayout and a
 * ChannelTabCloseLayout, to its fields by id, and clears them on unbind. Both lookups are
 * required, so the constructor throws if either id is missing or bound to a view of another class.
 */
package me.ele.foodchannel.widgets.tablayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChannelTabLayout_ViewBinding<T extends ChannelTabLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-469903873);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ChannelTabLayout_ViewBinding(T target, View source) {
        this.target = target;
        // This binding sets only these two fields; views inside each child layout are not touched
        // here.
        target.mOpenLayout = Utils.findRequiredViewAsType(source, R.id.open_layout, "field 'mOpenLayout'", ChannelTabOpenLayout.class);
        target.mCloseLayout = Utils.findRequiredViewAsType(source, R.id.close_layout, "field 'mCloseLayout'", ChannelTabCloseLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.mOpenLayout = null;
            target.mCloseLayout = null;
            // Clearing target last marks the binding as spent, so any further unbind throws.
            this.target = null;
        } else {
            // With the hook set, neither field nor target is cleared by this method.
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
