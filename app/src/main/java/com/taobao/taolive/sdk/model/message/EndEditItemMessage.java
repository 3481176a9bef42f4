/*
 * Message model with an item id, an int status and the item's video playback URL, all public
 * fields set directly.
 */
package com.taobao.taolive.sdk.model.message;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class EndEditItemMessage implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    public long itemId;
    public String itemVideoPlayUrl;
    public int status;

    static {
        ReportUtil.addClassCallTime(-768966842);
        ReportUtil.addClassCallTime(-540945145);
    }
}
