/*
 * Builds a row or column of after-sale buttons from a list of contact options and makes each
 * button perform its option's action. render stores the order id, shop id and event data that
 * later clicks read, sets the orientation, and picks a style per button. addButton then creates
 * each TextView with layout params that depend on that orientation. A click runs the option's
 * action (cancel the order, open a URL or post an AfterSaleEvent), then notifies the optional
 * listener, then records click tracking chosen by clickPosition. Cancelling goes through the
 * injected OrderBiz and ends at a URL from the result, at CancelOrderFeedbackActivity, or with an
 * OrderRefreshEvent on failure.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.base.ViewInjector;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.base.utils.ViewTracker;
import me.ele.order.biz.OrderBiz;
import me.ele.order.biz.ApiCallback;
import me.ele.order.biz.api.OrderApi;
import me.ele.order.biz.exception.OrderException;
import me.ele.order.biz.model.CancelOrderResult;
import me.ele.order.biz.model.ContactInfo;
import me.ele.order.event.AfterSaleEvent;
import me.ele.order.event.OrderRefreshEvent;
import me.ele.order.ui.detail.CancelOrderFeedbackActivity;

public class AfterSaleDialogButtonContainer extends LinearLayout {
    private static transient IpChange $ipChange;

    /**
     * Style codes for addButton. GRAY gives black text on a transparent background, and BLUE gives
     * white text on a blue background.
     */
    private static final int GRAY = 1;

    /**
     * BLUE and GRAY only need distinct values, because ButtonStyle limits addButton's type
     * argument to these two.
     */
    private static final int BLUE = 0;

    /**
     * Fixed height of every button: 40dp converted to pixels once, when the class loads.
     */
    private static final int BUTTON_HEIGHT;

    /**
     * Filled by ViewInjector.inject in the constructor. It is used only when a cancel-order button
     * is tapped.
     */
    @Inject OrderBiz orderBiz;

    private ButtonClickListener mListener;

    /**
     * orderId, shopId and data are fields, not values captured per button. A later render
     * therefore changes what the buttons already added send on click.
     */
    private String orderId;

    private String shopId;

    private AfterSaleEvent.AfterSaleEventData data;

    static {
        ReportUtil.addClassCallTime(131313535);
        BUTTON_HEIGHT = ScreenUtils.dp2px(40.0F);
    }

    /**
     * Marker kept only in source that restricts addButton's type argument to BLUE or GRAY.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BLUE, GRAY})
    private @interface ButtonStyle {
    }

    public AfterSaleDialogButtonContainer(Context context) {
        this(context, null);
    }

    public AfterSaleDialogButtonContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Injection runs for both constructors, because the one-argument constructor delegates
        // here. orderBiz stays null until this call completes.
        ViewInjector.inject((Object) this);
    }

    public void render(String orderId, String shopId, List<ContactInfo.ContactOption> contactOptions, ContactInfo.AfterSaleButtonExtra buttonExtra, int clickPosition) {
        IpChange change = $ipChange;
        // When a replacement is registered in $ipChange, the call is forwarded to it and the body
        // is skipped. Every method and listener in this file follows this pattern.
        if (AndroidInstantRuntime.support(change, "40004")) {
            change.ipc$dispatch("40004", new Object[]{this, orderId, shopId, contactOptions, buttonExtra, clickPosition});
            return;
        }
        // Same as the full render, with square corners and no after-sale event data.
        render(orderId, shopId, contactOptions, buttonExtra, clickPosition, false, null);
    }

    public void render(String orderId, String shopId, List<ContactInfo.ContactOption> contactOptions, ContactInfo.AfterSaleButtonExtra extra, int clickPosition, boolean roundCorner) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40023")) {
            change.ipc$dispatch("40023", new Object[]{this, orderId, shopId, contactOptions, extra, clickPosition, roundCorner});
            return;
        }
        // Same as the full render, but with no event data, so an AFTER_SALE click posts an event
        // whose data is null.
        render(orderId, shopId, contactOptions, extra, clickPosition, roundCorner, null);
    }

    public void render(String orderId, String shopId, List<ContactInfo.ContactOption> contactOptions, ContactInfo.AfterSaleButtonExtra extra, int clickPosition, boolean roundCorner, AfterSaleEvent.AfterSaleEventData data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40038")) {
            change.ipc$dispatch("40038", new Object[]{this, orderId, shopId, contactOptions, extra, clickPosition, roundCorner, data});
            return;
        }

        // An empty option list adds nothing and leaves the ids stored by an earlier render
        // untouched.
        if (CollectionUtils.isEmpty(contactOptions)) {
            return;
        }
        this.orderId = orderId;
        this.shopId = shopId;
        this.data = data;

        // The orientation must be set before any button is added, because addButton reads it to
        // choose layout params. A null extra keeps the current orientation, and any value other
        // than VERTICAL gives a horizontal layout.
        if (extra != null) {
            switch (extra) {
                case VERTICAL:
                    setOrientation(LinearLayout.VERTICAL);
                    break;
                default:
                    setOrientation(LinearLayout.HORIZONTAL);
            }
        }
        // One option gives a single blue button. With two or more options, VERTICAL gives a gray
        // button for every option, and any other extra, including null, shows only the first two:
        // gray, then blue. For example, three options with a non-vertical extra show gray and blue
        // buttons, and the third option is not shown. Buttons are appended to any children already
        // present.
        if (contactOptions.size() == 1) {
            addButton(contactOptions.get(0), BLUE, clickPosition, roundCorner);
        } else {
            if (extra == ContactInfo.AfterSaleButtonExtra.VERTICAL) {
                for (ContactInfo.ContactOption contactOption : contactOptions) {
                    addButton(contactOption, GRAY, clickPosition, roundCorner);
                }
            } else {
                addButton(contactOptions.get(0), GRAY, clickPosition, roundCorner);
                addButton(contactOptions.get(1), BLUE, clickPosition, roundCorner);
            }
        }
    }

    /**
     * Adds one styled, clickable TextView for the option. Options that are null or have an empty
     * title are skipped, so fewer buttons than options may appear.
     */
    private void addButton(final ContactInfo.ContactOption contactOption, @ButtonStyle int type, final int clickPosition, boolean roundCorner) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39966")) {
            change.ipc$dispatch("39966", new Object[]{this, contactOption, type, clickPosition, roundCorner});
            return;
        }
        if (contactOption != null && !StringUtils2.isEmpty(contactOption.getTitle())) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            textView.setText(contactOption.getTitle());
            // roundCorner only chooses the circle variant of each background drawable. The text
            // and background colors come from the style alone.
            if (type == BLUE) {
                textView.setTextColor(ResourceUtils.getColor(R.color.white));
                textView.setBackgroundResource(roundCorner ? R.drawable.od_2dp_round_blue_rect_circle : R.drawable.od_2dp_round_blue_rect);
            } else {
                textView.setTextColor(ResourceUtils.getColor(R.color.black));
                textView.setBackgroundResource(roundCorner ? R.drawable.od_2dp_round_transparent_rect_circle : R.drawable.od_2dp_round_transparent_rect);
            }
            textView.setOnClickListener(new OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1638256716);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "40204")) {
                        change1.ipc$dispatch("40204", new Object[]{this, v});
                        return;
                    }
                    // The action is dispatched first. A null action skips straight to the listener
                    // and the tracking.
                    ContactInfo.ContactOption.ButtonAction action = contactOption.getAction();
                    if (action != null) {
                        switch (action) {
                            case CANCEL_ORDER:
                                // Uses the activity that hosts the clicked view, together with the
                                // order and shop ids stored by render.
                                requestCancelOrder(ActivityUtils.getActivity(v),
                                        orderId,
                                        shopId);
                                break;
                            case OPEN_URL:
                                UrlRouter.open(getContext(), contactOption.getUrl());
                                break;
                            case AFTER_SALE:
                                AfterSaleEvent afterSaleEvent = new AfterSaleEvent(true);
                                afterSaleEvent.setData(data);
                                EventBus.getInstance().post(afterSaleEvent);
                            default:
                        }
                    }
                    // The listener is told about every click, whatever the action, and only after
                    // the action has started. A cancel request may still be in flight at that
                    // point.
                    if (mListener != null) {
                        mListener.onButtonClick(v);
                    }

                    // Tracking runs only when render received a non-empty order id. Both maps
                    // carry the same order id and button title.
                    if (StringUtils2.isNotEmpty(orderId)) {
                        Map<String, Object> trackingData = new HashMap<>();
                        trackingData.put("order_id", orderId);
                        trackingData.put("title", contactOption.getTitle());
                        Map<String, String> contactData = new HashMap<>(2);
                        contactData.put("order_id", orderId);
                        contactData.put("title", contactOption.getTitle());
                        // clickPosition 0 sends a ViewTracker click plus a UT click with spm c
                        // cancelorderpopup and d 1. Position 1 sends only a ViewTracker click, and
                        // any other value sends nothing.
                        switch (clickPosition) {
                            case 0:
                                ViewTracker.trackClick(v, 101856, trackingData);
                                UTTrackerUtil.trackClick("button-cancelorderpopup", contactData, new UTTrackerUtil.SpmProvider() {
                                    private static transient IpChange $ipChange;

                                    static {
                                        ReportUtil.addClassCallTime(-1888292391);
                                        ReportUtil.addClassCallTime(974942724);
                                    }

                                    @Override
                                    public String getSpmc() {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "39930")) {
                                            return (String) change.ipc$dispatch("39930", new Object[]{this});
                                        }
                                        return "cancelorderpopup";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "39933")) {
                                            return (String) change.ipc$dispatch("39933", new Object[]{this});
                                        }
                                        return "1";
                                    }
                                });
                                break;
                            case 1:
                                ViewTracker.trackClick(v, 101855, trackingData);
                                break;
                        }
                    }
                }
            });

            // Vertical buttons fill the width. Horizontal buttons get zero width and weight 1, so
            // they share the row equally. For example, two buttons each take half the row's width.
            LinearLayout.LayoutParams layoutParams;
            if (getOrientation() == LinearLayout.VERTICAL) {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, BUTTON_HEIGHT);
            } else {
                layoutParams = new LayoutParams(0, BUTTON_HEIGHT);
                layoutParams.weight = 1;
            }
            addView(textView, layoutParams);
        }
    }

    /**
     * Sends the cancel request for the order and routes the user according to the outcome. The
     * callback is bound to the activity and shows the submit loading text before the request
     * starts, so both are in place before any result can arrive.
     */
    private void requestCancelOrder(final Activity activity, final String orderId, final String shopId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40130")) {
            change.ipc$dispatch("40130", new Object[]{this, activity, orderId, shopId});
            return;
        }
        ApiCallback<CancelOrderResult> cancelOrderResultApiCallback = new ApiCallback<CancelOrderResult>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1638256717);
            }

            @Override
            protected void onSuccess(CancelOrderResult result) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "40184")) {
                    change1.ipc$dispatch("40184", new Object[]{this, result});
                    return;
                }
                // A non-empty URL in the result takes priority. A null result or an empty URL
                // falls back to the local feedback screen for this order and shop.
                if (result != null && StringUtils2.isNotEmpty(result.getUrl())) {
                    UrlRouter.open(activity, result.getUrl());
                } else {
                    gotoCancelOrderFeedbackActivity(activity, orderId, shopId);
                }
            }

            @Override
            protected void onFailure(boolean cancelled, OrderException e) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "40161")) {
                    change1.ipc$dispatch("40161", new Object[]{this, cancelled, e});
                    return;
                }
                // Base failure handling runs first. An OrderRefreshEvent is then posted so
                // subscribers reload order state, whether or not the request was cancelled.
                super.onFailure(cancelled, e);
                EventBus.getInstance().post(new OrderRefreshEvent());
            }
        };
        cancelOrderResultApiCallback.bind(activity);
        cancelOrderResultApiCallback.showLoading(activity, activity.getString(R.string.od_submit_loading), false);
        orderBiz.cancelOrder(orderId, new OrderApi.OrderApiRequest(3, 1), cancelOrderResultApiCallback);
    }

    /**
     * Opens the feedback screen with the order and shop ids stored under the extras order_id and
     * restaurant_id.
     */
    private void gotoCancelOrderFeedbackActivity(Activity activity, String orderId, String shopId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39989")) {
            change.ipc$dispatch("39989", new Object[]{this, activity, orderId, shopId});
            return;
        }
        Intent intent = new Intent(activity, CancelOrderFeedbackActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("restaurant_id", shopId);
        activity.startActivity(intent);
    }

    /**
     * Replaces any earlier listener. Passing null stops the notifications.
     */
    public void setOnButtonClickListener(ButtonClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40136")) {
            change.ipc$dispatch("40136", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }

    /**
     * Called with the clicked button after its option's action has been dispatched and before
     * tracking.
     */
    interface ButtonClickListener {
        void onButtonClick(View button);
    }
}
