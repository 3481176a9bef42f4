/*
 * Binds a ChannelTabLayout to its two required children, a ChannelTabOpenLayout and a
 * ChannelTabCloseLayout. Each child is found by id and cast to its declared type. Unbind nulls
 * both fields and the target, so only one unbind per binding succeeds.
 */
package me.ele.newretail.channel.widget.tablayout;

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
        ReportUtil.addClassCallTime(-552724456);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ChannelTabLayout_ViewBinding(T t, View view) {
        this.target = t;
        // Only the child views themselves are fetched here. Their own inner fields are filled by
        // their separate binding classes in this package, not by this constructor.
        t.mOpenLayout = Utils.findRequiredViewAsType(view, 2131299293, "field 'mOpenLayout'", ChannelTabOpenLayout.class);
        t.mCloseLayout = Utils.findRequiredViewAsType(view, 2131297206, "field 'mCloseLayout'", ChannelTabCloseLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.mOpenLayout = null;
            t.mCloseLayout = null;
            this.target = null;
        }
    }
}
