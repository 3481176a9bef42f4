/*
 * Parameter object for adding an item subscription, naming the add API at version 1.0 with ECODE
 * and SESSION set. itemId and liveId stay 0 until FandomSubscribeItemBusiness.subscribeItem fills
 * them.
 */
package com.taobao.taolive.room.business.fandom;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class FandomSubscribeItemRequest implements INetDataObject {
    public static volatile transient IpChange $ipChange;

    public String API_NAME = "mtop.tblive.predict.live.item.subscribe.add";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String VERSION = "1.0";
    public long itemId;
    public long liveId;

    static {
        ReportUtil.addClassCallTime(1541994546);
        ReportUtil.addClassCallTime(-540945145);
    }

    public FandomSubscribeItemRequest() {
    }
}
