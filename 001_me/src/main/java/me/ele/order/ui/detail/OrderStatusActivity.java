/*
 * Shows an order's status history as a vertical timeline. onCreate sets the title and layout, then
 * requests the statuses for the session's user and the order id. showTimeline turns a list of
 * entries into one row each.
 */
package me.ele.order.ui.detail;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.InjectView;

import java.util.List;

import javax.inject.Inject;

import me.ele.R;
import me.ele.Callback;
import me.ele.ExtraKey;
import me.ele.order.biz.OrderService;
import me.ele.StatusEntry;
import me.ele.UserSession;
import me.ele.base.ui.BaseActivity2;

public class OrderStatusActivity extends BaseActivity2 {

    private static final String RESTAURANT_ID_KEY = "restaurant_id";

    @Inject
    protected UserSession userSession;

    @Inject
    protected OrderService orderRepository;

    @InjectView(R.id.timeline_list)
    protected LinearLayout timelineList;

    @Inject
    @ExtraKey("order_id")
    protected String orderId;

    @Inject
    @ExtraKey(RESTAURANT_ID_KEY)
    protected String restaurantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("饿单状态跟踪");
        setContentView(R.layout.layout_order_status);

        loadTimeline();
    }

    /**
     * The callback is built with this activity and attached to it before the request starts. The
     * user id comes from the injected session.
     */
    private void loadTimeline() {
        Callback<List<StatusEntry>> callback = new OrderStatusCallback(this);
        callback.attach(this);
        this.orderRepository.getOrderStatus(userSession.getUserId(), this.orderId, callback);
    }

    /**
     * Removes old rows first, so repeated calls replace rows rather than append. Each row gets the
     * list size and its index so the first and last rows draw end indicators. An empty list leaves
     * the timeline with no rows.
     */
    private void showTimeline(List<StatusEntry> list) {
        timelineList.removeAllViews();

        int size = list.size();
        for (int i = 0; i < size; i++) {
            OrderStatusActivity$OrderStatusViewHolder holder = new OrderStatusActivity$OrderStatusViewHolder(this, timelineList);
            holder.bind(size, i, list.get(i));
            timelineList.addView(holder.getRootView());
        }
    }
}
