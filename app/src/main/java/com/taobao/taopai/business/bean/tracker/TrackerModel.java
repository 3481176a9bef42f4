/*
 * Serializable tracking record for one media item. It holds a Document, a media type string, the
 * file source, mission and sub-mission ids, a business info map, the device level, and the
 * performance, render and usability sections. The constants supply the unknown, video and image
 * media type strings, and every field is public, staying null or zero until filled.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.Document;

import java.io.Serializable;
import java.util.Map;

public class TrackerModel implements Serializable {
    public static final String MEDIA_TYPE_UNKNOWN = "unknown";
    public static final String MEDIA_TYPE_VIDEO = "video";
    public static final String MEDIA_TYPE_IMAGE = "image";
    public Document document;
    public String mediaType;
    public String fileSource;
    public String subMissionId;
    public Map<String, String> bizInfo;
    public String missionId;
    public String missionType;
    public int deviceLevel;// 设备等级
    public Performance performance;
    public Render render;
    public Usability usability;

    static {
        ReportUtil.addClassCallTime(529208830);
        ReportUtil.addClassCallTime(1028243835);
    }
}
