/*
 * Runs the rating form for one order, either a first rating or a one-time change to the shop
 * rating, chosen by isModifying. onCreate builds the toolbar title, a coin-reward header when a
 * first rating has a positive coin total, and registers on the event bus. The bound rider, shop
 * and submit views are filled in onContentViewCreated and animated in on every resume. Event-bus
 * messages drive the rest: opening a comment lazily adds the food section, an input height scrolls
 * the form, and action changes recompute the submit button. Submitting builds a request from the
 * item views and sends it through OrderService with a shared callback. Back presses route through
 * handleExit.
 */
package me.ele.order.ui.newrate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ImageLoader;
import me.ele.base.utils.OnSingleClickListener;
import me.ele.RouteAction;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.ApiError;
import me.ele.base.EventBusHolder;
import me.ele.base.PointsUnit;
import me.ele.base.ui.AlertDialogBuilder;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.BaseFragment;
import me.ele.naivetoast.Toaster;
import me.ele.order.R;
import me.ele.order.biz.ApiCallback;
import me.ele.order.biz.OrderService;
import me.ele.order.biz.api.RateApi.OrderRateRequest;
import me.ele.order.biz.api.RateApi.RatingResult;
import me.ele.order.biz.api.RateApi.RatingSubmitRequest;
import me.ele.order.biz.model.rating.RateableOrder;
import me.ele.order.event.ActionChangedEvent;
import me.ele.order.event.CommentInputHeightEvent;
import me.ele.order.event.CommentOpenedEvent;
import me.ele.order.event.DismissPopupEvent;
import me.ele.order.event.ShowErrorsEvent;
import me.ele.order.ui.newrate.adapter.extra.CoinToolBarViewHolder;
import me.ele.order.ui.newrate.adapter.extra.ExtraToolbarView;
import me.ele.order.ui.newrate.adapter.food.FoodItemView;
import me.ele.order.ui.newrate.adapter.rider.RiderItemView;
import me.ele.order.ui.newrate.adapter.shop.ShopItemView;
import me.ele.order.ui.newrate.adapter.view.SubmitButton;
import me.ele.order.ui.rate.RateSuccessDialog;

public class OrderRatingFragment extends BaseFragment implements OrderRateActivity.BackPressHandler {

    @Inject
    protected OrderService ratingService;

    @Inject
    protected ImageLoader userSession;

    @BindView(R.id.duration)
    ScrollView scrollView;

    @BindView(R.id.design_menu_item_action_area)
    LinearLayout itemContainer;

    @BindView(R.id.minMax)
    RiderItemView riderItemView;

    @BindView(R.id.contentListViewFrame)
    ShopItemView shopItemView;

    @BindView(R.id.contentListView)
    SubmitButton submitButton;

    /**
     * Created on the first CommentOpenedEvent and appended below the other cards; null until then.
     */
    private FoodItemView foodItemView;

    private RateableOrder order;

    /**
     * Set only when setupToolbar builds the coin header; it stays null when modifying or when the
     * coin total is zero, and the register, unregister and exit paths check for that.
     */
    private CoinToolBarViewHolder coinToolbar;

    /**
     * Captured from the rider view in submitRating and reported by trackSubmit; it stays 0 if no
     * request was built.
     */
    private int selectedTagNum;

    /**
     * Fixed by newInstance; true switches the whole fragment to shop-only modification mode.
     */
    private boolean isModifying = false;


    public static OrderRatingFragment newInstance(RateableOrder order, boolean isModifying) {
        OrderRatingFragment fragment = new OrderRatingFragment();
        fragment.order = order;
        fragment.isModifying = isModifying;

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.od_fragment_rating_layout);
        // setupToolbar runs first because it is what may create coinToolbar, so the null check
        // registers the header only when it exists. The event-bus registration here is paired with
        // the unregister in onDestroy.
        setupToolbar();
        if (coinToolbar != null) {
            coinToolbar.register();
        }
        EventBusHolder.getInstance().register(this);
    }

    @Override
    protected void onContentViewCreated(View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The entrance animations run on every resume, not only the first one.
        startEnterAnimations();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks subscribers to close any open popup when the fragment leaves the foreground.
        EventBusHolder.getInstance().post(new DismissPopupEvent());
    }

    private void setupToolbar() {


        // The host must be a BaseActionBarActivity, or this cast throws ClassCastException.
        BaseActionBarActivity activity = (BaseActionBarActivity) getActivity();
        activity.setTitle("");
        Toolbar toolbar = activity.getToolbar();

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;


        View extraView;
        // Sums all coin rewards; for example, rewards [5, 10] give coinCount 15. A null or empty
        // list leaves the total at 0.
        List<Integer> veBeanCounts = order.getCoinRewards();
        int coinCount = 0;
        if (CollectionUtils.isNotEmpty(veBeanCounts)) {
            for (int i = 0; i < veBeanCounts.size(); i++) {
                coinCount += veBeanCounts.get(i);
            }
        }

        // A plain title is used when modifying or when there are no coins, and its text depends on
        // the mode. Otherwise the coin header is built from the raw reward list and kept for
        // registration and for the exit prompt.
        if (isModifying || coinCount <= 0) {
            extraView = new ExtraToolbarView().createView(toolbar, isModifying ? "修改评价" : "评价");
        } else {
            coinToolbar = new CoinToolBarViewHolder();
            extraView = coinToolbar.createView(toolbar, veBeanCounts);
        }

        // The title view becomes the toolbar's last child, which is the view that
        // switchToRatedPage and handleSubmitResult remove.
        toolbar.addView(extraView, layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (coinToolbar != null) {
            // Mirrors the register call in onCreate.
            coinToolbar.unregister();
        }
        EventBusHolder.getInstance().unregister(this);
    }


    private void setupViews() {
        // In first-rating mode the rider card is bound and made transparent. After layout it is
        // pushed down so its top sits at the scroll view's height minus its own height, so the
        // entrance animation can slide and fade it in. post defers the offset until both heights
        // are measured.
        if (!isModifying) {
            riderItemView.bindRating(order);
            riderItemView.post(new Runnable() {
                @Override
                public void run() {
                    riderItemView.setTranslationY(scrollView.getHeight() - riderItemView.getHeight());
                }
            });
            riderItemView.setAlpha(0);
        } else {
            // A modification covers only the shop rating, so the rider card is removed and the
            // shop card gets a 14dp top margin in its place.
            itemContainer.removeView(riderItemView);
            LinearLayout.LayoutParams lpShopItemView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lpShopItemView.topMargin = DisplayUtils.dp2px(14);
            shopItemView.setLayoutParams(lpShopItemView);
        }

        shopItemView.setModifyRating(isModifying);

        shopItemView.bindRating(order);
        // The shop card gets the same pushed-down, transparent start as the rider card.
        shopItemView.post(new Runnable() {
            @Override
            public void run() {
                shopItemView.setTranslationY(scrollView.getHeight() - shopItemView.getHeight());
            }
        });
        shopItemView.setAlpha(0);

        // The button starts by asking for a rating; the new-retail variant is chosen by
        // order.isNewRetail.
        submitButton.setState(order.isNewRetail() ? SubmitButton.SubmitState.RATE_NEW_RETAIL_ORDER : SubmitButton.SubmitState.RATE_NORMAL_ORDER);
        submitButton.setIsModifyRating(isModifying);
        submitButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onSubmitClicked();
            }
        });
    }

    private void startEnterAnimations() {
        // The animations are staggered. In first-rating mode the rider card starts after 50 ms and
        // the shop card after 100 ms. When modifying there is no rider card, so the shop card
        // starts after 50 ms. Each animation runs 200 ms back to translationY 0 and alpha 1.
        int durations = 50;
        if (!isModifying) {
            riderItemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    riderItemView.animate().translationY(0).alpha(1).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
                }
            }, durations);
            durations *= 2;
        }

        shopItemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                shopItemView.animate().translationY(0).alpha(1).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
            }
        }, durations);
    }

    @SuppressWarnings("unused")
    public void onEvent(CommentInputHeightEvent event) {
        // Scrolls the form down by the height carried in the event.
        scrollView.smoothScrollBy(0, event.getHeight());
    }

    @SuppressWarnings("unused")
    public void onEvent(CommentOpenedEvent event) {
        // Only the first CommentOpenedEvent builds the food section; later ones do nothing. The
        // section starts transparent with the same pushed-down offset, is appended to the
        // container, and slides and fades in after 300 ms using the default animation duration.
        if (foodItemView == null) {
            foodItemView = new FoodItemView(getContext());
            foodItemView.bindRatings(order.getFoods());
            foodItemView.setAlpha(0);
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
                    foodItemView.animate().alpha(1).translationY(0).setInterpolator(new DecelerateInterpolator()).start();
                }
            }, 300);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(ActionChangedEvent event) {
        // Each action change recomputes the button state using the rules for the current mode.
        if (isModifying) {
            updateModifySubmitState();
        } else {
            updateSubmitState();
        }
    }

    /**
     * Takes the first matching state in priority order: the rider check, then a shop comment being
     * needed, then the shop rating not set, then the second view not set, otherwise SUBMIT. For
     * example, a shop rating that needs a comment yields a comment prompt even when everything
     * else is filled in, unless the rider check matched first.
     */
    private void updateSubmitState() {
        boolean newRetailOrder = order.isNewRetail();
        if (riderItemView.isRateValid()) {
            submitButton.setState(SubmitButton.SubmitState.COMMENT_FOR_DELIVERY_DOWN_VOTE);
        } else if (shopItemView.needsComment()) {
            submitButton.setState(newRetailOrder ? SubmitButton.SubmitState.COMMENT_FOR_NEW_RETAIL_DOWN_VOTE : SubmitButton.SubmitState.COMMENT_FOR_NORMAL_DOWN_VOTE);
        } else if (!shopItemView.isShopRatingSet()) {
            submitButton.setState(newRetailOrder ? SubmitButton.SubmitState.RATE_NEW_RETAIL_ORDER : SubmitButton.SubmitState.RATE_NORMAL_ORDER);
        } else if (!shopItemView.isSecondViewSet()) {
            submitButton.setState(newRetailOrder ? SubmitButton.SubmitState.RATE_NEW_RETAIL_ORDER_EXTRA : SubmitButton.SubmitState.RATE_NEW_RETAIL_ORDER_EXTRA);
        } else {
            submitButton.setState(SubmitButton.SubmitState.SUBMIT);
        }
    }

    /**
     * A needed comment takes precedence. Otherwise MODIFY_RATE is shown once isRatingSubmitted is
     * true. If neither holds, the current state is left as it is.
     */
    private void updateModifySubmitState() {
        if (shopItemView.needsComment()) {
            boolean newRetailOrder = order.isNewRetail();
            submitButton.setState(newRetailOrder ? SubmitButton.SubmitState.COMMENT_FOR_NEW_RETAIL_DOWN_VOTE : SubmitButton.SubmitState.COMMENT_FOR_NORMAL_DOWN_VOTE);
        } else if (shopItemView.isRatingSubmitted()) {
            submitButton.setState(SubmitButton.SubmitState.MODIFY_RATE);
        }
    }

    private void onSubmitClicked() {
        // Any exception thrown while building a request, such as one from an item view's getter,
        // is shown as a 2000 ms toast. In first-rating mode the failure is also tracked.
        try {
            if (isModifying) {
                submitModification();
            } else {
                submitRating();
            }
        } catch (Exception e) {
            Toaster.make(e.getMessage(), 2000).show();

            if (!isModifying) {
                trackSubmit(false);
            }
        }
    }

    /**
     * Assembles the request from the rider, shop and food views and sends it with the order id. It
     * reads foodItemView, which exists only after a CommentOpenedEvent.
     */
    private void submitRating() throws Exception {
        OrderRateRequest rateRequest = new OrderRateRequest();

        rateRequest.setDeliveryRating(riderItemView.getDeliveryRating());

        selectedTagNum = riderItemView.getSelectedTagNum();

        OrderRateRequest.ShopRating shopRating = shopItemView.getOrderRating();
        int timeSpent = riderItemView.getTimeSpent();
        // The time spent is always read from the rider view, but it is copied into the shop rating
        // only when the order's delivery info requires it.
        if (order.getDeliveryInfo().isTimeSpentRequired()) {
            shopRating.setTimeSpent(timeSpent);
        }

        rateRequest.setShopRating(shopRating);

        rateRequest.setFoodRatings(foodItemView.getFoodPostRating());

        // Image ratings are attached only when present, so an empty list is left out of the
        // request.
        if (CollectionUtils.isNotEmpty(shopItemView.getImageRatings())) {
            rateRequest.setImageRatings(shopItemView.getImageRatings());
        }

        // The new-restaurant flag comes from the restaurant, separately from order.isNewRetail,
        // which drives the button states.
        boolean isNewRetail = order.getRestaurant().isNew();

        rateRequest.setNewRestaurant(isNewRetail);

        ApiCallback<RatingResult> callback = createSubmitCallback();
        String orderId = order.getOrderId();
        ratingService.submitRating(orderId, rateRequest, callback);
    }


    /**
     * Only the shop rating is wrapped and sent. The request is built at once, but nothing is sent
     * until the user confirms the dialog.
     */
    private void submitModification() throws Exception {

        RatingSubmitRequest submitRequest = new RatingSubmitRequest();
        OrderRateRequest.ShopRating shopRating = shopItemView.getOrderRating();
        RatingSubmitRequest.ShopRatingWrapper shopRatingWrapper = new RatingSubmitRequest.ShopRatingWrapper(shopRating);
        submitRequest.setShopRating(shopRatingWrapper);

        new AlertDialogBuilder(getContext())
                .title("是否提交修改")
                .content("商家服务评价只可修改一次")
                .positiveText("提交")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The callback is created only on confirmation, so the loading indicator
                        // appears only when a request is actually made.
                        ApiCallback<RatingResult> callback = createSubmitCallback();
                        String orderId = order.getOrderId();
                        ratingService.modifyRating(orderId, submitRequest, callback);
                    }
                })
                .show();

    }

    /**
     * Handles three cases. When modifying and isRatingSubmitted is false, it goes straight to the
     * rated page. When modifying otherwise, it asks for confirmation first. On a first rating with
     * a positive coin total, it asks before finishing the activity. Returning true consumes the
     * back press; false, on a first rating with no coins, lets the activity handle it normally.
     */
    private boolean handleExit() {
        if (isModifying
                && !shopItemView.isRatingSubmitted()) {
            switchToRatedPage((OrderRateActivity) getActivity());
            return true;
        } else if (isModifying) {
            new AlertDialogBuilder(getContext())
                    .title("尚未完成修改，确认要离开吗？")
                    .positiveText("离开")
                    .negativeTextRes(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            OrderRateActivity activity = (OrderRateActivity) getActivity();
                            switchToRatedPage(activity);
                        }
                    })
                    .show();

            return true;
        } else {
            // Zero when no coin header was built.
            int coinCount = coinToolbar != null ? coinToolbar.getTotalCoins() : 0;
            if (coinCount > 0) {
                // The positive button keeps the user on the form. Only the negative button
                // finishes the activity, and only if the activity is not already finishing.
                new AlertDialogBuilder(getContext())
                        .title("确定放弃" + coinCount + PointsUnit.getName())
                        .content("现在离开将无法获得" + coinCount + PointsUnit.getName())
                        .positiveText("继续评价")
                        .negativeText("放弃" + PointsUnit.getName())
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Activity activity = getActivity();
                                if (!activity.isFinishing()) {
                                    activity.finish();
                                }
                            }
                        })
                        .show();

                return true;
            }

            return false;
        }
    }

    private void switchToRatedPage(OrderRateActivity activity) {
        Toolbar toolbar = activity.getToolbar();
        // Removes this fragment's title view, the toolbar's last child, before the replacement.
        // commitNow runs synchronously, so the rated fragment adds its own title during this call,
        // after the old one is gone.
        toolbar.removeViewAt(toolbar.getChildCount() - 1);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, OrderRatedFragment.newInstance(order));
        transaction.commitNow();
    }

    /**
     * One callback serves both submit paths. A success that carries errors posts them as a
     * ShowErrorsEvent and keeps the form open. A clean success goes to handleSubmitResult and, for
     * first ratings, is tracked and followed by finishActivity. A failure is tracked only for
     * first ratings. The loading text is shown as soon as the callback is built.
     */
    @NonNull
    private ApiCallback<RatingResult> createSubmitCallback() {
        ApiCallback<RatingResult> callback = new ApiCallback<RatingResult>() {
            @Override
            protected void onSuccess(RatingResult ratingResult) {
                super.onSuccess(ratingResult);
                if (CollectionUtils.isNotEmpty(ratingResult.getErrors())) {
                    EventBusHolder.getInstance().post(new ShowErrorsEvent(ratingResult.getErrors()));

                } else {
                    handleSubmitResult(ratingResult);

                    if (!isModifying) {
                        trackSubmit(true);
                        finishActivity();
                    }
                }
            }


            @Override
            protected void onFailure(boolean responseExecuted, ApiError error) {
                super.onFailure(responseExecuted, error);
                if (!isModifying) {
                    trackSubmit(false);
                }
            }
        };
        callback.showLoading(ResourceUtils.getString(R.string.submiting_please_wait), false);
        return callback;
    }


    private void handleSubmitResult(RatingResult result) {

        // After a modification, if the host is not finishing, this fragment's title view and the
        // fragment itself are removed and the host reloads the order; the success route and dialog
        // below are skipped. If the host is finishing, control falls through to the normal success
        // handling.
        if (isModifying) {

            final OrderRateActivity activity = (OrderRateActivity) getActivity();
            if (!activity.isFinishing()) {
                Toolbar toolbar = activity.getToolbar();
                toolbar.removeViewAt(toolbar.getChildCount() - 1);

                activity.getSupportFragmentManager().beginTransaction()
                        .remove(this)
                        .commitAllowingStateLoss();

                activity.loadData();

                return;

            }
        }

        // If the result has an after-comment URL, the after-comment route opens with the user id,
        // order id and the result's after-comment data. Otherwise a success dialog shows the
        // result's success info. A null result shows nothing.
        if (result != null) {
            Context context = getContext();
            if (StringUtils.isNotEmpty(result.getAfterCommentUrl())) {
                RouteAction.AFTER_COMMENT.schemeBuilder(context, userSession.getUserId(), order.getOrderId(), result.getAfterCommentData()).open();
            } else {
                new RateSuccessDialog(context, result.getSuccessInfo(), R.string.od_rate_succeed).show();
            }
        }
    }

    @Override
    public boolean handleBackPressed() {
        return handleExit();
    }

    private void trackSubmit(boolean success) {
        Map<String, Object> objectMap = new HashMap<>();
        // Reports the restaurant id, success as 1 or 0, and the tag count captured in
        // submitRating.
        objectMap.put("restaurant_id", order.getRestaurant().getId());
        objectMap.put("is_success", success ? 1 : 0);
        objectMap.put("tag_num", selectedTagNum);
        TrackUtils.track(this, 504, objectMap);
    }

}
