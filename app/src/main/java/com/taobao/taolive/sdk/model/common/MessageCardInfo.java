package com.taobao.taolive.sdk.model.common;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** The room's message card as pushed: "set" shows the card at its url, "clear" takes it away. */
public class MessageCardInfo implements INetDataObject {
    public String action;
    /** "normal" when absent. */
    public String infoCardType;
    public String infoCardUrl;
    /** Preferred over infoCardUrl when present. */
    public String infoCardUrlV2;
    public String infoCardItemBusinessInfo;
}
