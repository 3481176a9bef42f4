/*
 * Parameter object for removing an item subscription; it matches FandomSubscribeItemRequest field
 * for field except for the remove API name. itemId and liveId stay 0 until
 * FandomSubscribeItemBusiness.unSubscribeItem sets them.
 */
package com.taobao.taolive.room.business.fandom;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class FandomUnSubscribeItemRequest implements INetDataObject {
    public static volatile transient IpChange $ipChange;

    public String API_NAME = "mtop.tblive.predict.live.item.subscribe.remove";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String VERSION = "1.0";
    public long itemId;
    public long liveId;

    static {
        ReportUtil.addClassCallTime(622230635);
        ReportUtil.addClassCallTime(-540945145);
    }

    public FandomUnSubscribeItemRequest() {
    }
}
