/*
 * Serializable data holders for a topic's material record. The outer type passes its tid to the
 * download tracker through the listener interface it implements, and nested types carry the extra
 * details.
 */
package com.taobao.taopai.business.request.topic;

import com.taobao.taopai.tracking.impl.DownloadTrackerImpl;

import java.io.Serializable;
import java.util.Map;

public class TopicModel implements DownloadTrackerImpl.GetTidListener, Serializable {
    public String tid;
    public String materialType;
    public String style;
    public String materialVersion;
    public String name;
    public String logoUrl;
    public String ratio;
    public String channelCode;
    public ExtraInfo extraInfo;


    @Override
    public String getTid() {
        // Returns the public field as it stands, so it is null until tid is assigned.
        return tid;
    }

    public static class TopicItemInfo implements Serializable {
        public String tid;
        public String materialType;
        public String style;
        public String materialVersion;
        public String name;
        public String logoUrl;
        public String ratio;
        public String channelCode;

        /**
         * Unlike the outer type's typed ExtraInfo, extra details stay an untyped map here.
         */
        public Map<String, Object> extraInfo;
    }

    public static class ExtraInfo implements Serializable {
        public long duration;
        public String typeDesc;
        public String downloadUrl;
    }
}
