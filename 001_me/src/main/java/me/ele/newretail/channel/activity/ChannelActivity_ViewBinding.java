/*
 * Copies four views from an inflated layout into fields of a ChannelActivity when it is
 * constructed, and clears those fields again in unbind. Each lookup is required, so a missing ID
 * or a view of the wrong class fails while binding rather than later. The target field is the
 * shared state between the two steps: unbind nulls it, which makes a second unbind throw.
 */
package me.ele.newretail.channel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.newretail.channel.widget.toolbar.ChannelToolBar;
import me.ele.newretail.widget.NRFloatingAdView;
import me.ele.newretail.widget.NewretailLoginFloatingView;

public class ChannelActivity_ViewBinding<T extends ChannelActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Holds the activity until unbind; null means the bindings were already released.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(926595635);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ChannelActivity_ViewBinding(T target, View source) {
        this.target = target;
        // The quoted field description is used in the error message if the ID is absent or the
        // view is not the stated class.
        target.vPager = Utils.findRequiredViewAsType(source, 2131297125, "field 'vPager'", ViewPager.class);
        target.vLoginFloatingView = Utils.findRequiredViewAsType(source, 2131298900, "field 'vLoginFloatingView'", NewretailLoginFloatingView.class);
        target.mChannelToolBar = Utils.findRequiredViewAsType(source, 2131297124, "field 'mChannelToolBar'", ChannelToolBar.class);
        target.adView = Utils.findRequiredViewAsType(source, 2131297935, "field 'adView'", NRFloatingAdView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // The fields are only cleared locally when no hook is set.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.vPager = null;
            target.vLoginFloatingView = null;
            target.mChannelToolBar = null;
            target.adView = null;
            // Clearing target last makes any later unbind call hit the IllegalStateException
            // above.
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
