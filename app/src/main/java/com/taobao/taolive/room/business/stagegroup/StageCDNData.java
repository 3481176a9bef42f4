/*
 * Holds one stage-group poll result, parsed by fastjson from the CDN body or taken from the MTOP
 * reply. StageGroupDataManager accepts it only if liveId matches and refresh is true, uses delay
 * in ms as the next poll period, and posts the whole object as an event.
 */
package com.taobao.taolive.room.business.stagegroup;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.HashMap;
import java.util.List;

public class StageCDNData implements INetDataObject {
    public long delay;
    public HashMap<String, LiveItem.GroupInfo> itemStage;
    public long liveId;
    public boolean refresh;
    public Resident resident;

    public static class Resident implements INetDataObject {
        public String actionType;
        public String jumpUrl;
        public String slogan;
        public int totalSales;
        public List<String> userImgs;

        static {
            ReportUtil.addClassCallTime(-395848068);
            ReportUtil.addClassCallTime(-540945145);
        }
    }

    static {
        ReportUtil.addClassCallTime(2105561624);
        ReportUtil.addClassCallTime(-540945145);
    }
}
