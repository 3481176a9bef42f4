/*
 * Binds the coupon view and background image of a CouponCellWidget to children of a source view
 * found by id, and on unbind sets both back to null and releases the widget. The constructor
 * assigns both fields before the widget can use them, and a repeated unbind throws
 * IllegalStateException.
 */
package me.ele.search.xsearch.widgets.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.search.views.coupon.SearchCouponView;

public class CouponCellWidget_ViewBinding<T extends CouponCellWidget> implements Unbinder {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(542643816);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public CouponCellWidget_ViewBinding(T target, View source) {
        this.target = target;


        // Both lookups are required: if either id is missing or holds another view type,
        // construction fails and no binding is returned.
        target.couponView = Utils.findRequiredViewAsType(source, R.id.coupon_group, "field 'couponView'", SearchCouponView.class);
        target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.pic, "field 'imageView'", EleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // Guards against a repeated unbind, because target is set to null at the end of a
        // completed call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.couponView = null;
        target.backgroundImage = null;

        this.target = null;
    }
}
