/*
 * Shows a cart footer for a PindanCart: the total price, a delivery-fee promotion line, a line
 * about the amount still missing for an order, and a checkout button. All state comes from the
 * injected PindanCart and UserService. notifyChanged reads the cart's ServerCart and sync status
 * and rewrites the bound views, so it has to be called again after each cart change. A click on
 * the button goes to onCheckoutClick, which calls the registered CheckoutListener and logs the
 * click, but only when the cart can make an order. The two static helpers turn delivery rules into
 * display decisions and need no view instance.
 */
package me.ele.booking.ui.pindan;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.UserService;
import me.ele.service.shopping.model.ServerCart;
import me.ele.service.shopping.model.ServerCartExtras;

public class PindanCartView extends LinearLayout {
    /**
     * When a patch object is set here, each method below passes its signature string and arguments
     * to ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Filled by ViewInjector.inject in the constructor; notifyChanged and onCheckoutClick use it
     * without null checks.
     */
    @Inject
    public PindanCart mPindanCart;
    @Inject
    public UserService mUserService;
    /**
     * The four view fields are set by ViewInjector.bindViews in the constructor, from the layout
     * inflated just before it.
     */
    @BindView(2131494255)
    public TextView mFeeText;
    @BindView(2131494258)
    public TextView mFeePromotionText;
    @BindView(2131495639)
    public TextView mOrderMarginText;
    @BindView(2131493641)
    public TextView mCheckoutButton;

    /**
     * Set through setCheckoutListener; while it is null a checkout click does nothing.
     */
    private CheckoutListener mCheckoutListener;

    static {
        ReportUtil.addClassCallTime(1551898039);
    }

    public PindanCartView(Context context) {
        this(context, null);
    }

    public PindanCartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates first, then binds views, then injects services; binding needs the inflated children
     * to exist.
     */
    public PindanCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, 2131493173, this);
        ViewInjector.bindViews(this);
        ViewInjector.inject((Object) this);
    }

    /**
     * Rebuilds the footer from the current cart; when the cart has no ServerCart yet nothing is
     * touched and the views keep their earlier state.
     */
    public void notifyChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyChanged.()V", new Object[]{this});
            return;
        }
        ServerCart serverCart = mPindanCart.getServerCart();
        if (serverCart != null) {
            // With no foods the price slot shows a fixed placeholder in 13-size text; otherwise it
            // shows the formatted totalCost(false) in 20-size text.
            if (mPindanCart.haveNoFoods()) {
                mFeeText.setText("未选购商品");
                mFeeText.setTextSize(13);
            } else {
                mFeeText.setTextSize(20);
                mFeeText.setText(StringUtils2.formatPrice(serverCart.totalCost(false)));
            }

            // Colour depends on foodQuantity rather than haveNoFoods, so text and colour are
            // decided by two separate checks.
            mFeeText.setTextColor(serverCart.foodQuantity() > 0 ? Color.WHITE : ResourceUtils.getColor(2131100060));

            // Promotion line: hidden for a zero total; for a shop with at most one delivery rule
            // it shows the agent fee; for a HummingBird cart whose user lacks delivery privilege
            // it shows the text from printPromotionMitigateDeliveryFee. In any other case its text
            // and visibility stay as an earlier call left them.
            if (serverCart.totalCost(false) == 0) {
                mFeePromotionText.setVisibility(GONE);
            } else if (isShopHasSingleDeliveryPricePiece(serverCart.getShop())) {
                PindanPriceFormatter.bindDeliveryFee(mFeePromotionText, getAgentFee(serverCart));
            } else if (mPindanCart.getServerCart().isHummingBird() && !mUserService.hasDeliveryPrivilege()) {
                mFeePromotionText.setVisibility(View.VISIBLE);

                mFeePromotionText.setText(
                        printPromotionMitigateDeliveryFee(mPindanCart.getServerCart().getDeliveryRules(),
                                serverCart.totalCost(false)));
            }
            // The gap line appears only at sync status 3 with the shop in business, and then only
            // when the cart has no food or cannot be ordered; both cases format deliveryFeeGap
            // into different string resources.
            if (mPindanCart.getSyncStatus() == 3 && serverCart.shopInBusiness()) {
                mOrderMarginText.setVisibility(VISIBLE);
                if (serverCart.haveNoFood()) {
                    mOrderMarginText.setText(
                            ResourceUtils.formatString(2131755558,
                                    StringUtils2.formatPrice(serverCart.deliveryFeeGap())));
                } else if (!serverCart.canOrder()) {
                    mOrderMarginText.setText(
                            ResourceUtils.formatString(2131755556,
                                    StringUtils2.formatPrice(serverCart.deliveryFeeGap())));
                } else {
                    mOrderMarginText.setVisibility(GONE);
                }
            } else {
                mOrderMarginText.setVisibility(GONE);
            }

            // The button is reset to visible, disabled and default colours first, so each branch
            // below only changes what differs and nothing carries over from an earlier call.
            mCheckoutButton.setVisibility(VISIBLE);
            mCheckoutButton.setEnabled(false);
            mCheckoutButton.setBackgroundResource(2131100061);
            mCheckoutButton.setTextColor(ResourceUtils.getColor(2131100074));

            // Status 1 keeps the button disabled with new text; status 2 enables it with other
            // text but default colours; otherwise canMakeOrder enables it with the highlighted
            // background and text colour, and if that is false the button is hidden.
            if (mPindanCart.getSyncStatus() == 1) {
                mCheckoutButton.setText(ResourceUtils.getString(2131756141));
            } else if (mPindanCart.getSyncStatus() == 2) {
                mCheckoutButton.setText(2131755534);
                mCheckoutButton.setEnabled(true);
            } else if (mPindanCart.canMakeOrder()) {
                mCheckoutButton.setText(2131755526);
                mCheckoutButton.setEnabled(true);
                mCheckoutButton.setBackgroundResource(2131231145);
                mCheckoutButton.setTextColor(ResourceUtils.getColor(2131100754));
            } else {
                mCheckoutButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Acts only when canMakeOrder is true and a listener is set, so a button enabled at sync
     * status 2 can still do nothing here; the listener runs before the click is logged.
     */
    @OnClick(2131493641)
    public void onCheckoutClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCheckoutClick.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        if (mPindanCart.canMakeOrder() && mCheckoutListener != null) {
            mCheckoutListener.onCheckout();
            // The logged click carries the shop id under restaurant_id; the provider below
            // supplies the spm parts "cart" and "1".
            Map<String, String> properties = new HashMap<>();
            properties.put("restaurant_id", mPindanCart.getShopId());
            UTTrackerUtil.trackClick(view, "Button-GoPay", properties, new UTTrackerUtil.SpmProvider() {
                public static transient volatile IpChange $ipChange;

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        return (String) ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                    }
                    return "cart";
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        return (String) ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                    }
                    return "1";
                }
            });
        }
    }

    public void setCheckoutListener(CheckoutListener checkoutListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCheckoutListener.(Lme/ele/booking/ui/pindan/PindanCartView$a;)V",
                    new Object[]{this, checkoutListener});
            return;
        }
        mCheckoutListener = checkoutListener;
    }

    /**
     * Callback set through setCheckoutListener; onCheckout is called once per accepted checkout
     * click.
     */
    public interface CheckoutListener {
        void onCheckout();
    }

    /**
     * Returns the agent extra's price, or 0 when the cart has no extra fees or no agent extra.
     */
    private double getAgentFee(ServerCart serverCartWrapper) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getAgentFee.(Lme/ele/service/shopping/model/ServerCart;)D",
                    new Object[]{this, serverCartWrapper})).doubleValue();
        }
        double agentFee = 0;
        ServerCartExtras extraFees = serverCartWrapper.getExtraFees();
        if (extraFees != null && extraFees.getAgentExtra() != null) {
            agentFee = extraFees.getAgentExtra().getPrice();
        }
        return agentFee;
    }

    /**
     * True when the shop has no rule set, no rule list, or a list of zero or one rules; the shop
     * itself must not be null because it is read directly.
     */
    public static boolean isShopHasSingleDeliveryPricePiece(ServerCart.BookingShop shop) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isShopHasSingleDeliveryPricePiece.(Lme/ele/service/shopping/model/ServerCart$BookingShop;)Z",
                    new Object[]{shop});
        }
        return shop.getDeliveryRuleSet() == null || shop.getDeliveryRuleSet().getDeliveryRuleList() == null ||
                shop.getDeliveryRuleSet().getDeliveryRuleList().size() <= 1;
    }

    /**
     * Returns an empty string for a null or empty list; otherwise looks for the first rule after
     * index 0 whose price the order has not reached. Example with prices 0, 20, 40 and fees 5, 3,
     * 0: an order of 10 stops at index 1 and formats price 20 with fee 3; an order of 25 stops at
     * index 2 and formats the previous fee 3; an order of 50 never stops, so the last rule's fee
     * decides, and a fee of 0 picks the separate string.
     */
    public static String printPromotionMitigateDeliveryFee(List<ServerCart.DeliveryRule> deliveryRuleList,
                                                           double orderPrice) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("printPromotionMitigateDeliveryFee.(Ljava/util/List;D)Ljava/lang/String;",
                    new Object[]{deliveryRuleList, new Double(orderPrice)});
        }
        String promotionText = "";
        if (deliveryRuleList != null && !ListUtils.isEmpty(deliveryRuleList)) {
            int deliveryRuleList1Size = deliveryRuleList.size();
            for (int i = 0; i < deliveryRuleList1Size; i++) {
                ServerCart.DeliveryRule deliveryRule = deliveryRuleList.get(i);
                // Index 0 never stops the loop; it and any rule the order has reached fall to the
                // else branch, which keeps the last-rule text as the fallback.
                if (orderPrice < deliveryRule.getPrice() && i != 0) {
                    // Stopping at index 1 of a two-rule list returns the last-rule text at once,
                    // the same text as the fallback, instead of the price-and-fee text.
                    if (i == 1) {
                        if (i == deliveryRuleList1Size - 1) {
                            return deliveryRuleList.get(deliveryRuleList1Size - 1)
                                                   .getFee() != 0 ? ResourceUtils.formatString(2131755510,
                                    StringUtils2.formatNumber(deliveryRuleList.get(deliveryRuleList1Size - 1).getFee()))
                                    : ResourceUtils.getString(2131755525);
                        }
                        promotionText = ResourceUtils.formatString(2131755511,
                                StringUtils2.formatNumber(deliveryRule.getPrice()), StringUtils2.formatNumber(deliveryRule.getFee()));
                        break;
                    } else {
                        // Past index 1 the text uses the fee of the rule just before the one not
                        // yet reached.
                        promotionText = ResourceUtils.formatString(2131755510,
                                StringUtils2.formatNumber(deliveryRuleList.get(i - 1).getFee()));
                        break;
                    }
                } else
                    promotionText = deliveryRuleList.get(deliveryRuleList1Size - 1)
                                                    .getFee() != 0 ? ResourceUtils.formatString(2131755510,
                            StringUtils2.formatNumber(deliveryRuleList.get(deliveryRuleList1Size - 1).getFee()))
                            : ResourceUtils.getString(2131755525);

            }
        }
        return promotionText;
    }


}
