package com.taobao.taolive.sdk.model.common;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.ArrayList;

/** A fandom room: the anchor's fan space between lives, with the lives announced for it. */
public class FandomInfo implements INetDataObject {
    public String id;
    public String topic;
    public String onlineLiveId;
    public boolean userSubscribe;
    public AccountInfo broadCaster;
    public ArrayList<FandomPreLiveInfo> preLives;
    public Modules modules;
    public FandomMusic backgroundMusic;
    public ArrayList<ConventionItem> conventionList;
    public String h5DynamicRenderUrl;

    public static class Modules implements INetDataObject {
        public WishList wishList;
    }

    /** The wish list module; its prefix goes before the comments it sends. */
    public static class WishList implements INetDataObject {
        public String commentPrefix;
    }
}
