/*
 * Binds two views of an AlscPlaceOrderHeader by resource id when it is constructed, and releases
 * them in unbind. The constructor fills the target's toolbar back ImageView and title TextView
 * from the source view. Unbind nulls both fields and drops the target, so it can succeed only
 * once.
 */
package me.ele.echeckout.placeorder.biz.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.echeckout.R;

public class AlscPlaceOrderHeader_ViewBinding<T extends AlscPlaceOrderHeader> implements Unbinder {
    static {
        ReportUtil.addClassCallTime(2023018424);
        ReportUtil.addClassCallTime(714422221);
    }


    public static transient /* synthetic */ IpChange $ipChange;
    public T target;

    @UiThread
    public AlscPlaceOrderHeader_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name appears in that error.
        target.toolbarBackView = Utils.findRequiredViewAsType(source, R.id.picker_toolbar_back, "field 'toolbarBackView'", ImageView.class);
        target.titleMakeOrder = Utils.findRequiredViewAsType(source, R.id.title_make_order, "field 'titleMakeOrder'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // When $ipChange is set, the call is handed to ipc$dispatch with this as its argument, and
        // nothing below runs.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.toolbarBackView = null;
            target.titleMakeOrder = null;
            this.target = null;
        }
    }
}
