package com.taobao.taolive.room.business.detail;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/** The answer of the room's product list request; its products come in groups. */
public class ItemListResponse extends NetBaseOutDo {

    /** One group of the room's products. */
    public static class ItemGroup implements INetDataObject {
    }
}
