/*
 * Binds the SKU selection screen's views into SelectFoodSkuActivity's fields and wires the mask
 * and close views to the activity's onClick. Binding happens in the constructor, against either
 * the window's decor view or a given root. unbind reverses it once, nulling every bound field and
 * detaching both click listeners. Any required view missing from the layout makes its lookup
 * throw, so the layout ids and these lookups must change together.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.component.widget.NumTextView;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class SelectFoodSkuActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value marks the binding as already cleared.
     */
    private SelectFoodSkuActivity target;

    /**
     * The mask and close views are kept here as well, so unbind can remove their listeners after
     * the target's fields are nulled.
     */
    private View viewMask;

    private View viewClose;

    @UiThread
    public SelectFoodSkuActivity_ViewBinding(SelectFoodSkuActivity target) {
        // Uses the activity's decor view as the search root, so this must run after setContentView
        // has put the layout in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectFoodSkuActivity_ViewBinding(final SelectFoodSkuActivity target, View source) {
        this.target = target;

        // Reused for the two views that need a click listener, since each is both stored on the
        // target and kept locally.
        View view;
        target.topWhiteSpace = Utils.findRequiredView(source, R.id.top_white_space, "field 'topWhiteSpace'");
        target.foodNameTextView = Utils.findRequiredViewAsType(source, R.id.txt_food_name, "field 'foodNameTextView'", TextView.class);
        target.skuPropsContainer = Utils.findRequiredViewAsType(source, R.id.sku_props_container, "field 'skuPropsContainer'", LinearLayout.class);
        target.foodPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'foodPrice'", NumTextView.class);
        target.skuInfo = Utils.findRequiredViewAsType(source, R.id.food_sku_info, "field 'skuInfo'", SpanTextView.class);
        target.addToCartBtn = Utils.findRequiredViewAsType(source, R.id.btn_add_to_cart, "field 'addToCartBtn'", Button.class);
        target.parentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parentView'", ViewGroup.class);
        target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
        target.skuLayout = Utils.findRequiredView(source, R.id.sku_layout, "field 'skuLayout'");
        // The description names both the field and the method, so a missing view reports
        // everything that depends on it.
        view = Utils.findRequiredView(source, R.id.mask, "field 'mask' and method 'onClick'");
        target.mask = view;
        viewMask = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The activity's handler runs before tracking, and a tracking exception is printed
                // and swallowed so it never hides the handler's effect.
                target.onClick();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
        target.close = view;
        viewClose = view;
        // The close view shares the mask's no-argument onClick, so both taps lead to the same
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.foodLogo = Utils.findRequiredViewAsType(source, R.id.food_logo, "field 'foodLogo'", ImageView.class);
        target.fakeFoodLogo = Utils.findRequiredViewAsType(source, R.id.fake_food_logo, "field 'fakeFoodLogo'", ImageView.class);
        target.chooseInfo = Utils.findRequiredViewAsType(source, R.id.choose_info, "field 'chooseInfo'", SpanTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectFoodSkuActivity target = this.target;
        // A second call throws IllegalStateException. target is cleared before the fields, so the
        // binding is already marked as used if a later step fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topWhiteSpace = null;
        target.foodNameTextView = null;
        target.skuPropsContainer = null;
        target.foodPrice = null;
        target.skuInfo = null;
        target.addToCartBtn = null;
        target.parentView = null;
        target.contentLayout = null;
        target.skuLayout = null;
        target.mask = null;
        target.close = null;
        target.foodLogo = null;
        target.fakeFoodLogo = null;
        target.chooseInfo = null;

        // Listeners are removed through the locally held views, which are still reachable even
        // though target.mask and target.close were nulled above.
        viewMask.setOnClickListener(null);
        viewMask = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
