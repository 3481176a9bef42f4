/*
 * Shows the items of one report category as checkable rows and sends the chosen one as a report on
 * the order after a confirm dialog. onCreate builds one row per item of category, tagging each
 * with its index, while selectedIndex holds the chosen index or NO_SELECTION. onSubmit checks the
 * choice, requires typed text for an others item and wraps the result in a ReportRequest for the
 * confirm dialog. submitComplaint sends a request and showSuccessDialog shows the success message.
 */
package me.ele.order.ui.detail;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.Analytics;
import me.ele.Callback;
import me.ele.DisplayUtils;
import me.ele.ExtraKey;
import me.ele.order.biz.OrderService;
import me.ele.R;
import me.ele.ReportCategory;
import me.ele.ReportItem;
import me.ele.ReportRequest;
import me.ele.StringUtils;
import me.ele.UserSession;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.DialogBuilder;

/**
 * 投诉选项列表
 */
public class ReportDetailActivity extends BaseActivity {

    /**
     * Sentinel for selectedIndex meaning no item is chosen; real indices run from 0 to the item
     * count minus one.
     */
    private static final int NO_SELECTION = -1;

    @Inject
    protected OrderService apiService;
    @Inject
    protected UserSession session;

    @Inject
    @ExtraKey("order_id")
    protected String orderId;
    @Inject
    @ExtraKey("restaurant_id")
    protected String restaurantId;
    @Inject
    @ExtraKey("category")
    protected ReportCategory category;

    @InjectView(R.id.item_container)
    protected LinearLayout itemContainer;
    @InjectView(R.id.other_input_container)
    protected View otherInputContainer;
    @InjectView(R.id.other_input)
    protected EditText otherInput;

    /**
     * Maps each row's index in category.getData() to its view; populateItems creates it anew.
     */
    SparseArray<CheckedTextView> itemViews;
    int selectedIndex = NO_SELECTION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);

        populateItems();
    }

    /**
     * Rows are added in list order, each inserted at its own index and tagged with it, all sharing
     * one click listener that holds the item list. Example: three items give rows 0, 1 and 2 with
     * tags and itemViews keys 0, 1 and 2; an empty list adds no rows.
     */
    private void populateItems() {
        setTitle(category.getName());

        List<ReportItem> items = category.getData();
        View.OnClickListener clickListener = new ReportItemClickListener(this, items);

        itemViews = new SparseArray<>();

        for (int i = 0, len = items.size(); i < len; i++) {
            ReportItem item = items.get(i);
            CheckedTextView itemView = createItemView(itemContainer, i);
            itemView.setTag(i);
            itemView.setText(item.getName());
            itemView.setOnClickListener(clickListener);
            itemContainer.addView(itemView, i);

            itemViews.append(i, itemView);
        }
    }

    /**
     * The row is inflated without attaching, since populateItems adds it; row 0 gets a different
     * background from the rest. The 16dp padding, converted to pixels, is set after the background
     * because setting a background can replace a view's padding.
     */
    private CheckedTextView createItemView(ViewGroup parent, int position) {
        CheckedTextView view = (CheckedTextView)getLayoutInflater().inflate(R.layout.item_report_item, parent, false);
        view.setBackgroundResource(
                position == 0 ? R.drawable.selector_text_field : R.drawable.selector_text_field_without_top_border);
        int padding = DisplayUtils.dp2px(this, 16.0F);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    @OnClick(R.id.submit)
    protected void onSubmit() {
        if (selectedIndex == NO_SELECTION) {
            Toast.makeText(this, R.string.toast_selection_for_report, Toast.LENGTH_SHORT).show();
        } else {
            // The index is looked up in the same category.getData() list the rows were built from,
            // so it names the tapped item.
            ReportItem selectedItem = category.getData().get(selectedIndex);
            int itemId = selectedItem.getId();
            // An others item needs non-empty text in otherInput; empty text shows a toast and
            // returns, while any other item sends only its id.
            if (selectedItem.isOthers()) {
                String input = otherInput.getText().toString();
                if (StringUtils.isEmpty(input)) {
                    Toast.makeText(this, R.string.toast_others_input_cannot_be_blank, Toast.LENGTH_SHORT).show();
                    return;
                }
                showConfirmDialog(new ReportRequest(itemId, input));
            } else {
                showConfirmDialog(new ReportRequest(itemId));
            }
        }
    }

    private void showConfirmDialog(final ReportRequest request) {
        // Nothing is sent here; the request goes to ReportConfirmListener, which is set as the
        // listener for the positive button.
        new DialogBuilder(this)
                .setTitle(R.string.complain_order_dialog_title)
                .setPositiveButton(R.string.complain)
                .setNegativeButton(R.string.cancel)
                .setPositiveListener(new ReportConfirmListener(this, request))
                .show();
    }

    private void trackReport(int id) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("restaurant_id", restaurantId);
        properties.put("choose_type", String.valueOf(id));
        Analytics.trackEvent(this, 649, properties);
    }

    /**
     * Sends the report for this order with the session token; the callback is attached to this
     * activity and its loading display is turned off.
     */
    final void submitComplaint(ReportRequest request) {
        Callback<Void> callback = new ReportSubmitCallback(this);
        callback.attach(this);
        callback.setShowLoading(false);
        apiService.submitReport(session.getToken(), orderId, request, callback);
    }

    final void showSuccessDialog() {
        new DialogBuilder(this)
                .setTitle(R.string.report_succeed_dialog_title)
                .setMessage(R.string.report_succeed_dialog_message)
                .setPositiveButton(R.string.i_see)
                .setPositiveListener(new ReportSuccessListener(this))
                .show();
    }

}
