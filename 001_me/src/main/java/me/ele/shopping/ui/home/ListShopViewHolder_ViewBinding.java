/*
 * Connects a ListShopViewHolder to the views of one shop-list row. The constructor looks up each
 * view by resource id, casts it to the field's type and stores it on the holder, then wires the
 * tag-expand view's click to the holder's onClickTags. unbind reverses this: it clears every
 * holder field and the click listener, and it may run only once per binding. Each method first
 * checks the static $ipChange; when one is installed, the call goes to it instead of the local
 * body.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.FlowLayout;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.ui.home.foldingshops.ShopListItemFoldingShopsView;
import me.ele.shopping.ui.shop.FoodGalleryLayout;
import me.ele.shopping.widget.DividerFrameLayout;

public class ListShopViewHolder_ViewBinding<T extends ListShopViewHolder> implements Unbinder {
    /**
     * When this is non-null, each method here hands its call to this object's ipc$dispatch, with a
     * signature string and its arguments, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Kept here so unbind can still remove the click listener after the holder's own tagTriangle
     * field has been cleared.
     */
    private View tagTriangleView;
    /**
     * Set to null by unbind, and a null target is how a second unbind is detected.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(2095759546);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ListShopViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        // Each required lookup throws if the id is absent from the row or the view has the wrong
        // type. The quoted text names the field in that error.
        t.rootView = Utils.findRequiredViewAsType(view, R.id.shop_list_item_layout, "field 'rootView'", DividerFrameLayout.class);
        t.logoView = Utils.findRequiredViewAsType(view, R.id.restaurant_logo, "field 'logoView'", ShopLogoView.class);
        t.foodNumView = Utils.findRequiredViewAsType(view, R.id.restaurant_food_num, "field 'foodNumView'", TextView.class);
        t.nameView = Utils.findRequiredViewAsType(view, R.id.restaurant_name, "field 'nameView'", ShopNameView.class);
        t.scoreView = Utils.findRequiredViewAsType(view, R.id.restaurant_score, "field 'scoreView'", TextView.class);
        t.saleView = Utils.findRequiredViewAsType(view, R.id.restaurant_volume, "field 'saleView'", TextView.class);
        t.vDeliveryLayout = Utils.findRequiredViewAsType(view, R.id.shop_cell_delivery, "field 'vDeliveryLayout'", HomeCellDeliveryLayout.class);
        t.feeInfoView = Utils.findRequiredViewAsType(view, R.id.sender_info, "field 'feeInfoView'", SpanTextView.class);
        t.distanceTimeView = Utils.findRequiredViewAsType(view, R.id.distance_time, "field 'distanceTimeView'", TextView.class);
        t.foldingShopsView = Utils.findRequiredViewAsType(view, R.id.shop_list_item_folding_shops_view, "field 'foldingShopsView'", ShopListItemFoldingShopsView.class);
        // moreIcon is typed as a plain View, so this lookup applies no cast.
        t.moreIcon = Utils.findRequiredView(view, R.id.shop_list_item_expand_view, "field 'moreIcon'");
        t.recommendTextLayout = Utils.findRequiredViewAsType(view, R.id.recommend_text_layout, "field 'recommendTextLayout'", RecommendTextLayout.class);
        t.shopStatus = Utils.findRequiredViewAsType(view, R.id.shop_status, "field 'shopStatus'", TextView.class);
        t.shopCellShowcaseLayout = Utils.findRequiredViewAsType(view, R.id.shop_cell_showcases, "field 'shopCellShowcaseLayout'", ShopCellShowcaseLayout.class);
        t.tagsContainer = Utils.findRequiredViewAsType(view, R.id.tags_container, "field 'tagsContainer'", FlowLayout.class);
        t.tagsParent = Utils.findRequiredViewAsType(view, R.id.tags_parent, "field 'tagsParent'", ViewGroup.class);
        t.maskContainer = Utils.findRequiredViewAsType(view, R.id.mask_container, "field 'maskContainer'", MaskLinearLayout.class);
        // One lookup serves both the field and the click handler, so the error text names both.
        View tagView = Utils.findRequiredView(view, R.id.restaurant_tag_expand, "field 'tagTriangle' and method 'onClickTags'");
        t.tagTriangle = tagView;
        this.tagTriangleView = tagView;
        // The debouncing listener drops a click that arrives while a previous one is still being
        // handled, then calls the holder's onClickTags.
        tagView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                    t.onClickTags();
                } else {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
        t.discountFoodsView = Utils.findRequiredViewAsType(view, R.id.discount_foods, "field 'discountFoodsView'", FoodGalleryLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            T t = this.target;
            // A null target means unbind already ran, so a second call fails here instead of
            // touching released views.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.rootView = null;
            t.logoView = null;
            t.foodNumView = null;
            t.nameView = null;
            t.scoreView = null;
            t.saleView = null;
            t.vDeliveryLayout = null;
            t.feeInfoView = null;
            t.distanceTimeView = null;
            t.foldingShopsView = null;
            t.moreIcon = null;
            t.recommendTextLayout = null;
            t.shopStatus = null;
            t.shopCellShowcaseLayout = null;
            t.tagsContainer = null;
            t.tagsParent = null;
            t.maskContainer = null;
            t.tagTriangle = null;
            t.discountFoodsView = null;
            // The listener is cleared through the private copy because t.tagTriangle was already
            // set to null above.
            this.tagTriangleView.setOnClickListener(null);
            this.tagTriangleView = null;
            this.target = null;
            return;
        }
        $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
