/*
 * Renders the claim card from an order's status as one row in the detail list. The row shows the
 * card's title and then either its description or a separate detail view, depending on whether a
 * claim is in progress. Tapping the row opens the card's URL. When the status or its claim card is
 * null, nothing is touched, so the views keep whatever a previous bind left.
 */
package me.ele.order.ui.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import me.ele.ClickTracker;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.order.R;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.biz.model.OrderStatus;

public class ClaimViewHolder extends DeliverHolderBase {

    private TextView titleView;
    private TextView descView;
    private TextView detailView;

    private ClaimViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        descView = (TextView) itemView.findViewById(R.id.desc);
        detailView = (TextView) itemView.findViewById(R.id.detail);
    }

    @Override
    public void bind(OrderDetail2 order) {
        OrderStatus status = order.getStatus();
        if (status != null) {
            final OrderStatus.ClaimCard claimCard = status.getClaimCard();
            if (claimCard != null) {
                titleView.setText(claimCard.getTitle());
                descView.setText(claimCard.getDescription());
                // While a claim is in progress, the detail view replaces the description;
                // otherwise the description shows and the detail view is hidden.
                if (claimCard.isClaiming()) {
                    detailView.setVisibility(View.VISIBLE);
                    descView.setVisibility(View.GONE);
                } else {
                    detailView.setVisibility(View.GONE);
                    descView.setVisibility(View.VISIBLE);
                }
                // The row listener is set only when a claim card exists. It tracks event 100028
                // during a claim and 100029 otherwise, whether or not a URL was routed.
                itemView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // An empty card URL skips navigation, but the tap is still tracked.
                        if (StringUtils2.isNotEmpty(claimCard.getUrl())) {
                            UrlRouter.route(v.getContext(), claimCard.getUrl()).open();
                        }
                        if (claimCard.isClaiming()) {
                            TrackUtils.track(v, 100028);
                        } else {
                            TrackUtils.track(v, 100029);
                        }
                        // Tracker errors are printed rather than thrown, so they cannot interrupt
                        // the tap handling.
                        try {
                            ClickTracker.track(v, this);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            }

        }
    }

    public static ClaimViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.od_detail_item_claim, parent, false);
        return new ClaimViewHolder(view);
    }
}
