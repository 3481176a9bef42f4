/*
 * Binds each view field of a CartFoodViewHolder to its view in the item layout, and clears those
 * fields again when the binding is released. The constructor looks up every field by resource id
 * and fails at once if a view is missing or has the wrong type. unbind nulls each field and then
 * drops the target, so calling it a second time throws.
 */
package me.ele.cart.view.carts.vhhandler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.cart.R;
import me.ele.component.widget.NumTextView;

public class CartFood90VHHandler$CartFoodViewHolder_ViewBinding<T extends CartFood90VHHandler.CartFoodViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1330765447);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * The holder whose fields are filled here; it becomes null after unbind, which is how a
     * repeated unbind is detected.
     */
    public T target;

    @UiThread
    public CartFood90VHHandler$CartFoodViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // ButterKnife's Utils throws IllegalStateException naming the quoted field if the id is
        // absent; this field is taken as a plain View, while the later lookups also check the view
        // against the given class.
        target.itemRootLayout = Utils.findRequiredView(source, R.id.item_root_layout, "field 'itemRootLayout'");
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        target.foodImageView = Utils.findRequiredViewAsType(source, R.id.iv_food, "field 'foodImageView'", EleImageView.class);
        target.foodNameView = Utils.findRequiredViewAsType(source, R.id.tv_food_name, "field 'foodNameView'", TextView.class);
        target.specContainer = Utils.findRequiredViewAsType(source, R.id.spec_container, "field 'specContainer'", LinearLayout.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceView'", NumTextView.class);
        target.originPriceView = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'originPriceView'", NumTextView.class);
        target.setMealView = Utils.findRequiredViewAsType(source, R.id.tv_set_meal_spec, "field 'setMealView'", TextView.class);
        target.qtyView = Utils.findRequiredViewAsType(source, R.id.tv_qty, "field 'qtyView'", TextView.class);
        target.quantityTipView = Utils.findRequiredViewAsType(source, R.id.quantity_tip, "field 'quantityTipView'", TextView.class);
        target.tagView = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tagView'", TextView.class);
    }

    /**
     * Unbinds views
     */
    @Override
    @CallSuper
    public void unbind() {

        // When $ipChange holds an IpChange, the whole call goes to its ipc$dispatch with this
        // instance, and the method returns before any field is cleared.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }

        T target = this.target;
        // A null target means unbind already ran on this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.itemRootLayout = null;
        target.rootLayout = null;
        target.foodImageView = null;
        target.foodNameView = null;
        target.specContainer = null;
        target.priceView = null;
        target.originPriceView = null;
        target.setMealView = null;
        target.qtyView = null;
        target.quantityTipView = null;
        target.tagView = null;

        // Dropping the target last releases the holder and makes the guard above reject any later
        // unbind.
        this.target = null;
    }
}
