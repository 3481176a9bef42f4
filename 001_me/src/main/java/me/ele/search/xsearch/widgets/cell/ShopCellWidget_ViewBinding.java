/*
 * Looks up thirty child views of a shop result cell by resource id and stores each one in a field
 * of the given ShopCellWidget, so the widget's code can use them directly. The views form groups:
 * the header and logo, the shop name with score and sales, delivery and fees, two coupon areas,
 * the status buttons, tags, mask and food list. Creating the binding assigns every field at once.
 * Unbind sets the same fields back to null and then drops the widget, so the widget must not read
 * them after that.
 */
package me.ele.search.xsearch.widgets.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.search.views.ExpandableLabelFlowLayout;
import me.ele.search.views.MaskLinearLayout;
import me.ele.search.views.SearchCellDeliveryLayout;
import me.ele.search.views.SearchFoodListView;
import me.ele.search.views.SearchShopLogoView;
import me.ele.search.views.SearchShopNameView;
import me.ele.search.views.suggest.SearchRecommendTextLayout;
import me.ele.search.xsearch.widgets.view.MyConstraintLayout;

public class ShopCellWidget_ViewBinding<T extends ShopCellWidget> implements Unbinder {
    /**
     * This static hook is read at the start of unbind. If it is set, the call goes to it with the
     * signature string and this instance, and none of the fields below are cleared.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(863860156);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Non-null from construction until unbind; unbind treats null here as a sign of a second call.
     */
    public T target;

    @UiThread
    public ShopCellWidget_ViewBinding(T target, View source) {
        this.target = target;


        // The quoted text only labels the field in the error raised when the id is missing or the
        // view has a different type, so it need not match the field name.
        target.root = Utils.findRequiredViewAsType(source, R.id.binded_cell_root, "field 'vRoot'", MyConstraintLayout.class);
        target.recommendTopLayout = Utils.findRequiredViewAsType(source, R.id.recommend_top_layout, "field 'recommendTopLayout'", RelativeLayout.class);
        target.recommendTop = Utils.findRequiredViewAsType(source, R.id.recommend_top, "field 'recommendTop'", SearchRecommendTextLayout.class);
        target.logo = Utils.findRequiredViewAsType(source, R.id.logoview, "field 'logoView'", SearchShopLogoView.class);
        target.shopLabel = Utils.findRequiredViewAsType(source, R.id.shop_mark_img, "field 'vShopLabel'", EleImageView.class);
        target.foodNumView = Utils.findRequiredViewAsType(source, R.id.food_num, "field 'foodNumView'", TextView.class);
        target.shopName = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'nameView'", SearchShopNameView.class);
        target.scoreView = Utils.findRequiredViewAsType(source, R.id.score_num, "field 'scoreView'", TextView.class);
        target.saleView = Utils.findRequiredViewAsType(source, R.id.sale_num, "field 'saleView'", TextView.class);
        target.delivery = Utils.findRequiredViewAsType(source, R.id.delivery_layout, "field 'vDeliveryLayout'", SearchCellDeliveryLayout.class);
        target.feeInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'feeInfoView'", SpanTextView.class);


        // Each coupon view is a separate lookup from source, not from its container, so a missing
        // child fails even when its parent layout is found.
        target.couponInfoParent = Utils.findRequiredViewAsType(source, R.id.coupon_info_parent, "field 'couponInfoParent'", RelativeLayout.class);
        target.couponPriceTv = Utils.findRequiredViewAsType(source, R.id.coupon_price, "field 'couponPriceTv'", TextView.class);
        target.couponNameTv = Utils.findRequiredViewAsType(source, R.id.coupon_name, "field 'couponNameTv'", TextView.class);
        target.couponNumberTv = Utils.findRequiredViewAsType(source, R.id.coupon_number, "field 'couponNumberTv'", TextView.class);
        target.couponExpireTimeTv = Utils.findRequiredViewAsType(source, R.id.coupon_expire_time, "field 'couponExpireTimeTv'", TextView.class);
        target.couponDisplayParent = Utils.findRequiredViewAsType(source, R.id.coupondisplayparent, "field 'couponDisplayParent'", RelativeLayout.class);

        target.couponDisplayDiscount = Utils.findRequiredViewAsType(source, R.id.coupon_discount, "field 'couponDisplayDiscount'", TextView.class);
        target.couponDisplayPnn = Utils.findRequiredViewAsType(source, R.id.coupon_pnn_tv, "field 'couponDisplayPnn'", TextView.class);
        target.couponDisplayBuyingPrice = Utils.findRequiredViewAsType(source, R.id.coupon_buying_price, "field 'couponDisplayBuyingPrice'", TextView.class);

        target.distanceTimeView = Utils.findRequiredViewAsType(source, R.id.distance_time, "field 'distanceTimeView'", TextView.class);
        // Bound as a plain View with no type check, so a view of any type under this id is
        // accepted; vLine below is bound the same way.
        target.moreIcon = Utils.findRequiredView(source, R.id.shop_name_more_icon, "field 'moreIcon'");
        target.recommendText = Utils.findRequiredViewAsType(source, R.id.search_recommend_text_layout, "field 'searchRecommendTextLayout'", SearchRecommendTextLayout.class);
        target.shopStatusWrapper = Utils.findRequiredViewAsType(source, R.id.shop_status_anim_wrapper, "field 'shopStatusWrapper'", RelativeLayout.class);
        target.shopStatus = Utils.findRequiredViewAsType(source, R.id.shop_status, "field 'shopStatus'", RoundButton.class);
        target.shopStatusSecond = Utils.findRequiredViewAsType(source, R.id.shop_status_second, "field 'shopStatusSecond'", RoundButton.class);
        target.tagContainer = Utils.findRequiredViewAsType(source, R.id.tags_container, "field 'tagsContainer'", ExpandableLabelFlowLayout.class);
        target.maskContainer = Utils.findRequiredViewAsType(source, R.id.mask_container, "field 'maskContainer'", MaskLinearLayout.class);

        target.foodList = Utils.findRequiredViewAsType(source, R.id.food_list_view, "field 'foodListView'", SearchFoodListView.class);
        target.vLine = Utils.findRequiredView(source, R.id.item_cell_shop_line, "field 'vLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind, or an unbind after the bindings were cleared, ends here with an
        // exception instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are cleared in the same groups as they were bound, so each field assigned in the
        // constructor has a matching null here, and a field added above needs a line here as well.
        target.root = null;
        target.recommendTopLayout = null;
        target.recommendTop = null;
        target.logo = null;
        target.shopLabel = null;
        target.foodNumView = null;
        target.shopName = null;
        target.scoreView = null;
        target.saleView = null;
        target.delivery = null;
        target.feeInfo = null;

        target.couponInfoParent = null;
        target.couponPriceTv = null;
        target.couponNameTv = null;
        target.couponNumberTv = null;
        target.couponExpireTimeTv = null;
        target.couponDisplayParent = null;

        target.couponDisplayDiscount = null;
        target.couponDisplayPnn = null;
        target.couponDisplayBuyingPrice = null;

        target.distanceTimeView = null;
        target.moreIcon = null;
        target.recommendText = null;
        target.shopStatusWrapper = null;
        target.shopStatus = null;
        target.shopStatusSecond = null;
        target.tagContainer = null;
        target.maskContainer = null;

        target.foodList = null;

        target.vLine = null;

        // Dropping the widget last is what makes the null check above fire on any later call.
        this.target = null;
    }
}
