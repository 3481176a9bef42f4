/*
 * Lets the user edit an existing order rating and either save the change or leave.
 * onFragmentViewCreated fills ShopModifyRatingView from the OrderRating, keeps copies of its
 * original image and retail ratings, and sets up SubmitButton, whose state FoodRateModifiedEvent
 * and FoodRateUnmodifiedEvent then move between allowed and blocked. A permitted click builds a
 * RatingGroup, asks for confirmation and sends it through OrderService.modifyRating; on success
 * this fragment is removed and the activity reloads the rating. Back presses go through
 * confirmExit, which either lets the activity handle them, warns about unsaved edits, or swaps in
 * OrderRatedFragment with the kept copies.
 */
package me.ele.order.ui.rate;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.security.realidentity.R;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.android.network.gateway.header.GatewayHeaders;
import me.ele.base.BaseApplication;
import me.ele.base.DeviceInfoUtils;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.ApiCallback;
import me.ele.order.biz.OrderService;
import me.ele.order.biz.api.rating.RatingAction;
import me.ele.order.biz.api.rating.RatingBody.OrderRatingData;
import me.ele.order.biz.api.rating.RatingGroup;
import me.ele.order.biz.api.rating.RatingGroup.FoodPostRating;
import me.ele.order.biz.api.rating.RatingGroup.ModifyOrderRating;
import me.ele.order.biz.api.rating.RatingGroup.RetailImageRating;
import me.ele.order.biz.api.rating.RatingResult;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.biz.model.rating.RatingImage;
import me.ele.order.biz.model.rating.RetailRating;
import me.ele.order.event.FoodRateModifiedEvent;
import me.ele.order.event.FoodRateUnmodifiedEvent;
import me.ele.order.ui.rate.adapter.extra.ExtraRatingEmptyView;
import me.ele.order.ui.rate.adapter.shop.ShopModifyRatingView;
import me.ele.order.ui.rate.adapter.view.SubmitButton;
import me.ele.order.ui.rate.adapter.view.SubmitButton.SubmitState;
import me.ele.order.utils.FeatureSwitch;

public class ModifyRateFragment extends BaseRatingFragment implements OrderRateActivity.BackPressHandler {
    private static transient IpChange $ipChange;

    /**
     * Both views are bound in bindViews and stay null until onFragmentViewCreated runs.
     */
    ShopModifyRatingView ratingView;
    SubmitButton submitButton;
    @Inject
    protected OrderService ratingService;
    /**
     * A new list holding the rating's images as they were when the view was created;
     * switchToRatedFragment writes it back into the rating.
     */
    private List<RatingImage> foodRatings;
    /**
     * When true, leaving with no edits lets the activity handle the back press, and confirming the
     * leave dialog finishes the activity instead of switching to OrderRatedFragment.
     */
    boolean closeActivityOnExit = false;

    /**
     * Stays null unless the new-retail switch is on and the rating has retail ratings;
     * switchToRatedFragment writes it back only while the switch is on, even when it is null.
     */
    private List<RetailRating> retailRatings;

    static {
        ReportUtil.addClassCallTime(1872418087);
        ReportUtil.addClassCallTime(-849115027);
    }

    /**
     * The layout must hold a ShopModifyRatingView and a SubmitButton at these ids, or the casts
     * fail.
     */
    void bindViews(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1020631134")) {
            change.ipc$dispatch("-1020631134", new Object[]{this, view});
            return;
        }
        ratingView = (ShopModifyRatingView) view.findViewById(R.id.rating_container);
        submitButton = (SubmitButton) view.findViewById(R.id.bottom_layout);
    }

    /**
     * Same as newInstance(rating, false), so a back press with no edits shows OrderRatedFragment.
     */
    public static ModifyRateFragment newInstance(OrderRating rating) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1519314826")) {
            return (ModifyRateFragment) change.ipc$dispatch("-1519314826", new Object[]{rating});
        }
        return newInstance(rating, false);
    }

    /**
     * Both fields are assigned directly, not through arguments; closeActivityOnExit is not written
     * to saved state, so a recreated fragment has false, while rating comes back through
     * BaseRatingFragment.
     */
    public static ModifyRateFragment newInstance(OrderRating rating, boolean closeActivityOnExit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "913591218")) {
            return (ModifyRateFragment) change.ipc$dispatch("913591218", new Object[]{rating, closeActivityOnExit});
        }
        ModifyRateFragment fragment = new ModifyRateFragment();
        fragment.rating = rating;
        fragment.closeActivityOnExit = closeActivityOnExit;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1677763861")) {
            change.ipc$dispatch("-1677763861", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modify_rate_fragment_content);
    }

    @NonNull
    @Override
    protected View createToolbarContent(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "809819337")) {
            return (View) change.ipc$dispatch("809819337", new Object[]{this, context});
        }
        // The title view shows the text 修改评价 (modify rating).
        return new ExtraRatingEmptyView().createTitleView(context, "修改评价");
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1400886132")) {
            change.ipc$dispatch("1400886132", new Object[]{this, view, savedInstanceState});
            return;
        }
        // Views are bound first so that ratingView and submitButton exist for every step below;
        // the base call then finds the scroll view.
        bindViews(view);
        super.onFragmentViewCreated(view, savedInstanceState);

        ratingView.updateView(rating);
        // The food section is only made visible and filled when the rating lists at least one
        // food.
        if (rating != null && rating.getFoods() != null && rating.getFoods().size() > 0) {
            ratingView.foodItemView.setVisibility(View.VISIBLE);
            ratingView.foodItemView.update(rating.getShop().getId(), rating.getFoods(), rating.isNewRetail());
        }

        // Always non-null after this point: empty when the rating has no images, otherwise a
        // separate copy of them.
        foodRatings = new ArrayList<>();
        if (rating != null && rating.getRatingImages() != null && rating.getRatingImages().size() > 0) {
            foodRatings = new ArrayList<>(rating.getRatingImages());
        }

        // 处理新零售评论
        // 1. 开关开启
        // 2. 订单数据包含新零售数据
        if (FeatureSwitch.isNewRetailRatingEnabled() && rating != null && rating.getRetailRatings() != null
                && rating.getRetailRatings().size() > 0) {
            retailRatings = new ArrayList<>(rating.getRetailRatings());
        }

        // The starting state depends only on whether the order is new retail; later edit events
        // replace it.
        submitButton.setState(rating.isNewRetail() ? SubmitButton.SubmitState.RATE_NEW_RETAIL_ORDER : SubmitButton.SubmitState.RATE_NORMAL_ORDER);
        submitButton.setIsModifyRating(true);
        submitButton.setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "366954426")) {
                    change.ipc$dispatch("366954426", new Object[]{this, v});
                    return;
                }
                // A null state ignores the click; the toast may show the state's text even when
                // canSubmit then blocks submission.
                SubmitState state = submitButton.getState();
                if (state == null) {
                    return;
                }
                if (submitButton.shouldToast()) {
                    NaiveToast.makeText(state.getText(), 1500).show();
                }
                if (!state.canSubmit()) {
                    return;
                }

                submitRating();
            }
        });
    }

    /**
     * A down vote that needs a comment takes priority and sets the comment-required state without
     * checking other edits; otherwise the state becomes MODIFY_RATE only when shop or food content
     * differs, and stays as it was if neither does.
     */
    public void onEvent(FoodRateModifiedEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "830794574")) {
            change.ipc$dispatch("830794574", new Object[]{this, event});
            return;
        }

        if (ratingView.shouldShowCommentForDownVote()) {
            // 如果修改为差的评价, 那么强制输入评语
            boolean isNewRetail = this.rating.isNewRetail();
            submitButton.setState(
                    isNewRetail ? SubmitState.COMMENT_FOR_NEW_RETAIL_DOWN_VOTE : SubmitState.COMMENT_FOR_NORMAL_DOWN_VOTE
            );
            return;
        }

        if (ratingView.isRateContentModified() || ratingView.foodItemView.isFoodRateContentModified()) {
            submitButton.setState(SubmitState.MODIFY_RATE);
        }
    }

    /**
     * Falls back to PROHIBIT_MODIFY_RATE only when neither shop nor food content is still
     * modified; for example, undoing one of two edits leaves the state unchanged.
     */
    public void onEvent(FoodRateUnmodifiedEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-2056535012")) {
            change.ipc$dispatch("-2056535012", new Object[]{this, event});
            return;
        }
        if (ratingView.isRateContentModified() || ratingView.foodItemView.isFoodRateContentModified()) {
            return;
        }
        submitButton.setState(SubmitState.PROHIBIT_MODIFY_RATE);
    }

    private void submitRating() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1626925812")) {
            change.ipc$dispatch("-1626925812", new Object[]{this});
            return;
        }
        // Any exception thrown while the group is built is shown as a toast of its message rather
        // than reaching the click listener.
        try {
            submitModifiedRating();
        } catch (Exception e) {
            NaiveToast.makeText(e.getMessage(), 1500).show();
        }
    }


    /**
     * The group is built once, before the dialog opens, and captured by its callback, so edits
     * made while the dialog is showing are not sent.
     */
    private void submitModifiedRating() throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1795332574")) {
            change.ipc$dispatch("1795332574", new Object[]{this});
            return;
        }

        // 保存修改到服务端
        RatingGroup group = new RatingGroup();

        // 商家评分
        OrderRatingData orderRating = ratingView.getOrderRating();
        ModifyOrderRating modifyOrderRating = new ModifyOrderRating(orderRating);
        modifyOrderRating.setAction(RatingAction.MODIFY.getText());

        List<FoodPostRating> foodPostRating = ratingView.foodItemView.getFoodPostRating();
        List<RatingGroup.ImageRating> modifyImageRatings = ratingView.getModifyImageRatings();

        group.setOrderRating(modifyOrderRating);
        // Empty food lists are left off the group rather than sent as empty lists, and empty image
        // lists are handled the same way below.
        if (CollectionUtils.isNotEmpty(foodPostRating)) {
            group.setFoodRatings(foodPostRating);
        }
        if (CollectionUtils.isNotEmpty(modifyImageRatings)) {
            // With the switch on, images are split by isNewRetail; for example, three images with
            // one new-retail image are sent as two ImageRatings and one RetailImageRating, and
            // each list is set only when non-empty. With the switch off, all images are sent as
            // image ratings.
            if (FeatureSwitch.isNewRetailRatingEnabled()) {
                // 新零售的图片评价单独提交
                List<RatingGroup.ImageRating> imageRatings = new ArrayList<>();
                List<RetailImageRating> retailImageRatings = new ArrayList<>();
                for (RatingGroup.ImageRating imageRating : modifyImageRatings) {
                    if (imageRating.isNewRetail()) {
                        retailImageRatings.add(new RetailImageRating(imageRating));
                    } else {
                        imageRatings.add(imageRating);
                    }
                }

                if (CollectionUtils.isNotEmpty(imageRatings)) {
                    group.setImageRatings(imageRatings);
                }
                if (CollectionUtils.isNotEmpty(retailImageRatings)) {
                    group.setRetailImageRatings(retailImageRatings);
                }
            } else {
                group.setImageRatings(modifyImageRatings);
            }

        }

        // Device info is built from the application context and its device id.
        group.setDeviceInfo(GatewayHeaders.getDeviceInfo(BaseApplication.get(), DeviceInfoUtils.getDeviceId(BaseApplication.get())));

        // The dialog warns that the shop service rating can only be modified once; the request is
        // only sent on the positive button, and cancelling simply drops the built group.
        new StableAlertDialogBuilder(getContext())
                .setTitle("是否提交修改")
                .setMessage("商家服务评价只可修改一次")
                .setPositiveText("提交")
                .setNegativeText("取消")
                .setOnPositive(new MaterialDialog.SingleButtonCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "1970446720")) {
                            change.ipc$dispatch("1970446720", new Object[]{this, dialog, which});
                            return;
                        }

                        // A fresh callback is made for each confirmed submit and sent with this
                        // rating's order id.
                        ApiCallback<RatingResult> callback = createSubmitCallback();
                        String id = ModifyRateFragment.this.rating.getOrderId();
                        ModifyRateFragment.this.ratingService.modifyRating(id, group, callback);
                    }
                }).showDialog();
    }

    /**
     * Only onSuccess is overridden here; setLoading ties a waiting indicator with the
     * R.string.wait text to the current activity.
     */
    private ApiCallback<RatingResult> createSubmitCallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1502322197")) {
            return (ApiCallback<RatingResult>) change.ipc$dispatch("1502322197", new Object[]{this});
        }
        ApiCallback<RatingResult> callback = new RatingCallback() {
            private static transient IpChange $ipChange;

            @Override
            protected void onSuccess(RatingResult ratingResult) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "-886345830")) {
                    change.ipc$dispatch("-886345830", new Object[]{this, ratingResult});
                    return;
                }

                // The activity may have finished while the request was running, so it is checked
                // first; commitAllowingStateLoss lets the removal go through even after state has
                // been saved, and loadRating then refreshes the screen.
                OrderRateActivity activity = (OrderRateActivity) ModifyRateFragment.this.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.remove(ModifyRateFragment.this);
                    transaction.commitAllowingStateLoss();
                    activity.loadRating();
                }
            }
        };
        callback.setLoading(getActivity(), ResourceUtils.getString(R.string.wait), false);
        return callback;
    }

    @Override
    public boolean handleBackPress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "640167810")) {
            return (Boolean) change.ipc$dispatch("640167810", new Object[]{this});
        }
        // Returns true when the press is consumed here and false when the activity should handle
        // it itself.
        return confirmExit();
    }

    private boolean confirmExit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-965438446")) {
            return (Boolean) change.ipc$dispatch("-965438446", new Object[]{this});
        }
        // With no edits, the method returns false if the activity is gone or closeActivityOnExit
        // is set; otherwise it switches to the rated screen at once. With edits, it shows the
        // leave dialog and returns true whatever the user chooses.
        if (!ratingView.isRateContentModified() && !ratingView.foodItemView.isFoodRateContentModified()) {
            OrderRateActivity activity = (OrderRateActivity) getActivity();
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            if (closeActivityOnExit) {
                return false;
            }
            switchToRatedFragment(activity);

        } else {
            new StableAlertDialogBuilder(getContext())
                    .setTitle("尚未完成修改，确认要离开吗？")
                    .setPositiveText("离开")
                    .setNegativeTextRes(R.string.cancel)
                    .setOnPositive(new MaterialDialog.SingleButtonCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "1347165118")) {
                                change.ipc$dispatch("1347165118", new Object[]{this, dialog, which});
                                return;
                            }
                            // The activity is checked again because the dialog may be answered
                            // after the activity has started finishing.
                            OrderRateActivity activity = (OrderRateActivity) getActivity();
                            if (activity != null && !activity.isFinishing()) {
                                if (closeActivityOnExit) {
                                    activity.finish();
                                    return;
                                }
                                switchToRatedFragment(activity);
                            }
                        }
                    }).showDialog();
        }
        return true;
    }

    private void switchToRatedFragment(OrderRateActivity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-331619906")) {
            change.ipc$dispatch("-331619906", new Object[]{this, activity});
            return;
        }

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // The kept copies are put back into the rating before it is handed over; commitNow makes
        // the swap finish before this method returns.
        rating.setRatingImages(foodRatings);
        // 如果开启新零售
        if (FeatureSwitch.isNewRetailRatingEnabled()) {
            rating.setRetailRatings(retailRatings);
        }
        transaction.replace(R.id.rating_fragment_container, OrderRatedFragment.newInstance(rating));
        transaction.commitNow();
    }

    @Override
    protected int getScrollViewId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1442436889")) {
            return (Integer) change.ipc$dispatch("-1442436889", new Object[]{this});
        }
        // Gives BaseRatingFragment the id of the edit screen's ScrollView.
        return R.id.rating_edit_scroll_view;
    }
}
