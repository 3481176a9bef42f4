/*
 * Wraps an order's status display in a vertical LinearLayout: it inflates the status layout into
 * itself, builds a header and footer, and hands them to a StatusPresenter that renders an
 * OrderModel into the inner content container. init runs from every constructor, so the presenter
 * and header exist before bind or reset is called. bind makes the view visible and then delegates
 * to the presenter, while reset only reaches the header.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.order.biz.api.OrderModel;
import me.ele.order.ui.detail.StatusFooterView;
import me.ele.order.ui.detail.StatusHeaderView;
import me.ele.order.ui.detail.StatusListener;
import me.ele.order.ui.detail.StatusPresenter;

public class OrderStatusView extends LinearLayout {
    private StatusHeaderView statusHeader;
    private StatusPresenter statusPresenter;

    public OrderStatusView(Context context) {
        super(context);
        init(context);
    }

    public OrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // The 8dp spacer is drawn only between children (SHOW_DIVIDER_MIDDLE), never before the
        // first or after the last.
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.spacer_8));
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The layout is inflated into this view, so the status_content lookup below only succeeds
        // after this call.
        inflate(context, R.layout.order_status_view, this);
        LinearLayout statusContent = (LinearLayout) findViewById(R.id.status_content);
        this.statusHeader = createHeaderView();

        // The presenter draws into the inflated content container; the layout helper and the
        // footer are attached to it afterwards.
        statusPresenter = StatusPresenter.create(statusContent);
        statusPresenter.setLayoutHelper(new StatusLayoutHelper(getContext(), statusContent));
        // The header is the presenter's listener, so StatusHeaderView must implement
        // StatusListener or this cast throws ClassCastException during construction.
        statusPresenter.setListener((StatusListener) statusHeader);

        statusPresenter.setFooterView(createFooterView());
    }

    private StatusFooterView createFooterView() {
        StatusFooterView footerView = new StatusFooterView(getContext());
        // Full width with a fixed height of 70dp, converted to pixels for the current density.
        footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(70f)));
        footerView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_order_card_bottom));
        return footerView;
    }

    private StatusHeaderView createHeaderView() {
        StatusHeaderView headerView = new StatusHeaderView(getContext());
        // Full width with a fixed height of 140dp.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(140f)));
        return headerView;
    }

    public void bind(OrderModel order) {
        // Visibility is forced on before binding, so a view hidden earlier reappears on every
        // bind.
        this.setVisibility(VISIBLE);
        statusPresenter.bind(order);
    }

    public void reset() {
        statusHeader.reset();
    }

}
