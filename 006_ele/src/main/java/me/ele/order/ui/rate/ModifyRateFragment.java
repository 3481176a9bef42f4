/*
 * Lets the user change an existing shop rating once. When the content view is created, the rating
 * is bound into shopItemView and the submit button is wired up, and EmptyInputEvent updates the
 * button state as the input changes. Submitting builds a RatingRequest from the view's current
 * rating, asks for confirmation, then calls orderBiz.modifyRating. On success the fragment removes
 * itself and asks OrderRateActivity to load the order again, which adds a fresh rating fragment.
 * Back presses arrive through the activity's BackHandler loop and swap this fragment for
 * OrderRatedFragment, behind a confirm dialog if edits exist. orderRating must be set through
 * newInstance before the view is created.
 */
package me.ele.order.ui.rate;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import javax.inject.Inject;

import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.base.ui.DialogBuilder;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.biz.api.RatingApi;
import me.ele.order.biz.model.rating.OrderRatingDetail;
import me.ele.order.event.EmptyInputEvent;
import me.ele.order.ui.rate.adapter.extra.ExtraTextViewFactory;
import me.ele.order.ui.rate.adapter.shop.ShopModifyRatingView;
import me.ele.order.ui.rate.adapter.view.SubmitButton;

public class ModifyRateFragment extends BaseRatingFragment implements OrderRateActivity.BackHandler {

    @BindView(R.id.shop_item_view)
    ShopModifyRatingView shopItemView;

    @BindView(R.id.submit_btn)
    SubmitButton submitButton;

    @Inject
    protected OrderBizApi orderBiz;

    /**
     * Stores the detail directly on the new instance rather than in fragment arguments, so the
     * fragment must be created here to have a rating to bind.
     */
    public static ModifyRateFragment newInstance(OrderRatingDetail ratingObj) {
        ModifyRateFragment instance = new ModifyRateFragment();
        instance.orderRating = ratingObj;
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.od_fragment_modify_rate_layout);
    }

    @NonNull
    @Override
    protected View createContentView(Context context) {
        // Supplies the header view built by ExtraTextViewFactory with a fixed title text.
        return new ExtraTextViewFactory().createTextView(context, "修改评价");
    }

    @Override
    protected int getScrollViewId() {
        return R.id.scroll_view;
    }

    @Override
    protected void onContentViewCreated(View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        shopItemView.bindRating(orderRating);
        // New-retail and normal orders start in different button states; setIsModifyRating(true)
        // then puts the button into its edit-mode behaviour.
        submitButton.setState(orderRating.isNewRetail()
            ? SubmitButton.ButtonState.RATE_NEW_RETAIL_ORDER : SubmitButton.ButtonState.RATE_NORMAL_ORDER);
        submitButton.setIsModifyRating(true);
        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                submitRating();
            }
        });
    }

    /**
     * Re-evaluates the button after an input change: a required comment takes priority over the
     * modified state, and if neither applies the current state is left unchanged.
     */
    public void onEvent(EmptyInputEvent e) {
        if (shopItemView.isCommentRequired()) {
            boolean isNewRetail = orderRating.isNewRetail();
            submitButton.setState(isNewRetail ? SubmitButton.ButtonState.COMMENT_FOR_NEW_RETAIL_DOWN_VOTE
                : SubmitButton.ButtonState.COMMENT_FOR_NORMAL_DOWN_VOTE);
        } else if (shopItemView.isModified()) {
            submitButton.setState(SubmitButton.ButtonState.MODIFY_RATE);
        }
    }

    /**
     * Any exception thrown while building the request is shown as a toast with its message, so it
     * does not escape the click handler.
     */
    private void submitRating() {
        try {
            showConfirmDialog();
        } catch (Exception exp) {
            NaiveToast.makeText(exp.getMessage(), 2000).show();
        }
    }

    private void showConfirmDialog() throws Exception {
        // The request is built before the dialog opens, so it holds the rating as it was when
        // submit was pressed; edits made while the dialog is showing are not included.
        final RatingApi.RatingRequest postObject = new RatingApi.RatingRequest();
        RatingApi.RatingPayload.OrderRate orderRate = shopItemView.getOrderRating();
        postObject.setOrderRate(new RatingApi.RatingRequest.RatingOrderRate(orderRate));
        new DialogBuilder(getContext())
            .title("是否提交修改")
            .content("商家服务评价只可修改一次")
            .positiveText("提交")
            .negativeText("取消")
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull final MaterialDialog dialog, @NonNull final DialogAction which) {
                    OrderBizErrorCallback<RatingApi.RatingResult> submitCallback = createSubmitCallback();
                    // The id sent to the API is the detail's getExtraText value, the same one
                    // OrderRatingFragment uses when rating.
                    String orderId = orderRating.getExtraText();
                    orderBiz.modifyRating(orderId, postObject, submitCallback);
                }
            })
            .show();
    }

    /**
     * On success the fragment removes itself with commitAllowingStateLoss, which tolerates running
     * after state was saved, and then calls loadOrder so the activity fetches the rating again and
     * adds the matching fragment. The null and isFinishing check skips all of this once the screen
     * is gone.
     */
    private OrderBizErrorCallback<RatingApi.RatingResult> createSubmitCallback() {
        OrderBizErrorCallback<RatingApi.RatingResult> submitCallback = new RatingResultCallback() {
            @Override
            protected void onRatingResult(final RatingApi.RatingResult result) {
                OrderRateActivity orderRateActivity = (OrderRateActivity)getActivity();
                if (orderRateActivity != null && !orderRateActivity.isFinishing()) {
                    orderRateActivity.getSupportFragmentManager().beginTransaction().remove(ModifyRateFragment.this)
                        .commitAllowingStateLoss();
                    orderRateActivity.loadOrder();
                }
            }
        };
        submitCallback.setLoadingMessage(ResourceUtils.getString(R.string.submiting_please_wait), false);
        return submitCallback;
    }

    /**
     * Always reports the back press as handled, so while this fragment is attached the activity
     * never falls through to its default back behaviour.
     */
    @Override
    public boolean handleBack() {
        return showLeaveDialog();
    }

    private boolean showLeaveDialog() {
        // With unsaved edits, the swap waits for the positive button and cancelling leaves the
        // fragment in place; without edits the swap happens at once.
        if (shopItemView.isModified()) {
            new DialogBuilder(getContext())
                .title("尚未完成修改，确认要离开吗？")
                .positiveText("离开")
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull final DialogAction which) {
                        OrderRateActivity orderRateActivity = (OrderRateActivity)getActivity();
                        replaceWithRated(orderRateActivity);
                    }
                })
                .show();
        } else {
            OrderRateActivity orderRateActivity = (OrderRateActivity)getActivity();
            replaceWithRated(orderRateActivity);
        }
        return true;
    }

    /**
     * commitNow runs the replacement synchronously, so the rated view is already in place when the
     * back press returns.
     */
    private void replaceWithRated(final OrderRateActivity orderRateActivity) {
        FragmentTransaction transaction = orderRateActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, OrderRatedFragment.newInstance(orderRating));
        transaction.commitNow();
    }
}
