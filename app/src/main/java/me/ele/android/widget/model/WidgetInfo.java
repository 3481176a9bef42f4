/*
 * Plain mutable record of widget display data, with public fields and no accessors or checks. It
 * holds order, URL, title, content and payment strings, an icon drawable, a notify id, a request
 * timestamp and a first-create flag.
 */
package me.ele.android.widget.model;

import android.graphics.drawable.BitmapDrawable;

import java.io.Serializable;

public class WidgetInfo implements Serializable {
    public BitmapDrawable bitmapDrawable;
    public String capsuleTitle;
    public String channelId;
    public String content;
    public String goodsUrl;
    public boolean isFirstCreate;
    public WidgetInfo2 livePushUpdateData;
    public int notifyId;
    public String orderId;
    public String orderListUrl;
    public long requestTimeStamp;
    public String storeIcon;
    public String title;
    public String waitPayAmount;
    public String waitPayTips;
}
