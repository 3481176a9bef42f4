package com.taobao.taolive.sdk.model.common;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** A notice of the room's rules, shown in the chat under a nickname. */
public class ConventionItem implements INetDataObject {
    public String mockNick;
    public String content;
}
