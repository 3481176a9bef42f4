/*
 * Connects the fields of a ShopPromotionFoodsAdapter.ItemViewHolder to the views inside one
 * inflated food item layout, and later clears them. The constructor looks up fourteen views by
 * resource id under the given source view, casts each to its field's declared type, and keeps the
 * holder as target. unbind then nulls the same fourteen fields and drops the target, so it can do
 * its work only once per binding. When the static $ipChange is set, unbind hands the call to it
 * instead.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.ui.food.FoodFeaturedView;
import me.ele.shopping.ui.shop.classic.view.FoodLogoImageView;

public class ShopPromotionFoodsAdapter$ItemViewHolder_ViewBinding<T extends ShopPromotionFoodsAdapter.ItemViewHolder>
        implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * The holder whose fields were filled; unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    public T target;

    static {
        // Runs once when the class loads and reports two fixed numbers to ReportUtil; nothing in
        // the binding reads the result.
        ReportUtil.addClassCallTime(-114156705);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopPromotionFoodsAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup is required: Utils.findRequiredViewAsType throws, naming the quoted field,
        // if the id is absent under source or the view has another type, so every id here must
        // exist in the inflated layout.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'", FoodLogoImageView.class);
        target.foodIconView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'foodIconView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
        target.saleInfoView = Utils.findRequiredViewAsType(source, R.id.tv_sale_info, "field 'saleInfoView'", TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceView'", TextView.class);
        target.topLabelView = Utils.findRequiredViewAsType(source, R.id.top_labels, "field 'topLabelView'", ViewGroup.class);
        target.promotionContainer = Utils.findRequiredViewAsType(source, R.id.promotion_container, "field 'promotionContainer'", LinearLayout.class);
        target.foodItemPromotionLayout = Utils.findRequiredViewAsType(source, R.id.layout_food_item_promotion, "field 'foodItemPromotionLayout'", FoodItemPromotionLayoutWrapper.class);
        target.categoryPromotionView = Utils.findRequiredViewAsType(source, R.id.btn_category_promotion, "field 'categoryPromotionView'", RoundButton.class);
        target.stockView = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'stockView'", TextView.class);
        target.labelViewGroup = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labelViewGroup'", LinearLayout.class);
        target.featuredView = Utils.findRequiredViewAsType(source, R.id.fv_featured, "field 'featuredView'", FoodFeaturedView.class);
        target.deliverAloneTextView = Utils.findRequiredViewAsType(source, R.id.tv_deliver_alone_text, "field 'deliverAloneTextView'", TextView.class);
        target.foodOperationView = Utils.findRequiredViewAsType(source, R.id.food_operation_view, "field 'foodOperationView'", ShopFoodOperationView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // If $ipChange is set, the whole call goes to its ipc$dispatch with the method signature
        // and this, and no field is cleared here.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t != null) {
                t.imageView = null;
                t.foodIconView = null;
                t.nameView = null;
                t.saleInfoView = null;
                t.priceView = null;
                t.topLabelView = null;
                t.promotionContainer = null;
                t.foodItemPromotionLayout = null;
                t.categoryPromotionView = null;
                t.stockView = null;
                t.labelViewGroup = null;
                t.featuredView = null;
                t.deliverAloneTextView = null;
                t.foodOperationView = null;
                this.target = null;
                return;
            }
            // Reached when target is already null, that is, when unbind is called a second time on
            // the same binding.
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
