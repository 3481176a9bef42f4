/*
 * Runs an order rating screen: it shows rider and shop rating views, picks a toolbar header from
 * the order's reward settings, and keeps the submit button's state in step with rating events.
 * newInstance stores the rating and decides once whether delivery can be rated. onCreate sets the
 * layout, createToolbarContent may create extraRating, and onFragmentViewCreated binds views
 * before setupViews wires them up and starts extraRating. A submit click flows through
 * submitRating and doSubmitRating into orderService.rateOrder, whose callback shows the result and
 * closes the activity. A back press may instead open a dialog warning that pending rewards will be
 * lost.
 */
package me.ele.order.ui.rate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.android.network.gateway.util.GatewayHeaders;
import me.ele.base.BaseApplication;
import me.ele.base.DeviceInfoUtils;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTrackUtil;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.ApiCallback;
import me.ele.order.biz.OrderService;
import me.ele.order.biz.api.OrderRateApi;
import me.ele.order.biz.exception.OrderException;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.event.FoodRatingEvent;
import me.ele.order.event.ScrollEvent;
import me.ele.order.ui.rate.adapter.extra.ExtraRateGroup;
import me.ele.order.ui.rate.adapter.extra.ExtraRating;
import me.ele.order.ui.rate.adapter.extra.ExtraRatingCoinView;
import me.ele.order.ui.rate.adapter.extra.ExtraRatingEmptyView;
import me.ele.order.ui.rate.adapter.extra.PeaTitleView;
import me.ele.order.ui.rate.adapter.rider.RiderItemView;
import me.ele.order.ui.rate.adapter.shop.ShopItemView;
import me.ele.order.ui.rate.adapter.view.SubmitButton;
import me.ele.order.ui.rate.picture.PhotoDeleteEvent;
import me.ele.order.ui.widget.ConfirmWithImageDialog;
import me.ele.order.utils.FeatureSwitch;
import me.ele.router.core.RouterUtils;
import me.ele.service.account.AccountService;

/**
 * Implements the activity's back-press hook, so OrderRateActivity can ask this fragment whether to
 * consume a back press.
 */
public class OrderRatingFragment extends BaseRatingFragment implements OrderRateActivity.BackPressHandler {

    private static final String TAG = "OrderRatingFragment";

    /**
     * View fields are null until bindViews runs from onFragmentViewCreated, so no method that
     * touches them may run earlier.
     */
    LinearLayout container;
    RiderItemView riderView;
    ShopItemView shopView;
    SubmitButton submitButton;
    PeaTitleView peaTitleView;

    @Inject
    protected OrderService orderService;
    @Inject
    protected AccountService accountService;

    /**
     * Set only by createToolbarContent, when a coin-style header is shown. It is started in
     * setupViews, read for the reward count in the exit dialog, and released in onDestroy.
     */
    private ExtraRating extraRating; //额外评价
    /**
     * Filled in doSubmitRating only when delivery is enabled; otherwise it stays 0 and is reported
     * as such by trackRatingSubmitted.
     */
    private int selectedTagNum; //骑手评价标签tag数量
    /**
     * Computed only in newInstance; it gates every rider-related step: visibility, animation,
     * request fields and submit states.
     */
    private boolean deliveryEnabled;
    public static boolean isEnabled = true;

    /**
     * Looks up each view by id and casts it to its custom type; the layout set in onCreate must
     * contain these ids.
     */
    void bindViews(View view) {
        container = (LinearLayout) view.findViewById(R.id.container);
        riderView = (RiderItemView) view.findViewById(R.id.rider_view);
        shopView = (ShopItemView) view.findViewById(R.id.shop_view);
        submitButton = (SubmitButton) view.findViewById(R.id.btn_submit);
        peaTitleView = (PeaTitleView) view.findViewById(R.id.container_pea);
    }

    /**
     * A null rating, missing rider info or a non-ratable rider each leave deliveryEnabled false,
     * which hides the rider view for the whole screen.
     */
    public static OrderRatingFragment newInstance(OrderRating rating) {
        OrderRatingFragment f = new OrderRatingFragment();
        f.rating = rating;
        f.deliveryEnabled = rating != null && rating.getRiderInfo() != null && rating.getRiderInfo().isRatable();

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is handed to the base class here, before the view exists, so it is ready when
        // the fragment view is built.
        setContentView(R.layout.od_fragment_order_rating);
    }

    /**
     * Picks the header in a fixed order: pea mode gives a plain titled view, then a pea reward
     * with a rewards list gives a coin view, then a positive sum of coin rewards gives a reward
     * group, else a plain view. Pea mode excludes new-retail orders, so a new-retail order with
     * pea rewards reaches the second branch. Only the two reward branches set extraRating.
     */
    @NonNull
    @Override
    protected View createToolbarContent(Context context) {
        if (isPeaMode()) {
            ExtraRatingEmptyView emptyView = new ExtraRatingEmptyView();
            return emptyView.createView(context, "订单评价");
        }
        if (rating.getPeaReward() != null && rating.getPeaReward().isEnabled() && rating.getPeaReward().getRewards() != null) {
            extraRating = new ExtraRatingCoinView();
            return ((ExtraRatingCoinView) extraRating).createView(context, rating.getPeaReward().getRewards());
        }

        View toolBarView;
        List<Integer> rates = rating.getCoinRewards();
        int count = 0;
        // A null or empty list leaves count at 0. For example, rewards [0, 0] sum to 0 and give
        // the plain header, while [1, 2] sum to 3 and give the reward group.
        if (me.ele.base.utils.CollectionUtils.isNotEmpty(rates)) {
            for (int i = 0; i < rates.size(); i++) {
                count += rates.get(i);
            }
        }
        if (count > 0) {
            extraRating = new ExtraRateGroup();
            toolBarView = ((ExtraRateGroup) extraRating).createView(context, rates);
        } else {
            ExtraRatingEmptyView emptyView = new ExtraRatingEmptyView();
            toolBarView = emptyView.createView(context, "评价");
        }
        return toolBarView;
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {

        // setupViews runs after the base call because it reads scrollView, a base-class field
        // whose id getScrollViewId supplies.
        bindViews(view);
        super.onFragmentViewCreated(view, savedInstanceState);

        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // setupViews leaves the cards transparent and pushed down, so this resume-time animation
        // is what makes them visible. On later resumes they already sit at their end values.
        animateViewsIn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the start in setupViews and the registration of the coin-change listener
        // there.
        if (extraRating != null) {
            extraRating.release();
        }
        if (peaTitleView != null) {
            peaTitleView.unRegisterCoinChangeEvent();
        }
    }

    private void setupViews() {
        if (!isPeaMode()) {
            peaTitleView.setVisibility(View.GONE);
        }

        // The rider card is shown only when delivery can be rated; otherwise GONE removes it from
        // the layout.
        if (deliveryEnabled) {
            riderView.setVisibility(View.VISIBLE);
            riderView.updateView(rating);
            // Posted so both heights are measured before use. With a scroll view 1000 px tall and
            // a card 300 px tall, the card is pushed down 700 px, and animateViewsIn later slides
            // it back to 0.
            riderView.post(new Runnable() {
                @Override
                public void run() {
                    riderView.setTranslationY(scrollView.getHeight() - riderView.getHeight());
                }
            });

            riderView.setAlpha(0f);
        } else {
            riderView.setVisibility(View.GONE);
        }

        shopView.updateView(rating);
        shopView.post(new Runnable() {
            @Override
            public void run() {
                shopView.setTranslationY(scrollView.getHeight() - shopView.getHeight());
            }
        });
        shopView.setAlpha(0f);

        // Starting state before any rating input; the FoodRateModifiedEvent handler replaces it as
        // the user rates.
        submitButton.setState(SubmitButton.SubmitState.RATE_NORMAL_ORDER);
        submitButton.setIsModifyRating(false);
        submitButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A null state ignores the click. shouldToast shows the state's own text as a 1.5
                // s hint, and a state that cannot submit stops after that hint, so only a
                // submittable state reaches submitRating.
                SubmitButton.SubmitState state = submitButton.getState();
                if (state == null) {
                    return;
                }
                if (submitButton.shouldToast()) {
                    NaiveToast.makeText(state.getText(), 1500).show();
                }
                if (!state.canSubmit()) {
                    return;
                }
                Map<String, String> exParams = new HashMap<>();
                // If the shop or its id is missing, the exception is swallowed and the click is
                // still tracked with whatever entries were added; both keys carry the same shop
                // id.
                try {
                    exParams.put("shop_id", rating.getShop().getId());
                    exParams.put("restaurant_id", rating.getShop().getId());
                } catch (Throwable ignore) {
                }
                UTTrackerUtil.trackClick("Page_comment_submit", exParams, new UTTrackerUtil.SpmProvider() {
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

        //积分
        if (peaTitleView != null) {
            if (rating.getPeaReward() != null && rating.getPeaReward().isEnabled() && rating.getPeaReward().getRewards() != null) {
                peaTitleView.init(rating);
            }
            peaTitleView.registerCoinChangeEvent();
        }
        // Started only after the views are set up; this stays null when the toolbar showed a plain
        // header.
        if (extraRating != null) {
            extraRating.start();
        }
    }

    /**
     * The rider card starts after 50 ms and the shop card after 100 ms, so the shop follows the
     * rider. Without a rider card the shop starts at 50 ms. Each slide lasts 200 ms with
     * deceleration.
     */
    private void animateViewsIn() {
        if (deliveryEnabled) {
            riderView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    riderView.animate()
                            .translationY(0)
                            .alpha(1F)
                            .setDuration(200L)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                }
            }, 50L);
        }

        shopView.postDelayed(new Runnable() {
            @Override
            public void run() {
                shopView.animate()
                        .translationY(0)
                        .alpha(1F)
                        .setDuration(200L)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }
        }, deliveryEnabled ? 100L : 50L);
    }

    /**
     * Scrolls vertically by the event's offset; the horizontal offset is always 0.
     */
    @Override
    public void onEvent(ScrollEvent event) {
        scrollView.smoothScrollBy(0, event.getOffset());
    }

    /**
     * Reveals the food section once: if it is already shown, or there is no rating, the event is
     * ignored.
     */
    public void onEvent(FoodRatingEvent event) {
        if (shopView.foodItemView.isShown()) {
            return;
        }
        if (rating == null) {
            return;
        }

        rating.getShop();

        shopView.foodItemView.update(rating);
        shopView.foodItemView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the submit state from the first unmet step, in order: shop down-vote comment, shop
     * rating, extra shop rating, rider rating, rider down-vote comment, else SUBMIT. For example,
     * with the shop fully rated, delivery enabled and the rider not rated yet, the state becomes
     * RATE_DELIVERY. Rider checks are skipped when delivery is disabled, and new-retail orders get
     * their own shop states.
     */
    public void onEvent(me.ele.order.event.FoodRateModifiedEvent event) {
        boolean isNewRetail = rating.isNewRetail();

        if (shopView.shouldShowCommentForDownVote()) {
            submitButton.setState(isNewRetail ? SubmitButton.SubmitState.COMMENT_FOR_NEW_RETAIL_DOWN_VOTE : SubmitButton.SubmitState.COMMENT_FOR_NORMAL_DOWN_VOTE);
        } else if (!shopView.isOrderRatingFinished()) {
            submitButton.setState(isNewRetail ? SubmitButton.SubmitState.RATE_NEW_RETAIL_ORDER : SubmitButton.SubmitState.RATE_NORMAL_ORDER);
        } else if (!shopView.isOrderExtraRatingFinished()) {
            submitButton.setState(isNewRetail ? SubmitButton.SubmitState.RATE_NEW_RETAIL_ORDER_EXTRA : SubmitButton.SubmitState.RATE_NORMAL_ORDER_EXTRA);
        } else if (deliveryEnabled && riderView.shouldRateDelivery()) {
            submitButton.setState(SubmitButton.SubmitState.RATE_DELIVERY);
        } else if (deliveryEnabled && riderView.shouldShowCommentForDownVote()) {
            submitButton.setState(SubmitButton.SubmitState.COMMENT_FOR_DELIVERY_DOWN_VOTE);
        } else {
            submitButton.setState(SubmitButton.SubmitState.SUBMIT);
        }
    }

    /**
     * Only tracks the deletion; exParams stays null when the shop id cannot be read, and null is
     * passed to the tracker as is.
     */
    public void onEvent(PhotoDeleteEvent event) {
        if (rating == null) {
            return;
        }

        Map<String, String> exParams = null;
        try {
            exParams = Collections.singletonMap("shop_id", rating.getShop().getId());
        } catch (Throwable ignore) {
        }
        UTTrackerUtil.trackClick("Page_photo_delete", exParams, new UTTrackerUtil.SpmProvider() {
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

    /**
     * Exceptions thrown while the request is built are shown as a toast with their message and
     * tracked as a failed submit. Errors after the call is sent come back through the callback
     * from createSubmitCallback instead.
     */
    private void submitRating() {
        try {
            doSubmitRating();
        } catch (Exception ex) {
            NaiveToast.makeText(ex.getMessage(), 1500).show();
            trackRatingSubmitted(false);
        }
    }

    /**
     * Builds one request from the shop view's order rating, the rider's delivery rating if
     * enabled, food ratings and images, then sends it with the order id.
     */
    private void doSubmitRating() throws Exception {
        OrderRateApi.RatingRequest request = new OrderRateApi.RatingRequest();

        OrderRateApi.RatingRequest.OrderRatingData ratingData = shopView.getOrderRating();
        if (deliveryEnabled) {
            request.setDeliveryRating(riderView.getDeliveryRating());
            selectedTagNum = riderView.getSelectedTagNum();
            int deliveryTime = riderView.getTimeSpent();
            // Time spent is taken from the rider view but stored on the order rating data, and
            // only when the rider info allows it.
            if (rating.getRiderInfo().isTimeSpentEnabled()) {
                ratingData.setTimeSpent(deliveryTime);
            }
        }

        request.setOrderRating(ratingData);
        request.setFoodRatings(shopView.foodItemView.getFoodPostRating());

        // With no images, no image fields are set. With FeatureSwitch on, images are split by
        // isSecret and each list is set only if non-empty: 3 images with 1 secret send 2 normal
        // and 1 secret. With it off, all images go as normal ones.
        if (me.ele.base.utils.CollectionUtils.isNotEmpty(shopView.getImageRatings())) {
            if (FeatureSwitch.isEnabled()) {
                List<OrderRateApi.RatingRequest.ImageRating> imageRatings = shopView.getImageRatings();
                List<OrderRateApi.RatingRequest.ImageRating> normalImages = new ArrayList<>();
                List<OrderRateApi.RatingRequest.ImageRating> secretImages = new ArrayList<>();
                for (OrderRateApi.RatingRequest.ImageRating imageRating : imageRatings) {
                    if (imageRating.isSecret()) {
                        secretImages.add(imageRating);
                    } else {
                        normalImages.add(imageRating);
                    }
                }
                if (me.ele.base.utils.CollectionUtils.isNotEmpty(normalImages)) {
                    request.setImageRatings(normalImages);
                }
                if (me.ele.base.utils.CollectionUtils.isNotEmpty(secretImages)) {
                    request.setSecretImageRatings(secretImages);
                }
            } else {
                request.setImageRatings(shopView.getImageRatings());
            }
        }
        request.setShopNew(rating.getShop().isNew());

        request.setGatewayHeaders(GatewayHeaders.build(BaseApplication.get(), DeviceInfoUtils.getDeviceInfo(BaseApplication.get())));

        // The callback is built before the call because createSubmitCallback also opens the
        // loading indicator.
        ApiCallback<OrderRateApi.RatingResult> callback = createSubmitCallback();
        String orderId = rating.getOrderId();
        orderService.rateOrder(orderId, request, callback);
    }

    /**
     * Returns true when a dialog was shown, which consumes the back press, and false to let it go
     * ahead. A red packet amount counts only when the packet is available. The reward label is the
     * pea label if pea rewards are enabled, the coin label if coin rewards exist, and null
     * otherwise.
     */
    private boolean showExitConfirmDialog() {
        String redPacketAmount = null;
        if (rating != null && rating.getRedPacket() != null && rating.getRedPacket().isAvailable()) {
            redPacketAmount = rating.getRedPacket().getAmount();
        }

        String coinAmount = null;
        if (rating.getPeaReward() != null && rating.getPeaReward().isEnabled()) {
            coinAmount = "吃货豆";
        } else if (rating.getCoinRewards() != null) {
            coinAmount = "金币";
        }

        // In pea mode an available red packet takes precedence over the pea count in the title,
        // text, button and image. The count is 0 when peaTitleView is missing, and highlightText
        // colors the amount inside the title.
        if (isPeaMode()) {
            int peaNumber = peaTitleView != null ? peaTitleView.getTotalCoin() : 0;
            CharSequence title;
            CharSequence spanTitle = null;
            CharSequence contentText;
            String buttonText;
            int imageRes;
            if (!TextUtils.isEmpty(redPacketAmount)) {
                title = "确定放弃" + redPacketAmount + "元红包吗？";
                spanTitle = highlightText(((String) title), redPacketAmount);
                contentText = "现在离开，将无法获得红包";
                buttonText = "放弃红包";
                imageRes = R.drawable.rating_confirm_red_packet;
            } else {
                title = "确定放弃" + peaNumber + coinAmount + "吗？";
                spanTitle = highlightText(((String) title), peaNumber + "");
                contentText = "现在离开，将无法获得" + coinAmount;
                buttonText = "放弃" + coinAmount;
                imageRes = R.drawable.rating_confirm_pea;
            }

            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(contentText)) {
                return false;
            }
            ConfirmWithImageDialog dialog = new ConfirmWithImageDialog(getContext());

            dialog.setTitleText(spanTitle != null ? spanTitle : title);
            dialog.setContentText(contentText);
            dialog.setImageRes(imageRes);
            dialog.setPositiveText("继续评价");
            dialog.setNegativeText(buttonText);
            // The positive button adds no action of its own. The negative button finishes the
            // activity, unless it is already gone or finishing.
            dialog.setConfirmListener(new ConfirmWithImageDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                }

                @Override
                public void onNegativeClick() {
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            });
            dialog.show();
            return true;
        }

        String content = null;
        String contentText = null;
        // Outside pea mode the message depends on two inputs: a positive reward count alone, a
        // count with a red packet (for example 3 rewards and "2" gives both amounts), or a red
        // packet alone. With neither, content stays null and the method returns false.
        int extraCount = extraRating != null ? extraRating.getRewardCount() : 0;

        if (extraCount > 0) {
            if (TextUtils.isEmpty(redPacketAmount)) {
                content = "确定放弃" + extraCount + coinAmount + "吗？";
                contentText = "现在离开，将无法获得" + extraCount + coinAmount;
            } else {
                content = "确定放弃" + redPacketAmount + "元红包和" + extraCount + coinAmount + "吗？";
                contentText = "现在离开，将无法获得" + redPacketAmount + "元红包和" + extraCount + coinAmount;
            }
        } else if (!TextUtils.isEmpty(redPacketAmount)) {
            content = "确定放弃" + redPacketAmount + "元红包吗？";
            contentText = "现在离开，将无法获得" + redPacketAmount + "元红包";
        }

        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(contentText)) {
            return false;
        }

        new StableAlertDialogBuilder(getContext())
                .title(content)
                .content(contentText)
                .positiveText("继续评价")
                .negativeText("放弃奖励")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        Activity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                })
                .show();
        return true;
    }

    /**
     * On success it shows the result, records success and closes the screen. On failure the base
     * RatingCallback handles the error first, then failure is recorded. The loading indicator is
     * shown as soon as the callback is created.
     */
    private ApiCallback<OrderRateApi.RatingResult> createSubmitCallback() {
        ApiCallback<OrderRateApi.RatingResult> callback = new RatingCallback() {
            @Override
            protected void onSuccess(OrderRateApi.RatingResult result) {
                showRatingResult(result);
                trackRatingSubmitted(true);
                finishActivity();
            }

            @Override
            protected void onFailure(boolean networkError, OrderException error) {
                super.onFailure(networkError, error);
                trackRatingSubmitted(false);
            }
        };

        callback.showLoading(getActivity(), ResourceUtils.getString(R.string.rating_pending), false);
        return callback;
    }

    /**
     * A null result shows nothing, although onSuccess still closes the screen. A non-blank URL is
     * opened through the router; otherwise the result's content appears in a RatingDialog.
     */
    private void showRatingResult(OrderRateApi.RatingResult result) {
        if (result == null) {
            return;
        }
        Context context = getContext();
        String url = result.getUrl();
        if (StringUtils.isNotBlank(url)) {
            RouterUtils.build(context, url).navigate();
        } else {
            RatingDialog dialog = new RatingDialog(context, result.getContent(), R.style.od_RatingDialog);
            dialog.showDialog();
        }
    }

    @Override
    public boolean onBackPressed() {
        return showExitConfirmDialog();
    }

    /**
     * Sends event 504 with the shop id, 1 or 0 for success and the rider tag count; the count is 0
     * unless doSubmitRating ran with delivery enabled.
     */
    private void trackRatingSubmitted(boolean success) {
        Map<String, Object> params = new HashMap<>();
        params.put("restaurant_id", rating.getShop().getId());
        params.put("is_success", success ? 1 : 0);
        params.put("tag_num", selectedTagNum);
        ViewTrackUtil.trackEvent(this, 504, params);
    }

    /**
     * An empty text or target gives an empty span. Otherwise only the first occurrence of target
     * is colored: a title containing "5" with target "5" gets that one character in the highlight
     * color.
     */
    private SpannableString highlightText(String text, String target) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(target)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        int index = text.indexOf(target);
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#FF4B33")), index, index + target.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * True only for a non-null rating with pea rewards enabled on an order that is not new retail;
     * it decides both the toolbar header and the exit dialog style.
     */
    private boolean isPeaMode() {
        return rating != null && rating.getPeaReward() != null
                && rating.getPeaReward().isEnabled() && !rating.isNewRetail();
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
     * Supplies the layout id of the scroll view that setupViews and the ScrollEvent handler use as
     * scrollView.
     */
    @Override
    protected int getScrollViewId() {
        return R.id.scroll_view;
    }
}
