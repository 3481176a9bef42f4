/*
 * Binds four child views of a Spd2DiscountHelperContentLayout to its fields by resource id, and
 * clears them on unbind. The constructor looks up the tab strip, pager, error container and error
 * view inside the source view; unbind nulls those fields and the held target, so each binding can
 * be unbound once.
 */
package me.ele.shopdetailv2.floatlayer.discount.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.component.errorview.EleErrorView;
import me.ele.shopdetailv2.widgets.ObservableTabLayout;

public class Spd2DiscountHelperContentLayout_ViewBinding<T extends Spd2DiscountHelperContentLayout> implements Unbinder {

    /**
     * When this static hook is set, unbind hands the call to it instead of clearing the fields.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1082252681);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public Spd2DiscountHelperContentLayout_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup fails if the id is absent or has another view type, and the quoted field
        // name appears in that error.
        target.vTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'vTab'", ObservableTabLayout.class);
        target.vPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'vPager'", ViewPager.class);
        target.vError = Utils.findRequiredViewAsType(source, R.id.flyt_error, "field 'vError'", ViewGroup.class);
        target.mEleErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mEleErrorView'", EleErrorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = this.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            if (target == null) {
                // A second unbind call ends here, because the first one set target to null.
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.vTab = null;
                target.vPager = null;
                target.vError = null;
                target.mEleErrorView = null;
                this.target = null;
            }
        }
    }
}
