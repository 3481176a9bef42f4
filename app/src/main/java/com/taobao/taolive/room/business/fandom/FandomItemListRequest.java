/*
 * Parameter object for the fandom item-list query, naming the API at version 1.0 with both the
 * ECODE and SESSION flags on. pageNum starts at 1 and pageSize at 10, so an untouched request
 * describes page 1 of size 10. FandomItemListBusiness overrides only liveId and pageNum.
 */
package com.taobao.taolive.room.business.fandom;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class FandomItemListRequest implements INetDataObject {
    public static volatile transient IpChange $ipChange;

    public String API_NAME = "mtop.tblive.predict.live.item.query";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String VERSION = "1.0";
    public long liveId;
    public int pageNum = 1;
    public int pageSize = 10;

    static {
        ReportUtil.addClassCallTime(-924207330);
        ReportUtil.addClassCallTime(-540945145);
    }

    public FandomItemListRequest() {
    }
}
