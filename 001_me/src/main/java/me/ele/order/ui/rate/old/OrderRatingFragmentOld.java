/*
 * Shows an order-rating screen with an optional rider panel and a shop panel, keeps a submit
 * button's state in step with the user's progress, and posts the finished rating. newInstance
 * stores the order and decides once whether a delivery rider exists. createToolbarContent picks
 * the reward header, and view creation hides and offsets the panels until onResume slides them in.
 * Event handlers re-evaluate completeness after each food-rating change and move the button
 * between guidance states and the final submit state. A click builds a request from both panels
 * and sends it to OrderService, whose callback routes or shows a dialog, logs the outcome and
 * closes the activity; a back press may instead ask the user to confirm giving up rewards.
 */
package me.ele.order.ui.rate.old;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.BaseApplication;
import me.ele.base.DeviceInfoUtils;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTrackUtil;
import me.ele.android.network.gateway.util.GatewayHeaders;
import me.ele.router.util.RouterUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.ApiCallback;
import me.ele.order.biz.OrderService;
import me.ele.order.biz.api.OrderRateApi.RatingRequest;
import me.ele.order.biz.api.OrderRateApi.RatingResult;
import me.ele.order.biz.exception.OrderException;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.event.FoodRateModifiedEvent;
import me.ele.order.event.FoodRatingEvent;
import me.ele.order.event.ScrollEvent;
import me.ele.order.ui.rate.BaseRatingFragment;
import me.ele.order.ui.rate.OrderRateActivity;
import me.ele.order.ui.rate.RatingCallback;
import me.ele.order.ui.rate.RatingDialog;
import me.ele.order.ui.rate.adapter.extra.ExtraRateGroup;
import me.ele.order.ui.rate.adapter.extra.ExtraRating;
import me.ele.order.ui.rate.adapter.extra.ExtraRatingCoinView;
import me.ele.order.ui.rate.adapter.extra.ExtraRatingEmptyView;
import me.ele.order.ui.rate.adapter.view.SubmitButton;
import me.ele.order.ui.rate.picture.PhotoDeleteEvent;
import me.ele.service.account.AccountService;

public class OrderRatingFragmentOld extends BaseRatingFragment implements OrderRateActivity.BackPressHandler {

    @Inject
    protected OrderService ratingService;
    @Inject
    protected AccountService accountManager;

    RiderItemView riderItemView;
    ShopItemView shopItemView;
    SubmitButton submitButton;

    /**
     * Reward header controller, set only by createToolbarContent when a bean or coin reward
     * applies; it stays null for the plain header, so every use checks for null.
     */
    private ExtraRating extraView;

    /**
     * Computed once in newInstance; false when the order, its delivery info or its rider is
     * missing, and it gates every use of riderItemView.
     */
    private boolean hasDelivery;

    /**
     * Copied from the rider panel during submission so the result log can report it; it stays at
     * the int default 0 when there is no delivery.
     */
    private int selectedTagNum;

    public static OrderRatingFragmentOld newInstance(OrderRating rating) {

        OrderRatingFragmentOld fragment = new OrderRatingFragmentOld();
        fragment.rating = rating;
        fragment.hasDelivery = rating != null &&
                rating.getDeliveryInfo() != null &&
                rating.getDeliveryInfo().hasRider();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_order_rating_old);
        // The reward header's lifecycle hook only runs if createToolbarContent has already
        // assigned extraView; otherwise it is skipped, and onDestroy makes the same check.
        if (extraView != null) {
            extraView.onCreate();
        }
    }

    @NonNull
    @Override
    protected View createToolbarContent(Context context) {
        View view;
        // Bean rewards win over coin rewards: an enabled bean reward with data gets the coin-style
        // header regardless of the coin list.
        if (rating.getBeanReward() != null && rating.getBeanReward().isEnabled()
                && rating.getBeanReward().getData() != null) {
            extraView = new ExtraRatingCoinView();
            view = ((ExtraRatingCoinView) extraView).createView(context, rating.getBeanReward().getData());
        } else {
            // Sums the per-step coin rewards so a list of only zeros counts as no reward; e.g. [0,
            // 0] gives 0 and the plain titled header, while [5, 0, 10] gives 15 and the grouped
            // reward header.
            List<Integer> list = rating.getCoinRewards();
            int count = 0;
            if (CollectionUtils.isNotEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    count += list.get(i);
                }
            }
            if (count > 0) {
                extraView = new ExtraRateGroup();
                view = ((ExtraRateGroup) extraView).createView(context, list);
            } else {
                view = new ExtraRatingEmptyView().createView(context, "评价");
            }
        }
        return view;
    }

    @Override
    protected void onFragmentViewCreated(View fragmentView, Bundle savedInstanceState) {
        // Panel fields are bound before the base call, and showRatingViews runs after it because
        // its posted runnables read the inherited scrollView.
        initViews(fragmentView);
        super.onFragmentViewCreated(fragmentView, savedInstanceState);
        showRatingViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        animateViewsIn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (extraView != null) {
            extraView.onDestroy();
        }
    }

    void initViews(View view) {
        riderItemView = (RiderItemView) view.findViewById(R.id.rate_rider_view);
        shopItemView = (ShopItemView) view.findViewById(R.id.rate_shop);
        submitButton = (SubmitButton) view.findViewById(R.id.submit_button);
    }

    private void showRatingViews() {
        //riderItemView
        if (hasDelivery) {
            riderItemView.setVisibility(View.VISIBLE);
            riderItemView.updateView(rating);

            // Deferred with post so both heights are measured; the offset pushes the panel to the
            // bottom of the viewport, e.g. a 1000px scroll view and a 400px panel give
            // translationY 600, and alpha 0 keeps it invisible until animateViewsIn.
            riderItemView.post(new Runnable() {
                @Override
                public void run() {
                    riderItemView.setTranslationY(scrollView.getHeight() - riderItemView.getHeight());
                }
            });
            riderItemView.setAlpha(0);
        } else {
            riderItemView.setVisibility(View.GONE);
        }

        //shopItemView
        shopItemView.updateView(rating);
        shopItemView.post(new Runnable() {
            @Override
            public void run() {
                shopItemView.setTranslationY(scrollView.getHeight() - shopItemView.getHeight());
            }
        });
        shopItemView.setAlpha(0);

        //submitButton
        submitButton.setState(SubmitButton.SubmitState.RATE_NORMAL_ORDER);
        submitButton.setIsModifyRating(false);
        submitButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                SubmitButton.SubmitState state = submitButton.getState();
                if (state == null) {
                    return;
                }

                // The state's text is toasted before the submit check, so an unfinished step tells
                // the user what is missing and then returns at canSubmit.
                if (submitButton.shouldToast()) {
                    NaiveToast.makeText(state.getText(), 1500).show();
                }

                if (!state.canSubmit()) {
                    return;
                }
                Map<String, String> UTParams = new HashMap<>();
                // A missing shop throws here and is swallowed, leaving the map empty or partly
                // filled; the click is still logged and the rating still submitted.
                try {
                    UTParams.put("shop_id", rating.getShop().getId());
                    UTParams.put("restaurant_id", rating.getShop().getId());
                } catch (Throwable ignored) {
                }

                UTTrackerUtil.trackClick("Page_comment_submit", UTParams, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "submit";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });

                submitRating();
            }
        });
    }

    /**
     * Runs on every resume, staggering the entrance: rider at 50ms and shop at 100ms, or the shop
     * alone at 50ms without delivery, each over 200ms back to translationY 0 and full alpha.
     */
    private void animateViewsIn() {
        if (hasDelivery) {
            riderItemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    riderItemView.animate()
                            .translationY(0)
                            .alpha(1)
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                }
            }, 50);
        }

        shopItemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                shopItemView.animate()
                        .translationY(0)
                        .alpha(1)
                        .setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }
        }, hasDelivery ? 100 : 50);
    }

    @Override
    protected int getScrollViewId() {
        return R.id.order_rating_scroll_view;
    }

    /**
     * Scrolls the container by the distance carried in the event, letting child panels request
     * that more of the form be brought into view.
     */
    @Override
    public void onEvent(ScrollEvent event) {
        scrollView.smoothScrollBy(0, event.getDistance());
    }

    /**
     * Slides in the food rating view if it is not shown yet.
     *
     * @param event
     */
    public void onEvent(FoodRatingEvent event) {

        // Already visible means the food panel was revealed by an earlier event, so repeat events
        // do nothing.
        if (shopItemView.foodItemView.isShown()) {
            return;
        }

        if (rating == null) {
            return;
        }

        rating.getShop();
        shopItemView.foodItemView.update(rating);
        shopItemView.foodItemView.setAlpha(0);
        // Same offscreen-then-slide pattern as the main panels: offset by measured heights after
        // layout, made visible, then animated after a 300ms delay to give the offset time to
        // apply.
        shopItemView.foodItemView.post(new Runnable() {
            @Override
            public void run() {
                shopItemView.foodItemView.setTranslationY(scrollView.getHeight() - shopItemView.foodItemView
                        .getHeight());
            }
        });
        shopItemView.foodItemView.setVisibility(View.VISIBLE);
        shopItemView.foodItemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                shopItemView.foodItemView.animate()
                        .alpha(1).translationY(0)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }
        }, 300);
    }

    /**
     * Chooses the button state by checking steps in a fixed priority and stopping at the first
     * unmet one: shop down-vote comment, shop order rating, shop extra rating, rider rating, rider
     * down-vote comment, otherwise SUBMIT; so a shop down-vote needing a comment outranks an
     * unrated rider.
     */
    public void onEvent(FoodRateModifiedEvent event) {

        boolean isNewRetail = rating.isNewRetail();

        if (shopItemView.shouldShowCommentForDownVote()) {

            // New-retail orders use their own variants of the shop-related states; the rider
            // states do not vary.
            submitButton.setState(isNewRetail ?
                    SubmitButton.SubmitState.COMMENT_FOR_NEW_RETAIL_DOWN_VOTE
                    : SubmitButton.SubmitState.COMMENT_FOR_NORMAL_DOWN_VOTE);

        } else if (!shopItemView.isOrderRatingFinished()) {

            submitButton.setState(isNewRetail ?
                    SubmitButton.SubmitState.RATE_NEW_RETAIL_ORDER
                    : SubmitButton.SubmitState.RATE_NORMAL_ORDER);

        } else if (!shopItemView.isOrderExtraRatingFinished()) {

            submitButton.setState(isNewRetail ?
                    SubmitButton.SubmitState.RATE_NEW_RETAIL_ORDER_EXTRA :
                    SubmitButton.SubmitState.RATE_NORMAL_ORDER_EXTRA);

        } else if (hasDelivery && riderItemView.shouldRateDelivery()) {

            submitButton.setState(SubmitButton.SubmitState.RATE_DELIVERY);


        } else if (hasDelivery && riderItemView.shouldShowCommentForDownVote()) {

            submitButton.setState(SubmitButton.SubmitState.COMMENT_FOR_DELIVERY_DOWN_VOTE);


        } else {

            submitButton.setState(SubmitButton.SubmitState.SUBMIT);
        }

    }

    public void onEvent(PhotoDeleteEvent event) {

        if (rating == null) {
            return;
        }

        // Stays null if the shop lookup throws, and the delete click is logged with no parameters.
        Map<String, String> UTParams = null;
        try {
            UTParams = Collections.singletonMap("shop_id", rating.getShop().getId());
        } catch (Throwable ignored) {
        }

        UTTrackerUtil.trackClick("Page_photo_delete", UTParams, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "delete";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    private void submitRating() {
        // Exceptions raised while building the request are shown as a toast with their message and
        // logged as failed; errors from the network call itself arrive through the callback
        // instead.
        try {
            submitOrder();
        } catch (Exception ex) {
            NaiveToast.makeText(ex.getMessage(), 1500).show();
            trackRatingResult(false);
        }
    }

    private void submitOrder() throws Exception {

        RatingRequest ratingRequest = new RatingRequest();
        // Order-level data comes from the shop panel; the rider panel adds its delivery rating,
        // and its time spent only when delivery info enables it.
        RatingRequest.OrderRatingData orderRatingData = shopItemView.getOrderRating();

        if (hasDelivery) {
            ratingRequest.setDeliveryRating(riderItemView.getDeliveryRating());
            selectedTagNum = riderItemView.getSelectedTagNum();

            int courierRateTime = riderItemView.getTimeSpent();
            if (rating.getDeliveryInfo().isTimeSpentEnabled()) {
                orderRatingData.setTimeSpent(courierRateTime);
            }
        }

        ratingRequest.setOrderRating(orderRatingData);
        ratingRequest.setFoodRatings(shopItemView.foodItemView.getFoodPostRating());

        // Image ratings are attached only when the shop panel has at least one, so an empty list
        // is never sent.
        if (CollectionUtils.isNotEmpty(shopItemView.getImageRatings())) {
            ratingRequest.setImageRatings(shopItemView.getImageRatings());
        }
        ratingRequest.setIsNew(rating.getShop().isNew());
        // Client and device details from the application context travel with the request.
        String clientInfo = GatewayHeaders.buildClientInfo(BaseApplication.get(),
                DeviceInfoUtils.getDeviceInfo(BaseApplication.get()));
        ratingRequest.setClientInfo(clientInfo);

        ApiCallback<RatingResult> callback = createRatingCallback();
        String orderId = rating.getOrderId();

        ratingService.rateOrder(orderId, ratingRequest, callback);
    }

    private boolean showExitConfirm() {

        // Builds a leave-confirmation from two optional rewards: the header's reward count and an
        // available red packet amount.
        int rewardCount = extraView != null ? extraView.getRewardCount() : 0;

        String redPacketAmount = (rating != null && rating.getRedPacket() != null
                && rating.getRedPacket().isAvailable()) ?
                rating.getRedPacket().getAmount() :
                null;

        // The unit label depends on which reward type the order carries, bean reward first, then
        // coin rewards.
        String unit = rating.getBeanReward() != null ? "吃货豆" : ((rating.getCoinRewards() != null) ?
                "金币" :
                null);

        String msg = null, content = null;

        // Four cases: count and packet give a combined message, count alone or packet alone give
        // their own message, and neither leaves msg null so no dialog appears; e.g. count 10 with
        // no packet names only the 10 units.
        if (rewardCount > 0) {
            if (TextUtils.isEmpty(redPacketAmount)) {
                msg = "确定放弃" + rewardCount + unit + "吗？";
                content = "现在离开，将无法获得" + rewardCount + unit;
            } else {
                msg = "确定放弃" + redPacketAmount + "元红包和" + rewardCount + unit + "吗？";
                content = "现在离开，将无法获得" + redPacketAmount + "元红包和" + rewardCount + unit;
            }
        } else {
            if (!TextUtils.isEmpty(redPacketAmount)) {
                msg = "确定放弃" + redPacketAmount + "元红包吗？";
                content = "现在离开，将无法获得" + redPacketAmount + "元红包";
            }
        }

        // Returning true consumes the back press while the dialog is up; the positive button just
        // dismisses, keeping the user rating.
        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(content)) {
            new StableAlertDialogBuilder(getContext())
                    .setTitle(msg)
                    .setContent(content)
                    .setPositiveText("继续评价")
                    .setNegativeText("放弃奖励")
                    .setOnNegativeCallback(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            Activity activity = OrderRatingFragmentOld.this.getActivity();
                            // Guarded so the activity is not finished twice or after it has gone.
                            if (activity != null && !activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    })
                    .show();

            return true;
        }

        return false;

    }

    /**
     * The callback is bound to the activity with a progress message before the request is sent;
     * success routes or shows the result, logs success and closes the screen, and failure keeps
     * the base handling and logs failure.
     */
    private ApiCallback<RatingResult> createRatingCallback() {

        ApiCallback<RatingResult> callback = new RatingCallback() {
            @Override
            protected void handleSuccess(RatingResult response) {
                handleRatingResult(response);
                trackRatingResult(true);
                finishActivity();
            }

            @Override
            protected void handleFailure(boolean hasDialog, OrderException exception) {
                super.handleFailure(hasDialog, exception);
                trackRatingResult(false);
            }
        };

        callback.bind(getActivity(), ResourceUtils.getString(R.string.m_life_rating_doing), false);
        return callback;
    }

    private void handleRatingResult(RatingResult ratingResult) {

        // A null result skips navigation, but the caller still logs success and finishes the
        // activity.
        if (ratingResult == null) {
            return;
        }

        Context context = getContext();
        String schema = ratingResult.getSchema();

        // A non-blank schema is opened through the router; otherwise the result content is shown
        // in a RatingDialog with a fixed resource id.
        if (StringUtils.isNotBlank(schema)) {
            RouterUtils.build(context, schema).open();
        } else {
            new RatingDialog(
                    context,
                    ratingResult.getContent(),
                    2131756391).show();
        }
    }

    @Override
    public String getPageName() {
        return "Page_comment";
    }

    @Override
    public String getSpmb() {
        return "13126764";
    }

    /**
     * Returns false when there is nothing to lose, so the host activity falls back to its normal
     * back handling.
     */
    @Override
    public boolean handleBackPress() {
        return showExitConfirm();
    }

    /**
     * Logs one submission outcome with is_success as 1 or 0 and the rider tag count stored during
     * submitOrder.
     */
    private void trackRatingResult(boolean success) {
        Map<String, Object> map = new HashMap<>();

        map.put("restaurant_id", rating.getShop().getId());
        map.put("is_success", success ? 1 : 0);
        map.put("tag_num", selectedTagNum);

        ViewTrackUtil.track(this, 504, map);
    }
}
