/*
 * A rating action button made through the create factory, which adds blue text and background on
 * top of OrderActionButton. updateView sets the label and a click listener that opens the rating
 * page for the given order and restaurant through ReviewRouter and then records two tracking
 * events. Both ids are captured when updateView is called, so a later call replaces them along
 * with the listener.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTracker;
import me.ele.order.listener.OnViewClickListener;
import me.ele.order.ui.detail.adapter.OrderActionButton;
import me.ele.order.utils.ReviewRouter;

public class RateOrderButton extends OrderActionButton {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1030097455);
    }

    public RateOrderButton(Context context) {
        // The constructor adds no styling of its own; create applies the blue text colour and
        // background.
        super(context);
    }

    @NonNull
    public static RateOrderButton create(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40482")) {
            return (RateOrderButton) change.ipc$dispatch("40482", new Object[]{context});
        }
        RateOrderButton button = new RateOrderButton(context);
        button.setTextColor(ResourceUtils.getColor(R.color.od_action_button_text_blue));
        button.setBackgroundResource(R.drawable.od_shape_blue_button);
        return button;
    }

    /**
     * Each call replaces the label and the click listener. The ids are final so the listener can
     * capture them and read them at tap time.
     */
    public void updateView(String rateText, final String orderId, final String restaurantId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40523")) {
            change.ipc$dispatch("40523", new Object[]{this, rateText, orderId, restaurantId});
            return;
        }
        setText(rateText);
        setOnClickListener(new OnViewClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2081177340);
            }

            @Override
            public void onViewClick(View v) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "40534")) {
                    change1.ipc$dispatch("40534", new Object[]{this, v});
                    return;
                }
                // Navigation happens before tracking and uses the clicked view's context rather
                // than a stored one.
                ReviewRouter.openRateOrder(v.getContext(), orderId, restaurantId);
                track(orderId, restaurantId);
            }
        });
    }

    /**
     * The view-tracker event carries only the restaurant id and from as "0"; the click event below
     * carries both the restaurant and the order id.
     */
    private void track(String orderId, String restaurantId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40512")) {
            change.ipc$dispatch("40512", new Object[]{this, orderId, restaurantId});
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("restaurant_id", restaurantId);
        properties.put("from", "0");
        ViewTracker.trackEvent(this, 748, properties);

        Map<String, String> map = new HashMap<>();
        map.put("restaurant_id", restaurantId);
        map.put("order_id", orderId);
        // The SpmProvider supplies the fixed parts order and evaluate for this click.
        UTTrackerUtil.trackClick(this, "Button_Evaluate", map, new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2081177341);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40557")) {
                    return (String) change.ipc$dispatch("40557", new Object[]{this});
                }
                return "order";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40561")) {
                    return (String) change.ipc$dispatch("40561", new Object[]{this});
                }
                return "evaluate";
            }
        });
    }
}
