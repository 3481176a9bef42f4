/*
 * Coordinates the tying-food part of checkout. bindViews supplies the views and listeners, and
 * each later setCheckoutInfo stores the order info, may warn that the delivery mode changed, and
 * updates the bottom tip. On the first call showBottomTip sets the initialized flag and, 500 ms
 * later on the main handler, measures the tying views; only if they reach below the confirm bar
 * does it show the rich tip and the tying popup. Later calls refresh or hide the tip at once.
 * bindViews must run first, because the views are used without null checks.
 */
package me.ele.booking.ui.checkout;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import me.ele.ActivityScope;
import me.ele.ActivityUtils;
import me.ele.DeliveryModeService;
import me.ele.DisplayUtils;
import me.ele.MainHandler;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.base.ServiceLocator;
import me.ele.base.ui.DialogBuilder;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.RichTip;
import me.ele.booking.ui.checkout.dialog.CheckoutPopupDialog;
import me.ele.booking.ui.checkout.utils.SpannableUtils;
import me.ele.booking.ui.checkout.view.TyingFoodLayout;
import me.ele.booking.ui.checkout.view.TyingProductLayout;
import me.ele.service.booking.model.CartFoodItem;

@ActivityScope
@Singleton
public class TyingController {

    private Activity activity;
    private TyingProductLayout productLayout;
    private TyingFoodLayout foodLayout;
    private BottomTipView bottomTipView;
    private BottomTipView.TipListener tipListener;
    private CheckoutInfo checkoutInfo;
    private CheckoutPopupDialog.OnPopupActionListener popupListener;
    /**
     * False until the first showBottomTip; the delivery-mode warning and the delayed measuring run
     * only while it is false, and nothing resets it.
     */
    private boolean initialized = false;

    /**
     * setCheckoutInfo calls this before showBottomTip, so initialized is false only on the first
     * call and the dialog appears at most once per controller. Example: a logged-in user whose
     * restaurant reports delivery mode 1 and whose info is not hummingbird sees the dialog on the
     * first setCheckoutInfo only.
     */
    TyingController checkDeliveryMode(String restaurantId) {
        if (!initialized) {
            UserService userService = ServiceLocator.getInstance(UserService.class);
            DeliveryModeService deliveryModeService = ServiceLocator.getInstance(DeliveryModeService.class);
            // The last condition reads checkoutInfo, which setCheckoutInfo assigns before calling
            // this.
            if (userService.isLogin()
                    && deliveryModeService.getDeliveryMode(restaurantId) == 1
                    && !this.checkoutInfo.isHummingBird()) {
                new DialogBuilder(activity).setTitle(ResourceUtils.getString(R.string.bk_notice_title_delivery_mode_has_change))
                        .setMessage(ResourceUtils.getString(R.string.bk_notice_content_delivery_mode_has_change))
                        .setPositiveText(R.string.bk_confirm)
                        .setCancelable(true)
                        .show();
            }
        }
        return this;
    }

    TyingController showBottomTip() {
        RichTip richTip = checkoutInfo.getTyingBottomTip();
        final CartFoodItem tyingFood = checkoutInfo.getTyingPopupInfo();
        if (initialized) {
            // With no tip in the new info the view is dismissed and set to GONE.
            if (richTip == null) {
                bottomTipView.dismiss();
                bottomTipView.setVisibility(View.GONE);
            } else if (richTip.isAvailable() && !bottomTipView.isDismissed()) {
                bottomTipView.bind(checkoutInfo);
                bottomTipView.setVisibility(View.VISIBLE);
            } else {
                bottomTipView.dismiss();
                bottomTipView.setVisibility(View.GONE);
            }
        } else {
            // Set before posting, so another setCheckoutInfo inside the 500 ms delay takes the
            // refresh branch and does not post a second check.
            initialized = true;
            // With neither a tip nor a popup item nothing is posted and the tip view is left
            // unchanged.
            if (richTip != null || tyingFood != null) {
                // Copied into a final local so the anonymous Runnable can capture it.
                final RichTip finalRichTip = richTip;
                MainHandler.handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Rect rect = new Rect();
                        // Tying foods come before products; only one layout is measured, and if
                        // neither has content the rect keeps a bottom of 0.
                        if (foodLayout.hasTyingFoods()) {
                            foodLayout.getGlobalVisibleRect(rect);
                        } else if (productLayout.hasProducts()) {
                            productLayout.getGlobalVisibleRect(rect);
                        }
                        // The section counts as pushed down when its bottom lies below the top of
                        // the confirm bar, which is the screen height minus the bar height.
                        // Example: on a 1920 px screen with a 150 px bar the limit is 1770, so a
                        // bottom of 1800 shows the tip and popup, while 1700 hides the tip.
                        if (rect.bottom > DisplayUtils.getScreenHeight() - ResourceUtils.getDimenPixelSize(R.dimen.bk_checkout_confirm_view_h)) {
                            // The tip is handled before the popup; an unavailable tip is hidden.
                            if (finalRichTip != null && finalRichTip.isAvailable()) {//show rich tip first
                                bottomTipView.bindWithListener(checkoutInfo, tipListener);
                                bottomTipView.setVisibility(View.VISIBLE);
                                bottomTipView.show();
                                // The tracking event carries the shop id and the tip's plain text,
                                // built from its styled segments.
                                Map<String, Object> data = new HashMap<>();
                                data.put("restaurant_id", checkoutInfo.getShopId());
                                data.put("content", SpannableUtils.buildStyledText(finalRichTip.getTextSegments()).toString());
                                TrackUtils.track(ActivityUtils.getActivity(foodLayout), 104064, data);
                            } else {
                                bottomTipView.setVisibility(View.GONE);
                            }
                            // Checked apart from the tip, so the popup can show whether or not the
                            // tip was shown.
                            if (tyingFood != null && tyingFood.isPopupAvailable()) {//then show tying popup
                                CheckoutPopupDialog.show2(tyingFood, popupListener);
                                TrackUtils.track(ActivityUtils.getActivity(foodLayout), 100798, "type", Integer.valueOf(0));
                            }
                        } else {
                            // When the section ends above the confirm bar, the tip is dismissed
                            // and no popup is shown.
                            bottomTipView.dismiss();
                            bottomTipView.setVisibility(View.GONE);
                        }

                    }

                }, 500L);

            }
        }
        return this;
    }

    /**
     * Only stores references. It must run before setCheckoutInfo, and the listener passed as
     * switchListener is the one the popup gets later.
     */
    public void bindViews(Activity activity,
                          TyingProductLayout productLayout,
                          TyingFoodLayout foodLayout,
                          BottomTipView bottomTipView,
                          BottomTipView.TipListener tipListener,
                          CheckoutPopupDialog.OnPopupActionListener switchListener) {
        this.activity = activity;
        this.bottomTipView = bottomTipView;
        this.foodLayout = foodLayout;
        this.productLayout = productLayout;
        this.popupListener = switchListener;
        this.tipListener = tipListener;
    }

    /**
     * Each call runs the delivery-mode check and then the tip update, and returns this for
     * chaining; a null info fails at getShopId.
     */
    public TyingController setCheckoutInfo(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;
        checkDeliveryMode(this.checkoutInfo.getShopId());
        showBottomTip();
        return this;
    }
}
