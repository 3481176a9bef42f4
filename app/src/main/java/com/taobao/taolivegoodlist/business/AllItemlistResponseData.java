package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.ArrayList;

/** One page of the shop's products and the sort entries shown above them. */
public class AllItemlistResponseData implements INetDataObject {
    public ArrayList<LiveItem> itemList;
    public ArrayList<ItemSortConfig> itemSortConfig;

    /**
     * A sort entry: its name and sort value; one with hasSorter "true" toggles between the two
     * values of sortValues.
     */
    public static class ItemSortConfig implements INetDataObject {
        public String name;
        public String value;
        public String hasSorter;
        public ArrayList<String> sortValues;
    }
}
