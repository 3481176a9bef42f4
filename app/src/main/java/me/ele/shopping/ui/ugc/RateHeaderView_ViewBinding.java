/*
 * Wires the rating header's thirteen views to the fields of a RateHeaderView and releases them.
 * The constructor binds every field from source. Two of them, rateLayout and cutOffLine, stay
 * plain Views, and the rest are cast to ViewStub, CommentTagGroupView, TextView or RatingBar.
 * unbind clears the same thirteen fields and then the target, so the header drops its view
 * references. A repeated unbind throws because target is already null. When $ipChange is set,
 * unbind forwards to it instead.
 */
package me.ele.shopping.ui.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.widget.RatingBar;

public class RateHeaderView_ViewBinding<T extends RateHeaderView> implements Unbinder {
    /**
     * When non-null, unbind hands its call to this object's ipc$dispatch, passing a method
     * signature string and the receiver.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(322066253);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public RateHeaderView_ViewBinding(T target, View source) {
        this.target = target;
        // Plain findRequiredView: the field is an untyped View, so no cast is checked.
        target.rateLayout = Utils.findRequiredView(source, 2131299692, "field 'rateLayout'");
        // Bound as the ViewStub itself, and this class does not inflate it.
        target.emptyRateLayoutStub = Utils.findRequiredViewAsType(source, 2131297677, "field 'emptyRateLayoutStub'", ViewStub.class);
        // Cast to CommentTagGroupView, the view type whose own fields the other binding class here
        // fills in.
        target.commentTagGroupView = Utils.findRequiredViewAsType(source, 2131297248, "field 'commentTagGroupView'", CommentTagGroupView.class);
        target.shopRateText = Utils.findRequiredViewAsType(source, 2131300285, "field 'shopRateText'", TextView.class);
        target.shopRateTitle = Utils.findRequiredViewAsType(source, 2131300286, "field 'shopRateTitle'", TextView.class);
        // RatingBar is the app's own widget type, not the platform one, so the lookup checks
        // against that class.
        target.shopRateBar = Utils.findRequiredViewAsType(source, 2131300281, "field 'shopRateBar'", RatingBar.class);
        target.tasteRateTitle = Utils.findRequiredViewAsType(source, 2131301031, "field 'tasteRateTitle'", TextView.class);
        target.tasteRate = Utils.findRequiredViewAsType(source, 2131301030, "field 'tasteRate'", TextView.class);
        target.packageRateTitle = Utils.findRequiredViewAsType(source, 2131299391, "field 'packageRateTitle'", TextView.class);
        target.packageRate = Utils.findRequiredViewAsType(source, 2131299387, "field 'packageRate'", TextView.class);
        target.riderRateTitle = Utils.findRequiredViewAsType(source, 2131299888, "field 'riderRateTitle'", TextView.class);
        target.riderRate = Utils.findRequiredViewAsType(source, 2131299886, "field 'riderRate'", TextView.class);
        target.cutOffLine = Utils.findRequiredView(source, 2131299686, "field 'cutOffLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            // A null target means this binding was already released.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.rateLayout = null;
            t.emptyRateLayoutStub = null;
            t.commentTagGroupView = null;
            t.shopRateText = null;
            t.shopRateTitle = null;
            t.shopRateBar = null;
            t.tasteRateTitle = null;
            t.tasteRate = null;
            t.packageRateTitle = null;
            t.packageRate = null;
            t.riderRateTitle = null;
            t.riderRate = null;
            t.cutOffLine = null;
            // Clearing target last leaves the binding spent, so any later unbind throws above.
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
