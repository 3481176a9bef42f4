/*
 * Copies six views, each looked up by id in an inflated showcase item, into the public fields of a
 * ShopShowcaseAdapter.ViewHolder, and clears them again on unbind. The constructor does every
 * lookup at once, so binding fails at once if any required id is missing from source. unbind works
 * only once: it nulls target, so a second call throws.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.NumTextView;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.ui.shop.classic.view.FoodLogoImageView;

public class ShopShowcaseAdapter$ViewHolder_ViewBinding<T extends ShopShowcaseAdapter.ViewHolder> implements Unbinder {
    /**
     * When this is set, unbind forwards the call to ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(505409831);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopShowcaseAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws instead of returning null when the id is missing or the
        // view has another type, so every field is non-null after construction.
        target.vFoodPic = Utils.findRequiredViewAsType(source, 2131298064, "field 'vFoodPic'", FoodLogoImageView.class);
        target.vMinPurchase = Utils.findRequiredViewAsType(source, 2131299173, "field 'vMinPurchase'", RoundButton.class);
        target.vFoodInfo = Utils.findRequiredViewAsType(source, 2131298044, "field 'vFoodInfo'", TextView.class);
        target.vFoodName = Utils.findRequiredViewAsType(source, 2131298057, "field 'vFoodName'", TextView.class);
        target.vFoodPrice = Utils.findRequiredViewAsType(source, 2131298067, "field 'vFoodPrice'", NumTextView.class);
        target.foodOperationView = Utils.findRequiredViewAsType(source, 2131300477, "field 'foodOperationView'", ShopFoodOperationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A null target means unbind already ran, and the exception makes a double unbind visible.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vFoodPic = null;
        target.vMinPurchase = null;
        target.vFoodInfo = null;
        target.vFoodName = null;
        target.vFoodPrice = null;
        target.foodOperationView = null;
        // Dropping target means this binding no longer holds a reference to the view holder.
        this.target = null;
    }
}
