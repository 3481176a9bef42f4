/*
 * Connects an OrderGotRejectedAlert to the views inside its dialog layout. The constructor looks
 * up each required view and stores seven view fields on the alert. It also attaches debounced
 * click listeners that call remakeOrderOrBrowseOtherShops, close and gotoOrderDetail. The three
 * clicked views are kept privately so unbind can detach their listeners after clearing the alert's
 * fields. unbind may run once, and every method defers to $ipChange when one is installed.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.R;

public class OrderGotRejectedAlert_ViewBinding<T extends OrderGotRejectedAlert> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * The close and order-detail views have no field on the alert, so this binding is their only
     * holder.
     */
    private View closeView;
    private View orderDetailView;
    private View remakeOrderClickView;
    public T target;

    static {
        ReportUtil.addClassCallTime(-2097201651);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public OrderGotRejectedAlert_ViewBinding(T t, View view) {
        this.target = t;
        t.titleView = Utils.findRequiredViewAsType(view, R.id.notice_desc, "field 'titleView'", TextView.class);
        t.descriptionView = Utils.findRequiredViewAsType(view, R.id.alternative_shop_desc, "field 'descriptionView'", TextView.class);
        // The lookup is untyped so the same view can carry the click listener; castView then
        // checks that it is a TextView for the field.
        View remakeView = Utils.findRequiredView(view, R.id.new_order_btn, "field 'remakeOrderView' and method 'remakeOrderOrBrowseOtherShops'");
        t.remakeOrderView = Utils.castView(remakeView, R.id.new_order_btn, "field 'remakeOrderView'", TextView.class);
        this.remakeOrderClickView = remakeView;
        // A click arriving while the previous one is still being handled is dropped by the
        // debouncing listener.
        remakeView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                    t.remakeOrderOrBrowseOtherShops();
                } else {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
        t.couponLayout = Utils.findRequiredViewAsType(view, R.id.coupon_area, "field 'couponLayout'", LinearLayout.class);
        t.couponValueView = Utils.findRequiredViewAsType(view, R.id.coupon_value, "field 'couponValueView'", TextView.class);
        t.couponTitleView = Utils.findRequiredViewAsType(view, R.id.coupon_title, "field 'couponTitleView'", TextView.class);
        t.couponLimitsView = Utils.findRequiredViewAsType(view, R.id.coupon_limits, "field 'couponLimitsView'", TextView.class);
        // Looked up only for its click, so the error text names the method if the id is missing.
        this.closeView = Utils.findRequiredView(view, R.id.close_btn, "method 'close'");
        this.closeView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                    t.close();
                } else {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
        this.orderDetailView = Utils.findRequiredView(view, R.id.check_order_detail_btn, "method 'gotoOrderDetail'");
        this.orderDetailView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                    t.gotoOrderDetail();
                } else {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            T t = this.target;
            // Throws on a second unbind, since the first one nulls target.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.titleView = null;
            t.descriptionView = null;
            t.remakeOrderView = null;
            t.couponLayout = null;
            t.couponValueView = null;
            t.couponTitleView = null;
            t.couponLimitsView = null;
            // Listeners are removed so these views no longer call into the alert after unbinding.
            this.remakeOrderClickView.setOnClickListener(null);
            this.remakeOrderClickView = null;
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            this.orderDetailView.setOnClickListener(null);
            this.orderDetailView = null;
            this.target = null;
            return;
        }
        $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
