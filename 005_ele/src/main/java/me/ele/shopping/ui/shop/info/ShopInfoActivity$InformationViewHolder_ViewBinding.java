/*
 * Fills the nine view fields of an information card holder by looking each one up under the given
 * root. These are the introduction, address, business hour, phone and category text views, plus
 * the layouts that wrap the last four. No click listener is attached here; the holder sets up the
 * phone click when it binds its card. unbind nulls every field, and a second call throws.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopInfoActivity$InformationViewHolder_ViewBinding implements Unbinder {
    private ShopInfoActivity.InformationViewHolder target;

    @UiThread
    public ShopInfoActivity$InformationViewHolder_ViewBinding(ShopInfoActivity.InformationViewHolder target, View source) {
        this.target = target;
        // Each lookup requires the view to exist with the stated type. Renaming or retyping one of
        // these ids in the layout therefore fails construction immediately instead of leaving a
        // null field behind.
        target.introductionText = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'introductionText'", TextView.class);
        target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", LinearLayout.class);
        target.addressText = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressText'", TextView.class);
        target.businessHourLayout = Utils.findRequiredViewAsType(source, R.id.business_hour_layout, "field 'businessHourLayout'", LinearLayout.class);
        target.businessHourText = Utils.findRequiredViewAsType(source, R.id.business_hour, "field 'businessHourText'", TextView.class);
        target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phoneLayout'", LinearLayout.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
        target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.category_layout, "field 'categoryLayout'", LinearLayout.class);
        target.category = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'category'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        ShopInfoActivity.InformationViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields is what lets the null check above reject any repeat
        // call.
        this.target = null;
        target.introductionText = null;
        target.addressLayout = null;
        target.addressText = null;
        target.businessHourLayout = null;
        target.businessHourText = null;
        target.phoneLayout = null;
        target.phone = null;
        target.categoryLayout = null;
        target.category = null;
    }
}
