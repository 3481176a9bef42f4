package com.taobao.taolive.sdk.model.common;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.ArrayList;

/** An account of the live room: the anchor, or the account that a TV room belongs to. */
public class AccountInfo implements INetDataObject {
    public String accountId;
    public String accountName;
    public String headImg;
    public boolean follow;
    public String type;
    public ArrayList<String> types;
    public String shopId;
    public String accountInfoUrl;
    public String accountInfoNewUrl;
    public String anchorSideKey;
    public String topicId;
    public String topicTitle;
    public String topicShowImage;
    public Atmosphere atmosphere;

    /** Decoration drawn around the anchor's head image. */
    public static class Atmosphere implements INetDataObject {
        public String headIcon;
    }
}
