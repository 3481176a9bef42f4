/*
 * Builds the action bar of an order detail page as one horizontal row that each bindOrder rebuilds
 * from scratch. addStatusViews first adds an inner padded row of status views and buttons chosen
 * by OrderState flags, then addActionViews inserts the service and rider views at index 0 ahead of
 * it, each followed by a thin divider. The bar starts hidden and each section that adds something
 * makes it visible, so an order with nothing to show leaves it gone.
 */
package me.ele.order.ui.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import me.ele.DisplayUtils;
import me.ele.order.biz.model.OrderDetail;
import me.ele.OrderState;
import me.ele.R;
import me.ele.RateStatus;
import me.ele.ReviewInfo;
import me.ele.order.ui.detail.status.ButtonStyle;
import me.ele.order.ui.detail.status.ComplaintStatusView;
import me.ele.order.ui.detail.status.CountdownButton;
import me.ele.order.ui.detail.status.OrderStatusView;
import me.ele.order.ui.detail.status.RatingStatusView;
import me.ele.order.ui.detail.status.RebuyButton;
import me.ele.order.ui.detail.status.RefundStatusView;
import me.ele.order.ui.detail.status.ReviewStatusView;
import me.ele.order.ui.detail.status.RiderStatusView;
import me.ele.order.ui.detail.status.ServiceStatusView;
import me.ele.order.ui.detail.status.StatefulTextView;
import me.ele.order.ui.detail.status.StatusCardView;

public class OrderActionView extends LinearLayout {

    public OrderActionView(Context context) {
        super(context);
        this.initView();
    }

    public OrderActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public OrderActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    @TargetApi(value = 21)
    public OrderActionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initView();
    }

    private void initView() {
        this.setBackgroundResource(R.drawable.text_field_without_bottom_border);
        this.setOrientation(HORIZONTAL);
    }

    /**
     * Resets gravity, visibility and children first, so a rebind keeps neither the views nor the
     * centered gravity left by an earlier order.
     */
    public void bindOrder(OrderDetail orderDetail) {
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setVisibility(GONE);
        this.removeAllViews();
        this.addStatusViews(orderDetail);
        this.addActionViews(orderDetail);
    }

    /**
     * Children are added in a fixed order: status text, cancel countdown, then either status card
     * or refund status, complaint, rebuy, review and rating. Views added with
     * generateDefaultLayoutParams get zero width and weight 1 and share the spare width;
     * hasCountdownView records that one of them is present.
     */
    private void addStatusViews(OrderDetail orderDetail) {

        OrderState state = orderDetail.getState();
        String orderId = orderDetail.getOrder().getOrderId();
        String restaurantId = orderDetail.getOrder().getRestaurant().getId();
        LinearLayout layout = this.createRowLayout();
        int viewCount = 0;
        boolean hasCountdownView = false;
        if (state.isStatusShown()) {
            OrderStatusView statusView = new OrderStatusView(this.getContext());
            statusView.bind(orderDetail);
            layout.addView(statusView);
            ++viewCount;
        }

        if (state.canCancel()) {
            CountdownButton cancelButton = CountdownButton.create(this.getContext(), ButtonStyle.DETAIL);
            cancelButton.bind(state.getCancelInfo(), orderId, restaurantId, state.getCancelOptions());
            layout.addView(cancelButton, this.generateDefaultLayoutParams());
            ++viewCount;
            hasCountdownView = true;
        }

        if (state.isStatusCardShown()) {
            StatusCardView statusCard = new StatusCardView(this.getContext());
            statusCard.bind(orderDetail);
            layout.addView(statusCard);
            ++viewCount;
        } else if (state.isRefundShown()) {
            RefundStatusView receiptStatus = new RefundStatusView(this.getContext());
            receiptStatus.bind(state.getRefundStatus(), orderId, restaurantId);
            layout.addView(receiptStatus, this.generateDefaultLayoutParams());
            ++viewCount;
            hasCountdownView = true;
        }

        if (state.canComplain()) {
            ComplaintStatusView complaintStatus = ComplaintStatusView.create(this.getContext(), ButtonStyle.DETAIL);
            complaintStatus.bind(state.getComplaintInfo(), orderId, restaurantId);
            layout.addView(complaintStatus);
            ++viewCount;
        }

        if (state.canRebuy()) {
            RebuyButton rebuyButton = new RebuyButton(this.getContext(), ButtonStyle.DETAIL_2);
            rebuyButton.bind(orderId, restaurantId);
            layout.addView(rebuyButton);
            ++viewCount;
        }

        ReviewInfo reviewInfo = state.getReviewInfo();
        if (reviewInfo.hasReview()) {
            ReviewStatusView reviewStatus = ReviewStatusView.create(this.getContext(), ButtonStyle.DETAIL);
            reviewStatus.bind(reviewInfo.getReview(), restaurantId);
            layout.addView(reviewStatus);
            ++viewCount;
        }

        // Rating is offered only when the review data allows it and the order is still unrated.
        if (reviewInfo.canRate() && state.getRateStatus() == RateStatus.NOT_RATED) {
            RatingStatusView ratingView = RatingStatusView.create(this.getContext(), ButtonStyle.DETAIL);
            ratingView.bind(reviewInfo.getRating(), orderId, restaurantId);
            layout.addView(ratingView, this.generateDefaultLayoutParams());
            ++viewCount;
            hasCountdownView = true;
        }

        // Styling runs before the spacer is inserted, so the spacer is not counted and the last
        // real button keeps its own style.
        if (viewCount > 0) {
            this.styleChildTexts(layout);

            if (!hasCountdownView) {
                // No child takes the weight, so a weighted spacer fills the free width at the start.
                layout.addView(this.createSpacer(), 0);
            }

            // The row itself takes weight 1, filling whatever width the wrap-content service and
            // rider views leave.
            this.addView(layout, this.generateDefaultLayoutParams());
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * Each view is inserted at index 0 with a divider at index 1, so the later rider view ends up
     * first. With every section present the children read rider, divider, service, divider, status
     * row.
     */
    private void addActionViews(OrderDetail orderDetail) {

        OrderState state = orderDetail.getState();
        String orderId = orderDetail.getOrder().getOrderId();
        String restaurantId = orderDetail.getOrder().getRestaurant().getId();

        if (state.getServiceInfo().isAvailable()) {
            ServiceStatusView actionView = new ServiceStatusView(this.getContext());
            actionView.bind(orderDetail);
            this.addView(actionView, 0, this.createWrapLayoutParams());
            this.addView(this.createDivider(), 1);
            this.setVisibility(VISIBLE);
        }

        if (state.hasRider() || state.isRiderDisabled()) {
            // alone must be read before the rider view is added; when nothing else is shown the
            // rider view is centered and gets no divider.
            boolean alone = this.getChildCount() == 0;
            RiderStatusView riderView = new RiderStatusView(this.getContext());
            riderView.setEnabled(!state.isRiderDisabled());
            riderView.bind(state.getRiderStatus(), alone, orderId, restaurantId);
            this.addView(riderView, 0, this.createWrapLayoutParams());
            if (alone) {
                this.setGravity(Gravity.CENTER);
            } else {
                this.addView(this.createDivider(), 1);
            }
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns zero width with weight 1, so views given these params split the spare width between
     * them. It is called explicitly for the inner row's weighted children and the spacer, as well
     * as for the row itself.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1.0F;
        return params;
    }

    protected LayoutParams createWrapLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Horizontal row with the spacer_10 drawable between children only, not at its ends, and 15dp
     * horizontal padding converted to pixels.
     */
    private LinearLayout createRowLayout() {
        LinearLayout layout = new LinearLayout(this.getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(HORIZONTAL);
        layout.setDividerDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.spacer_10));
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        int padding = DisplayUtils.dp2px(this.getContext(), 15.0F);
        layout.setPadding(padding, 0, padding, 0);
        return layout;
    }

    /**
     * A vertical rule 1px wide and 15dp tall, placed between the top-level sections.
     */
    private View createDivider() {
        View divider = new View(this.getContext());
        divider.setBackgroundColor(this.getResources().getColor(R.color.color_ccc));
        divider.setLayoutParams(
                new LayoutParams(1, DisplayUtils.dp2px(this.getContext(), 15.0F)));
        return divider;
    }

    private View createSpacer() {
        View spacer = new View(this.getContext());
        spacer.setLayoutParams(this.generateDefaultLayoutParams());
        return spacer;
    }

    // Restyles every button except the last one in white.
    private void styleChildTexts(ViewGroup layout) {
        // The loop bound is childCount - 1, so with three children indexes 0 and 1 are restyled
        // and index 2 is not; with one child nothing changes. Only StatefulTextView children are
        // touched.
        if (layout != null) {
            for (int i = 0, n = layout.getChildCount() - 1; i < n; ++i) {
                View child = layout.getChildAt(i);
                if (child instanceof StatefulTextView) {
                    StatefulTextView elemeStatus = (StatefulTextView) child;
                    elemeStatus.setTextColor(this.getResources().getColor(R.color.color_6));
                    elemeStatus.setStatefulBackground(R.drawable.shape_status_white);
                }
            }
        }
    }
}
