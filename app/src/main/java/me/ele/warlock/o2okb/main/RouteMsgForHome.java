/*
 * Message posted through RouteManager to make the home page refresh. RefreshReceiverWrapper posts
 * it with its default field values.
 */
package me.ele.warlock.o2okb.main;

import me.ele.warlock.o2okb.o2ocommon.msg.BaseRouteMessage;

public class RouteMsgForHome extends BaseRouteMessage {
    public static final int NORMAL = 1;
    public static final int SLIDER_BUTTON = NORMAL + 1;
    public String cityId;
    public boolean changeTravelStyle = false;
}
