package com.taobao.taolive.sdk.model.message;

import java.util.HashMap;

/**
 * One goods of a {@link ShareGoodsListMessage}. Its fields carry the names of the LiveItem fields,
 * so that a LiveItem is read from it field by field.
 */
public class ShareGoodMessage {
    public long itemId;
    public String itemName;
    public String itemPic;
    public String itemUrl;
    public double itemPrice;
    public String itemType;
    public long liveId;
    public long goodsIndex;
    public long groupNum;
    /** Extra values of the goods, such as "msgUuid", read into LiveItem.extendVal. */
    public HashMap<String, String> extendVal;
}
