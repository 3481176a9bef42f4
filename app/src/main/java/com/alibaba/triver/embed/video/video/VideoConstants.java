/*
 * Shared string constants for the embedded video feature: action and key names, camera-facing
 * values, source labels and types, a media folder fragment and a status flag.
 */
package com.alibaba.triver.embed.video.video;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class VideoConstants {

    public final static String VIDEO_EDIT_ACTION = "com.taobao.miniapp.video.videoactivity";
    public final static String VIDEO_MODEL = "vedio_model";
    public final static String VIDEO_INFO_NAME = "video_info";
    public final static String MAX_DURATION = "maxDuration";
    public final static String CAMERA_TYPE = "camera_type";
    public final static String FRONT = "front";
    public final static String BACK = "back";
    public final static String GET_VIDEO_INFO_FROM_CAMERA_ACTION = "get_vedio_info_action";
    public final static String GET_VIDEO_INFO_FROM_ALBUM_ACTION = "get_vedio_info_from_album_action";
    public final static String VIDEO_PATH = "path";
    public final static String DURATION = "duration";
    public final static String VIDEO_RECORD_SEQID = "VIDEO_SEQ_ID";
    public final static String VIDEO_SELECT_SEQID = "VIDEO_SELECT_SEQ_ID";
    /**
     * Display label paired with VIDEO_SOURCE_ALBUM_TYPE; the camera constants below follow the
     * same label and type split.
     */
    public final static String VIDEO_SOURCE_ALBUM_NAME = "相册";
    public final static String VIDEO_SOURCE_ALBUM_TYPE = "album";
    public final static String VIDEO_SOURCE_CAMERA_NAME = "相机";
    public final static String VIDEO_SOURCE_CAMERA_TYPE = "camera";
    /**
     * The slashes on both ends let this sit between a storage root and a file name without adding
     * separators.
     */
    public final static String ALI_TAOBAO_MEDIA_FILE_NAME = "/Taobao/";
    public final static String SELECT_VIDEO_INFO = "select_video_info";
    /**
     * Kept as the string "1", so checks against it must use string equality, not a numeric
     * comparison.
     */
    public final static String CONTROLLER_ENABLE_STATUS = "1";

    static {
        // Runs once when the class is first initialized, reporting that load through ReportUtil
        // with a fixed identifier.
        ReportUtil.addClassCallTime(151535144);
    }
}
