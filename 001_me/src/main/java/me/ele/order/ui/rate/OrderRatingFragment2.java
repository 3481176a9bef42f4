/*
 * Runs an order rating screen: it shows a coin-reward header, a shop rating view and an optional
 * delivery rating view, slides the two rating views in, keeps the toolbar publish button's state
 * in step with what the user has filled in, and submits the combined rating. Each
 * FoodRateModifiedEvent re-runs a fixed priority chain that sets the button state, and a click on
 * a ready button tracks the click, builds a RatingRequest from the shop and rider views and passes
 * it to OrderService with a callback that shows the result and closes the activity. Back presses
 * go through showExitConfirmDialog, which may warn that leaving forfeits a reward. The rating and
 * hasDeliveryRating fields are set in newInstance and are read by every later step.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.BaseApplication;
import me.ele.base.DeviceInfoUtils;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTrackUtil;
import me.ele.android.network.gateway.util.GatewayHeaders;
import me.ele.router.util.RouterUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.CoinTextFormatter;
import me.ele.order.R;
import me.ele.order.biz.ApiCallback;
import me.ele.order.biz.OrderService;
import me.ele.order.biz.api.OrderRateApi;
import me.ele.order.biz.exception.OrderException;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.event.FoodRateModifiedEvent;
import me.ele.order.event.FoodRatingEvent;
import me.ele.order.event.ScrollEvent;
import me.ele.order.ui.rate.adapter.extra.ExtraRatingEmptyView;
import me.ele.order.ui.rate.adapter.extra.NewPeaTitleView;
import me.ele.order.ui.rate.adapter.extra.PeaTitleView;
import me.ele.order.ui.rate.adapter.rider.RiderItemView;
import me.ele.order.ui.rate.adapter.shop.ShopItemView;
import me.ele.order.ui.rate.adapter.view.PublishButton;
import me.ele.order.ui.rate.adapter.view.SubmitButton;
import me.ele.order.ui.rate.picture.PhotoDeleteEvent;
import me.ele.order.ui.widget.ConfirmWithImageDialog;
import me.ele.order.utils.FeatureSwitch;
import me.ele.order.utils.RatingUtils;
import me.ele.service.account.AccountService;

/**
 * Implements the activity's back-press hook: handleBackPress returns true only when an
 * exit-confirmation dialog was shown.
 */
public class OrderRatingFragment2 extends BaseRatingFragment implements OrderRateActivity.BackPressHandler {

    private static final String TAG = "OrderRatingFragment";

    RiderItemView riderView;

    ShopItemView shopView;

    FrameLayout peaContainer;

    LinearLayout bottomLayout;

    PeaTitleView peaTitleView;

    NewPeaTitleView newPeaTitleView;

    @Inject
    protected OrderService orderService;

    @Inject
    protected AccountService accountService;

    /**
     * Selected rider tag count, copied from the rider view during doSubmit and reported by
     * trackSubmitResult; it stays 0 until a submit with a delivery rating runs.
     */
    private int tagNum;
    /**
     * Computed once in newInstance and true only when the rating has delivery info whose canRate()
     * is true; it gates the rider view's visibility, its animation, the delivery part of the
     * request and the delivery-related button states.
     */
    private boolean hasDeliveryRating;
    /**
     * Created in createToolbarRight; onEvent(FoodRateModifiedEvent) writes its state, so the
     * toolbar must be built before that event arrives.
     */
    private PublishButton publishButton;

    /**
     * Must run before setupViews, which reads all four fields.
     */
    void bindViews(View view) {
        this.riderView = (RiderItemView) view.findViewById(2131299883);
        this.shopView = (ShopItemView) view.findViewById(R.id.shop_rating_view);
        this.peaContainer = (FrameLayout) view.findViewById(R.id.pea_container);
        this.bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_container);
    }

    /**
     * A null rating makes hasDeliveryRating false. Both values are stored on the instance rather
     * than in fragment arguments.
     */
    public static OrderRatingFragment2 newInstance(OrderRating rating) {
        OrderRatingFragment2 fragment = new OrderRatingFragment2();
        fragment.rating = rating;
        fragment.hasDeliveryRating = rating != null && rating.getDeliveryInfo() != null && rating.getDeliveryInfo().canRate();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493976);
    }

    @NonNull
    @Override
    protected View createToolbarContent(Context context) {
        return new ExtraRatingEmptyView().createView(context, "订单评价");
    }

    /**
     * The button starts in the NULL state, so taps before any FoodRateModifiedEvent neither submit
     * nor toast anything.
     */
    @Override
    protected View createToolbarRight(Context context) {
        this.publishButton = new PublishButton(context);
        publishButton.setState(SubmitButton.SubmitState.NULL);
        publishButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // canSubmit decides between submitting and toasting the current state's text,
                // which names what the user still has to fill in.
                if (publishButton.canSubmit()) {
                    if (publishButton.shouldToast()) {
                        NaiveToast.makeText(publishButton.getText().toString(), 1500).show();
                    }
                    // The try swallows a missing shop, so the click is still tracked, possibly
                    // with an empty map.
                    Map<String, String> map = new HashMap<>();
                    try {
                        map.put("shop_id", rating.getShop().getId());
                        map.put("restaurant_id", rating.getShop().getId());
                    } catch (Throwable ignored) {

                    }
                    UTTrackerUtil.trackClick("Page_comment_submit", map, new UTTrackerUtil.SpmProvider() {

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
                } else {
                    if (SubmitButton.SubmitState.NULL != publishButton.getState()) {
                        NaiveToast.makeText(publishButton.getState().getText(), 1500).show();
                    }
                }
            }
        });

        // Wraps the button so it gets a 12dp right margin inside the toolbar.
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(0, 0, DisplayUtils2.dp2px(12.0F), 0);
        layout.addView(publishButton);

        return layout;
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        super.onFragmentViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    public void setupViews(View view) {
        // New-style ratings use the new coin header and the old style uses the old one; the
        // container is hidden when the matching coin task is missing or disabled. The new header
        // registers for coin changes only when its task has coins, while the old header always
        // registers.
        if (RatingUtils.isNewStyle(rating)) {
            if (shouldShowNewPeaTitle()) {
                newPeaTitleView = new NewPeaTitleView(view.getContext());
                peaContainer.addView(newPeaTitleView);
                if (rating.getNewCoinTask() != null && rating.getNewCoinTask().isEnabled()
                        && rating.getNewCoinTask().getCoins() != null) {
                    newPeaTitleView.init(rating);
                    newPeaTitleView.registerCoinChangeEvent();
                }
            } else {
                peaContainer.setVisibility(View.GONE);
            }
        } else {
            if (shouldShowPeaTitle()) {
                peaTitleView = new PeaTitleView(view.getContext());
                peaContainer.addView(peaTitleView);
                if (rating.getCoinTask() != null && rating.getCoinTask().isEnabled()
                        && rating.getCoinTask().getCoins() != null) {
                    peaTitleView.init(rating);
                }
                peaTitleView.registerCoinChangeEvent();
            } else {
                peaContainer.setVisibility(View.GONE);
            }
        }
        // Clearing first detaches the views if they already sit in bottomLayout, because adding a
        // view that still has a parent throws IllegalStateException. The result is shop above
        // rider. A new-style rating with a new coin task keeps the layout's own order.
        if (!RatingUtils.isNewStyle(rating) || rating.getNewCoinTask() == null) {
            bottomLayout.removeAllViews();
            bottomLayout.addView(shopView);
            bottomLayout.addView(riderView);

        }
        // Each rating view starts transparent and pushed down by the scroll view height minus its
        // own height. For example, a 1600px scroll view and a 400px view start 1200px low. The
        // offset is posted because heights are only known after layout; animateViewsIn later
        // brings the view back to 0.
        if (hasDeliveryRating) {
            riderView.setVisibility(View.VISIBLE);
            riderView.updateView(rating);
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
        // The shop view is always shown and gets the same start offset and transparency as the
        // rider view.
        shopView.updateView(rating);
        shopView.post(new Runnable() {
            @Override
            public void run() {
                shopView.setTranslationY(scrollView.getHeight() - shopView.getHeight());
            }
        });
        shopView.setAlpha(0f);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. After the first run both views are already at translation 0 and
        // alpha 1, so later runs animate to the values they already have.
        animateViewsIn();
        if (shopView != null) {
            shopView.registerListener();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the old-style header is unregistered here.
        if (peaTitleView != null) {
            peaTitleView.unRegisterCoinChangeEvent();
        }
    }

    /**
     * Staggers the entrance. With a rider view, the rider starts at 50ms and the shop at 100ms;
     * without one, the shop starts at 50ms. Each animation lasts 200ms and decelerates to
     * translation 0 and full opacity.
     */
    private void animateViewsIn() {
        if (hasDeliveryRating) {
            riderView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    riderView.animate()
                            .translationY(0)
                            .alpha(1f)
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                }
            }, 50);
        }
        shopView.postDelayed(new Runnable() {
            @Override
            public void run() {
                shopView.animate()
                        .translationY(0)
                        .alpha(1f)
                        .setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }
        }, hasDeliveryRating ? 100 : 50);
    }


    // scrollView 处理距离偏差
    @Override
    public void onEvent(ScrollEvent event) {
        scrollView.smoothScrollBy(0, event.getOffset());
    }


    // 商品评价模块未展示时，收到事件后自动展示
    public void onEvent(FoodRatingEvent event) {
        // Does nothing if the food section is already visible or there is no rating; otherwise it
        // fills the section from the rating and shows it.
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
     * Priority chain: the first unmet requirement wins, and SUBMIT is set only when every check
     * passes. For example, if the delivery rating is complete and the order rating is finished but
     * its extra part is not, a new-retail order gets RATE_NEW_RETAIL_ORDER_EXTRA. The down-vote
     * checks come after all completeness checks, and the case where both shop and rider need a
     * comment is checked before either alone.
     */
    public void onEvent(FoodRateModifiedEvent event) {
        if (hasDeliveryRating && riderView.shouldRateDelivery()) {
            publishButton.setState(SubmitButton.SubmitState.RATE_DELIVERY);
        } else if (!shopView.isOrderRatingFinished()) {
            publishButton.setState(SubmitButton.SubmitState.RATE_NORMAL_ORDER);
        } else if (!shopView.isOrderExtraRatingFinished()) {
            if (!rating.isNewRetail()) {
                publishButton.setState(SubmitButton.SubmitState.RATE_NORMAL_ORDER_EXTRA);
            } else {
                publishButton.setState(SubmitButton.SubmitState.RATE_NEW_RETAIL_ORDER_EXTRA);
            }
        } else if (shopView.shouldShowCommentForDownVote() && hasDeliveryRating && riderView.shouldShowCommentForDownVote()) {
            publishButton.setState(SubmitButton.SubmitState.COMMENT_FOR_ALL_DOWN_VOTE);
        } else if (hasDeliveryRating && riderView.shouldShowCommentForDownVote()) {
            publishButton.setState(SubmitButton.SubmitState.COMMENT_FOR_DELIVERY_DOWN_VOTE);
        } else if (shopView.shouldShowCommentForDownVote()) {
            publishButton.setState(SubmitButton.SubmitState.COMMENT_FOR_NORMAL_DOWN_VOTE);
        } else {
            publishButton.setState(SubmitButton.SubmitState.SUBMIT);
        }
    }

    /**
     * 照片删除事件
     */
    public void onEvent(PhotoDeleteEvent e) {
        // Tracks photo deletion only. prop stays null if the shop id lookup throws.
        if (rating == null) {
            return;
        }
        Map<String, String> prop = null;
        try {
            prop = Collections.singletonMap("shop_id", rating.getShop().getId());
        } catch (Throwable ignored) {
        }

        UTTrackerUtil.trackClick("Page_photo_delete", prop, new UTTrackerUtil.SpmProvider() {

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
     * Catches only exceptions thrown while building and dispatching the request; it toasts the
     * message and tracks a failure. Network failures are reported through the callback from
     * createSubmitCallback instead.
     */
    private void submitRating() {
        try {
            doSubmit();
        } catch (Exception e) {
            NaiveToast.makeText(e.getMessage(), 1500).show();
            trackSubmitResult(false);
        }
    }

    /**
     * Assembles the request from the views' current contents. The order rating object is taken
     * first so that the delivery time spent can be written into it before it is attached.
     */
    private void doSubmit() throws Exception {

        final OrderRateApi.RatingRequest request = new OrderRateApi.RatingRequest();

        OrderRateApi.RatingRequest.OrderRatingData orderRating = shopView.getOrderRating();

        // Delivery data is sent only when the delivery can be rated. Time spent is copied into the
        // order rating only when the delivery info asks for it; otherwise the value read from the
        // rider view is dropped.
        if (hasDeliveryRating) {
            request.setDeliveryRating(riderView.getDeliveryRating());
            this.tagNum = riderView.getSelectedTagNum();
            int timeSpent = riderView.getTimeSpent();
            if (rating.getDeliveryInfo().needTimeSpent()) {
                orderRating.setTimeSpent(timeSpent);
            }
        }

        request.setOrderRating(orderRating);
        request.setFoodRatings(shopView.foodItemView.getFoodPostRating());

        // No image fields are set when the shop view has no images. With the switch on, images are
        // split by isDeliveryImage and each list is set only if it is non-empty. For example, 3
        // images with 1 delivery image give 2 in imageRatings and 1 in deliveryImageRatings. With
        // the switch off, all 3 go in imageRatings.
        if (CollectionUtils.isNotEmpty(shopView.getImageRatings())) {
            // 开关打开时，配送图片与其他图片分开提交
            if (FeatureSwitch.isEnabled()){
                List<OrderRateApi.RatingRequest.ImageRating> imageRatings=shopView.getImageRatings();
                List<OrderRateApi.RatingRequest.ImageRating> shopImageRatings=new ArrayList<>();
                List<OrderRateApi.RatingRequest.ImageRating> deliveryImageRatings=new ArrayList<>();
                for(OrderRateApi.RatingRequest.ImageRating imageRating:imageRatings){
                    if (imageRating.isDeliveryImage()){
                        deliveryImageRatings.add(imageRating);
                    }else{
                        shopImageRatings.add(imageRating);
                    }
                }
                if (CollectionUtils.isNotEmpty(shopImageRatings)){
                    request.setImageRatings(shopImageRatings);
                }
                if (CollectionUtils.isNotEmpty(deliveryImageRatings)){
                    request.setDeliveryImageRatings(deliveryImageRatings);
                }
            }else{
                request.setImageRatings(shopView.getImageRatings());
            }
        }
        request.setNewShop(rating.getShop().isNew());
        // Gateway headers are built from the application context and device info, not from the
        // fragment's context.
        request.setGatewayHeaders(GatewayHeaders.build(BaseApplication.get(), DeviceInfoUtils.getDeviceInfo(BaseApplication.get())));

        // The callback is created before the call, so its loading indicator is attached to the
        // activity when the request starts.
        final ApiCallback<OrderRateApi.RatingResult> callback = createSubmitCallback();
        final String orderId = rating.getOrderId();
        this.orderService.rateOrder(orderId, request, callback);
    }

    /**
     * Returns true when a dialog was shown, which consumes the back press; false lets the back
     * press proceed normally. The first branch covers an enabled new coin task, the second an
     * enabled old coin task, and the third a plain red-packet warning.
     */
    private boolean showExitConfirmDialog() {

        String title = null;
        String message = null;

        String coinText;
        String redPacketAmount = null;
        String rewardType = "";
        // The red-packet amount and reward type are read only when a red packet is available;
        // rewardType otherwise stays "", and redPacketAmount stays null.
        if (rating != null && rating.getRedPacket() != null && rating.getRedPacket().isAvailable()) {
            redPacketAmount = rating.getRedPacket().getAmount();
            rewardType = rating.getRedPacket().getRewardType();
        }
        // The reward name is 吃货豆 when either coin task is enabled, 金币 when only a gold coin
        // exists, and null otherwise. The two coin branches below run only with an enabled coin
        // task, so they always use 吃货豆.
        String rewardName = "吃货豆";
        if (RatingUtils.isNewStyle(rating) && rating != null && rating.getNewCoinTask() != null
                && rating.getNewCoinTask().isEnabled()) {
            rewardName = "吃货豆";
        } else if (rating != null && rating.getCoinTask() != null && rating.getCoinTask().isEnabled()) {
            rewardName = "吃货豆";
        } else if (rating != null && rating.getGoldCoin() != null) {
            rewardName = "金币";
        } else {
            rewardName = null;
        }
        // The coin count comes from the new header when it exists. An available red packet takes
        // precedence over coins in the wording. For example, a packet amount of 5 gives the title
        // 确定放弃5元…吗？ with 5元 highlighted.
        if (shouldShowNewPeaTitle()) {
            coinText = CoinTextFormatter.format(rewardType);
            int pea = peaTitleView != null ? peaTitleView.getTotalCoin() : 0;
            pea = peaTitleView != null ? peaTitleView.getTotalCoin() : 0;
            if (newPeaTitleView != null) {
                pea = newPeaTitleView.getTotalCoin();
            }
            SpannableString highlightSpan;
            String giveup;
            int imageRes;
            if (!TextUtils.isEmpty(redPacketAmount)) {
                title = "确定放弃" + redPacketAmount + "元" + coinText + "吗？";
                highlightSpan = highlightText(title, redPacketAmount + "元");
                message = "现在离开，将无法获得" + coinText;
                giveup = "放弃" + coinText;
                imageRes = 2131232571;
            } else {
                title = "确定放弃" + pea + "个" + rewardName + "吗？";
                highlightSpan = highlightText(title, pea + "个");
                message = "现在离开，将无法获得" + rewardName;
                giveup = "放弃" + rewardName;
                imageRes = 2131232569;
            }
            // Both texts are built by concatenation in either sub-branch, so this check passes and
            // this branch always shows the dialog and returns true.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                ConfirmWithImageDialog dialog = new ConfirmWithImageDialog(getContext());
                dialog.setTitleText(highlightSpan != null ? highlightSpan : title);
                dialog.setMessageText(message);
                dialog.setImageRes(imageRes);
                dialog.setPositiveText("继续评价");
                dialog.setNegativeText(giveup);
                dialog.setRating(rating);
                // Copied into a final local so the anonymous listener can capture it;
                // redPacketAmount itself is assigned twice, so it is not effectively final.
                final String redPacketCopy = redPacketAmount;
                dialog.setListener(new ConfirmWithImageDialog.ConfirmListener() {
                    @Override
                    public void onContinue() {
                        Map<String, String> map = new HashMap<>();

                        try {
                            map.put("restaurant_id", rating.getShop().getId());
                            map.put("user_id", accountService.getUserId());
                            map.put("type", !TextUtils.isEmpty(redPacketCopy) ? "1" : "0");
                        } catch (Throwable ignored) {
                        }

                        // The type value is 1 when the dialog was about a red packet and 0 when it
                        // was about coins, matching the exposure event below.
                        UTTrackerUtil.trackClick("Page_comment_floatcontinue", map, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "floatcontinue";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                    }

                    @Override
                    public void onGiveUp() {
                        Map<String, String> m = new HashMap<>();
                        try {
                            m.put("restaurant_id", rating.getShop().getId());
                            m.put("user_id", accountService.getUserId());
                            m.put("type", !TextUtils.isEmpty(redPacketCopy) ? "1" : "0");

                        } catch (Throwable ignored) {
                        }

                        UTTrackerUtil.trackClick("Page_comment_floatabandon", m, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "floatabandon";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                        // Finishes only an attached activity that is not already finishing.
                        Activity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                });
                dialog.show();
                // Exposure tracking is wrapped so that a failure in it cannot stop the method from
                // returning true.
                try {
                    Map<String, String> m = new HashMap<>();
                    m.put("restaurant_id", rating.getShop().getId());
                    m.put("user_id", accountService.getUserId());
                    m.put("type", !TextUtils.isEmpty(redPacketAmount) ? "1" : "0");
                    UTTrackerUtil.trackExpo("Page_comment_savefloat", m, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "savefloat";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                } catch (Exception ignored) {
                }
                return true;
            }

        } else if (shouldShowPeaTitle()) {
            // Old-style coin branch. Unlike the branch above, it highlights only the bare number.
            // For example, 10 coins give 确定放弃10吃货豆吗？ with 10 highlighted.
            coinText = CoinTextFormatter.format(rewardType);
            int pea = peaTitleView != null ? peaTitleView.getTotalCoin() : 0;
            pea = peaTitleView != null ? peaTitleView.getTotalCoin() : 0;
            if (newPeaTitleView != null) {
                pea = newPeaTitleView.getTotalCoin();
            }
            SpannableString highlightSpan;
            String giveup;
            int imageRes;
            if (!TextUtils.isEmpty(redPacketAmount)) {
                title = "确定放弃" + redPacketAmount + "元" + coinText + "吗？";
                highlightSpan = highlightText(title, redPacketAmount);
                message = "现在离开，将无法获得" + coinText;
                giveup = "放弃" + coinText;
                // The red-packet image depends on the reward type, which is compared
                // case-insensitively.
                imageRes = "SKU_SPECIAL_PRICE".equalsIgnoreCase(rewardType) ||
                        "SHIPPING_FEE_REDUCTION".equalsIgnoreCase(rewardType) ?
                        2131232572 : 2131232570;
            } else {
                title = "确定放弃" + pea + rewardName + "吗？";
                highlightSpan = highlightText(title, "" + pea);
                message = "现在离开，将无法获得" + rewardName;
                giveup = "放弃" + rewardName;
                imageRes = 2131232568;
            }
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                ConfirmWithImageDialog dialog = new ConfirmWithImageDialog(getContext());
                dialog.setTitleText(highlightSpan != null ? highlightSpan : title);
                dialog.setMessageText(message);
                dialog.setImageRes(imageRes);
                dialog.setPositiveText("继续评价");
                dialog.setNegativeText(giveup);
                // Choosing to continue just closes the dialog. Giving up finishes the activity.
                dialog.setListener(new ConfirmWithImageDialog.ConfirmListener() {
                    @Override
                    public void onContinue() {

                    }

                    @Override
                    public void onGiveUp() {
                        Activity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                });
                dialog.show();
                return true;
            }
        } else {
            // Without any coin task, a dialog is shown only for an available red packet; with no
            // red packet, title stays null and the method returns false.
            if (!TextUtils.isEmpty(redPacketAmount)) {
                title = "确定放弃" + redPacketAmount + "元红包吗？";
                message = "现在离开，将无法获得" + redPacketAmount + "元红包";
            }
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                new StableAlertDialogBuilder(getContext())
                        .setTitle(title)
                        .setContent(message)
                        .setPositiveText("继续评价").setNegativeText("放弃奖励")
                        .setOnNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Activity activity = getActivity();
                                if (activity != null && !activity.isFinishing()) {
                                    activity.finish();
                                }
                            }
                        }).showSafely();
                return true;
            }
        }
        return false;

    }

    /**
     * On success the callback shows the result, tracks success and closes the activity. On failure
     * it first runs RatingCallback's own failure handling, then tracks the failure.
     */
    private ApiCallback<OrderRateApi.RatingResult> createSubmitCallback() {
        ApiCallback<OrderRateApi.RatingResult> callback = new RatingCallback() {
            @Override
            protected void onSuccess(OrderRateApi.RatingResult data) {
                showResultMessage(data);
                trackSubmitResult(true);
                finishActivity();
            }

            @Override
            protected void onFailure(boolean refreshed, OrderException e) {
                super.onFailure(refreshed, e);
                trackSubmitResult(false);
            }
        };
        callback.withLoading(getActivity(), ResourceUtils.getString(2131756874), false);
        return callback;
    }

    /**
     * A non-blank URL from the server is routed to; otherwise a dialog shows the server message.
     */
    private void showResultMessage(OrderRateApi.RatingResult result) {
        if (result == null) {
            return;
        }
        Context context = getContext();
        String url = result.getUrl();
        if (StringUtils.isNotBlank(url)) {
            RouterUtils.build(context, url).navigate();
        } else {
            new RatingDialog(context, result.getMessage(), 2131756391).showDialog();
        }
    }


    @Override
    public boolean handleBackPress() {
        return showExitConfirmDialog();
    }

    /**
     * tag_num is the value captured by the latest doSubmit, which is 0 when no delivery rating was
     * submitted.
     */
    private void trackSubmitResult(boolean success) {
        Map<String, Object> map = new HashMap<>();
        map.put("restaurant_id", rating.getShop().getId());
        map.put("is_success", success ? 1 : 0);
        map.put("tag_num", tagNum);

        ViewTrackUtil.trackEvent(this, 504, map);
    }

    /**
     * Colors only the first occurrence of target. For example, in 确定放弃3个吃货豆吗？ the target 3个 starts
     * at index 4, so characters 4 to 5 are colored. Empty text or target returns an empty span.
     */
    private SpannableString highlightText(String text, String target) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(target)) {
            return new SpannableString("");
        }
        SpannableString span = new SpannableString(text);
        int index = text.indexOf(target);
        span.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#FF4B33"))
                , index, index + target.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return span;
    }

    /**
     * True only for an enabled old-style coin task; it drives both the old header and the second
     * exit-dialog branch.
     */
    private boolean shouldShowPeaTitle() {
        return rating != null && rating.getCoinTask() != null
                && rating.getCoinTask().isEnabled();
    }

    /**
     * True only for an enabled new-style coin task; it drives both the new header and the first
     * exit-dialog branch.
     */
    private boolean shouldShowNewPeaTitle() {
        return rating != null && rating.getNewCoinTask() != null
                && rating.getNewCoinTask().isEnabled();
    }

    @Override
    protected int getScrollViewId() {
        return R.id.rating_scroll_view;
    }

    @Override
    public String getPageName() {
        return "Page_comment";
    }

    @Override
    public String getSpmb() {
        return "13126764";
    }

}
