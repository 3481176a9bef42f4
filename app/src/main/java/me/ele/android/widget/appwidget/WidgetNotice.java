/*
 * Carries one widget notice as public mutable fields with no logic; it implements Serializable, so
 * an instance can pass through Java object serialization, which needs every non-transient field
 * value to be serializable too.
 */
package me.ele.android.widget.appwidget;

import android.graphics.drawable.BitmapDrawable;

import java.io.Serializable;

public class WidgetNotice implements Serializable {
	public BitmapDrawable bitmapDrawable;

	public String orderId;

	public String channelId;

	public String orderListUrl;

	public String goodsUrl;

	public String title;

	public String content;

	public LockScreenInfo livePushUpdateData;

	public String storeIcon;

	public String waitPayAmount;

	public String waitPayTips;

	public int notifyId;

	public String capsuleTitle;

	public boolean isFirstCreate;

	public long requestTimeStamp;

}
