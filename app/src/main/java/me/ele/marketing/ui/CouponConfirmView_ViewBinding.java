/*
 * Attaches three views from a coupon confirmation layout to the target's fields and later detaches
 * them. The constructor finds each view by id and type. The first unbind call nulls them; a later
 * call throws.
 */
package me.ele.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CouponConfirmView_ViewBinding<T extends CouponConfirmView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-110382826);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CouponConfirmView_ViewBinding(T target, View source) {
        this.target = target;
        // Butter Knife throws if the view is missing or of another type; the quoted text names the
        // field in that error.
        target.vTaken = Utils.findRequiredViewAsType(source, R.id.coupon_taken, "field 'vTaken'", TextView.class);
        target.vSuccess = Utils.findRequiredViewAsType(source, R.id.marketing_checked, "field 'vSuccess'", ImageView.class);
        target.vLoading = Utils.findRequiredViewAsType(source, R.id.coupon_taking, "field 'vLoading'", TakenLoadingView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // When a handler is set, it receives this binding and the clearing below is skipped.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("92e5a7dd", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target != null) {
            target.vTaken = null;
            target.vSuccess = null;
            target.vLoading = null;
            // Clearing the target sends any second unbind call to the exception below.
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
