/*
 * Route action that copies three request strings (event name, order id, restaurant id) into
 * protected fields when it executes, for subclasses and callers to read or override through the
 * getters and setters.
 */
package me.ele.orderdetail.action;

import me.ele.router.Action3;
import me.ele.router.Request2;

public class BaseOrderRouteHandler implements Action3 {

    protected static final String EVENT_NAME_KEY = "eventName";
    protected static final String ORDER_ID_KEY = "orderId";
    protected static final String RESTAURANT_ID_KEY = "restaurantId";

    protected String eventName;
    protected String orderId;
    protected String restaurantId;

    @Override
    public void execute(Request2 request) throws Exception {
        // When the request or its context is null, nothing is assigned, so the fields keep
        // whatever an earlier execute or setter left in them.
        if(request != null && request.getContext() != null ) {
            eventName = request.getString(EVENT_NAME_KEY);
            orderId = request.getString(ORDER_ID_KEY);
            restaurantId = request.getString(RESTAURANT_ID_KEY);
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
