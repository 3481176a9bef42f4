/*
 * Binds the activity's eight view fields from its layout and clears them again, following the
 * ButterKnife injector contract for ChargeBackOrderActivity. inject looks each view up by resource
 * id through the Finder, which throws if a required id is absent, and casts it to the field's
 * type. reset sets the same fields back to null so the views can be released.
 */
package me.ele.order.ui.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;
import me.ele.components.refresh.PullRefreshLayout;

public class ChargeBackOrderActivity$$ViewInjector<T extends ChargeBackOrderActivity> implements Injector<T> {
    /**
     * Each lookup passes the field name as a description, so a missing or wrongly typed view is
     * reported by name. The target fields must not be private because they are assigned directly.
     */
    @Override
    public void inject(Finder finder, T target, Object source) {
        target.telChargeBackTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tel_charge_back_title, "field 'telChargeBackTitle'"), R.id.tel_charge_back_title, "field 'telChargeBackTitle'");
        target.chargeBackTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.charge_back_title, "field 'chargeBackTitle'"), R.id.charge_back_title, "field 'chargeBackTitle'");
        target.phoneRestaurantTextView = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.make_telephone_to_restaurant, "field 'phoneRestaurantTextView'"), R.id.make_telephone_to_restaurant, "field 'phoneRestaurantTextView'");
        target.phoneElemeTextView = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.make_telephone_to_eleme, "field 'phoneElemeTextView'"), R.id.make_telephone_to_eleme, "field 'phoneElemeTextView'");
        target.applyForRefundTextView = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.apply_for_refund, "field 'applyForRefundTextView'"), R.id.apply_for_refund, "field 'applyForRefundTextView'");
        target.pullRefreshLayout = (PullRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'"), R.id.pull_refresh_layout, "field 'pullRefreshLayout'");
        target.refundView = (View)finder.findRequiredView(source, R.id.refund_order, "field 'refundView'");
        target.pullContentView = (View)finder.findRequiredView(source, R.id.pull_content, "field 'pullContentView'");
    }

    /**
     * Must clear exactly the fields that inject sets, so adding a view field means editing both
     * methods.
     */
    @Override
    public void reset(T target) {
        target.telChargeBackTitle = null;
        target.chargeBackTitle = null;
        target.phoneRestaurantTextView = null;
        target.phoneElemeTextView = null;
        target.applyForRefundTextView = null;
        target.pullRefreshLayout = null;
        target.refundView = null;
        target.pullContentView = null;
    }
}
