/*
 * Binds the rating row of an order detail. The whole row becomes a button that opens the review
 * page for the order's id and restaurant id. create inflates the layout, and bindOrder only
 * installs the click listener. The listener opens the page, then records the tap with ViewTracker
 * and with a UT click whose spm c and d parts come from an inline provider.
 */
package me.ele.order.ui.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTracker;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.utils.ReviewRouter;

public class OrderRateViewHolder extends BaseViewHolder {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1115623949);
    }

    /**
     * Inflates with attachToRoot false. Because the constructor is private, this is the only way
     * to build the holder.
     */
    public static OrderRateViewHolder create(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40825")) {
            return (OrderRateViewHolder) ipChange.ipc$dispatch("40825", new Object[]{parent});
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_order_detail_rate, parent, false);
        return new OrderRateViewHolder(itemView);
    }

    private OrderRateViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Both ids are read once at bind time and captured as finals. A tap therefore uses the order
     * from the most recent bind.
     */
    @Override
    public void bindOrder(final OrderDetail detail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40826")) {
            ipChange.ipc$dispatch("40826", new Object[]{this, detail});
            return;
        }

        final String orderId = detail.getOrderInfo().getOrderId();
        final String restaurantId = detail.getOrderInfo().getRestaurantId();

        itemView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1627210176);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40829")) {
                    ipChange.ipc$dispatch("40829", new Object[]{this, v});
                    return;
                }

                // Here the order id is passed before the restaurant id. The page opens before
                // either tracking call runs.
                ReviewRouter.open(v.getContext(), orderId, restaurantId);
                ViewTracker.trackEvent(v, 1112);
                UTTrackerUtil.trackClick("button-myevaluation", new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(380884557);
                        ReportUtil.addClassCallTime(974942724);
                    }

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40520")) {
                            return (String) ipChange.ipc$dispatch("40520", new Object[]{this});
                        }

                        return "myevaluation";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40527")) {
                            return (String) ipChange.ipc$dispatch("40527", new Object[]{this});
                        }

                        return "1";
                    }
                });
            }
        });
    }

}
