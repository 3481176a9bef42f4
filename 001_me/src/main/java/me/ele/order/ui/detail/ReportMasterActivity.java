/*
 * Shows the report categories of one order in a two-column grid, together with a tips text holding
 * two tappable links. onCreate sets up the grid with a ReportCategoryAdapter given the order and
 * restaurant ids, fills the tips, then starts loading, whose result is handled by
 * ReportCategoriesCallback. When a screen started for REQUEST_REPORT returns RESULT_OK, this
 * screen finishes too.
 */
package me.ele.order.ui.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.List;

import javax.inject.Inject;

import me.ele.Callback;
import me.ele.ExtraKey;
import me.ele.order.biz.OrderService;
import me.ele.R;
import me.ele.ReportCategory;
import me.ele.UserSession;
import me.ele.base.ui.BaseActivity2;

/**
 * 投诉类目列表
 */
public class ReportMasterActivity extends BaseActivity2 {

    private static final int REQUEST_REPORT = 1;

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

    @InjectView(R.id.category_list)
    protected RecyclerView categoryList;
    @InjectView(R.id.tips)
    protected TextView tips;

    ReportCategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_master);
        setTitle(R.string.complain);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        categoryList.setLayoutManager(layoutManager);
        categoryList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new ReportCategoryAdapter(orderId, restaurantId);
        categoryList.setAdapter(adapter);

        setupTips();

        loadCategories();
    }

    /**
     * Requests the categories for this order with the session token; the callback is attached to
     * this activity first.
     */
    private void loadCategories() {
        Callback<List<ReportCategory>> callback = new ReportCategoriesCallback(this);
        callback.attach(this);
        apiService.getReportCategories(session.getToken(), orderId, callback);
    }

    /**
     * Each anchor gets a clickable span and a blue color span; the transparent highlight color
     * hides the press highlight, and LinkMovementMethod is what lets the clickable spans react to
     * taps.
     */
    private void setupTips() {
        SpannableString spanned = new SpannableString(getString(R.string.report_tip));
        highlightLink(spanned, "12345678", new HotlineClickableSpan(this));
        highlightLink(spanned, "「服务中心」", new ServiceCenterClickableSpan(this));
        tips.setText(spanned);
        tips.setHighlightColor(Color.TRANSPARENT);
        tips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Marks only the first occurrence of anchor. Example: an anchor of length 4 found at index 5
     * gives spans over 5 to 9, end exclusive. The anchor must occur in the text, since indexOf
     * returns -1 otherwise and setSpan rejects a negative start.
     */
    private void highlightLink(SpannableString string, String anchor, ClickableSpan listener) {
        String text = string.toString();
        int index = text.indexOf(anchor);
        int endIndex = index + anchor.length();
        string.setSpan(listener, index, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), index, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and canceled results leave this screen open.
        if (requestCode == REQUEST_REPORT && resultCode == RESULT_OK) {
            finish();
        }
    }

}
