/*
 * Serializable parameter set for publishing a video. The constructor takes only the video file id
 * and the cover URL. All other fields keep their defaults until the caller sets them. Those
 * defaults are zero or null, except visibility, which starts at 2. The location fields, videoTitle
 * and synWeiTao have no initializer and fall back to Java defaults.
 */
package com.taobao.taopai.business.request.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class GoHiPublishParams implements Serializable {
    public long pre = 0;
    public long visibility = 2;
    public String nickName = null;
    public String tagIds = null;
    /**
     * latitude and longitude are doubles that default to 0, so an unset position reads as 0,0.
     */
    public double latitude = 0;
    public long taoPaiMusicTimeStart = 0;
    public long taoPaiMusicType = 0;
    public String taoPaiMusicId = null;
    public long havanaId = 0;
    public String videoFileId  =null;
    public String coverUrl  = null;
    public long taoPaiMusicTimeEnd  = 0;
    public long topicId = 0;
    public long videoDuration = 0;
    public String videoDescription = null;
    public String itemIds = null;
    public long showLocation = 0;
    public double longitude = 0;
    public String locationId ;
    public String locationName ;
    public String locationAddress ;
    public int locationCityCode;
    public String locationCityName;
    public double locationSelectLatitude;
    public double locationSelectLongitude;


    public String videoTitle;
    public int synWeiTao;

    static {
        ReportUtil.addClassCallTime(1494608755);
        ReportUtil.addClassCallTime(1028243835);
    }

    public GoHiPublishParams(String videoFileId, String coverUrl) {
        this.videoFileId = videoFileId;
        this.coverUrl = coverUrl;
    }
}
