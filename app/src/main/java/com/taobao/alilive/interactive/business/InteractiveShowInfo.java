package com.taobao.alilive.interactive.business;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Whether an interactive component's entrance shows in the room and how: its view, notification
 * and extra params as JSON text, and the url or action run when it is tapped.
 */
public class InteractiveShowInfo implements INetDataObject {
    public boolean isNeedShow;
    public boolean isNotifying;
    public String notificationViewParams;
    public String viewParams;
    public String extraParams;
    public String actionUrl;
    public String iconAction;
}
