/*
 * Collects a new rating for the rider, the shop and, once requested, the food items, then posts it
 * with orderBiz.rateOrder. The header is a coin toolbar when the gold reward rules add up to more
 * than zero, and a plain title otherwise. The rider and shop views start transparent and shifted
 * down, then slide into place on each resume; the food view is added only after a
 * ShowFoodRatingEvent. EmptyInputEvent recomputes the submit button state from the item views. A
 * successful submit opens an after-comment page or shows a points toast, tracks the result and
 * finishes the activity.
 */
package me.ele.order.ui.rate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ApiError2;
import me.ele.BookingScheme;
import me.ele.CollectionUtils;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.base.CreditUnits;
import me.ele.base.ui.DialogBuilder;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.biz.api.RatingApi;
import me.ele.order.biz.model.rating.OrderRatingDetail;
import me.ele.order.event.EmptyInputEvent;
import me.ele.order.event.ScrollOffsetEvent;
import me.ele.order.event.ShowFoodRatingEvent;
import me.ele.order.ui.rate.adapter.extra.CoinToolBarViewHolder;
import me.ele.order.ui.rate.adapter.extra.ExtraTextViewFactory;
import me.ele.order.ui.rate.adapter.food.FoodItemView;
import me.ele.order.ui.rate.adapter.rider.RiderItemView;
import me.ele.order.ui.rate.adapter.shop.ShopItemView;
import me.ele.order.ui.rate.adapter.view.SubmitButton;
import me.ele.order.utils.OrderUrls;

public class OrderRatingFragment extends BaseRatingFragment implements OrderRateActivity.BackHandler {

    @BindView(R.id.shop_item_view)
    ShopItemView shopItemView;

    @BindView(R.id.deliveryView)
    RiderItemView riderItemView;

    @BindView(R.id.item_containter)
    LinearLayout itemContainer;

    @BindView(R.id.submit_btn)
    SubmitButton submitButton;

    /**
     * Created by the first ShowFoodRatingEvent and reused after that.
     */
    private FoodItemView foodItemView;
    /**
     * Set only when createContentView chooses the coin header; onDestroy unregisters it when
     * present.
     */
    private CoinToolBarViewHolder coinToolbar;
    /**
     * Read from the rider view while the payload is built and reported by trackSubmitResult; if
     * building fails before that point, it keeps its previous value, 0 at first.
     */
    private int selectedTagCount;

    @Inject
    protected OrderBizApi orderBiz;

    @Inject
    protected UserService userManager;

    public static OrderRatingFragment newInstance(OrderRatingDetail ratingObj) {
        OrderRatingFragment instance = new OrderRatingFragment();
        instance.orderRating = ratingObj;
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.od_fragment_rating_layout);
        if (coinToolbar != null) {
            coinToolbar.register();
        }
    }

    @NonNull
    @Override
    protected View createContentView(Context context) {
        // Sums every reward rule value: for rules [5, 10] coins is 15 and the coin header is
        // built, while an empty list leaves 0 and the plain title is used.
        List<Integer> goldRule = orderRating.getGoldRewardRules();
        int coins = 0;
        if (CollectionUtils.isNotEmpty(goldRule)) {
            for (int i = 0; i < goldRule.size(); i++) {
                coins += goldRule.get(i);
            }
        }
        View view;
        if (coins > 0) {
            coinToolbar = new CoinToolBarViewHolder();
            view = coinToolbar.createView(context, goldRule);
        } else {
            view = new ExtraTextViewFactory().createTextView(context, "评价");
        }
        return view;
    }

    @Override
    protected int getScrollViewId() {
        return R.id.scroll_view;
    }

    @Override
    protected void onContentViewCreated(final View view, final Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        setupItemViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        startEntranceAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (coinToolbar != null) {
            coinToolbar.unregister();
        }
    }

    private void setupItemViews() {
        riderItemView.bindRating(orderRating);
        riderItemView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so both heights are measured first. The view is shifted down by the
                // scroll view's height minus its own, for example 1200 − 300 = 900 px, which
                // places it at the bottom of the scroll area until the entrance animation moves it
                // back to 0.
                riderItemView.setTranslationY(scrollView.getHeight() - riderItemView.getHeight());
            }
        });
        riderItemView.setAlpha(0f);
        shopItemView.bindRating(orderRating);
        shopItemView.post(new Runnable() {
            @Override
            public void run() {
                shopItemView.setTranslationY(scrollView.getHeight() - shopItemView.getHeight());
            }
        });
        shopItemView.setAlpha(0f);
        // When OrderUrls.isCancelAllowed() is false, the button starts in the rider-rating state
        // instead of an order-rating state.
        if (OrderUrls.isCancelAllowed()) {
            submitButton.setState(orderRating.isNewRetail()
                ? SubmitButton.ButtonState.RATE_NEW_RETAIL_ORDER : SubmitButton.ButtonState.RATE_NORMAL_ORDER);
        } else {
            submitButton.setState(SubmitButton.ButtonState.RATE_DELIVERY);

        }
        submitButton.setIsModifyRating(false);
        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                submitRating();
            }
        });
    }

    /**
     * The rider view starts after 50 ms and the shop view after 100 ms, each with a 200 ms
     * decelerating fade and slide back to its laid-out position. This runs on every onResume.
     */
    private void startEntranceAnimation() {
        riderItemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                riderItemView.animate().translationY(0).alpha(1.0f).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator()).start();
            }
        }, 50);

        shopItemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                shopItemView.animate().translationY(0).alpha(1.0f).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator()).start();
            }
        }, 100);
    }

    @Override
    public void onEvent(ScrollOffsetEvent e) {
        // Scrolls vertically by the offset carried in the event, animated rather than jumping.
        scrollView.smoothScrollBy(0, e.getValue());
    }

    public void onEvent(ShowFoodRatingEvent event) {
        // Only the first event builds the view. It gets the same measured bottom offset as the
        // other views and fades in after 300 ms; later events do nothing.
        if (foodItemView == null) {
            foodItemView = new FoodItemView(getContext());
            foodItemView.setRatings(orderRating.getFoodRatings());
            foodItemView.setAlpha(0f);
            foodItemView.post(new Runnable() {
                @Override
                public void run() {
                    foodItemView.setTranslationY(scrollView.getHeight() - foodItemView.getHeight());
                }
            });
            itemContainer.addView(foodItemView);
            foodItemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    foodItemView.animate().alpha(1.0f).translationY(0).setInterpolator(new DecelerateInterpolator())
                        .start();
                }
            }, 300);
        }
    }

    /**
     * Conditions are checked in priority order and the first match sets the button: rider vote
     * unset, then rider rating complete, then a required shop comment, then no shop rating
     * selected, then the keyboard dismissal check, and otherwise SUBMIT.
     */
    public void onEvent(EmptyInputEvent e) {
        boolean isNewRetail = orderRating.isNewRetail();
        if (riderItemView.isVoteUnset()) {
            submitButton.setState(SubmitButton.ButtonState.RATE_DELIVERY);
        } else if (riderItemView.isRateComplete()) {
            submitButton.setState(SubmitButton.ButtonState.COMMENT_FOR_DELIVERY_DOWN_VOTE);
        } else if (shopItemView.isCommentRequired()) {
            submitButton.setState(isNewRetail ? SubmitButton.ButtonState.COMMENT_FOR_NEW_RETAIL_DOWN_VOTE
                : SubmitButton.ButtonState.COMMENT_FOR_NORMAL_DOWN_VOTE);
        } else if (!shopItemView.isRatingSelected()) {
            submitButton.setState(isNewRetail
                ? SubmitButton.ButtonState.RATE_NEW_RETAIL_ORDER : SubmitButton.ButtonState.RATE_NORMAL_ORDER);
        } else if (!shopItemView.dismissExpandKeyboard()) {
            submitButton.setState(isNewRetail ? SubmitButton.ButtonState.RATE_NEW_RETAIL_ORDER_EXTRA
                : SubmitButton.ButtonState.RATE_NEW_RETAIL_ORDER_EXTRA);
        } else {
            submitButton.setState(SubmitButton.ButtonState.SUBMIT);
        }
    }

    /**
     * Failures while building the payload show the exception message as a toast and are tracked as
     * unsuccessful; request errors are tracked by the callback instead.
     */
    private void submitRating() {
        try {
            submitOrderRating();
        } catch (Exception exp) {
            NaiveToast.makeText(exp.getMessage(), 2000).show();
            trackSubmitResult(false);
        }
    }

    private void submitOrderRating() throws Exception {
        final RatingApi.RatingPayload postObject = new RatingApi.RatingPayload();
        postObject.setDeliveryRate(riderItemView.getDeliveryRating());
        selectedTagCount = riderItemView.getSelectedTagNum();
        RatingApi.RatingPayload.OrderRate orderRate = shopItemView.getOrderRating();
        int timeSpent = riderItemView.getTimeSpent();
        // Time spent is always read from the rider view, but it is only added to the order rate
        // when the delivery rating requires it.
        if (orderRating.getDeliveryRating().isTimeSpentRequired()) {
            orderRate.setTimeSpent(timeSpent);
        }
        postObject.setOrderRate(orderRate);
        postObject.setFoodRates(foodItemView.getFoodPostRating());
        // Images are attached only when the shop view has some, so with no images the payload
        // field stays unset.
        if (CollectionUtils.isNotEmpty(shopItemView.getImageRatings())) {
            postObject.setOrderImages(shopItemView.getImageRatings());
        }
        postObject.setNewRestaurantRate(orderRating.getRestaurant().isNew());

        OrderBizErrorCallback<RatingApi.RatingResult> submitCallback = createSubmitCallback();
        String orderId = orderRating.getExtraText();
        orderBiz.rateOrder(orderId, postObject, submitCallback);
    }

    /**
     * Consumes the back press only when the coin toolbar reports more than zero coins. The
     * dialog's negative button finishes the activity, and the positive one only closes the dialog
     * so the user can keep rating. With no coins it returns false, and the activity's default back
     * handling runs.
     */
    private boolean showAbandonDialog() {
        int coins = 0;
        if (coinToolbar != null) {
            coins = coinToolbar.getTotalCoins();
        }
        if (coins > 0) {
            new DialogBuilder(getContext())
                .title("确定放弃" + coins + CreditUnits.getCoinUnit())
                .content("现在离开将无法获得" + coins + CreditUnits.getCoinUnit())
                .positiveText("继续评价")
                .negativeText("放弃" + CreditUnits.getCoinUnit())
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull final DialogAction which) {
                        Activity currentActivity = getActivity();
                        if (!currentActivity.isFinishing()) {
                            currentActivity.finish();
                        }
                    }
                }).show();
            return true;
        }
        return false;
    }

    /**
     * On success it handles the result, tracks it and calls finishActivity, in that order. Error
     * display keeps the parent's behaviour and also tracks a failure.
     */
    private OrderBizErrorCallback<RatingApi.RatingResult> createSubmitCallback() {
        OrderBizErrorCallback<RatingApi.RatingResult> submitCallback = new RatingResultCallback() {

            @Override
            protected void onRatingResult(final RatingApi.RatingResult result) {
                handleSubmitResult(result);
                trackSubmitResult(true);
                finishActivity();
            }

            @Override
            protected void showErrorMessage(final boolean b, final ApiError2 apiError2) {
                super.showErrorMessage(b, apiError2);
                trackSubmitResult(false);
            }
        };
        submitCallback.setLoadingMessage(ResourceUtils.getString(R.string.submiting_please_wait), false);
        return submitCallback;
    }

    private void handleSubmitResult(final RatingApi.RatingResult result) {
        // A null result does nothing. A non-empty url opens the after-comment scheme with the user
        // id, the order's extra text and getEncodedHongbao; otherwise a toast shows the returned
        // points.
        if (result != null) {
            Context context = getContext();
            if (StringUtils2.isNotEmpty(result.getUrl())) {
                BookingScheme.AFTER_COMMENT.schemeBuilder(context, new Object[] {
                    userManager.getUserId(),
                    orderRating.getExtraText(),
                    result.getEncodedHongbao()
                }).open();
            } else {
                new RatingCreditsToast(context, result.getPoints(), R.string.od_rate_succeed).show();
            }
        }
    }

    @Override
    public boolean handleBack() {
        return showAbandonDialog();
    }

    /**
     * Sends event 504 with the restaurant id, 1 or 0 for success, and the tag count from the last
     * submit.
     */
    private void trackSubmitResult(boolean success) {
        Map<String, Object> detail = new HashMap<>();
        detail.put("restaurant_id", orderRating.getRestaurant().getId());
        detail.put("is_success", success ? 1 : 0);
        detail.put("tag_num", selectedTagCount);
        TrackUtils.trackEvent(this, 504, detail);
    }
}
