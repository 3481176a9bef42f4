/*
 * One entry of the favoriteAnchor list in the slide-right reply: account id and name, head image,
 * jump URL, and an int pos defaulting to 0.
 */
package com.taobao.taolive.room.business.morelive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class FavoriteAnchorData implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    public String accountId;
    public String accountName;
    public String headImg;
    public String jumpUrl;
    public int pos;

    static {
        ReportUtil.addClassCallTime(109091258);
        ReportUtil.addClassCallTime(-540945145);
    }
}
