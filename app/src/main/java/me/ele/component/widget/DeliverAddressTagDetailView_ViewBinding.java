/*
 * Wires two LabelView fields and one TextView of a DeliverAddressTagDetailView to child views of
 * source found by id, and lets unbind release them. unbind works once: it nulls the three fields
 * and target, and any later call fails with IllegalStateException.
 */
package me.ele.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DeliverAddressTagDetailView_ViewBinding<T extends DeliverAddressTagDetailView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(814901137);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public DeliverAddressTagDetailView_ViewBinding(T target, View source) {
        this.target = target;

        target.labelView = Utils.findRequiredViewAsType(source, R.id.labelView, "field 'labelView'", LabelView.class);
        // Either id missing, or a view of another type, stops construction with an exception from
        // Butter Knife.
        target.preLabelView = Utils.findRequiredViewAsType(source, R.id.preLabelView, "field 'preLabelView'", LabelView.class);
        target.poiAddressView = Utils.findRequiredViewAsType(source, R.id.poi_address, "field 'poiAddressView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            // A null target means unbind already ran.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.labelView = null;
            target.preLabelView = null;
            target.poiAddressView = null;

            // Dropping target is what makes the null check above reject repeat calls.
            this.target = null;
        }
    }
}
