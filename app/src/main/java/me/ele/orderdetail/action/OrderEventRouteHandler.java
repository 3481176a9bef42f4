/*
 * Base route handler that copies the eventName, orderId and restaurantId strings from a request
 * into mutable fields. Subclasses and callers can read these fields through the getters or
 * overwrite them through the setters. When the request or its context is null, execute changes
 * nothing, so values from an earlier call stay in place.
 */
package me.ele.orderdetail.action;

import me.ele.router.Executor2;
import me.ele.router.RouteRequest;

public class OrderEventRouteHandler implements Executor2 {

    /**
     * These keys name the route parameters read here; subclasses reuse them to read the same
     * parameters again.
     */
    protected static final String KEY_EVENT_NAME = "eventName";
    protected static final String KEY_ORDER_ID = "orderId";
    protected static final String KEY_RESTAURANT_ID = "restaurantId";

    protected String eventName;
    protected String orderId;
    protected String restaurantId;

    @Override
    public void execute(RouteRequest request) throws Exception {
        if (request != null && request.getContext() != null) {
            eventName = request.getString(KEY_EVENT_NAME);
            orderId = request.getString(KEY_ORDER_ID);
            restaurantId = request.getString(KEY_RESTAURANT_ID);
        }
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }
}
