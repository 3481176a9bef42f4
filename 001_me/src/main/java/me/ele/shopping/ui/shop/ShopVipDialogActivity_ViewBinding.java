/*
 * Fills the dialog activity's seven view fields from the inflated layout by id and clears them
 * again on unbind. Each lookup is required and typed, so a missing id or a view of the wrong class
 * fails at construction rather than later in setupViews. unbind nulls every field and the target,
 * so the activity's views must not be used after it, and a second call throws.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.EleImageView;
import me.ele.component.widget.NumTextView;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;

public class ShopVipDialogActivity_ViewBinding<T extends ShopVipDialogActivity> implements Unbinder {

    public T target;

    @UiThread
    public ShopVipDialogActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.foodLogo = Utils.findRequiredViewAsType(source, R.id.food_logo, "field 'foodLogo'", EleImageView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", NumTextView.class);
        target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
        target.buy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'buy'", RoundButton.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", RoundButton.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target once, so the double-unbind check and the clearing below work on the same
        // reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.title = null;
        target.foodLogo = null;
        target.price = null;
        target.tip = null;
        target.buy = null;
        target.cancel = null;
        target.close = null;
        // Clearing target last is what makes a repeated unbind detectable by the check above.
        this.target = null;
    }
}
