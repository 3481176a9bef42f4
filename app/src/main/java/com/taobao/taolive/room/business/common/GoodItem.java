/*
 * Holds one product's id, title, image, price, links and an extra value as public string fields,
 * typed as INetDataObject for the network layer.
 */
package com.taobao.taolive.room.business.common;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class GoodItem implements INetDataObject {
    public String extendVal;
    public String itemH5TaokeUrl;
    public String itemId;
    public String itemImg;
    public String itemTitle;
    public String itemUrl;
    public String price;

    static {
        ReportUtil.addClassCallTime(397860485);
        ReportUtil.addClassCallTime(-540945145);
    }
}
