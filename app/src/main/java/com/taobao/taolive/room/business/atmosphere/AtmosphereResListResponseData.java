/*
 * Resource list payload in which each AtmosphereResItem describes one resource by group, title,
 * URL, file, type and version, plus a Rule.
 */
package com.taobao.taolive.room.business.atmosphere;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.HashMap;
import java.util.List;

public class AtmosphereResListResponseData implements INetDataObject {
    public List<AtmosphereResItem> result;

    public static class AtmosphereResItem implements INetDataObject{
        public String groupId;
        public String title;
        public String resUrl;
        public Rule rule;
        public long version;
        public String file;
        public String type;
    }

    public static class Rule implements INetDataObject {
        /**
         * Maps Integer fan-level keys to String values.
         */
        public HashMap<Integer, String> fanLevels;
    }
}
