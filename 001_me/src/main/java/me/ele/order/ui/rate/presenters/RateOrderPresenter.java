/*
 * Drives an order rating screen. It builds presenters for the service, rider, delivery-time and
 * commit areas from a container view; setOrder then fills them and splits the order's items into
 * an unrated and a rated food sheet. submitRating calls collectRating, which gathers star ratings,
 * delivery time and each rated unrated-sheet item into a RatingRequest. It then either reports a
 * missing part by toast or submits through OrderService, in popup mode first asking when items
 * stay unrated. The popup flag chooses the item layout, keyboard handling, analytics fields and
 * that dialog, and setOrder must run before collecting because order is read there.
 */
package me.ele.order.ui.rate.presenters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Optional;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.Analytics;
import me.ele.Callback;
import me.ele.order.biz.model.rating.FoodRating;
import me.ele.KeyboardUtils;
import me.ele.Order3;
import me.ele.OrderItem;
import me.ele.order.biz.OrderService;
import me.ele.RatingRequest;
import me.ele.RatingResponse;
import me.ele.StarRating;
import me.ele.UserSession;
import me.ele.base.ui.DialogBuilder;
import me.ele.omniknight.ViewBinder;
import me.ele.order.ui.camera.RewardToast;
import me.ele.order.ui.rate.RateIncompleteException;
import me.ele.order.widget.SheetView;

public class RateOrderPresenter extends BasePresenter implements RateActions {
    /**
     * Result codes of collectRating. submitRating switches on the literals 0 to 3, so these values
     * must stay in step with those cases.
     */
    public static final int CODE_OK = 0;
    public static final int CODE_NO_SERVICE_RATE = 1;
    public static final int CODE_NO_RIDER_RATE = 2;
    public static final int CODE_NO_DELIVER_RATE = 3;
    private final Activity activity;
    private ServiceRatePresenter serviceRatePresenter;
    private RiderRatePresenter riderRatePresenter;
    private DeliverTimeViewPresenter deliverTimePresenter;
    /**
     * Set once in the constructor. When true, it picks the popup item layout, skips keyboard
     * window handling, changes analytics fields and enables the unrated-items dialog.
     */
    private boolean isPopup;
    private String orderId;
    private String restaurantId;
    /**
     * Null until setOrder runs; collectRating and showRateTip dereference it.
     */
    Order3 order;
    CommitViewPresenter commitPresenter;
    @Inject
    protected UserSession userManager;
    @Inject
    protected OrderService rateService;
    RateOrderView rateResultListener;
    @InjectView(R.id.focus_holder)
    protected View focusHolder;
    @InjectView(R.id.rated_food_sheet)
    protected SheetView ratedFoodSheet;
    @InjectView(R.id.unrated_food_sheet)
    protected SheetView unratedFoodSheet;
    @InjectView(R.id.food_rate_tip)
    @Optional
    protected TextView foodRateTipView;

    /**
     * Defaults to non-popup mode.
     */
    public RateOrderPresenter(@NonNull Activity activity, @NonNull View containerView) {
        this(activity, containerView, false);
    }

    public RateOrderPresenter(@NonNull Activity activity, @NonNull View containerView, boolean isPopup) {
        super(containerView);
        this.activity = activity;
        this.isPopup = isPopup;
        initSubPresenters(containerView);
    }

    private void initSubPresenters(View containerView) {
        // Injection runs first so the annotated view and service fields are filled before the rest
        // of the presenter uses them.
        ViewBinder.inject(this);
        this.serviceRatePresenter = new ServiceRatePresenter(containerView.findViewById(R.id.service_rate_view));
        this.riderRatePresenter = new RiderRatePresenter(containerView.findViewById(R.id.rider_rate_view));
        this.deliverTimePresenter = new DeliverTimeViewPresenter(containerView.findViewById(R.id.deliver_speed_rate_view));
        this.commitPresenter = new CommitViewPresenter(containerView.findViewById(R.id.rate_commit_view), this);
        // All three rating areas report into the same commit listener, so the commit area reacts
        // to a change in any of them; unrated food items are wired to it later in renderFoodItems.
        this.serviceRatePresenter.setRateListener(this.commitPresenter.getRateListener());
        this.riderRatePresenter.setRateListener(this.commitPresenter.getRateListener());
        this.deliverTimePresenter.setRateListener(this.commitPresenter.getRateListener());
        registerWindowCallback();
    }

    private void registerWindowCallback() {
        // Popup mode gets no keyboard listener on the activity window.
        if (!this.isPopup) {
            KeyboardUtils.attach((Context) this.activity).listen(this.activity.getWindow(), new WindowCallbackHandler(this));
        }
    }

    /**
     * Stores the ids for submission and analytics, hands the order to each sub-presenter, then
     * rebuilds both food sheets; a repeat call clears and refills them.
     */
    public void setOrder(String orderId, String restaurantId, Order3 order) {
        this.orderId = orderId;
        this.restaurantId = restaurantId;
        this.order = order;
        this.serviceRatePresenter.setOrder(order);
        this.riderRatePresenter.setOrder(order);
        this.deliverTimePresenter.setOrder(orderId, order);
        this.commitPresenter.setOrder(order, this.isPopup);
        renderFoodItems(order.getOrderItems(), order.isOrderRateable());
    }

    private void renderFoodItems(List<OrderItem> foodItems, boolean isRateable) {
        // Both sheets are cleared first so repeat calls don't duplicate items. With a null item
        // list the sheets stay empty, and titles, visibility and the tip are left as they were.
        this.ratedFoodSheet.clearContent();
        this.unratedFoodSheet.clearContent();
        if (foodItems != null) {
            for (OrderItem orderItem : foodItems) {
                View foodItemView = inflateFoodItemView();
                FoodRateItemPresenter itemPresenter = new FoodRateItemPresenter(foodItemView);
                // The presenter is kept as the view tag so collectRating can find it again by
                // walking the unrated sheet's children.
                foodItemView.setTag(itemPresenter);
                itemPresenter.setOrderItem(orderItem, isRateable);
                // Items with no rating yet go to the unrated sheet and feed the commit listener.
                // Already rated items go to the rated sheet without a listener, so collectRating
                // never reads them.
                if (orderItem.getOrderItemRating() == null) {
                    itemPresenter.setRateListener(this.commitPresenter.getRateListener());
                    this.unratedFoodSheet.addView(foodItemView);
                } else {
                    this.ratedFoodSheet.addView(foodItemView);
                }
            }
            // With nothing rated, the unrated sheet takes the general rate-food title and the
            // rated sheet is hidden (8 is View.GONE). Otherwise both sheets get their own titles;
            // for example, 2 rated and 3 unrated items show both sheets with both titles.
            if (this.ratedFoodSheet.getContentCount() == 0) {
                setSheetTitle(this.unratedFoodSheet, R.string.rate_food_title);
                this.ratedFoodSheet.setVisibility(8);
            } else {
                setSheetTitle(this.unratedFoodSheet, R.string.unrated_food_title);
                setSheetTitle(this.ratedFoodSheet, R.string.rated_food_title);
            }
            // When every item is already rated, the unrated sheet and the tip are hidden.
            if (this.unratedFoodSheet.getContentCount() == 0) {
                this.unratedFoodSheet.setVisibility(8);
                showRateTip(false);
            } else {
                showRateTip(true);
            }
        }
    }

    /**
     * The header may itself be a TextView or may contain one with id title; if it is neither, no
     * title is set.
     */
    private void setSheetTitle(SheetView sheetView, @StringRes int sheetTitleRes) {
        View sheetHeaderView = sheetView.getHeaderView();
        if (sheetHeaderView instanceof TextView) {
            ((TextView) sheetHeaderView).setText(sheetTitleRes);
        } else {
            TextView titleTextView = (TextView) sheetHeaderView.findViewById(R.id.title);
            if (titleTextView != null) {
                titleTextView.setText(sheetTitleRes);
            }
        }
    }

    private View inflateFoodItemView() {
        // Inflated against the rated sheet for its layout params but not attached; renderFoodItems
        // adds it to whichever sheet fits the item.
        return getLayoutInflater().inflate(this.isPopup ? R.layout.view_food_rate_item_pop : R.layout.view_food_rate_item, this.ratedFoodSheet, false);
    }

    private void showRateTip(boolean show) {
        // The tip view is optional in the layout, so it may be null. When shown, its text depends
        // on whether the order can be rated.
        if (this.foodRateTipView != null) {
            if (show) {
                this.foodRateTipView.setText(this.order.isOrderRateable() ? R.string.food_rateable_tips : R.string.food_unrateable_tips);
            } else {
                this.foodRateTipView.setVisibility(8);
            }
        }
    }

    /**
     * Counts every item in the unrated sheet, whether or not the user has given it a rating yet.
     */
    public int getUnratedCount() {
        return this.unratedFoodSheet.getContentCount();
    }

    /**
     * Returns CODE_OK with the collected request, or a CODE_NO_* code when a required rating is missing.
     * Throws when a comment fails validation.
     */
    @NonNull
    public Pair<Integer, RatingRequest> collectRating() throws RateIncompleteException {
        // Moving focus to the holder takes it off any comment field before values are read.
        this.focusHolder.requestFocus();
        RatingRequest ratingRequest = new RatingRequest();
        // Each part is read only when its presenter is not empty, and the rider and delivery parts
        // also need the order to allow them. A part that is present but unset returns its
        // CODE_NO_* code at once, before any comment check.
        if (!this.serviceRatePresenter.isEmpty()) {
            StarRating serviceRating = this.serviceRatePresenter.getRating();
            if (serviceRating == null) {
                return Pair.create(Integer.valueOf(CODE_NO_SERVICE_RATE), null);
            }
            ratingRequest.setServiceRating(serviceRating);
            trackStarRating(serviceRating.getValue());
        }
        if (this.order.isRiderRateable() && !this.riderRatePresenter.isEmpty()) {
            StarRating riderRating = this.riderRatePresenter.getRating();
            if (riderRating == null) {
                return Pair.create(Integer.valueOf(CODE_NO_RIDER_RATE), null);
            }
            ratingRequest.setRiderRating(riderRating);
        }
        if (this.order.isTimeSpentRateable() && !this.deliverTimePresenter.isEmpty()) {
            int deliverTime = this.deliverTimePresenter.getDeliverTime();
            // Integer.MAX_VALUE is the delivery presenter's value for no time chosen.
            if (deliverTime == Integer.MAX_VALUE) {
                return Pair.create(Integer.valueOf(CODE_NO_DELIVER_RATE), null);
            }
            ratingRequest.setDeliverTime(Integer.valueOf(deliverTime));
        }
        // Comment checks run only after all required ratings are present. The && chain skips the
        // later validateComment calls once one check has failed.
        boolean rateStarOk = true;
        if (!this.serviceRatePresenter.isEmpty()) {
            rateStarOk = true && this.serviceRatePresenter.validateComment();
        }
        if (this.order.isRiderRateable() && !this.riderRatePresenter.isEmpty()) {
            rateStarOk = rateStarOk && this.riderRatePresenter.validateComment();
        }
        List<FoodRating> foodRatings = new ArrayList<>();
        int i2 = this.unratedFoodSheet.getChildCount();
        for (int i = 0; i < i2; i++) {
            // Only children tagged with a FoodRateItemPresenter count, and only items the user
            // rated go into the request.
            Object obj = this.unratedFoodSheet.getChildAt(i).getTag();
            if (obj instanceof FoodRateItemPresenter) {
                FoodRateItemPresenter foodRateItemPresenter = (FoodRateItemPresenter) obj;
                FoodRating rating = foodRateItemPresenter.getRating();
                if (rating != null) {
                    foodRatings.add(rating);
                    rateStarOk = rateStarOk && foodRateItemPresenter.validateComment();
                }
            }
        }
        ratingRequest.setFoodRatings(foodRatings);
        // An empty food list still succeeds when every comment check that ran has passed.
        if (rateStarOk) {
            return Pair.create(Integer.valueOf(0), ratingRequest);
        }
        // Any failed comment check fails the whole collection, even when all ratings are present.
        throw new RateIncompleteException();
    }

    @Override
    public void submitRating() {
        try {
            Pair<Integer, RatingRequest> pair = collectRating();
            switch (((Integer) pair.first).intValue()) {
                case 0:
                    submitOrConfirm((RatingRequest) pair.second);
                    return;
                case 1:
                    showErrorToast(R.string.order_rate_error_no_service);
                    break;
                case 2:
                    showErrorToast(R.string.order_rate_error_no_rider);
                    break;
                case 3:
                    showErrorToast(R.string.order_rate_error_no_deliver);
                    break;
            }
        } catch (RateIncompleteException e) {
            showErrorToast(R.string.order_rate_error_text_less);
            return;
        }
        trackRateResult(false);
    }

    private void submitOrConfirm(RatingRequest ratingRequest) {
        if (this.isPopup) {
            // Items left unrated after this request: for example, 4 items in the unrated sheet and
            // a food count of 3 leave 1. Any positive count opens a dialog naming it, and the
            // dialog listener keeps the request.
            int unratedCount = getUnratedCount() - ratingRequest.getFoodCount();
            if (unratedCount > 0) {
                new DialogBuilder(getContext()).setTitle(R.string.unrated_items_dialog_title).setMessage(getString(R.string.unrated_items_dialog_message, Integer.valueOf(unratedCount))).setPositiveButton(R.string.ok).setNegativeButton(R.string.continue_rating).setListener(new UnratedItemsDialogListener(this, ratingRequest)).show();
                return;
            } else {
                submitRate(ratingRequest);
                return;
            }
        }
        submitRate(ratingRequest);
    }

    private void submitRate(RatingRequest ratingRequest) {
        // The response goes to RateSubmitCallback, which holds this presenter and runs against the
        // stored activity with a loading message.
        Callback<RatingResponse> callback = new RateSubmitCallback(this);
        callback.setActivity(this.activity);
        callback.setLoadingMessage(getString(R.string.submiting_please_wait), false);
        // Sent for the current user and the order id given to setOrder.
        this.rateService.rate(this.userManager.getCurrentUser(), this.orderId, ratingRequest, callback);
    }

    private void showRateSuccess(int reward) {
        Context context = getContext();
        // A positive reward shows a reward toast with the amount. Zero or less falls back to a
        // plain short toast (0 is Toast.LENGTH_SHORT).
        if (reward > 0) {
            new RewardToast(context, reward, R.string.rate_succeed).show();
        } else {
            Toast.makeText(context, R.string.rate_succeed, 0).show();
        }
    }

    private void showErrorToast(@StringRes int resId) {
        Toast.makeText(getContext(), resId, 0).show();
    }

    public boolean hasCommentInput() {
        return this.commitPresenter.hasCommentInput();
    }

    private void trackStarRating(int ratingValue) {
        Map<String, Object> data = new HashMap<>();
        // Popup mode sends only the star value under event 1522; otherwise the restaurant id and
        // star value go under event 503.
        if (this.isPopup) {
            data.put("star", String.valueOf(ratingValue));
            Analytics.track(rootView, 1522, data);
            return;
        }
        data.put("restaurant_id", this.restaurantId);
        data.put("star_num", String.valueOf(ratingValue));
        Analytics.track(rootView, 503, data);
    }

    private void trackRateResult(boolean success) {
        Map<String, Object> data = new HashMap<>();
        data.put("restaurant_id", this.restaurantId);
        // The result flag is sent as the string 1 or 0.
        data.put("is_success", success ? "1" : "0");
        Analytics.track(rootView, 504, data);
    }

    public void setRateResultListener(RateOrderView rateResultListener) {
        this.rateResultListener = rateResultListener;
    }
}
