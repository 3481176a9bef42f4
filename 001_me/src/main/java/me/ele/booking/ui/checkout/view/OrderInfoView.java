/*
 * Shows the checkout card that switches between a delivery panel and a self-pickup panel, with a
 * 300 ms cross-fade between them. update() takes each new CheckoutInfo, refreshes the panels the
 * receiving mode allows and animates when the server's business type differs from the local one.
 * Tab taps arrive through onChange, which sends tracking events and then calls setBusinessType to
 * ask CheckoutManager to switch; isCheckout blocks further taps until that request finishes, and a
 * failure reverts to the server value. While the animation runs, the sibling views collected by
 * setTabAnimationDependView are shifted vertically by cardHeightGap, which onMeasure recomputes
 * from the two panels' heights.
 */
package me.ele.booking.ui.checkout.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.AppEventBus;
import me.ele.base.ViewInjector;
import me.ele.base.ui.StatusBarView;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.ViewUtils;
import me.ele.base.error.ApiError;
import me.ele.base.error.ServiceException;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.EatChantGuide;
import me.ele.booking.ui.checkout.BusinessTypeListener;
import me.ele.booking.ui.checkout.CheckoutActivity;
import me.ele.booking.ui.checkout.HeaderInfoToolbar;
import me.ele.booking.ui.checkout.utils.feedback.FeedbackUtil;
import me.ele.booking.ui.checkout.utils.feedback.MtopAlscKbtcdpFeedbackRequest;
import me.ele.design.dialog.DialogBuilder;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountService;
import me.ele.service.cart.LocalCartService;
import me.ele.service.shopping.model.ServerCart;

public class OrderInfoView extends RelativeLayout implements ValueAnimator.AnimatorUpdateListener, BusinessTypeListener {
    /**
     * Horizontal slide distance in pixels (20dp): the outgoing panel moves this far left, and the
     * incoming panel starts this far right.
     */
    public static final int OFFSET_X = DensityUtils.dp2px(20.0F);

    @BindView(R.id.business_type_view)
    public TabIndicatorGroupView businessIndicatorView;
    public CheckoutInfo checkoutInfo;
    /**
     * 0 means delivery and 1 means self-pickup, as isSelfTakeOrder and the tracking names in
     * onChange show; it can run ahead of checkoutInfo.getBusinessType() while a switch request is
     * in flight.
     */
    public int businessType = 0;
    /**
     * Created on first use by startAnimation and reused for every later switch.
     */
    public ValueAnimator valueAnimator;


    @BindView(R.id.takeout_info_view)
    public TakeoutInfoView takeoutInfoView;
    @BindView(R.id.self_buy_info_view)
    public SelfTakeInfoView selfTakeInfoView;

    @Inject
    public AccountService userService;
    @Inject
    public LocalCartService localCartService;


    public HeaderInfoToolbar headerInfoToolbar;
    /**
     * Siblings in the checkout content container, other than the status bar and this view, that
     * slide vertically so they follow the height of the visible panel.
     */
    public List<View> dependViews;
    /**
     * Zero or negative: minus the absolute height difference between the two panels, set in
     * calculateCardHeightGap.
     */
    public int cardHeightGap;
    /**
     * True between the switch callback's onCreate and onFinish; onChange ignores tab changes while
     * it is set.
     */
    public boolean isCheckout;

    /**
     * Views must be bound before setTypeChangeListener, because businessIndicatorView is only
     * assigned by the binding step.
     */
    public OrderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.bk_view_order_info_layout, this);
        ViewInjector.bindViews(this);
        ViewInjector.inject((Object) this);
        businessIndicatorView.setTypeChangeListener(this);
    }

    public OrderInfoView(Context context) {
        this(context, null);
    }

    public OrderInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs for each server result: refreshes the allowed panels, hides the panel for an
     * unsupported mode, and syncs businessType and the indicator with the server.
     */
    public void update(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;
        eatChantFeedback(checkoutInfo);
        // The tab indicator is hidden when only one receiving mode exists, because there is
        // nothing to switch to.
        businessIndicatorView.setVisibleState(!checkoutInfo.isSingleReceivingMode());
        ServerCart.ReceivingMode receivingMode = checkoutInfo.getReceivingMode();
        if (ServerCart.ReceivingMode.RECEIVEING_MULTI == receivingMode || ServerCart.ReceivingMode.RECEIVEING_DELIVERY == receivingMode) {
            takeoutInfoView.update(checkoutInfo);
            // In single delivery mode businessType is forced to 0, so the check below animates
            // only if the server reports a different type.
            if (checkoutInfo.isSingleReceivingMode()) {
                takeoutInfoView.setVisibility(View.VISIBLE);
                businessType = 0;
            }
        } else {
            takeoutInfoView.setVisibility(View.GONE);
        }

        if (ServerCart.ReceivingMode.RECEIVEING_MULTI == receivingMode || ServerCart.ReceivingMode.RECEIVEING_SELF == receivingMode) {
            selfTakeInfoView.update(checkoutInfo);

            if (checkoutInfo.isSingleReceivingMode()) {
                selfTakeInfoView.setVisibility(View.VISIBLE);
                businessType = 1;
            }
        } else {
            selfTakeInfoView.setVisibility(View.GONE);
        }
        // The server value wins: a mismatch, such as a local 1 against a server 0 after a switch
        // is rejected, adopts the server type and animates to it.
        if (businessType != checkoutInfo.getBusinessType()) {
            businessType = checkoutInfo.getBusinessType();
            startAnimation();
        }
        businessIndicatorView.setBusinessType(businessType);
    }

    /**
     * One-shot flag: cleared once the ad-show feedback is sent, so that request goes out at most
     * once per view.
     */
    public boolean isEatChantFeedback = true;

    /**
     * Reports an "AdShow" feedback only when the eat-chant feature is present but not open and its
     * guide has a non-empty space code; it adds the user id only for logged-in users.
     */
    private void eatChantFeedback(CheckoutInfo checkoutInfo) {
        if (isEatChantFeedback && checkoutInfo != null && checkoutInfo.getEatChant() != null && !checkoutInfo.getEatChant().getOpen()) {
            EatChantGuide eatChantGuide = checkoutInfo.getEatChant().getEatChantGuide();
            if (eatChantGuide != null && StringUtils2.isNotEmpty(eatChantGuide.getSpaceCode())) {
                isEatChantFeedback = false;
                MtopAlscKbtcdpFeedbackRequest request = new MtopAlscKbtcdpFeedbackRequest();
                if (userService.isLogin()) {
                    request.setUserId(userService.getUserId());
                }
                request.setBehavior("AdShow");
                request.setSpaceCode(eatChantGuide.getSpaceCode());
                request.setSpaceObjectId(eatChantGuide.getSpaceObjectId() + "");
                FeedbackUtil.feedback(request);
            }
        }

    }


    /**
     * The gap is recomputed after every measure pass, so the translations use the panels' current
     * measured heights.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculateCardHeightGap();
    }

    public boolean isSelfTakeOrder() {
        return businessType == 1;
    }

    public boolean isReservePhoneValid() {
        return StringUtils2.isNotBlank(selfTakeInfoView.getReservePhone());
    }

    /**
     * Must be called for the vertical follow effect: until then dependViews is null and
     * translateDependViews does nothing.
     */
    public void setTabAnimationDependView(HeaderInfoToolbar headerInfoToolbar, LinearLayout contentContainer, StatusBarView statusBarView) {
        this.headerInfoToolbar = headerInfoToolbar;
        ViewUtils.setBackground(contentContainer, ResourceUtils.getDrawable(R.drawable.bk_checkout_delivery_time_bg));
        // The capacity assumes that the status bar and this view are both children of the
        // container.
        dependViews = new ArrayList<>(contentContainer.getChildCount() - 2);
        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            View child = contentContainer.getChildAt(i);
            if (child == statusBarView || child == this) {
                continue;
            }
            dependViews.add(child);
        }
        // Applies the full gap at once, since delivery, type 0, is the initial state; the gap
        // stays 0 until the first measure.
        translateDependViews(1);
    }

    /**
     * Tracking fires for every tab tap, even a tap on the current tab; the type change itself
     * happens only after the equality and in-flight checks.
     */
    @Override
    public void onChange(int type) {
        final Map<String, Object> map = new HashMap<>();
        map.put("cart_id", checkoutInfo.getServerCartId());
        map.put("user_id", userService.getUserId());
        map.put("restaurant_id", checkoutInfo.getShopId());

        Map<String, String> spmParams = new HashMap<>(3);
        spmParams.put("restaurant_id", checkoutInfo.getShopId());
        // The tracked biz_type is one-based: a server type of 0 is sent as "1".
        spmParams.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));

        String event;
        if (type == 0) {
            TrackUtils2.trackEvent(this, 105679, map);
            event = "button-delivery";
        } else {
            TrackUtils2.trackEvent(this, 105678, map);
            event = "button-selfpickup";
        }

        SpmTracker.trackClick(event, spmParams, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return type == 0 ? "delivery" : "selfpickup";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        if (businessType == type) {
            return;
        }
        if (!isCheckout) {
            // businessType changes before the request is sent, so the animation starts at once;
            // setBusinessType's callbacks revert it if the server rejects the switch.
            businessType = type;
            setBusinessType(businessType);
            startAnimation();
        }
    }

    final void startAnimation() {
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        }
        valueAnimator.addUpdateListener(this);
        valueAnimator.start();
        // Both panels stay visible during the cross-fade; onAnimationUpdate makes the outgoing one
        // INVISIBLE only on the final frame.
        selfTakeInfoView.setVisibility(View.VISIBLE);
        takeoutInfoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The final frame is detected when the fraction is within 1e-5 of 1.
        boolean isEnd = Math.abs(animation.getAnimatedFraction() - 1f) < 1e-5;
        if (businessType == 0) {
            onAnimateToTakeout(animation, isEnd);
            if (isEnd) {
                selfTakeInfoView.setVisibility(View.INVISIBLE);
                takeoutInfoView.setVisibility(View.VISIBLE);
            }
        } else {
            onAnimateToSelfTake(animation, isEnd);
            if (isEnd) {
                selfTakeInfoView.setVisibility(View.VISIBLE);
                takeoutInfoView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * As fraction goes from 0 to 1, the delivery panel fades out and slides up to OFFSET_X left,
     * while the self-pickup panel fades in from OFFSET_X right.
     */
    private void onAnimateToSelfTake(ValueAnimator animation, boolean isEnd) {
        float fraction = animation.getAnimatedFraction();
        businessIndicatorView.animationToSelfTake(fraction, isEnd);

        takeoutInfoView.setAlpha(1 - fraction);
        selfTakeInfoView.setAlpha(fraction);

        takeoutInfoView.setTranslationX(-OFFSET_X * fraction);
        selfTakeInfoView.setTranslationX(OFFSET_X * (1 - fraction));

        selfTakeInfoView.animateIn(fraction, selfTakeInfoView.getHeight() - takeoutInfoView.getHeight(), isEnd);
        takeoutInfoView.animateOut(fraction, -selfTakeInfoView.getHeight() + takeoutInfoView.getHeight(), isEnd);
        // Example: self-pickup 400px, delivery 300px, gap -100: the dependent views move from -100
        // (under the shorter delivery card) to 0, making room for the taller card.
        if (selfTakeInfoView.getHeight() > takeoutInfoView.getHeight()) {
            translateDependViews(1 - fraction);
        } else {
            translateDependViews(fraction);
        }
    }

    /**
     * Mirror of onAnimateToSelfTake: delivery fades and slides in from the left, self-pickup fades
     * and slides out to the right.
     */
    private void onAnimateToTakeout(ValueAnimator animation, boolean isEnd) {
        float fraction = animation.getAnimatedFraction();
        businessIndicatorView.animationToTakeout(fraction, isEnd);

        takeoutInfoView.setAlpha(fraction);
        selfTakeInfoView.setAlpha(1 - fraction);

        takeoutInfoView.setTranslationX(-OFFSET_X * (1 - fraction));
        selfTakeInfoView.setTranslationX(OFFSET_X * fraction);

        selfTakeInfoView.animateOut(fraction, selfTakeInfoView.getHeight() - takeoutInfoView.getHeight(), isEnd);
        takeoutInfoView.animateIn(fraction, -selfTakeInfoView.getHeight() + takeoutInfoView.getHeight(), isEnd);
        if (takeoutInfoView.getHeight() > selfTakeInfoView.getHeight()) {
            translateDependViews(1 - fraction);
        } else {
            translateDependViews(fraction);
        }
    }

    /**
     * Example: self-pickup h1=400 and delivery h2=300 on delivery (type 0) give newGap -100 and
     * val 1, so the dependent views sit 100px higher, under the shorter card.
     */
    private void calculateCardHeightGap() {
        if (checkoutInfo != null && checkoutInfo.isSingleReceivingMode()) {
            return;
        }
        int h1, h2;
        h1 = selfTakeInfoView.getMeasuredHeight();
        h2 = takeoutInfoView.getMeasuredHeight();
        int newGap = -Math.abs(h1 - h2);
        float val = 0;
        if (businessType == 0) {
            if (h2 <= h1) {
                val = 1;
            }
        } else if (h1 <= h2) {
            val = 1;
        }
        // Views move only when the gap changes, so repeated measures with stable heights do not
        // override an animation that is running.
        if (cardHeightGap != newGap) {
            cardHeightGap = newGap;
            translateDependViews(val);
        }
    }

    private void translateDependViews(float fraction) {
        // Does nothing in single receiving mode, or before setTabAnimationDependView has supplied
        // views.
        if ((checkoutInfo != null && checkoutInfo.isSingleReceivingMode()) || ListUtils.isEmpty(dependViews)) {
            return;
        }

        for (View v : this.dependViews) {
            v.setTranslationY(cardHeightGap * fraction);
        }
    }

    /**
     * Sends the switch request to CheckoutManager; the callback owns isCheckout and rolls back the
     * UI on errors.
     */
    private void setBusinessType(int type) {
        final Activity activity = ContextUtils.getActivity(getContext());
        CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(activity) {
            @Override
            public void onCreate() {
                super.onCreate();
                OrderInfoView.this.isCheckout = true;
            }

            @Override
            public void toastExceptionMessage(ApiError apiError) {
                super.toastExceptionMessage(apiError);
                if (OrderInfoView.this.checkoutInfo != null) {
                    // On an error, the view reverts to the last server type and animates back, so
                    // the tabs match what the server accepted.
                    OrderInfoView.this.businessType = OrderInfoView.this.checkoutInfo.getBusinessType();
                    startAnimation();
                }
            }

            @Override
            public void onFailure(ServiceException exception) {
                // Failures go through toastExceptionMessage, so they revert the same way as API
                // errors.
                toastExceptionMessage(exception);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                OrderInfoView.this.isCheckout = false;
            }

            @Override
            public boolean shouldIntercept(CheckoutInfo checkoutInfo) {
                // A switch to delivery below the minimum order amount is stopped here and the user
                // is shown a choice dialog instead.
                if (checkoutInfo.getBusinessType() == 0 && !checkoutInfo.verifyMiniAmount()) {
                    showDeliverPriceNotEnoughDialog(checkoutInfo);
                    return true;
                }
                return false;
            }

            @Override
            public void onCheckoutSuccess(CheckoutInfo checkoutInfo) {
                if (checkoutInfo.getBusinessType() == 0 && checkoutInfo.verifyMiniAmount()) {
                    NaiveToast.makeText("用餐方式发生变化\n已为您调整配送费", 2000).show();
                }
                // A successful switch is saved to the local cart for this shop, and the cart is
                // refreshed.
                OrderInfoView.this.localCartService.setBusinessType(checkoutInfo.getShopId(), checkoutInfo.getBusinessType());
                OrderInfoView.this.localCartService.refreshCart(checkoutInfo.getShopId());
            }
        };
        callback.bind(activity).withLoading("正在设置...", false);
        try {
            CheckoutManager.getInstance().switchBusinessType(type, callback);
        } catch (CheckoutRequiredException e) {
            // A CheckoutRequiredException closes the whole checkout activity, not just this view.
            activity.finish();
        }
    }

    /**
     * Offers two choices when delivery's minimum amount is not met: switch to self-pickup, or stay
     * on delivery and reload checkout.
     */
    final void showDeliverPriceNotEnoughDialog(CheckoutInfo checkoutInfo) {
        double deliveryFeeGap = checkoutInfo.deliveryFeeGap();
        double minimumOrderAmount = checkoutInfo.getMinimumOrderAmount();
        // Negative amounts are treated as unavailable, and no dialog is shown.
        if (minimumOrderAmount < 0 || deliveryFeeGap < 0) {
            return;
        }
        String title = ResourceUtils.formatString(R.string.bk_delivery_price_not_enough_title,
                StringUtils2.formatPrice(deliveryFeeGap));
        String content;
        // When the cart has bundled items, the message adds a note that they do not count toward
        // the minimum amount.
        if (checkoutInfo.hasTypingFoods()) {
            content = ResourceUtils.formatString(R.string.bk_delivery_price_not_enough_content,
                    StringUtils2.formatPrice(minimumOrderAmount), "搭售的商品不计入起送价中");
        } else {
            content = ResourceUtils.formatString(R.string.bk_delivery_price_not_enough_content,
                    StringUtils2.formatPrice(minimumOrderAmount), "");
        }
        String first = ResourceUtils.getString(R.string.bk_delivery_price_not_enough_first);
        String second = ResourceUtils.getString(R.string.bk_delivery_price_not_enough_second);
        DialogUtils.show(DialogBuilder.builder(getContext())
                .title((CharSequence) title)
                .message(content)
                .positiveText(first)
                .negativeText(second)
                .buttonOrientation(1)
                .onPositive(new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(DialogBuilder dialog) {
                        DialogUtils.dismiss(dialog);
                        // Goes through onChange, so the switch to self-pickup is tracked and
                        // guarded like a tab tap.
                        onChange(1);
                    }
                })
                .onNegative(new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(DialogBuilder dialog) {
                        DialogUtils.dismiss(dialog);

                        // 切回外卖配送并重新结算
                        localCartService.setBusinessType(OrderInfoView.this.checkoutInfo.getShopId(), 0);
                        localCartService.refreshCart(OrderInfoView.this.checkoutInfo.getShopId());
                        // The refresh event lets the checkout screen reload with the delivery type
                        // now stored in the cart.
                        AppEventBus.getInstance().post(new CheckoutActivity.RefreshEvent());
                    }
                }).cancelable(false).canceledOnTouchOutside(false).build());
    }

}
