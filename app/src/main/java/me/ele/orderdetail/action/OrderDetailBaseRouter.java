/*
 * Serves as the shared base for order-detail route handlers. execute copies the eventName, orderId
 * and restaurantId params from a request into fields, and subclasses call it before their own
 * work. The getters and setters read and overwrite those fields, so they hold the values of the
 * last handled request or the last set call. A getter returns null until one of these has run. If
 * the request or its context is null, the fields keep their previous values.
 */
package me.ele.orderdetail.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.router.RouteHandler;
import me.ele.router.UriRequest;

public class OrderDetailBaseRouter implements RouteHandler {
    /**
     * Param names for the route; execute repeats them as string literals, so a rename has to
     * change both places.
     */
    protected static final String EVENT_NAME_KEY = "eventName";
    protected static final String ORDER_ID_KEY = "orderId";
    protected static final String RESTAURANT_ID_KEY = "restaurantId";
    private static transient IpChange $ipChange;
    protected String eventName;
    protected String orderId;
    protected String restaurantId;

    static {
        ReportUtil.addClassCallTime(1221422603);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override // me.ele.router.RouteHandler
    public void execute(UriRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        // A registered replacement takes over the whole call; the else-if ensures the fields are
        // then not touched here.
        if (AndroidInstantRuntime.support(ipChange, "37104")) {
            ipChange.ipc$dispatch("37104", new Object[]{this, request});
        } else if (request != null && request.getContext() != null) {
            this.eventName = request.getString("eventName");
            this.orderId = request.getString("orderId");
            this.restaurantId = request.getString("restaurantId");
        }
    }

    /**
     * Each getter and setter first offers the call to a registered replacement under its own
     * method ID and, only if none exists, reads or writes the field directly.
     */
    public String getEventName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37105")) {
            return (String) ipChange.ipc$dispatch("37105", new Object[]{this});
        }
        return this.eventName;
    }

    public void setEventName(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37109")) {
            ipChange.ipc$dispatch("37109", new Object[]{this, eventName});
            return;
        }
        this.eventName = eventName;
    }

    public String getOrderId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37106")) {
            return (String) ipChange.ipc$dispatch("37106", new Object[]{this});
        }
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37110")) {
            ipChange.ipc$dispatch("37110", new Object[]{this, orderId});
            return;
        }
        this.orderId = orderId;
    }

    public String getRestaurantId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37108")) {
            return (String) ipChange.ipc$dispatch("37108", new Object[]{this});
        }
        return this.restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37112")) {
            ipChange.ipc$dispatch("37112", new Object[]{this, restaurantId});
            return;
        }
        this.restaurantId = restaurantId;
    }
}
