package com.taobao.taolive.sdk.model.common;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.ArrayList;

/** The background music of a fandom room. */
public class FandomMusic implements INetDataObject {
    public ArrayList<Music> musicList;

    public static class Music implements INetDataObject {
        public String url;
    }
}
