/*
 * Fills a rider information row from an order's delivery data and wires up its clicks. bindOrder
 * returns early and leaves the row untouched when the delivery info, its distribution info, the
 * rider name or the rider phone is missing. Otherwise it sets the name and shows the company label
 * only for one specific company. It then attaches a single RiderPageClickListener to both the
 * whole row and the reward button. The call button posts a RiderCallEvent on the app event bus and
 * records a tracking event that carries the restaurant id. The child views are looked up in
 * onFinishInflate, so bindOrder must run after inflation.
 */
package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.DeliveryInfo;
import me.ele.DimenUtils;
import me.ele.EventTracker;
import me.ele.order.biz.model.OrderDetail;
import me.ele.RiderCallEvent;
import me.ele.RiderInfoPresenter;
import me.ele.SchemeNavigator;
import me.ele.ShopStatus;
import me.ele.TextCheck;
import me.ele.order.R;

public class RiderInformationView extends LinearLayout {

    private static final String SPECIAL_DELIVERY_COMPANY = "示例配送";

    @Inject
    protected RiderInfoPresenter presenter;

    private TextView riderNameView;
    private TextView deliveryCompanyView;
    private TextView rewardRiderView;
    private TextView callRiderView;

    public RiderInformationView(Context context) {
        this(context, null);
    }

    public RiderInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection runs in the constructor, so presenter is filled before any binding happens.
        me.ele.base.Injector.inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        riderNameView = (TextView) findViewById(R.id.rider_name);
        deliveryCompanyView = (TextView) findViewById(R.id.delivery_company);
        rewardRiderView = (TextView) findViewById(R.id.reward_rider);
        callRiderView = (TextView) findViewById(R.id.call_rider);
    }

    public void bindOrder(@NonNull final OrderDetail orderInfo) {
        DeliveryInfo deliverInfo = orderInfo.getDeliveryInfo();
        if (deliverInfo == null || !deliverInfo.hasDistributionInfo()) {
            return;
        }

        String riderName = deliverInfo.getRiderName();
        String riderPhone = deliverInfo.getRiderPhone();
        if (TextCheck.isEmpty(riderName) || TextCheck.isEmpty(riderPhone)) {
            return;
        }
        riderNameView.setText(riderName);

        String deliveryCompany = deliverInfo.getDeliveryCompany();
        // Putting the constant first means a null company simply fails the test and leaves the
        // label as it was.
        if (SPECIAL_DELIVERY_COMPANY.equals(deliveryCompany)) {
            deliveryCompanyView.setText(deliveryCompany);
            deliveryCompanyView.setVisibility(VISIBLE);
        }

        String url = deliverInfo.getRiderPageUrl();
        ShopStatus shopStatus = orderInfo.getShopStatus();
        // One listener instance serves both the row and the reward button; doClick tells them
        // apart by the clicked view's id.
        RiderPageClickListener listener = new RiderPageClickListener(url);
        setOnClickListener(listener);
        // The reward button is shown only when the delivery info allows rewards and the shop
        // status exists and is not reward-blocked. The call button's right padding then drops to
        // 16dp, otherwise it is 32dp.
        if (deliverInfo.isAllowReward() && shopStatus != null && !shopStatus.isRewardBlocked()) {
            rewardRiderView.setVisibility(VISIBLE);
            rewardRiderView.setOnClickListener(listener);
            callRiderView.setPadding(0, 0, DimenUtils.dp2px(getContext(), 16), 0);
        } else {
            rewardRiderView.setVisibility(GONE);
            callRiderView.setPadding(0, 0, DimenUtils.dp2px(getContext(), 32), 0);
        }

        // Read once into a final local so the anonymous click handler below can capture it.
        final String restaurantId = orderInfo.getRestaurant().getId();

        callRiderView.setVisibility(VISIBLE);
        callRiderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                me.ele.base.AppEventBus.getDefault().post(new RiderCallEvent(false));
                Map<String, Object> params = new HashMap<String, Object>();
                // The "from" value is sent as the string "2", not as a number.
                params.put("from", String.valueOf(2));
                params.put("restaurant_id", restaurantId);
                EventTracker.track(v, 241, params);
                // Any tracker exception is caught and printed, so it cannot break the click after
                // the event has already been posted.
                try {
                    ClickTracker.onViewClicked(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A debounced click handler that opens the stored rider page URL through SchemeNavigator; when
     * the url is empty it only runs the click tracker.
     */
    class RiderPageClickListener extends DebouncingOnClickListener {

        private String url;

        RiderPageClickListener(String url) {
            this.url = url;
        }

        @Override
        public void doClick(View v) {
            if (TextCheck.isNotEmpty(url)) {
                SchemeNavigator.create(v.getContext(), "example://web").putExtra("url", url).open();
                // The tracking event id depends on the source view: one id for the reward button,
                // another for any other view (the row itself).
                if (v.getId() == R.id.reward_rider) {
                    EventTracker.track(v, 101102);
                } else {
                    EventTracker.track(v, 3910);
                }
            }
            try {
                ClickTracker.onViewClicked(v, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
