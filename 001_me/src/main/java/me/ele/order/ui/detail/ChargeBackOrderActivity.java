/*
 * Screen where a user asks to charge back an order, offering an in-app refund action plus phone
 * options. onCreate sets the layout and hands pull-to-refresh handling to a RefreshHandler, and
 * onResume starts a refresh each time the screen comes to the front. renderRefund fills the refund
 * block and the phone block from a RefundInfo, using buildSpannedText to lay each heading out as a
 * styled title over a smaller note.
 */
package me.ele.order.ui.detail;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import javax.inject.Inject;

import me.ele.ExtraKey;
import me.ele.order.biz.OrderService;
import me.ele.PhoneInfo;
import me.ele.R;
import me.ele.RefundAction;
import me.ele.RefundInfo;
import me.ele.UserSession;
import me.ele.base.ui.BaseActivity;
import me.ele.components.refresh.PullRefreshLayout;

public class ChargeBackOrderActivity extends BaseActivity {

    private static final String restaurantIdKey = "restaurant_id";

    @InjectView(R.id.pull_refresh_layout)
    protected PullRefreshLayout pullRefreshLayout;

    @InjectView(R.id.tel_charge_back_title)
    protected TextView telChargeBackTitle;

    @InjectView(R.id.charge_back_title)
    protected TextView chargeBackTitle;

    @InjectView(R.id.make_telephone_to_restaurant)
    protected TextView phoneRestaurantTextView;

    @InjectView(R.id.make_telephone_to_eleme)
    protected TextView phoneElemeTextView;

    @InjectView(R.id.apply_for_refund)
    protected TextView applyForRefundTextView;

    @InjectView(R.id.refund_order)
    protected View refundView;

    @InjectView(R.id.pull_content)
    protected View pullContentView;

    @Inject
    protected UserSession userProvider;

    @Inject
    protected OrderService apiService;

    @Inject
    @ExtraKey("order_id")
    protected String orderId;

    @Inject
    @ExtraKey(restaurantIdKey)
    protected String restaurantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("申请退单");
        setContentView(R.layout.activity_refund_order);
        // Runs after setContentView because the view fields are read right away and must already
        // point at the inflated layout.
        pullRefreshLayout.setOnRefreshListener(new RefreshHandler(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting the refresh in onResume rather than onCreate reloads the refund state whenever
        // the user returns to this screen.
        pullRefreshLayout.startRefreshing();
    }

    /**
     * Shows the content area, then drives each control from server data: the refund block's
     * visibility and the button's enabled state, label and click handler come from RefundAction,
     * and the restaurant phone entry's text and visibility come from PhoneInfo. The phone heading
     * text and the second phone listener are set regardless of that data.
     */
    private void renderRefund(RefundInfo refundInfo) {
        pullContentView.setVisibility(View.VISIBLE);

        RefundAction refundAction = refundInfo.getRefundAction();
        refundView.setVisibility(refundAction.isVisible() ? View.VISIBLE : View.GONE);
        chargeBackTitle.setText(buildSpannedText("申请退款", refundAction.getDescription()));
        applyForRefundTextView.setEnabled(refundAction.isEnabled());
        applyForRefundTextView.setText(refundAction.getButtonText());
        // Listeners are created anew on every render, so they hold the latest RefundAction rather
        // than one from an earlier load.
        applyForRefundTextView.setOnClickListener(new RefundClickListener(this, refundAction));

        PhoneInfo phoneInfo = refundInfo.getPhoneInfo();
        telChargeBackTitle.setText(
                buildSpannedText("电话协商退单", "商家可能已在配送，如急需退单，可以拨打电话试试"));

        phoneRestaurantTextView.setText(phoneInfo.getPhoneText());
        phoneRestaurantTextView.setVisibility(phoneInfo.isVisible() ? View.VISIBLE : View.GONE);
        phoneRestaurantTextView.setOnClickListener(new RestaurantPhoneClickListener(this, phoneInfo));
        phoneElemeTextView.setOnClickListener(new ElemePhoneClickListener(this));
    }

    /**
     * Builds two lines: bigText in color_3 at 18dp, a newline, then smallText in color_9 at 12dp.
     * A null part is skipped but the newline is always kept, so ("A", null) gives "A\n" and (null,
     * null) gives just "\n".
     */
    private CharSequence buildSpannedText(String bigText, String smallText) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Resources resources = getResources();

        if (bigText != null) {
            SpannableString text = new SpannableString(bigText);
            // Spans cover the whole part from 0 to its length and are exclusive at both ends, so
            // text appended later does not inherit the style.
            text.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_3)), 0, bigText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new AbsoluteSizeSpan(18, true), 0, bigText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(text);
        }
        builder.append("\n");
        if (smallText != null) {
            SpannableString text = new SpannableString(smallText);
            text.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_9)), 0, smallText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new AbsoluteSizeSpan(12, true), 0, smallText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(text);
        }
        return builder;
    }

}
