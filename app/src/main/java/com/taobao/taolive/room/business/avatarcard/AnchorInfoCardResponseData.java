/*
 * Describes the anchor card payload. Top-level fields carry the anchor's name, picture, fan count,
 * rank and location, and three nested types group the chat-group info, the viewer's roles and a
 * list of short live-video entries. Each class here implements INetDataObject. Each also reports a
 * shared id in its static block, the same id that AnchorInfoCardRequest reports.
 */
package com.taobao.taolive.room.business.avatarcard;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.List;

public class AnchorInfoCardResponseData implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    public boolean alerted;
    public String broadcasterpic;
    /**
     * Counts such as this are kept as strings, so any arithmetic first needs parsing, which can
     * fail on non-numeric text.
     */
    public String fansnum;
    public String goldMedalIconUrl;
    public String location;
    public String rank;
    public Anchorgroupinfo anchorgroupinfo;
    public Roles roles;
    public List<Simplelivevideos> simplelivevideos;
    public String broadcastername;
    public List<String> broadcasterfield;

    static {
        ReportUtil.addClassCallTime(1494784629);
        ReportUtil.addClassCallTime(-540945145);
    }

    /**
     * All four fields are strings, including preliveid, even though the request carries live ids
     * as long.
     */
    public static class Anchorgroupinfo implements INetDataObject {
        public static transient volatile IpChange $ipChange;
        public String content;
        public String icon;
        public String preliveid;
        public String title;

        static {
            ReportUtil.addClassCallTime(690387017);
            ReportUtil.addClassCallTime(-540945145);
        }
    }

    /**
     * The two booleans default to false, so a payload that omits them reads as not in the group
     * and not meeting the condition.
     */
    public static class Roles implements INetDataObject {
        public static transient volatile IpChange $ipChange;
        public String chatgroupid;
        public String headjumpurl;
        public boolean isinchatgroup;
        public boolean ismeetcondition;
        public String shop;

        static {
            ReportUtil.addClassCallTime(370951086);
            ReportUtil.addClassCallTime(-540945145);
        }
    }

    /**
     * Every field is a string except type, so flags such as living and landscape need string
     * comparison rather than boolean tests.
     */
    public static class Simplelivevideos implements INetDataObject {
        public static transient volatile IpChange $ipChange;
        public String bizcode;
        public String coverurl;
        public String landscape;
        public String livechannelid;
        public String livecolumnid;
        public String liveid;
        public String living;
        public String publishsource;
        public String roomtype;
        public String roomtypename;
        public String title;
        /**
         * type is the only int in this class and defaults to 0 when absent.
         */
        public int type;
        public String videourl;
        public String viewercount;

        static {
            ReportUtil.addClassCallTime(-659193627);
            ReportUtil.addClassCallTime(-540945145);
        }
    }
}
