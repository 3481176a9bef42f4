/*
 * Screen shown after an order is cancelled, where the user picks one cancel reason and submits it.
 * onCreate sets the layout and calls loadReasons, which fetches the title, an optional notice and
 * the reason list for orderId. On success it builds one checkable row per reason plus a trailing
 * free-text "other" row; on failure it closes the screen. Row clicks keep a single selection in
 * selectedIndex. onSubmit reads that selection and sends the reason id, plus the typed text for
 * the other row, through submitAppeal.
 */
package me.ele.order.ui.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ApiError2;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ExtraKey;
import me.ele.KeyboardUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.biz.api.CancelReasonsApi.CancelReasonBody;
import me.ele.order.biz.api.CancelReasonsApi.CancelReasonsResult;
import me.ele.order.biz.model.CancelReason;

/**
 * 订单取消反馈页面
 */
public class CancelOrderFeedbackActivity extends ContentLoadingActivity {

    /**
     * Marks that nothing is selected. It stays at this value when the reason list is empty, so
     * onSubmit then only shows the selection toast.
     */
    private static final int NO_SELECTION = -1;
    /**
     * The id sent for the "other" row, which is appended locally rather than received from the
     * server.
     */
    private static final int OTHER_REASON_ID = 100;
    @Inject
    protected OrderBizApi orderService;

    @BindView(R.id.box_image)
    protected TextView cancellationResult;
    @BindView(R.id.notice)
    protected TextView notice;
    @BindView(R.id.live_layout)
    protected EditText otherInput;
    @BindView(R.id.live_image)
    protected View otherInputContainer;
    @BindView(R.id.item_container)
    protected LinearLayout itemContainer;

    /**
     * Used only as a property in the selection tracking event.
     */
    @Inject
    @ExtraKey(value = "restaurant_id")
    protected String restaurantId;
    @Inject
    @ExtraKey(value = "order_id")
    protected String orderId;
    /**
     * Rows keyed by reason position, which is also each row's tag. The click handler uses it to
     * uncheck the previous row.
     */
    private SparseArray<CheckedTextView> checkedViews;
    /**
     * Includes the appended other row. It stays null when the list is empty, but selectedIndex
     * then stays NO_SELECTION, so onSubmit never indexes it.
     */
    private List<CancelReason> reasons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.od_cancel_order_feedback_title);
        setContentView(R.layout.od_activity_cancel_order);
        loadReasons();
    }


    private void loadReasons() {
        showLoading();
        OrderBizErrorCallback<CancelReasonsResult> callback = new OrderBizErrorCallback<CancelReasonsResult>() {
            @Override
            protected void handleSuccess(CancelReasonsResult result) {
                super.handleSuccess(result);
                cancellationResult.setText(result.getTitle());
                // The notice is made visible only when it is non-empty; otherwise its layout
                // visibility is left unchanged.
                if (StringUtils2.isNotEmpty(result.getNotice())) {
                    notice.setText(result.getNotice());
                    notice.setVisibility(View.VISIBLE);
                }
                showReasons(result.getReasons());
                CancelOrderFeedbackActivity.this.hideLoading();
            }

            @Override
            protected void showErrorMessage(boolean networkError, ApiError2 apiError) {
                // After the default error display the screen finishes, since there are no reasons
                // to choose from.
                super.showErrorMessage(networkError, apiError);
                CancelOrderFeedbackActivity.this.finish();
            }
        };
        callback.bind(this);
        orderService.loadFeedbackOptions(orderId, callback);
    }

    private void showReasons(final List<CancelReason> reasons) {
        // A null or empty list adds no rows at all.
        if (!CollectionUtils.isEmpty(reasons)) {
            // Appends to the list received in the result, so the other row is always last and its
            // index equals the server count.
            reasons.add(new CancelReason(OTHER_REASON_ID, getString(R.string.od_cancel_order_reason_others), true));
            this.reasons = reasons;
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // Clicking the already selected row only tracks the click. Otherwise the old
                    // row is unchecked and the new one checked. The other row also shows the input
                    // and keyboard, and any other row hides them.
                    if (selectedIndex != position) {
                        if (selectedIndex != NO_SELECTION) {
                            checkedViews.get(selectedIndex).setChecked(false);
                        }
                        checkedViews.get(position).setChecked(true);
                        selectedIndex = position;
                        if (reasons.get(selectedIndex).isOther()) {
                            otherInputContainer.setVisibility(View.VISIBLE);
                            KeyboardUtils.showSoftInput(v.getContext(), otherInput);
                        } else {
                            otherInputContainer.setVisibility(View.GONE);
                            KeyboardUtils.hideSoftInput(v.getContext());
                        }
                    }
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            checkedViews = new SparseArray<>();
            int reasonsCount = reasons.size();
            int itemViewCount = 0;
            // Rows and dividers are inserted from index 0 of itemContainer, with a divider between
            // rows but none after the last. For example, 3 server reasons plus other gives 4 rows
            // at indices 0, 2, 4 and 6, with dividers at 1, 3 and 5.
            for (int i = 0; i < reasonsCount; i++) {
                CancelReason reason = reasons.get(i);
                CheckedTextView textView = createReasonView(itemContainer);
                textView.setTag(i);
                textView.setText(reason.getText());
                textView.setOnClickListener(clickListener);
                itemContainer.addView(textView, itemViewCount++);
                if (i != reasonsCount - 1) {
                    addDivider(itemViewCount++);
                }
                checkedViews.append(i, textView);
            }
        }
    }

    private void addDivider(int index) {
        View divider = new View(this);
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundColor(ResourceUtils.getColor(R.color.color_f5));
        itemContainer.addView(divider, index);
    }

    private CheckedTextView createReasonView(ViewGroup container) {
        CheckedTextView textView = (CheckedTextView) getLayoutInflater().inflate(R.layout.od_item_report_item, container, false);
        textView.setBackgroundColor(Color.WHITE);
        // 16 dp is converted to pixels and used for all four sides.
        int textPadding = DisplayUtils.dp2px(16.0F);
        textView.setPadding(textPadding, textPadding, textPadding, textPadding);
        return textView;
    }

    /**
     * Shared by the row click listener and onSubmit; holds a position in reasons.
     */
    private int selectedIndex = NO_SELECTION;

    @OnClick(R.id.submit)
    protected void onSubmit() {
        if (selectedIndex == NO_SELECTION) {
            NaiveToast.makeText(this, R.string.od_toast_selection_for_cancel_reason, 2000).show();
        } else {
            CancelReason reason = reasons.get(selectedIndex);
            int id = reason.getId();
            // Tracking happens before the blank check, so an other submission rejected for blank
            // text is still tracked.
            trackReasonSelection(id, reason.getText());
            // Every reason except the other row is submitted with empty text.
            String otherText = "";
            if (reason.isOther()) {
                otherText = otherInput.getText().toString();
                if (StringUtils2.isBlank(otherText)) {
                    NaiveToast.makeText(this, R.string.od_input_string_can_not_be_blank, 2000).show();
                    return;
                }
            }
            OrderBizErrorCallback<Void> submitCallback = new OrderBizErrorCallback<Void>() {
                @Override
                protected void handleSuccess(Void data) {
                    // The toast uses the finishing activity as its context.
                    CancelOrderFeedbackActivity.this.finish();
                    NaiveToast.makeText(CancelOrderFeedbackActivity.this, R.string.od_submit_success, 2000).show();
                }
            };
            submitCallback.bind(this);
            submitCallback.withLoading(getString(R.string.od_submit_loading), false);
            orderService.submitAppeal(orderId, new CancelReasonBody(otherText, id), submitCallback);
        }
    }

    /**
     * Sends event 650 with the restaurant id, the reason id and the reason text.
     */
    private void trackReasonSelection(int id, String text) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("restaurant_id", restaurantId);
        properties.put("id", id);
        properties.put("text", text);
        TrackUtils.trackEvent(this, 650, properties);
    }


}
