package com.taobao.taolive.room.business.componentlist;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.ArrayList;

/** The components that the room shows, each named by its front-end name. */
public class MtopMediaplatformDetailComponentlistResponseData implements INetDataObject {
    public ArrayList<Component> result;

    public static class Component implements INetDataObject {
        public String fedName;
    }
}
