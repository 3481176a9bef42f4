/*
 * Shows a cancel-order feedback form: on create it loads the reason list for the order, renders
 * each reason as a checkable row, and lets the user pick one and submit it as a complaint.
 * loadReasons fills the views and the reasons list through its success callback, the shared click
 * listener keeps selectedIndex and the checked row in step, and submit reads both, so a submit can
 * only go through after showReasons has run. A reason whose isSuccess() flag is true, such as the
 * appended others entry, reveals a free-text box whose text must be non-blank before submitting. A
 * load error closes the screen, and so does a successful submit.
 */
package me.ele.order.ui.detail;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.ContentLoadingActivity;
import me.ele.extra.StringExtra;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.OrderErrorCallback;
import me.ele.order.biz.OrderService;
import me.ele.order.biz.api.RefundReasonApi;
import me.ele.order.biz.exception.ReadableServerException;
import me.ele.order.biz.model.ResultInfo;

public class CancelOrderFeedbackActivity extends ContentLoadingActivity {

    /**
     * selectedIndex holds this value until the first row is tapped; it is a position in reasons,
     * not a reason code.
     */
    private static final int NO_SELECTION = -1;
    /**
     * Code sent to the server for the locally appended others reason.
     */
    private static final int OTHER_REASON_ID = 100;

    @StringExtra(key = "order_id")
    protected String orderId;

    @StringExtra(key = "restaurant_id")
    protected String restaurantId;

    protected OrderService orderService;

    /**
     * The same list object the server returned, with the others entry appended; row tags and
     * selectedIndex are positions in it.
     */
    private List<ResultInfo> reasons;
    /**
     * Maps a reason's position in reasons to its row, skipping divider views so lookups need no
     * index arithmetic.
     */
    private SparseArray<CheckedTextView> reasonViews;
    private int selectedIndex = NO_SELECTION;

    protected LinearLayout itemContainer;
    protected EditText otherInput;
    protected View otherInputContainer;
    protected TextView succeedTitle;
    protected TextView notice;

    void bindViews(Activity activity) {
        itemContainer = activity.findViewById(R.id.item_container);
        otherInputContainer = activity.findViewById(R.id.other_input_container);
        otherInput = activity.findViewById(R.id.other_input);
        succeedTitle = activity.findViewById(R.id.succeed_title);
        notice = activity.findViewById(R.id.notice);

        View submitButton = activity.findViewById(R.id.submit);
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CancelOrderFeedbackActivity.this.submit();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.od_cancel_order_feedback_title);
        setContentView(R.layout.od_activity_cancel_order);
        bindViews(this);
        orderService = BaseApplication.getInstance(OrderService.class);
        // The injected fields are read again from the intent extras here, before loadReasons sends
        // orderId to the service.
        try {
            orderId = getIntent().getStringExtra("order_id");
            restaurantId = getIntent().getStringExtra("restaurant_id");
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        loadReasons();
    }

    private void loadReasons() {
        showLoading();
        OrderErrorCallback<RefundReasonApi.RefundReasonResult> callback = new OrderErrorCallback<RefundReasonApi.RefundReasonResult>() {
            @Override
            protected void handleSuccess(RefundReasonApi.RefundReasonResult result) {
                super.handleSuccess(result);
                succeedTitle.setText(result.getTitle());
                // The notice keeps its layout visibility unless the server sends non-empty text.
                if (StringUtils2.isNotEmpty(result.getNotice())) {
                    notice.setText(result.getNotice());
                    notice.setVisibility(View.VISIBLE);
                }
                showReasons(result.getReasons());
                hideLoading();
            }

            @Override
            protected void showError(boolean viaRevealView, ReadableServerException e) {
                super.showError(viaRevealView, e);
                // A load failure leaves nothing to choose from, so the screen closes after the
                // base error handling.
                finish();
            }
        };
        callback.bind(this);
        orderService.loadOrderReasons(orderId, callback);
    }

    private void showReasons(final List<ResultInfo> reasons) {
        // An empty or missing list adds no rows, so selectedIndex stays NO_SELECTION and submit
        // stops at its no-selection check.
        if (CollectionUtils2.isCollectionEmpty(reasons)) return;
        // The others entry is appended to the caller's list itself, so it always sits last and its
        // row gets no trailing divider.
        reasons.add(new ResultInfo(OTHER_REASON_ID, getString(R.string.od_cancel_order_reason_others),true));
        this.reasons = reasons;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                // Tapping the checked row again does nothing; otherwise the old row is unchecked
                // first, so at most one row is checked.
                if (selectedIndex == index) return;
                if (selectedIndex != NO_SELECTION) {
                    reasonViews.get(selectedIndex).setChecked(false);
                }
                CheckedTextView checkedTextView = reasonViews.get(index);
                checkedTextView.setChecked(true);
                selectedIndex = index;
                // Rows flagged by isSuccess() show the free-text box and keyboard; any other
                // choice hides both, though typed text stays in the field.
                if (reasons.get(selectedIndex).isSuccess()) {
                    otherInputContainer.setVisibility(View.VISIBLE);
                    SoftKeyboardHelper.showKeyboard(v.getContext(), otherInput);
                } else {
                    otherInputContainer.setVisibility(View.GONE);
                    SoftKeyboardHelper.hideKeyboardForActivity(v.getContext());
                }
            }
        };
        reasonViews = new SparseArray<>();
        // Child index in the container; dividers between items make it run ahead of i
        int index = 0;
        int size = reasons.size();
        // With three server reasons plus others, rows go to child positions 0, 2, 4, 6 and
        // dividers to 1, 3, 5, while tags stay 0 to 3; inserting at these positions puts the list
        // ahead of any children the layout already holds.
        for (int i = 0; i < size; i++) {
            ResultInfo reason = reasons.get(i);
            CheckedTextView textView = createReasonView(itemContainer);
            textView.setTag(i);
            textView.setText(reason.getReason());
            textView.setOnClickListener(onClickListener);
            itemContainer.addView(textView, index++);
            if (i != size - 1) {
                addDivider(index++);
            }
            reasonViews.append(i, textView);
        }
    }

    private void addDivider(int index) {
        View line = new View(this);
        // The divider is one pixel tall and spans the container's width.
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundColor(ResourceHelper.getColor(R.color.color_f5));
        itemContainer.addView(line, index);
    }

    private CheckedTextView createReasonView(ViewGroup container) {
        // Inflated with attachToRoot false so the caller chooses the insertion position through
        // addView.
        CheckedTextView checkedTextView = (CheckedTextView) getLayoutInflater().inflate(R.layout.od_item_report_item, container, false);
        checkedTextView.setBackgroundColor(Color.WHITE);
        int p = ScreenUtil2.dpToPx(16.0F);
        checkedTextView.setPadding(p, p, p, p);
        return checkedTextView;
    }

    protected void submit() {
        if (selectedIndex == NO_SELECTION) {
            NaiveToast.makeTextRes(this, R.string.od_toast_selection_for_cancel_reason, 1500).cancel();
            return;
        }

        ResultInfo reason = reasons.get(selectedIndex);
        int code = reason.getCode();
        // Tracking happens before the free-text check, so it is recorded even when a blank others
        // entry then stops the submit.
        trackSubmit(code, reason.getReason());
        // Reasons without the free-text flag send an empty detail, leaving the code as their only
        // identifier.
        String detail = "";
        if (reason.isSuccess()) {
            detail = otherInput.getText().toString();
            if (StringUtils2.isEmpty(detail)) {
                NaiveToast.makeTextRes(this, R.string.od_input_string_can_not_be_blank, 1500).cancel();
                return;
            }
        }
        OrderErrorCallback<Void> callback = new OrderErrorCallback<Void>() {
            @Override
            protected void handleSuccess(Void aVoid) {
                finish();
                NaiveToast.makeTextRes(CancelOrderFeedbackActivity.this, R.string.od_submit_success, 1500).cancel();
            }
        };
        callback.bind(this);
        callback.withLoading(this, getString(R.string.od_submit_loading), false);
        orderService.submitComplaint(orderId, new RefundReasonApi.ReplyContentParams(detail, code), callback);
    }

    private void trackSubmit(int id, String text) {
        // Sends the chosen code and reason text to both trackers: a page event that also carries
        // the restaurant id, and a click event on the submit button.
        Map<String, Object> map = new HashMap<>();
        map.put("restaurant_id", restaurantId);
        map.put("id", id);
        map.put("text", text);
        EventTracker2.trackPageEventWithMap(this, 650, map);

        Map<String, String> utParams = new HashMap<>(2);
        utParams.put("choose_type ", text);
        utParams.put("id ", String.valueOf(id));
        UTTrackerUtil.trackClick("button-cancelorderpopup_submit", utParams, new UTTrackerUtil.ClickTrackParams() {
            @Override
            public String getSpmc() {
                return "cancelorderpopup_submit";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }
}
