/*
 * Connects a BrandEntryView to the views inflated into it. Each text, image and gradient view goes
 * into its field, the three food item views are gathered into the vItems array, and clicks on the
 * background image call the view's onClick. unbind clears all those fields and the click listener,
 * and it throws if called a second time.
 */
package me.ele.shopping.ui.home.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.base.image.AppDraweeView;

public class BrandEntryView_ViewBinding implements Unbinder {
    private BrandEntryView target;
    /**
     * Held so unbind can remove the listener on the background image.
     */
    private View clickView;

    public BrandEntryView_ViewBinding(BrandEntryView target) {
        this(target, target);
    }

    public BrandEntryView_ViewBinding(final BrandEntryView target, View source) {
        this.target = target;
        View view;

        // Found as a plain View first, so the same instance can be cast to the field type and also
        // serve as the click target.
        view = Utils.findRequiredView(source, R.id.iv_bg, "field 'vBg' and method 'onClick'");
        target.vBg = Utils.castView(view, R.id.iv_bg, "field 'vBg'", ImageView.class);
        clickView = view;
        // Debouncing ignores further clicks until the current one has been handled, so a double
        // tap opens the shop once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });

        target.vGradientBottom = Utils.findRequiredView(source, R.id.view_gradient_bottom, "field 'vGradientBottom'");
        target.vGradientLeft = Utils.findRequiredView(source, R.id.view_gradient_left, "field 'vGradientLeft'");
        target.vLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'vLogo'", AppDraweeView.class);
        target.vName = Utils.findRequiredViewAsType(source, R.id.txt_shop_name, "field 'vName'", TextView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'vTitle'", TextView.class);
        target.vInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'vInfo'", TextView.class);
        // Array order follows the ids food_item0 to food_item2, which bind pairs with list
        // positions 0 to 2. All three lookups are required and throw rather than return null, so
        // the array always holds three views.
        target.vItems = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.food_item0, "field 'vItems'", BrandEntryFoodItemView.class),
                Utils.findRequiredViewAsType(source, R.id.food_item1, "field 'vItems'", BrandEntryFoodItemView.class),
                Utils.findRequiredViewAsType(source, R.id.food_item2, "field 'vItems'", BrandEntryFoodItemView.class));
    }

    @Override
    public void unbind() {
        BrandEntryView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vBg = null;
        target.vGradientBottom = null;
        target.vGradientLeft = null;
        target.vLogo = null;
        target.vName = null;
        target.vTitle = null;
        target.vInfo = null;
        target.vItems = null;

        // Removing the listener drops the reference it holds to the brand view.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
