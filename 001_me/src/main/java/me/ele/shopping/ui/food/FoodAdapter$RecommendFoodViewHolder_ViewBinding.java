package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.ui.shop.FoodItemPromotionLayoutWrapper;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.ui.shop.classic.view.FoodLogoImageView;

/**
 * Binds the views of a recommended-food row onto its view holder. These are the picture, icon,
 * name, sales, price and stock text, a promotion layout, a category-promotion button, a featured
 * view and an operation view. Each one is found by id and checked against its expected class.
 * Unbind clears all ten and detaches the holder, so it must come after construction and can run
 * only once. A replacement in $ipChange can take over unbind.
 */
public class FoodAdapter$RecommendFoodViewHolder_ViewBinding<T extends FoodAdapter.RecommendFoodViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Non-null only between construction and the first unbind.
     */
    public T target;

    static {
        // Reports two fixed identifiers to the code-tracking utility once, at class load.
        ReportUtil.addClassCallTime(-1210210908);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FoodAdapter$RecommendFoodViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // The picture must be a FoodLogoImageView, not just any ImageView, or the lookup throws.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.shop_food_pic, "field 'imageView'", FoodLogoImageView.class);
        target.foodIconView = Utils.findRequiredViewAsType(source, R.id.image_view_foodicon, "field 'foodIconView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.shop_food_name, "field 'nameView'", TextView.class);
        target.saleInfoView = Utils.findRequiredViewAsType(source, R.id.sale_info_text_view, "field 'saleInfoView'", TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceView'", TextView.class);
        // Promotion layout, category button, featured view and operation view use project view
        // classes, so a layout that supplies plain views at these ids fails here.
        target.foodItemPromotionLayout = Utils.findRequiredViewAsType(source, R.id.food_item_promotion_layout, "field 'foodItemPromotionLayout'", FoodItemPromotionLayoutWrapper.class);
        target.categoryPromotionView = Utils.findRequiredViewAsType(source, R.id.category_promotion_view, "field 'categoryPromotionView'", RoundButton.class);
        target.stockView = Utils.findRequiredViewAsType(source, R.id.stock_view, "field 'stockView'", TextView.class);
        target.featuredView = Utils.findRequiredViewAsType(source, R.id.food_featured_view, "field 'featuredView'", FoodFeaturedView.class);
        target.foodOperationView = Utils.findRequiredViewAsType(source, R.id.foodOperationView, "field 'foodOperationView'", ShopFoodOperationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // With a replacement installed, the call is forwarded and the fields below stay bound
        // unless the replacement clears them.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) {
            // Calling unbind twice throws, because target is already null after the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.imageView = null;
        target.foodIconView = null;
        target.nameView = null;
        target.saleInfoView = null;
        target.priceView = null;
        target.foodItemPromotionLayout = null;
        target.categoryPromotionView = null;
        target.stockView = null;
        target.featuredView = null;
        target.foodOperationView = null;
        // Clearing target after the fields keeps the guard above accurate for later calls.
        this.target = null;
    }
}
