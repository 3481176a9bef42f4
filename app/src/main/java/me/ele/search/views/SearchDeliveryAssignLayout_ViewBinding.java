/*
 * Binds the required delivery_assign TextView from the source view onto a
 * SearchDeliveryAssignLayout, and clears it on unbind. Unbind nulls both the field and the target,
 * so a repeated unbind throws IllegalStateException.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchDeliveryAssignLayout_ViewBinding<T extends SearchDeliveryAssignLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(457742614);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchDeliveryAssignLayout_ViewBinding(T target, View source) {
        this.target = target;
        // The lookup fails if the layout has no view with this id, or if that view is not a
        // TextView.
        target.delivery_assign = Utils.findRequiredViewAsType(source, R.id.delivery_assign, "field 'delivery_assign'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (!($ipChange instanceof IpChange)) {
            T target = this.target;
            // A null target means unbind already ran once for this binding.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.delivery_assign = null;
            this.target = null;
        } else {
            // The signature string names unbind with no arguments and a void return, and the
            // binding itself is passed as the receiver.
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
