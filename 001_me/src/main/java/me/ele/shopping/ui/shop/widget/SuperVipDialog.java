/*
 * Shows a dialog that offers a super-membership price for a product whose promotion requires that
 * membership, and records the user's answer on the shop's local cart. The static show methods look
 * up the cached shop detail and find a matching popup of type 1. They then either return without
 * showing anything, show a toast, or build the dialog. onCreate binds the views, and renderContent
 * fills them from the product and the popup. Both buttons record a decision under the same key,
 * add the item through addToCart and dismiss the dialog, so later showWithListener calls for that
 * shop no longer show it.
 */
package me.ele.shopping.ui.shop.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.CartManager;
import me.ele.cart.model.LocalCart;
import me.ele.component.widget.SpanTextView;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.cart.CartResultCallbackAdapter;
import me.ele.service.cart.model.FoodAttr;
import me.ele.shopping.R;
import me.ele.cart.model.CartProduct;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.SuperVipPopup;
import me.ele.shopping.utils.CartHelper;
import me.ele.shopping.utils.RegionUtils;
import me.ele.shopping.utils.ShopCacheUtils;
import me.ele.shopping.utils.ShopDetail;

public class SuperVipDialog extends Dialog {

    @BindView(R.id.v_price)
    public SpanTextView vPrice;
    @BindView(R.id.v_original_price)
    public SpanTextView vOriginPrice;
    @BindView(R.id.v_description)
    public SpanTextView vDescription;
    @BindView(R.id.v_title)
    public SpanTextView vTitle;
    @BindView(R.id.v_buy)
    public ViewGroup vBuy;
    @BindView(R.id.v_cancel)
    public TextView vCancel;

    /**
     * These fields are set once by the private constructor and read by renderContent and
     * addToCart; food may be null, which selects the plain product branch in addToCart.
     */
    public CartProduct product;
    public Food food;
    public Set<FoodAttr> selectedAttrs;
    public SuperVipPopup popup;

    /**
     * The constructor is private, so instances come only from showWithListener, which has already
     * matched popup to the product's promotion.
     */
    private SuperVipDialog(@NonNull Context context, Food food, CartProduct product,
                           HashSet<FoodAttr> selectedAttrs, SuperVipPopup popup) {
        super(context, R.style.Theme_Dark_Dialog_DimBase_Vip);
        this.food = food;
        this.product = product;
        this.selectedAttrs = selectedAttrs;
        this.popup = popup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is picked by RegionUtils.isSpecialRegion; both layouts need every id bound in
        // SuperVipDialog_ViewBinding, since those lookups are required.
        setContentView(RegionUtils.isSpecialRegion() ? R.layout.dialog_super_vip_mp : R.layout.dialog_super_vip);

        // This must run before renderContent, which dereferences the bound view fields.
        ViewInjector.inject(this);

        renderContent();
    }

    private void renderContent() {
        // The price is drawn as two spans, a size-14 currency sign and a size-26 formatted price,
        // both in the same gold color; the original price below repeats this layout in grey.
        vPrice.reset()
                .addPiece(SpanTextView.newPiece("¥").textSize(14).textColor(0xFFF2DC7D))
                .addPiece(SpanTextView.newPiece(StringUtils2.formatPrice(product.getPrice())).textSize(26).textColor(0xFFF2DC7D))
                .display();

        vOriginPrice.reset()
                .addPiece(SpanTextView.newPiece("¥").textSize(14).textColor(0xFF666666))
                .addPiece(SpanTextView.newPiece(StringUtils2.formatPrice(product.getOriginPrice())).textSize(26).textColor(0xFF666666))
                .display();

        List<SuperVipPopup.PopupContent.PopupDescription> descriptions = this.popup.getDescriptions();
        vDescription.reset();
        // Each description becomes one span, in list order, and 0xFF666666 is passed to
        // ColorUtils.parseColor as the fallback color.
        for (int i = 0, count = ListUtils.size(descriptions); i < count; i++) {
            SuperVipPopup.PopupContent.PopupDescription description = descriptions.get(i);
            vDescription.addPiece(SpanTextView.newPiece(description.getText()).textSize(13).textColor(ColorUtils.parseColor(description.getTextColor(),
                    0xFF666666)));
        }
        vDescription.display();

        SuperVipPopup.PopupContent.PopupTitle title = this.popup.getTitle();
        // Without a title, vTitle is left untouched; a bold title maps to textStyle 1, otherwise
        // 0.
        if (title != null) {
            vTitle.reset()
                    .addPiece(SpanTextView.newPiece(title.getText()).textSize(14).textColor(0xFF333333).textStyle(title.isBold() ? 1 : 0))
                    .display();
        }

        vBuy.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The click parameters tie the event to the product's shop, and is_shop is always
                // "1" from this dialog.
                Map<String, String> params = new ArrayMap<String, String>();
                params.put("restaurant_id", product.getShopId());
                params.put("is_shop", "1");
                UTTrackerUtil.trackClick("Button-Click_Svip_buyButton", params,
                        new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmd() {
                                return "1";
                            }

                            @Override
                            public String getSpmc() {
                                return "Svip_buyButton";
                            }
                        });
                TrackUtils2.trackClick(v, 100802);
                // Recording the decision under key 71 makes later showWithListener calls for this
                // shop return false at once; the item is then added and the dialog closed.
                CartManager.getInstance().getLocalCart(product.getShopId()).decideToBuyTyingProduct(71L);
                addToCart();
                DialogUtils.dismiss(SuperVipDialog.this);
            }
        });

        vCancel.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                UTTrackerUtil.trackClick("Button-Click_Original_buy", new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmd() {
                        return "1";
                    }

                    @Override
                    public String getSpmc() {
                        return "Original_buy";
                    }
                });
                TrackUtils2.trackClick(v, 100802);
                // Declining under the same key makes later showWithListener calls show a toast
                // instead of this dialog; the item is still added through the same addToCart path.
                CartManager.getInstance().getLocalCart(product.getShopId()).declineToBuyTyingProduct(71L);
                addToCart();
                DialogUtils.dismiss(SuperVipDialog.this);
            }
        });

        // The exposure event is sent from renderContent, so it is sent once each time a dialog is
        // created.
        UTTrackerUtil.trackExpo("Exposure-Show_Svip_EnjoyWindow", new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmd() {
                return "1";
            }

            @Override
            public String getSpmc() {
                return "Svip_EnjoyWindow";
            }
        });
    }

    private void addToCart() {
        // instanceof is false when food is null, so a null food uses the product-and-attributes
        // overload; a set meal is added as the whole food, otherwise the product goes with its
        // attributes and the food's selected ingredient details.
        if (this.food instanceof Food) {
            if (this.food.isSetMeal()) {
                CartHelper.addToCart(this.food, new CartResultCallbackAdapter());
            } else {
                CartHelper.addToCart(this.product, this.selectedAttrs, this.food.getSelectedIngredientDetails(), new CartResultCallbackAdapter());
            }
        } else {
            CartHelper.addToCart(this.product, this.selectedAttrs, new CartResultCallbackAdapter());
        }
    }

    /**
     * Same as showWithListener with no dismiss listener; the result is true only when the dialog
     * was actually shown.
     */
    public static boolean show(Activity activity, Food food, CartProduct product, HashSet<FoodAttr> selectedAttrs) {
        return showWithListener(activity, food, product, selectedAttrs, null);
    }

    public static boolean showWithListener(Activity activity, Food food, CartProduct product,
                                           HashSet<FoodAttr> selectedAttrs, DialogInterface.OnDismissListener listener) {
        // A null product or shop id yields no shop detail, so the method returns false without
        // reading the cart.
        ShopDetail shopDetail = (product != null) && (product.getShopId() != null) ?
                (ShopDetail) ShopCacheUtils.get(product.getShopId()) : null;
        if (shopDetail != null) {
            SuperVipPopup popup;
            // Popups are scanned in order; the first type-1 popup that passes the check below
            // decides the outcome, and if none does the method falls through to false.
            for (int i = 0, count = ListUtils.size(shopDetail.getSuperVipPopups()); i < count; i++) {
                popup = (SuperVipPopup) shopDetail.getSuperVipPopups().get(i);
                if (popup.getPopupType() == 1) {
                    // Only a promotion that requires super VIP and matches the popup's activity shows the dialog
                    if ((product.getPromotion() != null) && product.getPromotion().isMustSuperVip() && TextUtils.equals(popup
                            .getActivityId(), product.getPromotion().getId())) {
                        // The product's shop's local cart holds the earlier answer, and a recorded
                        // buy suppresses the dialog without any message.
                        LocalCart cart = CartManager.getInstance().getLocalCart(product.getShopId());
                        if (cart.hasDecidedToBuy(71)) {
                            return false;
                        }
                        // A recorded decline shows a region-specific toast, with 1500 as its
                        // duration argument, and returns false, so the dialog stays hidden while
                        // the cart keeps that decline.
                        if (cart.hasDeclinedToBuy(71)) {
                            NaiveToast.makeText(activity, ((RegionUtils.isSpecialRegion()) ? "购买超级吃货卡" : "成为超级会员") + "，才可享受优惠价哦",
                                         1500).show();
                            return false;
                        }
                        SuperVipDialog dialog = new SuperVipDialog(activity, food, product, selectedAttrs, popup);
                        // The listener is null when called through show.
                        dialog.setOnDismissListener(listener);
                        DialogUtils.show(dialog);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
