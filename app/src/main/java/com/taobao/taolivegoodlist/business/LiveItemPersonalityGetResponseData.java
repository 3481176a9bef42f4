package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.ArrayList;

/** What is special for this viewer about each asked product. */
public class LiveItemPersonalityGetResponseData implements INetDataObject {
    public ArrayList<LiveItemPersonalityData> personalities;

    public static class LiveItemPersonalityData implements INetDataObject {
        public String itemId;
        public LiveItem.LiveItemPersonalityData personalityData;
    }
}
