package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.ArrayList;

/**
 * A page of the room's product list: the normal rows, the hot and top rows pinned above them, the
 * product being explained, and whether to read the list from the CDN or ask for personalities.
 */
public class ItemlistV2ResponseData implements INetDataObject {
    public boolean useCdn;
    public boolean queryPersonality;
    public SpeakingItem currentSpeakingItem;
    public ArrayList<LiveItem> hotList;
    public ArrayList<LiveItem> bizTopItemList;
    public ArrayList<ItemListv1> itemListv1;

    /** The product the anchor explains now, by its group number. */
    public static class SpeakingItem implements INetDataObject {
        public int groupNum;
    }

    /** A normal row: its index as text and the product. */
    public static class ItemListv1 implements INetDataObject {
        public String goodsIndex;
        public LiveItem liveItemDO;
    }
}
