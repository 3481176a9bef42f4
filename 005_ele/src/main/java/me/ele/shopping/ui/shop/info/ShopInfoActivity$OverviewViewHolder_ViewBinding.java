/*
 * Fills an overview card holder's fields from its layout: shop name, awesome-info group and text,
 * notice, rate, sales, the picture list and the rating bar. It also turns the awesome-info group
 * into a debounced button that calls onClickAwesome. That one view is looked up once and used both
 * as a holder field and as the click source. unbind clears every field, detaches the listener, and
 * throws if it is repeated.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;
import me.ele.shopping.widget.RatingBar;

public class ShopInfoActivity$OverviewViewHolder_ViewBinding implements Unbinder {
    private ShopInfoActivity.OverviewViewHolder target;
    /**
     * Held apart from the holder's field so that unbind can still remove the listener after that
     * field has been nulled.
     */
    private View awesomeInfoView;

    @UiThread
    public ShopInfoActivity$OverviewViewHolder_ViewBinding(final ShopInfoActivity.OverviewViewHolder target, View source) {
        this.target = target;
        View view;
        target.vShopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'vShopName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.awesome_info, "field 'vAwesomeInfo' and method 'onClickAwesome'");
        // The view found on the previous line is cast to ViewGroup here. A view of any other type
        // at that id fails construction at this step.
        target.vAwesomeInfo = Utils.castView(view, R.id.awesome_info, "field 'vAwesomeInfo'", ViewGroup.class);
        this.awesomeInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClickAwesome();
                // Exceptions from tracking are printed and swallowed, so they never escape the
                // click handling.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.vAwesomeText = Utils.findRequiredViewAsType(source, R.id.awesome_text, "field 'vAwesomeText'", TextView.class);
        target.vNotice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'vNotice'", TextView.class);
        target.vRate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'vRate'", TextView.class);
        target.vSales = Utils.findRequiredViewAsType(source, R.id.sales, "field 'vSales'", TextView.class);
        target.vList = Utils.findRequiredViewAsType(source, R.id.list, "field 'vList'", RecyclerView.class);
        target.vRating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'vRating'", RatingBar.class);
    }

    @CallSuper
    public void unbind() {
        ShopInfoActivity.OverviewViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vShopName = null;
        target.vAwesomeInfo = null;
        target.vAwesomeText = null;
        target.vNotice = null;
        target.vRate = null;
        target.vSales = null;
        target.vList = null;
        target.vRating = null;
        // The listener is removed through this binding's own reference, because the holder's copy
        // has just been cleared above.
        this.awesomeInfoView.setOnClickListener(null);
        this.awesomeInfoView = null;
    }
}
