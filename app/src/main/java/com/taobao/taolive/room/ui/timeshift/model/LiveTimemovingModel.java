package com.taobao.taolive.room.ui.timeshift.model;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.model.common.LiveItem;

/** One goods item explained in a past live show, with where in the replay it comes. */
public class LiveTimemovingModel implements INetDataObject {
    public String itemId;
    public String itemTitle;
    public String itemPic;
    public String itemPrice;
    public String itemIndex;
    public String itemUrl;
    public String itemH5TaokeUrl;
    /** Seconds into the replay. */
    public long timestamps;
    public LiveItem.Ext extendVal;
}
