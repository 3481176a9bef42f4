package com.taobao.taolive.sdk.model.common;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** The chat room of a live: its id is the live's topic. */
public class ChatRoomInfo implements INetDataObject {
    public String roomId;
    public long favorNum;
}
