package com.taobao.taolive.room.business.mess;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.ArrayList;
import java.util.HashMap;

/** The room's extra info, one part for each type that the request asked for. */
public class LiveDetailMessinfoResponseData implements INetDataObject {
    /** The sponsor logos of the room. */
    public Sponsor sponsor;
    /** The activity on show, with its data for the weex and H5 layers. */
    public Activity activity;
    /** Activity modules by business type, such as auctions. */
    public HashMap<String, ArrayList<ActivityInfo>> bizInfo;
    /** The viewer's standing in the room, such as "fanLevel". */
    public HashMap<String, String> visitorIdentity;
    /** The id of the anchor's live show when there is one. */
    public String hasLive;
    /** The interactive timer set-up, sent on with powerMessageKey. */
    public String timerInteractive;
    public String powerMessageKey;

    public static class Sponsor implements INetDataObject {
        public ArrayList<Advs> advs;
    }

    /** One sponsor logo, shown from startTime to endTime (server time, ms). */
    public static class Advs implements INetDataObject {
        public String missionId;
        public String logoUrl;
        public String shopUrl;
        public long startTime;
        public long endTime;
    }

    public static class Activity implements INetDataObject {
        public String bizData;
    }

    /** An activity module: its script, its type and where it sits ("x-y-w-h"). */
    public static class ActivityInfo implements INetDataObject {
        public String type;
        public String scriptUrl;
        public String msgUuid;
        public String activityPosition;
    }

    /** An ad's click id and when, in seconds of watching, it counts. */
    public static class AlimamaInfo implements INetDataObject {
        public String clickid;
        public String interactiveid;
        public int pay_time = -1;
    }
}
