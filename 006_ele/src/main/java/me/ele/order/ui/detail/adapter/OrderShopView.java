package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import java.util.HashMap;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.base.EventBus2;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.biz.model.OrderStatus;
import me.ele.order.event.RebuyEvent;
import me.ele.order.utils.OrderNavigator;

/**
 * Restaurant header with the restaurant name and a rebuy button. Tapping the header opens the
 * restaurant.
 */
public class OrderShopView extends LinearLayout {


    private TextView titleView;

    private TextView rebuyButton;


    public OrderShopView(Context context) {
        super(context);
        initView(context);
    }

    public OrderShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        int padding = DisplayUtils.dp(15);
        setPadding(padding, 0, padding, 0);
        setOrientation(VERTICAL);
        // The layout is inflated into this view, so the child lookups below find its views.
        inflate(context, R.layout.od_order_shop, this);
        titleView = (TextView) findViewById(R.id.restaurant_title);
        rebuyButton = (TextView) findViewById(R.id.rebuy_button);
    }


    public void bind(final OrderDetail2 order) {
        final OrderDetail detail = order.getContent();

        titleView.setText(detail.getRestaurantName());

        // Tracking runs first. A valid restaurant opens its scheme when one is present, or its
        // catering page otherwise. A null or invalid status shows a toast for 2000 ms instead.
        setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                TrackUtils.track(v, 244, "restaurant_id", detail.getRestaurantId());
                OrderStatus status = order.getStatus();
                if (status != null && status.isRestaurantValid()) {
                    String scheme = detail.getScheme();
                    if (StringUtils2.isNotEmpty(scheme)) {
                        UrlRouter3.open(getContext(), scheme);
                    } else {
                        String restaurantId = detail.getRestaurantId();
                        OrderNavigator.openCatering(v.getContext(), restaurantId, detail.getRestaurantType());
                    }
                } else {
                    NaiveToast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.od_shop_invalid_toast),
                            2000).show();
                }

                // The navigation has already run. A tracking failure is only logged and never
                // escapes the click.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Rebuy is shown only when the order status allows it. The click listener is set either
        // way.
        rebuyButton.setVisibility(order.getStatus().isOperationRebuy() ? VISIBLE : GONE);

        rebuyButton.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                EventBus2.getDefault().post(new RebuyEvent());
                Map<String, Object> map = new HashMap<>();
                map.put("restaurant_id", detail.getRestaurantId());
                map.put("from", "0");
                TrackUtils.track(v, 234, map);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
