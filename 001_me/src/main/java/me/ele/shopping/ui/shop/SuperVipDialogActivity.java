/*
 * Shows a confirmation dialog for a food whose promotion is isMustSuperVip, records the user's
 * choice on the shop's cart, then adds the food. launchIfEligible looks up the shop's popup group
 * and finds the first type-1 popup whose activity id matches the food's promotion id. It then
 * starts this activity with the food, spec food, attrs and popup as extras. A recorded accept
 * suppresses the dialog, and a recorded decline shows a toast instead. onCreate reads the extras
 * back and bindContent renders price, descriptions and title; either button stores the decision,
 * adds the food through CartUtils and finishes.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ThrottledClickListener;
import me.ele.base.utils.TrackUtils;
import me.ele.cart.CartManager;
import me.ele.cart.model.ShopCart;
import me.ele.component.text.StyledText;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.cart.CartAction;
import me.ele.service.cart.model.FoodAttr;
import me.ele.shopping.biz.model.CartFood;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.ShopPopup;
import me.ele.shopping.utils.CartUtils;
import me.ele.shopping.utils.ShopPopupGroup;
import me.ele.shopping.utils.ShopPopupManager;

public class SuperVipDialogActivity extends BaseActivity {

    /**
     * Keys written by launchIfEligible and read back in onCreate; onCreate uses the same string
     * literals, so a rename here has to be mirrored there.
     */
    public static final String EXTRA_SUPER_FOOD = "super_food";
    public static final String EXTRA_SPEC_FOOD = "spec_food";
    public static final String EXTRA_ATTRS = "attrs";
    public static final String EXTRA_SHOP_POPUP = "shop_popup";

    protected CartFood superFood;
    protected FoodItem specFood;
    protected Set<FoodAttr> attrs;
    protected ShopPopup shopPopup;

    protected StyledText priceView;
    protected StyledText originPriceView;
    protected StyledText descriptionContainer;
    protected StyledText titleView;
    protected ViewGroup acceptView;
    protected TextView declineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130969431);
        // Expects an intent carrying all four extras as launchIfEligible builds it; attrs comes
        // back as the HashSet that was put in, under a raw Set cast.
        this.superFood = (CartFood) getIntent().getExtras().get("super_food");
        this.specFood = (FoodItem) getIntent().getExtras().get("spec_food");
        this.attrs = (Set) getIntent().getExtras().get("attrs");
        this.shopPopup = (ShopPopup) getIntent().getExtras().get("shop_popup");
        bindContent();
    }

    private void bindContent() {
        // Current and origin price are each a size-14 currency sign followed by the formatted
        // amount at size 26, differing only in color.
        this.priceView.begin().append(StyledText.of("¥").size(14).color(-861059)).append(StyledText.of(StringUtils.formatPrice(this.specFood.getPrice())).size(26).color(-861059)).end();
        this.originPriceView.begin().append(StyledText.of("¥").size(14).color(-10066330)).append(StyledText.of(StringUtils.formatPrice(this.specFood.getOriginPrice())).size(26).color(-10066330)).end();
        List<ShopPopup.Content.Description> descriptions = this.shopPopup.getDescriptions();
        this.descriptionContainer.begin();
        int length = CollectionUtils.size(descriptions);
        // Descriptions are appended into one styled text in list order, each with its own color;
        // parseColor gets the origin-price grey as its default.
        for (int i = 0; i < length; i++) {
            ShopPopup.Content.Description description = descriptions.get(i);
            this.descriptionContainer.append(StyledText.of(description.getText()).size(13).color(ColorUtils.parseColor(description.getTextColor(), -10066330)));
        }
        this.descriptionContainer.end();
        ShopPopup.Content.Title title = this.shopPopup.getTitle();
        // Without a title the view keeps what the layout gave it; isBold maps to 1 or 0 for the
        // bold style.
        if (title != null) {
            this.titleView.begin().append(StyledText.of(title.getText()).size(14).color(-13421773).bold(title.isBold() ? 1 : 0)).end();
        }
        this.acceptView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                TrackUtils.trackClick(v, 100802);
                // Accepting records the decision for id 71 on this shop's cart, which makes later
                // launchIfEligible calls for the shop return false without showing the dialog.
                CartManager.getInstance().getShopCart(SuperVipDialogActivity.this.specFood.getShopId()).decideToBuyTyingProduct(71L);
                SuperVipDialogActivity.this.addFoodToCart();
                SuperVipDialogActivity.this.finish();
            }
        });
        this.declineView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                TrackUtils.trackClick(v, 100802);
                // Declining records the refusal, so later launchIfEligible calls show the toast
                // instead of reopening; the food is still added as with accept, and both buttons
                // send the same tracking id.
                CartManager.getInstance().getShopCart(SuperVipDialogActivity.this.specFood.getShopId()).declineToBuyTyingProduct(71L);
                SuperVipDialogActivity.this.addFoodToCart();
                SuperVipDialogActivity.this.finish();
            }
        });
    }

    private void addFoodToCart() {
        // superFood is declared CartFood, so this check is false only when it is null; then the
        // spec food is added without ingredient details.
        if (this.superFood instanceof CartFood) {
            // Set meals take their own cart path and do not use specFood or attrs.
            if (this.superFood.isSetMeal()) {
                CartUtils.addSetMealToCart(this.superFood, new CartAction());
                return;
            }
            CartUtils.addFoodToCart(this.specFood, this.attrs, this.superFood.getSelectedIngredientDetails(), new CartAction());
            return;
        }
        CartUtils.addFoodToCart(this.specFood, this.attrs, new CartAction());
    }

    @Override
    public void finish() {
        super.finish();
        // Unlike SearchHongBaoActivity, the exit here plays an animation resource instead of none.
        overridePendingTransition(0, 2131034155);
    }

    /**
     * Returns true only when it started the dialog; false covers no popup group, no qualifying
     * popup, or a choice already recorded for the shop. specFood is read first for its shop id.
     */
    public static boolean launchIfEligible(Activity activity, CartFood superFood, FoodItem specFood, HashSet<FoodAttr> attrs) {
        ShopPopupGroup popupGroup = (ShopPopupGroup) ShopPopupManager.getPopupGroup(specFood.getShopId());
        if (popupGroup != null) {
            int length = CollectionUtils.size(popupGroup.getPopups());
            for (int i = 0; i < length; i++) {
                ShopPopup popup = (ShopPopup) popupGroup.getPopups().get(i);
                // A popup qualifies only if it is type 1, the food has a promotion that
                // isMustSuperVip, and the popup's activity id equals the promotion id; the first
                // qualifying popup ends the search with a return either way.
                if (popup.getPopupType() == 1 && specFood.getPromotion() != null && specFood.getPromotion().isMustSuperVip() && TextUtils.equals(popup.getActivityId(), specFood.getPromotion().getId())) {
                    ShopCart cart = CartManager.getInstance().getShopCart(specFood.getShopId());
                    if (cart.hasDecidedToBuy(71L)) {
                        return false;
                    }
                    if (cart.hasDeclinedToBuy(71L)) {
                        NaiveToast.makeText(activity, "\u6210\u4e3a\u8d85\u7ea7\u4f1a\u5458\uff0c\u624d\u53ef\u4eab\u53d7\u4f18\u60e0\u4ef7\u54e6", 2000).show();
                        return false;
                    }
                    Intent intent = new Intent(activity, SuperVipDialogActivity.class);
                    intent.putExtra("super_food", superFood);
                    intent.putExtra("spec_food", specFood);
                    intent.putExtra("shop_popup", popup);
                    // attrs goes in as a HashSet, which is Serializable and is what onCreate casts
                    // back.
                    intent.putExtra("attrs", attrs);
                    activity.startActivity(intent);
                    // Both animations are disabled on the calling activity so the dialog appears
                    // without a transition.
                    activity.overridePendingTransition(0, 0);
                    return true;
                }
            }
        }
        return false;
    }

}
