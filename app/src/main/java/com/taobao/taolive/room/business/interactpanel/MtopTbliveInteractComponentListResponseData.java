package com.taobao.taolive.room.business.interactpanel;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.ArrayList;

/**
 * Component list payload: tab holds the panel entries, each ComponentItem giving a name, label and
 * icon URL, and an action type with its action data, all strings.
 */
public class MtopTbliveInteractComponentListResponseData implements INetDataObject {
    public ArrayList<ComponentItem> tab;

    public static class ComponentItem implements INetDataObject {
        public String name;
        public String label;
        public String iconUrl;
        public String actionType;
        public String actionData;
    }
}
