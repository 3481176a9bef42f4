/*
 * Holds the settings of one capture, edit and publish session, mostly filled by the static factory
 * from(Uri), which copies query parameters of a launch URI into public fields, a bitmask of
 * feature flags (featureSet) and a raw key-value map (extraParams). The query methods then derive
 * UI decisions from those values, often combining exact bizScene or bizType string checks with
 * feature bits, raw parameters read through get(), and remote switches from OrangeConfig or
 * OrangeUtil. Aspect ratios are kept as bitmasks: from() remaps the input bits with
 * parseAspectRatioBitmask and then picks a single default bit. The object is Serializable so it
 * can be handed between screens, and from() also writes bizScene into static fields of Tracker and
 * TPUTUtil, so building one changes that shared state.
 */
package com.taobao.taopai.business.common.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StringRes;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.BuildConfig;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.common.ReturnType;
import com.taobao.taopai.business.common.ThemeType;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.ut.Tracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.UriSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import me.ele.R;

/**
 * Most fields are public and mutable, and the predicates read them on every call, so a change made
 * by a caller after from() returns is seen by all later checks.
 */
public class TaopaiParams implements Serializable {
    /**
     * Each flag is a distinct power of two that from() ORs into featureSet and hasFeatureBit
     * tests; a new flag must take an unused bit, the next free one being 16384.
     */
    public static final int FEATURE_FACE_BEAUTIFIER = 1;
    public static final int FEATURE_FACE_RESHAPER = 2;
    public static final int FEATURE_FACE_DETECTOR = 4;
    public static final int FEATURE_RECORD_VIDEO_PICKER_BUTTON = 8;
    public static final int FEATURE_RECORD_TAG = 16;
    public static final int FEATURE_DEFAULT_PUBLISH_TO_WEITAO = 32;
    public static final int FEATURE_PUBLISH_TO_WEITAO_MUTABLE = 64;
    public static final int FEATURE_PUBLISH_UI_ITEM_ENTRY = 128;
    public static final int FEATURE_RECORD_UI_FILTER_ENTRY = 256;
    public static final int FEATURE_USER_PROFILE_ICON = 512;
    public static final int FEATURE_RECORD_UI_PREVIEW = 1024;
    public static final int FEATURE_EDIT_UI_FILTER = 2048;
    public static final int FEATURE_EDIT_UI_CUT = 4096;
    public static final int FEATURE_EDIT_UI_COVER = 8192;

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String BIZ_SCENE_ACFACE = "acface";

    /**
     * Paths of the prebuilt launch URIs below; HOST and SCHEME complete them.
     */
    public static final String RECORD_PAGE = "/taopai/capture.html";
    public static final String RECORD_PAGE_ALT = "/taopai/record.html";
    public static final String HOST = "h5.m.taobao.com";
    public static final String SCHEME = "http";
    /**
     * from() reads umiMissionId under UMI_MISSION_ID_LOAD, not under UMI_MISSION_ID.
     */
    public static final String MISSION_ID = "missionID";
    public static final String UMI_MISSION_ID = "umiPubSession";
    public static final String UMI_MISSION_ID_LOAD = "umi_pub_session";

    /**
     * 来源场景 默认值
     */
    public static final String SRC_SCENE_DEFAULT = "default";
    /**
     * 来源场景 自由拍摄
     */
    public static final String SRC_SCENE_FREE = "freeRecord";
    /**
     * 来源场景 素材拍摄
     */
    public static final String SRC_SCENE_TEMPLATE = "template";
    /**
     * 来源场景 本地视频录制
     */
    public static final String SRC_SCENE_LOCAL = "localVideo";


    /**
     * Compared as exact, case-sensitive strings by hasPublishVideoTags, hasSmartRecommendation,
     * isPublishWeitaoMutable, isDefaultPublishWeitao and isSeller.
     */
    public static final String USER_TYPE_NAME_COMMON = "common";
    public static final String USER_TYPE_NAME_SELLER = "seller";
    public static final String USER_TYPE_NAME_DAREN = "daren";
    public static final String USER_TYPE_NAME_SELLER_DAREN = "seller-daren";

    /**
     * 15 sets all four low bits, the full range from() keeps after masking a parsed aspect ratio
     * input; a masked result of 0 falls back to this value.
     */
    public static final int VIDEO_RATIO_ALL_BITMASK = 15;
    public static final int VIDEO_RATIO_DEFAULT_BITMASK_TB = 7;
    public static final int VIDEO_RATIO_DEFAULT_BITMASK_QN = 15;

    /**
     * getPublishDescMaxLength returns 50 for the qnShopAlbum scene and 60 otherwise.
     */
    public static final int PUBLISH_DESC_LENGTH_MAX_QN_SHOP = 50;
    public static final int PUBLISH_DESC_LENGTH_MAX_TB = 60;

    /**
     * Compared with topicType in isTopicMock, isQnaTopic and isCommonTopic; from() uses 0 when
     * topic_type is absent.
     */
    public static final int TOPIC_TYPE_NORMAL = 0;// 普通的话题
    public static final int TOPIC_TYPE_QNA = 6;// 答问的话题

    /**
     * Values of userType parsed from "user_type"; hasPublishWeitaoInGoHi treats 1 and 2 as
     * eligible and isUserTypeNormal tests 0.
     */
    public static final int USER_TYPE_NORMAL = 0;
    public static final int USER_TYPE_SELLER = 1;
    public static final int USER_TYPE_TALENT = 2;

    /**
     * Caps the counts returned by getSanitizedGoodsCount and getSanitizedGoodsList;
     * getLinkGoodsCountMax returns it unless shopTagOn is set.
     */
    public static final int MAX_GOODS_COUNT = 6;

    private static final String TAG = "CreateInfo";

    /**
     * Initial value of uploadProgressTimeoutMillis; from() does not change that field.
     */
    static final int DEFAULT_UPLOAD_PROGRESS_TIMEOUT_MILLIS = 5 * 1000;
    /**
     * Initial value of minRecordDuration and the fallback from() passes when min_duration is
     * absent.
     */
    static final int DEFAULT_MIN_RECORD_DURATION = 1;
    /**
     * Returned by getMaxImportDurationS when max_import_duration is empty or not an integer.
     */
    public static final int DEFAULT_MAX_IMPORT_DURATION_S = 180;

    /**
     * The KEY_ constants are query parameter names that from() reads from the launch URI; changing
     * one changes which parameter is read, and several of the same names appear literally in the
     * prebuilt URIs below.
     */
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ACTIVITY_ID = "activity_id";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_BACK_FACING_CAMERA = "back_camera";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_RECORD_AUTO_ROTATE = "record_auto_rotate";
    public static final String KEY_MIN_RECORD_DURATION = "min_duration";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_DEFAULT_SYNC_WEITAO = "sync_weitao";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_SHOW_WEITAO_ENTRY = "show_weitao_entry";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_SHARE_SAVE_ON = "share_save_on";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_SHOW_VIDEO_PICK = "show_video_pick";
    public static final String KEY_USER_PROFILE_ICON_OFF = "user_entry_off";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_RECORD_UI_PREVIEW_OFF = "record_preview_off";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_EDIT_UI_FILTER_OFF = "edit_filter_off";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_RECORD_UI_HIDE_FILTER_ENTRY = "record_filter_off";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_PUBLISH_UI_HIDE_ITEM_ENTRY = "hide_item_entry";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_RECORD_TAG_ON = "record_tag_on";
    /**
     * 录制的时候 拍摄比例相关
     */
    public static final String EXTRA_KEY_RECORD_RATIO_OFF = "record_ratio_off";
    /**
     * Read both from the launch URI into mDegradationCamera1 and as an OrangeConfig key in
     * isDegradationCamera1.
     */
    public static final String KEY_DEGRADATION_CAMERA1 = "degradation_camera1";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_FACE_BEAUTIFY_OFF = "beautify_hidden";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_FACE_BEAUTIFY_OFF_LEGACY = "preset_beautify_off";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_FACE_RESHAPER_OFF = "face_reshaper_off";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_FACE_DETECTOR_OFF = "face_detector_off";

    /**
     * Still read by from(): when true it clears FEATURE_RECORD_VIDEO_PICKER_BUTTON from
     * featureSet.
     */
    @Deprecated
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_LOCAL_PICK_OFF = "video_pick_off";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_USER_ID = "userId";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_USER_NAME = "longNick";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_PRIV_DESIRED_VIDEO_WIDTH = "priv_desired_video_width";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_PUBLISH_TITLE = "publish_title";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_DLC_CHANNEL_CODE = "dlc_channel_code";

    /**
     * "shot_ratio" goes through parseAspectRatioBitmask into aspectRatioBitmask, while
     * "preset_record_aspect" is the index from() hands to VideoRatio.getRealScope to choose
     * defaultAspectRatio.
     */
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ASPECT_RATIO_BITMASK = "shot_ratio";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ASPECT_RATIO_SHIFT = "preset_record_aspect";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_IMAGE_RATIO_ENABLE = "image_ratio_enable";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_IMAGE_PRECUT_ENABLE = "image_precut_enable";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_TOPIC_GOODS_ID = "item_id";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ASPECT_BIZ_CODE = "biz_code";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ASPECT_ELE_IMAGE_BIZ_CODE = "ele_image_biz_code";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ASPECT_ELE_ENABLE_OSS_UPLOAD = "ele_enable_oss_upload";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ASPECT_SOURCE = "source";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ASPECT_SHOW_DISH = "show_dish";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ASPECT_TOPIC_ID = "topic_id";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ASPECT_SHOW_TOPIC = "show_topic";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ASPECT_TOPIC_TITLE = "topic_title";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ASPECT_TOPIC_ACTIVITY_ID = "topic_activity_id";

    /**
     * Prebuilt launch URI whose query keys are all names that from() or get() consumers read;
     * because it sets duration_limit_off to "1", getMaxDurationS returns its max_duration without
     * the positive-value check.
     */
    public static Uri URL_QN_MATERIAL_RECORD = new Uri.Builder()
            .scheme(SCHEME)
            .authority(HOST)
            .path(RECORD_PAGE)
            .appendQueryParameter("bizcode", "wantu_business")
            .appendQueryParameter("biztype", "qn_seller")
            .appendQueryParameter("special_effect_off", "1")
            .appendQueryParameter("speed_change_off", "1")
            .appendQueryParameter("record_music_entry_off", "1")
            .appendQueryParameter("preset_beautify_off", "1")
            .appendQueryParameter("beautify_hidden", "1")
            .appendQueryParameter("face_detector_off", "1")
            .appendQueryParameter("face_reshaper_off", "1")
            .appendQueryParameter("record_decals_off", "1")
            .appendQueryParameter("max_duration", "180")
            .appendQueryParameter("back_camera", "1")
            .appendQueryParameter("disablebeautify", "0")
            .appendQueryParameter("preset_record_aspect", "1")
            .appendQueryParameter("max_clip_duration", "180")
            .appendQueryParameter("shot_ratio", "1111")
            .appendQueryParameter("duration_limit_off", "1")
            .appendQueryParameter("max_import_duration", "180")
            .appendQueryParameter("biz_scene", "qnMaterial")
            .appendQueryParameter(KEY_RECORD_TAG_ON, "1")
            .build();

    /**
     * Uses the alternate record path; video_pick_off "1" makes from() clear the picker button bit
     * and shop_tag_on "1" raises getLinkGoodsCountMax to 10.
     */
    public static final Uri URL_QN_SHOP_RECORD = new Uri.Builder()
            .scheme(SCHEME)
            .authority(HOST)
            .path(RECORD_PAGE_ALT)
            .appendQueryParameter("bizcode", "wantu_business")
            .appendQueryParameter("biztype", "qn_seller")
            .appendQueryParameter("special_effect_off", "1")
            .appendQueryParameter("speed_change_off", "1")
            .appendQueryParameter("record_music_entry_off", "1")
            .appendQueryParameter("preset_beautify_off", "1")
            .appendQueryParameter("record_decals_off", "1")
            .appendQueryParameter("max_duration", "180")
            .appendQueryParameter("back_camera", "1")
            .appendQueryParameter("disablebeautify", "0")
            .appendQueryParameter("preset_record_aspect", "2")
            .appendQueryParameter("max_clip_duration", "180")
            .appendQueryParameter("shot_ratio", "011")
            .appendQueryParameter("duration_limit_off", "1")
            .appendQueryParameter("max_import_duration", "180")
            .appendQueryParameter("biz_scene", "qnShopAlbum")
            .appendQueryParameter("video_tag_off", "1")
            .appendQueryParameter("shop_tag_on", "1")
            .appendQueryParameter("beautify_hidden", "1")
            .appendQueryParameter("face_reshaper_off", "1")
            .appendQueryParameter("face_detector_off", "1")
            .appendQueryParameter("video_pick_off", "1")
            .build();

    /**
     * Unlike the material and shop URIs it sets no duration_limit_off, so a nonpositive
     * max_duration would fall back to the 60 second default in obtainMaxRecordTime.
     */
    public static final Uri URL_QN_WEITAO_RECORD = new Uri.Builder()
            .scheme(SCHEME)
            .authority(HOST)
            .path(RECORD_PAGE_ALT)
            .appendQueryParameter("bizcode", "wantu_weitao_seller")
            .appendQueryParameter("biztype", "weitao_seller")
            .appendQueryParameter("special_effect_off", "1")
            .appendQueryParameter("speed_change_off", "1")
            .appendQueryParameter("record_music_entry_off", "1")
            .appendQueryParameter("record_decals_off", "1")
            .appendQueryParameter("max_duration", "60")
            .appendQueryParameter("back_camera", "1")
            .appendQueryParameter("preset_record_aspect", "2")
            .appendQueryParameter("max_clip_duration", "180")
            .appendQueryParameter("shot_ratio", "111")
            .appendQueryParameter("biz_scene", "qnWeitao")
            .appendQueryParameter("face_reshaper_off", "1")
            .appendQueryParameter("face_detector_off", "1")
            .appendQueryParameter("video_pick_off", "1")
            .build();

    /**
     * Its biz_scene "qnItem" makes isDirectToEdit true and getPostRecordingPageUrl return the edit
     * page URL.
     */
    public static final Uri URL_QN_DETAIL_RECORD = new Uri.Builder()
            .scheme(SCHEME)
            .authority(HOST)
            .path("/taopai/qn_picker.html")
            .appendQueryParameter("record_decals_off", "1")
            .appendQueryParameter("special_effect_off", "1")
            .appendQueryParameter("speed_change_off", "1")
            .appendQueryParameter("record_music_entry_off", "1")
            .appendQueryParameter("max_duration", "60")
            .appendQueryParameter("bizcode", "wantu_business")
            .appendQueryParameter("biztype", "qn_seller")
            .appendQueryParameter("back_camera", "1")
            .appendQueryParameter("disablebeautify", "0")
            .appendQueryParameter("preset_record_aspect", "1")
            .appendQueryParameter("max_clip_duration", "180")
            .appendQueryParameter("shot_ratio", "1011")
            .appendQueryParameter("beautify_hidden", "1")
            .appendQueryParameter("biz_scene", "qnItem")
            .appendQueryParameter("face_reshaper_off", "1")
            .appendQueryParameter("face_detector_off", "1")
            .build();

    /**
     * Query keys from() parses into eleCommentScene and eleCommentTotalCount.
     */
    public static final String USER_ELE_COMMENT_SCENE = "eleCommentScene";
    public static final String USER_ELE_COMMENT_TOTAL_COUNT = "eleCommentTotalCount";
    public static final String KEY_SYNC_UPLOAD_VIDEO_COVER = "sync_upload_video_cover";

    /**
     * Read only by from(); timeout_enable and upload_image_scale are parsed as integers where any
     * nonzero value turns the matching boolean on.
     */
    private static final String KEY_TIMEOUT_ENABLE = "timeout_enable";
    private static final String KEY_TIMEOUT_PHOTO = "timeout_photo";
    private static final String KEY_TIMEOUT_VIDEO = "timeout_video";
    private static final String KEY_TIMEOUT_COVER = "timeout_cover";
    private static final String KEY_TIMEOUT_HINT = "timeout_hint";
    private static final String KEY_UPLOAD_IMAGE_SCALE = "upload_image_scale";

    /**
     * Matched against bizType in isWeitaoBizType; "qnWeitao" can only match through this list
     * because it lacks the "weitao_" prefix checked there.
     */
    private static final String[] BIZ_SCENE_LIST_WEITAO = {
            "weitao_item_relation",
            "weitao_daren",
            "weitao_seller",
            "qnWeitao",
    };
    /**
     * Looked up with exact string equality by adjustShowUserIconSence.
     */
    private static String[] mShowUserIconSceneList = {
            "weitao_item_relation",
            "weitao_daren",
            "weitao_seller",
            "go_high",
            "guang_ugc",
            "guang_pgc"
    };

    /**
     * The value under this key is JSON object text that from() parses with fastjson into
     * trackParams.
     */
    public static final String KEY_TRACK_DATA = "trackdatas";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ELEMENTS = "elements";

    /**
     * Matched against bizScene by isUseAlimedia.
     */
    private static final String[] BIZ_SCENE_LIST_ALIMEDIA = {
            "tbonion",
            "tbonion_rate"
    };

    /**
     * 功能开关 (按二进制位掩码来使用)
     */
    public int featureSet;
    /**
     * Null until one of the setters runs; from() never sets a guide.
     */
    @Nullable
    public RecordingGuide getRecordingGuide() {
        return recordingGuide;
    }
    /**
     * Replaces any existing guide with a new object; the image URL is stored in path, while
     * guideImage stays null.
     */
    public void setRecordingGuide(int index, String imageUrl, float duration, String title, String description){
        recordingGuide = new RecordingGuide();
        recordingGuide.index = index;
        recordingGuide.title = title;
        recordingGuide.description = description;
        recordingGuide.path = imageUrl;
        recordingGuide.duration = duration;
    }
    public void setRecordingGuide(RecordingGuide recordingGuide){
        this.recordingGuide = recordingGuide;
    }
    private RecordingGuide recordingGuide;
    /**
     * True when bit shares at least one set bit with featureSet, so a mask of several flags means
     * any of them, not all; the 0 < test holds because every flag is a positive value below bit
     * 31.
     */
    public boolean hasFeatureBit(int bit) {
        return 0 < (bit & featureSet);
    }
    /**
     * 设置主题。
     */
    public int theme;

    public String bizCode;
    public String bizType;
    @Deprecated
    public String videoPath;
    public String[] topicGoodsID;
    public @Nullable
    String uri;
    public String draftId;
    public long musicStartMs = 0;
    public String musicId;
    public String musicUrl;
    public ReturnType returnPage;
    public boolean rateOff;
    /* 贴纸地址 */
    @Deprecated
    public String stickerUrl;
    /* 贴纸名字 */
    @Deprecated
    public String stickerName;
    /**
     * A Hashtable rejects null keys and values with a NullPointerException, unlike the HashMap
     * fields beside it.
     */
    public Map<String, String> ugcExtraMap = new Hashtable<>();
    /**
     * Stays an empty HashMap unless from() finds a non-empty trackdatas parameter and replaces it
     * with the parsed JSON.
     */
    public Map<String, String> trackParams = new HashMap<>();
    /**
     * Not set by from(); isQianniuTemplateScene compares it with SRC_SCENE_TEMPLATE.
     */
    public String srcScene = SRC_SCENE_DEFAULT;
    public String topicTitle;
    public String topicId;
    public String topicBizId;
    public String topicBizType;
    /* 素材的编号 */
    public String materialId;
    @Deprecated
    public String coverImagePath;
    public String bizLine;
    public int videoMax;
    public String bizScene;
    public boolean pasterEntryOff;
    public boolean videoTagOff;
    public boolean recordMusicOff;
    public boolean recordRatioOff;
    public String scene;
    public String source;
    public boolean syncPublish;
    public boolean syncUpload;
    public boolean syncUploadVideoCover;
    private boolean openDraftAutoSave;
    public boolean shareSave;
    public boolean autoRotate = false;
    /**
     * Minimum import duration in seconds returned by getVideoImportMinDurationS; from() overwrites
     * it only with a parsable min_import_duration and keeps 2 otherwise.
     */
    public int minDuration = 2;
    /**
     * Separate from minDuration: from() reads it from min_duration, not from min_import_duration.
     */
    public int minRecordDuration = DEFAULT_MIN_RECORD_DURATION;
    public String outPutDir;
    public boolean canSkip;
    public String uniSence;
    public String umiMissionId;
    public boolean guideVisible;
    public String mediaType;
    public int textMax;
    public String templateId;
    public String extensionScene;
    public String restaurantID;
    public int photoMax;
    @Deprecated
    public String userId;
    public String sellerId;
    public String activityId;
    public String itemIds;
    public String itemId;
    public String maxItemCount;
    public int photoMin;
    public String mediaCheck;
    public String productChooserUrl;
    public boolean enableImport;
    public boolean enableImageFilter;
    public boolean enableImageSticker;
    public boolean enableImageEdit;
    public boolean enableImageGoods;
    public boolean enableImageTag;
    public boolean enableImageCut;
    public boolean enableTimeLine;
    public boolean enableCutTouch;
    public String elements;
    public boolean enableCutRatio;
    public boolean enablePreCut;
    public String textTips;
    public boolean eleCommentScene;
    public int eleCommentTotalCount;
    public int uploadProgressTimeoutMillis = DEFAULT_UPLOAD_PROGRESS_TIMEOUT_MILLIS;
    /**
     * from() overwrites this initial "1" with the show_topic parameter, which is null when the
     * parameter is absent.
     */
    public String show_topic = "1";
    public String show_dish;
    public String topic_id;
    public String topic_title;
    public String topic_activity_id;
    public String biz_code;
    public String ele_image_biz_code;
    public boolean eleEnableOssUpload;
    public boolean shopTagOn;
    public String publishTitle;
    public String videoPreset;
    @Deprecated
    public String selectedPoseId;
    /**
     * from() keeps 1280 unless priv_desired_video_width supplies another integer.
     */
    public int desiredVideoWidth = 1280;
    public String userName;
    public boolean shareUseBottomCoverButton;
    public boolean sharedDescOff;
    public boolean recordMaxLimited;
    /**
     * 0 means no explicit code; getContentChannelCode then derives one from the scene.
     */
    public int contentChannelCode = 0;
    public boolean isDegradeTaopai;
    /**
     * Fallback maximum recording duration in seconds for obtainMaxRecordTime and
     * obtainMaxRecordTimeF; nothing in this class changes it.
     */
    private int time = 60;
    /**
     * Holds a single ratio bit chosen by from() from within aspectRatioBitmask, in the remapped
     * bit order of parseAspectRatioBitmask.
     */
    public int defaultAspectRatio = 2;
    /**
     * from() stores 1 when back_camera parses as true and 0 otherwise.
     */
    public int defaultLensFacing = 0;
    public int aspectRatioBitmask = 15;
    public String coverImageCdnUrl;
    /**
     * -1 means no template; getProductTemplateId and getImageStickerTemplateId both treat -1
     * specially.
     */
    public long productTemplateId = -1;
    public boolean hasAnimation;
    public int musicSelectPageChannelId = Integer.MAX_VALUE; // 音乐选择页面的channelId
    public boolean hideLocationEntry;
    public boolean hideItemEntry;
    public boolean recordTimerOff; //是否关闭定时器
    public boolean recordCamRotateOff; //是否关闭翻转摄像头
    public boolean recordFlashOff; //是否关闭闪光灯
    public boolean editorOff; //编辑功能总开关
    public boolean locationOff; //是否关闭位置
    public boolean recordFilterOff; //是否关闭滤镜
    public boolean filterOpen;
    public boolean picCamRotateOff;//照片翻转摄像头
    public boolean picFlashOff;//照片闪光灯
    public boolean picRatioOff;//照片ratio
    public int picDefaultAspectRatio = 2;
    public int picAspectRatioBitmask = 15;
    public int picDefaultLensFacing = 0;
    /**
     * Stays -1 unless record_template_open_method is a parsable integer.
     */
    public int recordTemplateOpenMethod = -1;
    public boolean recordTemplateOff;
    public String recordTemplateIds;
    public boolean highResPhoto;
    /**
     * from() fills these with [1280, 720] and [1920, 1080] when the size parameters are absent.
     */
    public int[] cameraVideoSize;
    public int[] cameraPictureSize;
    public String missionId = "";//活动ID
    /**
     * These initial values match the fallbacks from() passes when the timeout parameters are
     * absent, so an object built by from() and one built with new agree.
     */
    public boolean commentTimeoutEnable = false; // 评论相关的超时配置
    public int commentTimeoutPhoto = 10; // 照片超时配置
    public int commentTimeoutCover = 10; // 视频封面超时配置
    public int commentTimeoutVideo = 60; // 视频超时配置
    public String commentTimeoutHint = "网络不太好，辛苦重试哦～"; // 超时提示
    public boolean commentImageScale = false; // 图片缩放配置
    /**
     * Needs only a non-empty topicId and type 0, whereas isCommonTopic also requires a non-empty
     * topicTitle.
     */
    public boolean isTopicMock() {
        if (!TextUtils.isEmpty(topicId) && topicType == 0) {
            return true;
        }
        return false;
    }

    public boolean isMusicMock() {
        return !TextUtils.isEmpty(musicId);
    }

    public boolean hasTopicMaterial() {
        return !TextUtils.isEmpty(materialId);
    }
    public String onionFittingSellId;
    public String onionFittingRoomStoreId;
    public String onionFittingRoomRefId;
    public String onionFittingScene;
    //穿搭解析选中的姿势
    public String onionSelectedPoseIds;
    //关闭穿搭解析的方式
    public String onionPoseTemplateCloseMethod;
    /**
     * Set from the launch URI; isDegradationCamera1 ORs it with the remote switch, so either
     * source alone turns the fallback on.
     */
    private boolean mDegradationCamera1;
    public boolean includeSerializable;
    /**
     * Null until put() or from() runs; from() replaces it with the full parameter map of the URI,
     * which is what lets get() read any query key as raw text.
     */
    public Map<String, String> extraParams;

    public boolean hasFaceBeautifier() {
        return hasFeatureBit(FEATURE_FACE_BEAUTIFIER);
    }

    /**
     * 打开美颜功能
     */
    public void enableFaceBeautifier() {
        featureSet |= FEATURE_FACE_BEAUTIFIER;
    }

    public boolean hasFaceReshaper() {
        return hasFeatureBit(FEATURE_FACE_RESHAPER);
    }

    public boolean hasFaceDetector() {
        return hasFeatureBit(FEATURE_FACE_DETECTOR);
    }

    public boolean hasRecordFilterEntry() {
        return hasFeatureBit(FEATURE_RECORD_UI_FILTER_ENTRY);
    }

    /**
     * Reads the OrangeConfig namespace "taopai" on every call; Boolean.parseBoolean is true only
     * for "true" ignoring case, so the default "false" or any other text leaves the decision to
     * the URI flag.
     */
    public boolean isDegradationCamera1() {
        String config = OrangeConfig.getInstance().getConfig("taopai", KEY_DEGRADATION_CAMERA1, "false");
        return mDegradationCamera1 || Boolean.parseBoolean(config);
    }

    public boolean isShareSave() {
        return shareSave;
    }

    /**
     * True for every returnPage other than UPLOAD_MANAGER, null included; from() passes
     * UPLOAD_MANAGER as the fallback to ReturnType.parse.
     */
    public boolean isUploadManagerOff() {
        return ReturnType.UPLOAD_MANAGER != returnPage;
    }

    /**
     * Taken from the raw "quality" parameter: "3" gives 3, while empty or non-integer text such as
     * "high" gives 0.
     */
    public int getPublishVideoQuality() {
        String quality = get("quality");

        if (!TextUtils.isEmpty(quality)) {
            try {
                return Integer.parseInt(quality);
            } catch (Exception e) {
                // ignore
            }
        }

        return 0;
    }

    public int getIntermediateVideoQuality() {
        return 0;
    }

    @Deprecated
    public String get(String key) {
        return extraParams != null ? extraParams.get(key) : null;
    }

    /**
     * Null or empty keys are ignored and the map is created on first use; values written here are
     * what later get() calls, and the duration getters, read back.
     */
    public void put(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        extraParams.put(key, value);
    }

    /**
     * Keeps the map but empties it, so every get() returns null afterwards, including the
     * max_duration and quality values.
     */
    public void clearExtraParam() {
        if (extraParams != null) {
            extraParams.clear();
        }
    }

    /**
     * Each of these editor toggles is forced on by the editorOff master switch, parsed from
     * preview_editor_off; otherwise the raw parameter must be exactly "1".
     */
    public boolean isSubtitleOff() {
        return isEditorOff() || TextUtils.equals("1", get("subtitle_effect_off"));
    }

    public boolean isVideoEffectOff() {
        return isEditorOff() || TextUtils.equals("1", get("special_effect_off"));
    }

    /**
     * The ShootUtil getGenPai check comes first and makes the result false regardless of editorOff
     * and forbid_music_entry.
     */
    public boolean isMusicOff() {
        if (ShootUtil.getInstance().getGenPai()) {
            return false;
        }
        return isEditorOff() || TextUtils.equals("1", get("forbid_music_entry"));
    }

    public boolean isSharedDescOff() {
        return sharedDescOff;
    }

    /**
     * 是否关闭关联商品入口
     */
    public boolean isLinkToGoodsOff() {
        // In either branch the result is true exactly when FEATURE_PUBLISH_UI_ITEM_ENTRY is clear,
        // because the bizScene term is false wherever it appears; from() sets that bit unless
        // hide_item_entry parses as true.
        return isQianniuWeitaoBizType() ?
                !hasFeatureBit(FEATURE_PUBLISH_UI_ITEM_ENTRY) || !isQianniuWeitaoBizType() :
                !hasFeatureBit(FEATURE_PUBLISH_UI_ITEM_ENTRY) || isQianniuWeitaoBizType();
    }

    public boolean isReturnPage(Activity activity) {
        // Compares the exact class, so a subclass of the expected activity does not match; false
        // when returnPage is null, while a null activity would throw.
        return null != returnPage && activity.getClass() == returnPage.activityClass;
    }

    public boolean isShareUseBottomCoverButton() {
        return shareUseBottomCoverButton;
    }

    public boolean isEditorOff() {
        return editorOff;
    }

    public boolean isLocationOff() {
        return locationOff;
    }

    /**
     * from() substitutes BuildConfig.DEFAULT_BIZ_CODE only when bizcode is absent, not when it is
     * present but empty.
     */
    public boolean canPublish() {
        return !TextUtils.isEmpty(bizCode) && !TextUtils.isEmpty(bizType);
    }

    public boolean isPublishBizType() {
        return true;
    }

    /**
     * Reads max_duration from extraParams at call time, so a value stored by setMaxDurationS or
     * setMaxDurationSF is seen by the next call.
     */
    public int getMaxDurationS() {
        return obtainMaxRecordTime(get("max_duration"));
    }

    public void setMaxDurationS(int time) {
        put("max_duration", time + "");
    }

    public float getMaxDurationSF() {
        return obtainMaxRecordTimeF(get("max_duration"));
    }

    public void setMaxDurationSF(float time) {
        put("max_duration", time + "");
    }

    /**
     * "90" gives 90, while empty or non-integer text gives 180; there is no range check, so "0"
     * yields 0.
     */
    public int getMaxImportDurationS() {
        String text = get("max_import_duration");
        if (!TextUtils.isEmpty(text)) {
            try {
                return Integer.parseInt(text);
            } catch (Exception e) {
                return DEFAULT_MAX_IMPORT_DURATION_S;
            }
        }
        return DEFAULT_MAX_IMPORT_DURATION_S;
    }

    /**
     * 解析最大拍摄时长，非法值时使用默认时长
     */
    private int obtainMaxRecordTime(String value) {
        // Worked cases with time 60: no value gives 60, "30" gives 30, "0" gives 60, "abc" gives
        // 60, and "0" with duration_limit_off "1" gives 0 because that flag skips the positive
        // check.
        int d = time;
        if (!TextUtils.isEmpty(value)) {
            try {
                d = Integer.parseInt(value);
                if (TextUtils.equals("1", get("duration_limit_off"))) {
                    return d;
                } else if (d <= 0) {
                    return time;
                }
                return d;
            } catch (Exception e) {
                return time;
            }
        }
        return d;
    }

    /**
     * 解析最大拍摄时长，非法值时使用默认时长
     */
    private float obtainMaxRecordTimeF(String value) {
        // Same rules as obtainMaxRecordTime but parsed as float, so "15.5" gives 15.5 here while
        // the integer version falls back to 60 for that text.
        float d = time;
        if (!TextUtils.isEmpty(value)) {
            try {
                d = Float.parseFloat(value);
                if (TextUtils.equals("1", get("duration_limit_off"))) {
                    return d;
                } else if (d <= 0) {
                    return time;
                }
                return d;
            } catch (Exception e) {
                return time;
            }
        }
        return d;
    }

    public boolean hasAspectRatio(int bit) {
        // The bit must use the remapped order of parseAspectRatioBitmask, since aspectRatioBitmask
        // is stored in that order.
        return 0 != (bit & aspectRatioBitmask);
    }

    public boolean hasAspectPicRatio(int bit) {
        return 0 != (bit & aspectRatioBitmask);
    }

    public boolean isUserProfileDisable() {
        // Disabled either when from() left FEATURE_USER_PROFILE_ICON clear (user_entry_off true)
        // or when bizScene is one of the two message scenes.
        return !hasFeatureBit(FEATURE_USER_PROFILE_ICON) ||
                TextUtils.equals(bizScene, "tb_message_bc") || TextUtils.equals(bizScene, "tb_message_cc");
    }


    public int getDefaultLensFacing() {
        return defaultLensFacing;
    }

    public boolean isSpeedEntryOff() {
        return rateOff;
    }

    public boolean isMusicEditable() {
        // All three must hold: forbid_music_entry is not "1", editorMode is not "preview", and the
        // raw preview_editor_off is not "1".
        return !TextUtils.equals(get("forbid_music_entry"), "1")
                && (!isPreviewEditorMode())
                && (!TextUtils.equals(get("preview_editor_off"), "1"));
    }

    /**
     * Like the scene predicates below, this compares bizScene with exact, case-sensitive literals
     * and is false when bizScene is null.
     */
    public boolean isQianniuLinkItemScene() {
        return "qnWeitao".equals(bizScene) || "qnShopAlbum".equals(bizScene);
    }

    public boolean isMaterialRecordTag() {
        return "qnMaterial".equals(bizScene) && hasFeatureBit(FEATURE_RECORD_TAG);
    }

    public boolean isMaterialScene() {
        return "qnMaterial".equals(bizScene);
    }

    public boolean isPosterImageAnimated() {
        return "iHome".equals(bizScene);
    }

    public boolean isQianniuTemplateScene() {
        return SRC_SCENE_TEMPLATE.equals(srcScene);
    }

    public boolean isQianniuShopScene() {
        return "qnShopAlbum".equals(bizScene);
    }

    private boolean isQianniuWeitaoBizType() {
        return "qnWeitao".equals(bizScene);
    }

    public boolean isDirectToEdit() {
        // Either the qnItem scene or a return page of EDIT sends recording straight to the editor;
        // getPostRecordingPageUrl relies on this on its old-record path.
        return isQianniuDetailBizType() || ReturnType.EDIT == returnPage;
    }

    public boolean isQianniuDetailBizType() {
        return "qnItem".equals(bizScene);
    }

    public boolean isWeitaoBizType() {
        // Matches either an entry of the list or any bizType starting with "weitao_"; null gives
        // false.
        if (bizType == null) {
            return false;
        }
        if (Arrays.asList(BIZ_SCENE_LIST_WEITAO).contains(bizType)) {
            return true;
        }
        if (bizType.startsWith("weitao_")) {
            return true;
        }

        return false;
    }

    public boolean isUniPublishBizType() {
        // Prefix test only, so any scene starting with "unipublish_" qualifies.
        if (bizScene == null) {
            return false;
        }
        if (bizScene.startsWith("unipublish_")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否已进入穿搭模式
     *
     * @return true:穿搭模式
     */
    public boolean isOnionBizType() {
        // Covers three bizScene values, including the fitting room scene tested by
        // isOnionFittingRoomBizScene.
        return "tbonion".equals(bizScene) || isOnionFittingRoomBizScene() || "tbonion_rate".equals(bizScene);
    }

    public boolean isOnionOrRate() {
        // Tests bizType, not bizScene, unlike isOnionBizType.
        return "onion_zone".equals(bizType) || "rateVideo".equals(bizType);
    }

    public boolean isOnionFittingRoomBizScene() {
        return "tbonion_fitting_room".equals(bizScene);
    }

    public boolean isPoseActive() {
        // Because && binds tighter than ||, the fitting room scene alone makes this true;
        // otherwise bizType onion_zone, one of the two onion scenes and a non-empty
        // selected_pose_ids are all required.
        return "onion_zone".equals(bizType)
                && ("tbonion".equals(bizScene) || "tbonion_rate".equals(bizScene))
                && !TextUtils.isEmpty(onionSelectedPoseIds)
                || isOnionFittingRoomBizScene();
    }

    public boolean closePoseTemplateFirstly() {
        // True only when pose_template_close_method is exactly "1".
        return "1".equals(onionPoseTemplateCloseMethod);
    }

    public boolean isUseAlimedia() {
        return Arrays.asList(BIZ_SCENE_LIST_ALIMEDIA).contains(bizScene);
    }

    /**
     * Serializable like the enclosing class, since an instance is held in one of its fields.
     */
    public static class RecordingGuide implements Serializable {
        public int index;
        public String guideImage;
        public String title;
        public String description;
        public String path;

        public float duration;
    }

    /**
     * 获取录制界面的录制模式arrayRes
     */
    public int getRecordModeListRes() {
        // Only the "aiguangjie" scene gets the QnA mode list; every other scene, null included,
        // gets the single mode list.
        return "aiguangjie".equals(bizScene)
                ? R.array.taopai_record_mode_qna
                : R.array.taopai_record_mode_single;
    }

    /**
     * 获取选择页的topbar tips
     */
    public @StringRes
    int getPickerTopbarTips() {
        // Returns the same resource for every configuration.
        return R.string.taopai_picker_videos_title;
    }

    public static boolean adjustShowUserIconSence(String scene) {
        // Static and based on exact equality, so a null or differently cased scene gives false.
        return Arrays.asList(mShowUserIconSceneList).contains(scene);
    }

    /**
     * 是否为QNA话题
     */
    public boolean isQnaTopic() {
        // Both topic checks need a non-empty id and title and differ only in the topicType they
        // accept.
        return !TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicTitle) && topicType == TOPIC_TYPE_QNA;
    }

    public boolean isCommonTopic() {
        return !TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicTitle) && topicType == TOPIC_TYPE_NORMAL;
    }

    public int topicType;
    public boolean isShopTagMode() {
        return shopTagOn;
    }

    /**
     * 是否有发送到微淘功能
     *
     * @return true:有
     */
    public boolean hasPublishWeitaoInGoHi() {
        // Based on userType from "user_type"; normal users (0) and any unlisted value give false.
        return userType == USER_TYPE_TALENT || userType == USER_TYPE_SELLER;
    }

    /**
     * 是否普通用户
     */
    public boolean isUserTypeNormal() {
        return userType == USER_TYPE_NORMAL;
    }

    /**
     * 用户身份
     *
     * 0普通用户，1商家，2达人。
     */
    public int userType;

    /**
     * 获取拍摄配置的主题
     *
     * @param intent
     * @return
     */
    public static int getTheme(@NonNull Intent intent) {
        // Reads the theme from an Intent extra, unlike from(), which reads theme_style from the
        // URI; the fallback ThemeType.getTheme("") is evaluated on every call.
        return intent.getIntExtra("taopai_theme", ThemeType.getTheme(""));
    }

    /**
     * 是否有视频选择按钮(是否支持导入视频)
     *
     * @return true:有
     */
    public boolean hasRecordVideoPickerButton() {
        // Reads enableImport, parsed from show_video_pick with default true; the
        // FEATURE_RECORD_VIDEO_PICKER_BUTTON bit is kept separately in featureSet and is also
        // cleared by video_pick_off.
        return enableImport;
    }

    /**
     * 是否有发布视频的标签功能
     *
     * @param userTypeName 用户身份{@literal @user_type_name}
     * @return
     */
    public boolean hasPublishVideoTags(@Nullable String userTypeName) {
        // Needs video_tag_off not set and one of the three non-common user type names; "common" or
        // null gives false.
        return !videoTagOff && (
                USER_TYPE_NAME_DAREN.equals(userTypeName) ||
                        USER_TYPE_NAME_SELLER.equals(userTypeName) ||
                        USER_TYPE_NAME_SELLER_DAREN.equals(userTypeName)
        );
    }

    public boolean hasSmartRecommendation(@Nullable String userTypeName) {
        // Requires the remote switch and exactly the daren name; "seller-daren" does not qualify.
        return OrangeUtil.getSmartRecommendStateV2()
                && USER_TYPE_NAME_DAREN.equals(userTypeName);
    }

    /**
     * 发布到微淘的开关是否可变
     *
     * @param userTypeName
     * @return true :可变；false：不可变
     */
    public boolean isPublishWeitaoMutable(String userTypeName) {
        // Checked in order: the mutable feature bit (set unless show_weitao_entry is false), then
        // the weitao bizType, which locks the switch, then any name other than "common", null
        // included, counts as mutable.
        if (!hasFeatureBit(FEATURE_PUBLISH_TO_WEITAO_MUTABLE)) {
            return false;
        }
        if (isWeitaoBizType()) {
            return false;
        }
        return !USER_TYPE_NAME_COMMON.equals(userTypeName);
    }

    /**
     * 默认的发布到微淘开关
     *
     * @param userTypeName {@literal @user_type_name}
     * @return true：on；false：off
     */
    public boolean isDefaultPublishWeitao(String userTypeName) {
        // The empty check guards the switch, which would throw on a null string. Example: "seller"
        // with bizType "weitao_x" gives true even without FEATURE_DEFAULT_PUBLISH_TO_WEITAO, while
        // "seller" elsewhere follows that bit, set unless sync_weitao is false.
        if (TextUtils.isEmpty(userTypeName)) {
            return false;
        }
        switch (userTypeName) {
            case USER_TYPE_NAME_DAREN:
            case USER_TYPE_NAME_SELLER:
            case USER_TYPE_NAME_SELLER_DAREN:
                if (isWeitaoBizType()) {
                    return true;
                }
                if (!hasFeatureBit(FEATURE_DEFAULT_PUBLISH_TO_WEITAO)) {
                    return false;
                }
                return true;
        }

        return false;
    }

    public static boolean isSeller(String userTypeName) {
        // Only "seller" and "seller-daren" count; the check is exact and case-sensitive.
        if (TextUtils.isEmpty(userTypeName)) {
            return false;
        }
        switch (userTypeName) {
            case USER_TYPE_NAME_SELLER:
            case USER_TYPE_NAME_SELLER_DAREN:
                return true;
        }
        return false;
    }

    /**
     * 允许关联商品的数量
     *
     * @return 数量
     */
    public int getLinkGoodsCountMax() {
        // The 10 applies whenever shopTagOn is set, independent of how many ids topicGoodsID
        // holds.
        if (shopTagOn) {
            return 10;
        }

        return MAX_GOODS_COUNT;
    }

    /**
     * 关联商品的数量
     *
     * @return 数量
     */
    public int getSanitizedGoodsCount() {
        // Example: 8 ids give 6, 3 give 3, and a null array gives 0.
        return Math.min(MAX_GOODS_COUNT, topicGoodsID != null ? topicGoodsID.length : 0);
    }

    /**
     * 商品列表
     * 不会超过MAX_GOODS_COUNT的列表
     *
     * @return 商品列表
     */
    public String[] getSanitizedGoodsList() {
        // Returns the field's own array when it holds at most 6 ids, so changing its elements
        // changes topicGoodsID; a longer array is copied and cut to the first 6, and no ids give
        // null.
        if (!hasGoodsList()) {
            return null;
        }

        return topicGoodsID.length <= MAX_GOODS_COUNT ?
                topicGoodsID : Arrays.copyOf(topicGoodsID, MAX_GOODS_COUNT);
    }

    /**
     * 是否有商品列表
     *
     * @return true:有
     */
    public boolean hasGoodsList() {
        return (topicGoodsID != null) && (0 < topicGoodsID.length);
    }

    /**
     * 拍摄结束之后的后面的一页的Activity
     *
     * @return 预期的Activity
     */
    public Uri getPostRecordingActivity() {
        // Parses the string from getPostRecordingPageUrl on each call.
        return Uri.parse(getPostRecordingPageUrl());
    }

    /**
     * 拍摄结束之后的后面的一页的URL
     *
     * @return 预期的URL
     */
    public String getPostRecordingPageUrl() {
        // Checked in order: the three Qianniu publish scenes, then qnItem, then scenes the remote
        // useOldRecord switch selects, which go to edit, social preview or publish; every other
        // scene, including a null or empty one, goes to the social preview page.
        if (!TextUtils.isEmpty(bizScene)
                && (bizScene.equals("qnWeitao") || bizScene.equals("qnMaterial")
                || bizScene.equals("qnShopAlbum"))) {
            return PageUrlConstants.PUBLISH_PAGE_URL;
        } else if (!TextUtils.isEmpty(bizScene) && bizScene.equals("qnItem")) {
            return PageUrlConstants.EDIT_PAGE_URL;
        } else if (!TextUtils.isEmpty(bizScene) && OrangeUtil.useOldRecord(bizScene)) {
            if (isDirectToEdit()) {
                return PageUrlConstants.EDIT_PAGE_URL;
            } else if (TPConstants.isSocialScene(bizScene)) {
                return PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL;
            } else {
                return PageUrlConstants.PUBLISH_PAGE_URL;
            }
        } else {
            return PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL;
        }
    }

    public int getPublishDescMaxLength() {
        if (isQianniuShopScene()) {
            return PUBLISH_DESC_LENGTH_MAX_QN_SHOP;
        }
        return PUBLISH_DESC_LENGTH_MAX_TB;
    }

    @Nullable
    public Map<String, String> getParameters() {
        // Re-parses the stored URI string on every call and gives null when the object was not
        // built from a URI.
        if (null == uri) {
            return null;
        }
        return UriSupport.getParameters(Uri.parse(uri));
    }

    /**
     * 视频读取的最短时长
     *
     * @return 时长，单位 s
     */
    public int getVideoImportMinDurationS() {
        return minDuration;
    }

    /**
     * from() never sets editorMode, so these are all false until a caller assigns it.
     */
    public boolean isMusicEditorMode() {
        return "music".equals(editorMode);
    }

    public boolean isFilterEditorMode() {
        return "filter".equals(editorMode);
    }

    public boolean isCutEditorMode() {
        return "clip".equals(editorMode);
    }

    public boolean isPreviewEditorMode() {
        return "preview".equals(editorMode);
    }

    /**
     * 滤镜或音乐编辑模式下，返回编辑页时不做合并
     */
    public void fixReturnPage() {
        // Call after editorMode is set; it only swaps EDIT for EDIT_NO_MERGE in filter or music
        // mode and leaves every other return page unchanged, so a second call does nothing more.
        if (ReturnType.EDIT == returnPage && (isFilterEditorMode() || isMusicEditorMode())) {
            returnPage = ReturnType.EDIT_NO_MERGE;
        }
    }

    public String editorMode;

    public int getContentChannelCode() {
        // An explicit dlc_channel_code wins; otherwise onion scenes map to 131, taoLive to 8 and
        // everything else to 1.
        if (0 != contentChannelCode) {
            return contentChannelCode;
        }

        if (isOnionBizType()) {
            return 131;
        } else {

            // A switch on a null String throws NullPointerException, so null is mapped to "" and
            // lands in the default case.
            switch (bizScene != null ? bizScene : "") {
                case "taoLive":
                    return 8;
                default:
                    return 1;
            }
        }
    }

    /**
     * Both this URL and useSuppliedPosterImage hinge on the same TPConstants.isSocialScene test of
     * bizScene.
     */
    public String getPostEditActivityUrl() {

        return TPConstants.isSocialScene(bizScene) ? PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL : PageUrlConstants.PUBLISH_PAGE_URL;
    }

    public boolean useSuppliedPosterImage() {

        return TPConstants.isSocialScene(bizScene);
    }

    /**
     * 是否开启草稿自动保存。
     *
     * @return
     */
    public boolean isOpenDraftAutoSave() {
        // The remote switch is checked first, so open_draft_auto_save "1" has no effect while it
        // is off.
        if (!OrangeUtil.getImageDraftEnable()) {
            return false;
        }
        return openDraftAutoSave;
    }

    public void setOpenDraftAutoSave(boolean openDraftAutoSave) {
        this.openDraftAutoSave = openDraftAutoSave;
    }

    /**
     * These static helpers read the same names from() uses for userId and userName, without
     * Uri.decode.
     */
    @Nullable
    public static String getUserId(Uri uri) {
        return uri.getQueryParameter(KEY_USER_ID);
    }

    @Nullable
    public static String getUserName(Uri uri) {
        return uri.getQueryParameter(KEY_USER_NAME);
    }

    /**
     * A null uri yields an object with only field initializers applied: featureSet 0, so every
     * feature check is false, bizCode null and extraParams null. Otherwise each field is read once
     * from the URI, and parse fallbacks keep the initial values documented on the fields.
     */
    public static TaopaiParams from(Uri uri) {
        Log.e(TAG, "TaopaiParams from start");
        ShootUtil.getInstance().slsTrack(3, "TaopaiParams from start");
        final TaopaiParams params = new TaopaiParams();

        if (null == uri) {
            return params;
        }

        params.contentChannelCode = UriSupport.parseInt(uri, KEY_DLC_CHANNEL_CODE, 0);
        params.defaultLensFacing = UriSupport.parseBool(uri, KEY_BACK_FACING_CAMERA) ? 1 : 0;

        params.uri = uri.toString();
        // Only a missing parameter triggers the default; an empty bizcode stays empty.
        params.bizCode = Uri.decode(uri.getQueryParameter("bizcode"));
        if (null == params.bizCode) {
            // 如果没有传递业务 id，使用默认业务 id
            params.bizCode = BuildConfig.DEFAULT_BIZ_CODE;
        }
        params.bizType = Uri.decode(uri.getQueryParameter("biztype"));

        params.videoPath = Uri.decode(uri.getQueryParameter("video_path"));

        // 发布后的返回页面
        params.returnPage = ReturnType.parse(Uri.decode(uri.getQueryParameter("return_page")), ReturnType.UPLOAD_MANAGER);

        params.topicBizId = Uri.decode(uri.getQueryParameter("topic_bizid"));
        params.topicBizType = Uri.decode(uri.getQueryParameter("topic_biztype"));
        params.materialId = Uri.decode(uri.getQueryParameter("material_id"));
        // The same item_id parameter is read again later, as plain text, into itemId.
        params.topicGoodsID = UriSupport.parseTextArray(uri, KEY_TOPIC_GOODS_ID);

        // 关闭变速
        params.rateOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("speed_change_off")), "1");
        // 关闭特效素材
        params.pasterEntryOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("record_decals_off")), "1");
        params.stickerUrl = uri.getQueryParameter("sticker_url");
        params.stickerName = uri.getQueryParameter("sticker_name");
        // 业务场景
        params.bizScene = Uri.decode(uri.getQueryParameter("biz_scene"));
        // Writes static fields shared by other classes, so the most recently built params decides
        // the scene they report.
        Tracker.biz_scene = TPUTUtil.biz_scene = params.bizScene;

        // 关闭素材
        params.pasterEntryOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("record_decals_off")), "1");
        // 关闭标签
        params.videoTagOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("video_tag_off")), "1");

        // 关闭音乐
        params.recordMusicOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("record_music_off")), "1")
                || TextUtils.equals(Uri.decode(uri.getQueryParameter("record_music_entry_off")), "1");
        //关闭拍摄比例
        params.recordRatioOff = UriSupport.parseBool(uri, EXTRA_KEY_RECORD_RATIO_OFF, false);

        // 发布同步
        params.syncPublish = TextUtils.equals(Uri.decode(uri.getQueryParameter("sync_publish")), "1");
        // A synchronous publish implies a synchronous upload, so sync_upload is consulted only
        // when sync_publish is not "1".
        if (params.syncPublish) {
            params.syncUpload = true;
        } else {
            params.syncUpload = TextUtils.equals(Uri.decode(uri.getQueryParameter("sync_upload")), "1");
        }
        // 草稿自动保存开关
        params.setOpenDraftAutoSave(TextUtils.equals(Uri.decode(uri.getQueryParameter("open_draft_auto_save")), "1"));
        // 关联shopTag
        params.shopTagOn = TextUtils.equals(Uri.decode(uri.getQueryParameter("shop_tag_on")), "1");

        // 主题
        params.theme = ThemeType.getTheme(uri.getQueryParameter("theme_style"));
        // 视频期望的宽
        params.desiredVideoWidth = UriSupport.parseInt(uri, KEY_PRIV_DESIRED_VIDEO_WIDTH, params.desiredVideoWidth);

        // 在本地的参数上赋值外部的参数
        params.extraParams = UriSupport.getParameters(uri);

        // 业务数据埋点参数解析
        String trackParamsStr = uri.getQueryParameter(KEY_TRACK_DATA);
        // The default empty map is replaced only when trackdatas is non-empty.
        if(!TextUtils.isEmpty(trackParamsStr)){
            params.trackParams = (Map<String, String>) (Map) JSON.parseObject(trackParamsStr);
        }

        // 编辑的功能开关=========================================================================Start

        // 默认开启编辑界面滤镜入口与录制界面视频选择按钮
        params.featureSet = FEATURE_EDIT_UI_FILTER | FEATURE_RECORD_VIDEO_PICKER_BUTTON;
        // 美颜
        boolean beautifyHidden = UriSupport.parseBool(uri, KEY_FACE_BEAUTIFY_OFF);
        // The beautifier needs both the remote switch and beautify_hidden not set, while reshaper
        // and detector depend on their URI keys alone.
        if (OrangeUtil.beautyOpened() && !beautifyHidden) {
            params.featureSet |= FEATURE_FACE_BEAUTIFIER;
        }
        // 脸部美型
        if (!UriSupport.parseBool(uri, KEY_FACE_RESHAPER_OFF)) {
            params.featureSet |= FEATURE_FACE_RESHAPER;
        }
        // 美颜探测
        if (!UriSupport.parseBool(uri, KEY_FACE_DETECTOR_OFF)) {
            params.featureSet |= FEATURE_FACE_DETECTOR;
        }
        // 录制标签
        if (UriSupport.parseBool(uri, KEY_RECORD_TAG_ON)) {
            params.featureSet |= FEATURE_RECORD_TAG;
        }
        // 录制界面的视频选择按钮
        params.featureSet = clearBitIfNot(params.featureSet, FEATURE_RECORD_VIDEO_PICKER_BUTTON, uri, KEY_SHOW_VIDEO_PICK);
        params.featureSet = clearBitIf(params.featureSet, FEATURE_RECORD_VIDEO_PICKER_BUTTON, uri, KEY_LOCAL_PICK_OFF);
        // 是否显示发微淘
        if (UriSupport.parseBool(uri, KEY_SHOW_WEITAO_ENTRY, true)) {
            params.featureSet |= FEATURE_PUBLISH_TO_WEITAO_MUTABLE;
        }
        if (UriSupport.parseBool(uri, KEY_DEFAULT_SYNC_WEITAO, true)) {
            params.featureSet |= FEATURE_DEFAULT_PUBLISH_TO_WEITAO;
        }
        //隐藏发布链接入口
        if (!UriSupport.parseBool(uri, KEY_PUBLISH_UI_HIDE_ITEM_ENTRY, false)) {
            params.featureSet |= FEATURE_PUBLISH_UI_ITEM_ENTRY;
        }
        //隐藏录制界面滤镜入口
        if (!UriSupport.parseBool(uri, KEY_RECORD_UI_HIDE_FILTER_ENTRY, false)) {
            params.featureSet |= FEATURE_RECORD_UI_FILTER_ENTRY;
        }
        //隐藏录制界面用户Icon入口
        if (!UriSupport.parseBool(uri, KEY_USER_PROFILE_ICON_OFF, false)) {
            params.featureSet |= FEATURE_USER_PROFILE_ICON;
        }
        //隐藏录制界面预览
        if (!UriSupport.parseBool(uri, KEY_RECORD_UI_PREVIEW_OFF, false)) {
            params.featureSet |= FEATURE_RECORD_UI_PREVIEW;
        }
        //关闭编辑界面的滤镜入口
        if (UriSupport.parseBool(uri, KEY_EDIT_UI_FILTER_OFF, false)) {
            // Clears one of the two bits set at the start of this block.
            params.featureSet &= ~FEATURE_EDIT_UI_FILTER;
        }
        //展示编辑界面的裁剪入口
        if (!UriSupport.parseBool(uri, "edit_cut_off", false)) {
            params.featureSet |= FEATURE_EDIT_UI_CUT;
        }
        //展示编辑界面的封面入口
        if (!UriSupport.parseBool(uri, "edit_cover_off", false)) {
            params.featureSet |= FEATURE_EDIT_UI_COVER;
        }


        // 编辑的功能开关=========================================================================Stop

        // 用户类型:0 普通用户（默认），1 商家，2 达人
        params.userType = UriSupport.parseInt(uri, "user_type", USER_TYPE_NORMAL);

        params.topicId = uri.getQueryParameter("topic_id");
        params.topicTitle = uri.getQueryParameter("topic_title");
        uri.getQueryParameter("topic_type");
        // from() stores 0 when topic_type is absent, which makes isTopicMock true for any
        // non-empty topic_id.
        params.topicType = UriSupport.parseInt(uri, "topic_type", TOPIC_TYPE_NORMAL);

        params.musicId = uri.getQueryParameter("music_id");
        params.musicUrl = uri.getQueryParameter("music_url");
        String mStartMsStr = uri.getQueryParameter("music_start_ms");
        if (!TextUtils.isEmpty(mStartMsStr)) {
            params.musicStartMs = Long.parseLong(mStartMsStr);
        }

        params.publishTitle = uri.getQueryParameter(KEY_PUBLISH_TITLE);

        // Remapped bits from shot_ratio; the raw input order differs from the stored order, see
        // parseAspectRatioBitmask.
        int bitMaskFromInput = parseAspectRatioBitmask(uri, KEY_ASPECT_RATIO_BITMASK);

        params.show_dish = uri.getQueryParameter(KEY_ASPECT_SHOW_DISH);
        //-eg:话题-
        params.topic_id = uri.getQueryParameter(KEY_ASPECT_TOPIC_ID);
        params.topic_title = uri.getQueryParameter(KEY_ASPECT_TOPIC_TITLE);
        params.show_topic = uri.getQueryParameter(KEY_ASPECT_SHOW_TOPIC);
        params.topic_activity_id = uri.getQueryParameter(KEY_ASPECT_TOPIC_ACTIVITY_ID);

        params.biz_code = uri.getQueryParameter(KEY_ASPECT_BIZ_CODE);
        params.ele_image_biz_code = uri.getQueryParameter(KEY_ASPECT_ELE_IMAGE_BIZ_CODE);
        params.eleEnableOssUpload = UriSupport.parseBool(uri, KEY_ASPECT_ELE_ENABLE_OSS_UPLOAD, false);
        //-eg:页面编号-
        params.source = uri.getQueryParameter(KEY_ASPECT_SOURCE);
        // Keeps only the four known ratio bits; a result of 0, including an absent shot_ratio,
        // means every ratio is allowed.
        bitMaskFromInput = bitMaskFromInput & VIDEO_RATIO_ALL_BITMASK;
        if (bitMaskFromInput == 0) {
            Log.e(TAG, "invalid aspect ratio bitmask");
            bitMaskFromInput = VIDEO_RATIO_ALL_BITMASK;
        }

        // The preset bit must be exactly one bit inside the allowed mask; otherwise the lowest
        // allowed bit is used. Example: an allowed mask of 6 with no preset gives 0, which fails,
        // and 1 << numberOfTrailingZeros(6) yields 2.
        int shiftBit = UriSupport.parseInt(uri, KEY_ASPECT_RATIO_SHIFT, -1);
        int aspectRatioBitMask = (shiftBit >= 0 ? VideoRatio.getRealScope(shiftBit) : 0) & bitMaskFromInput;
        if (1 != Integer.bitCount(aspectRatioBitMask) || 0 == aspectRatioBitMask) {
            Log.e(TAG, "invalid video aspect ratio");
            aspectRatioBitMask = 1 << Integer.numberOfTrailingZeros(bitMaskFromInput);
        }

        // Stores the allowed set and the chosen default separately; defaultAspectRatio is always
        // one bit of aspectRatioBitmask.
        params.aspectRatioBitmask = bitMaskFromInput;
        params.defaultAspectRatio = aspectRatioBitMask;

        params.recordTemplateIds = uri.getQueryParameter("record_template_ids");
        // Templates are off whenever record_template_ids is empty or absent.
        params.recordTemplateOff = TextUtils.isEmpty(params.recordTemplateIds);

        // A non-integer value is logged and leaves recordTemplateOpenMethod at -1.
        try {
            String methodStr = uri.getQueryParameter("record_template_open_method");
            if (!TextUtils.isEmpty(methodStr)) {
                params.recordTemplateOpenMethod = Integer.parseInt(methodStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取最短的导入时长
        try {
            String min_duration = uri.getQueryParameter("min_import_duration");
            if (!TextUtils.isEmpty(min_duration)) {
                params.minDuration = Integer.parseInt(min_duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.minRecordDuration = UriSupport.parseInt(uri, KEY_MIN_RECORD_DURATION, params.minRecordDuration);
        // 保存到本地
        params.shareSave = UriSupport.parseBool(uri, KEY_SHARE_SAVE_ON);
        // 自动适配录制视频旋转方向
        params.autoRotate = UriSupport.parseBool(uri, KEY_RECORD_AUTO_ROTATE, false);
        params.userName = uri.getQueryParameter("longNick");
        params.userId = uri.getQueryParameter("userId");
        params.activityId = uri.getQueryParameter("activity_id");


        params.mediaType = uri.getQueryParameter("media_type");
        params.canSkip = UriSupport.parseBool2(uri, "canskip", false);
        // Reads the same show_video_pick key that decides the picker feature bit above, with the
        // same true default.
        params.enableImport = UriSupport.parseBool(uri, KEY_SHOW_VIDEO_PICK, true);

        params.guideVisible = UriSupport.parseBool2(uri, "guidevisible", true);
        // Same key as the FEATURE_PUBLISH_UI_ITEM_ENTRY decision above, so hideItemEntry is true
        // exactly when that bit was left clear.
        params.hideItemEntry = UriSupport.parseBool(uri, KEY_PUBLISH_UI_HIDE_ITEM_ENTRY, false);
        params.hideLocationEntry = UriSupport.parseBool(uri, "location_entry", false);
        params.photoMax = UriSupport.parseInt(uri, "photo_max", 6);
        params.restaurantID = uri.getQueryParameter("restaurantID");

        params.photoMin = UriSupport.parseInt(uri, "photo_min", 0);
        params.uniSence = uri.getQueryParameter("uni_sence");
        params.umiMissionId = uri.getQueryParameter(UMI_MISSION_ID_LOAD);

        params.productChooserUrl = uri.getQueryParameter("productChooserUrl");

        params.videoMax = UriSupport.parseInt(uri, "video_max", 1);
        params.textMax = UriSupport.parseInt(uri, "text_max", 1000);
        params.textTips = uri.getQueryParameter("text_tips");
        params.mediaCheck = uri.getQueryParameter("media_check");
        params.sellerId = uri.getQueryParameter("sellerId");
        params.itemIds = uri.getQueryParameter("item_ids");
        params.itemId = uri.getQueryParameter("item_id");
        params.maxItemCount = uri.getQueryParameter("item_max");

        //[BEGIN] For media
        params.enableImageFilter = UriSupport.parseBool(uri, "image_filter_enable", true);
        params.enableImageSticker = UriSupport.parseBool(uri, "image_sticker_enable", true);
        params.enableImageEdit = UriSupport.parseBool(uri, "image_edit_enable", true);
        params.enableImageCut = UriSupport.parseBool(uri, "image_cut_enable", false);
        params.enableImageGoods = UriSupport.parseBool(uri, "image_goods_enable", false);
        params.enableImageTag = UriSupport.parseBool(uri, "image_tag_enable", false);

        params.enableTimeLine = UriSupport.parseBool(uri, "timeline_enable", true);
        params.recordMaxLimited = UriSupport.parseBool(uri, "record_max_limited", false);
        //裁剪可以拖动
        params.enableCutTouch = UriSupport.parseBool(uri, "clip_touch_enable", true);
        //elements贴纸
        params.elements = uri.getQueryParameter(KEY_ELEMENTS);
        //[END] For media
        params.enableCutRatio = UriSupport.parseBool(uri, KEY_IMAGE_RATIO_ENABLE, false);

        params.enablePreCut = UriSupport.parseBool(uri, KEY_IMAGE_PRECUT_ENABLE, false);

        params.syncUploadVideoCover = UriSupport.parseBool(uri, KEY_SYNC_UPLOAD_VIDEO_COVER, false);

        //卖家Id
        params.onionFittingSellId = uri.getQueryParameter("sellerId");
        //門店Id
        params.onionFittingRoomStoreId = uri.getQueryParameter("storeId");
        params.onionFittingRoomRefId = uri.getQueryParameter("ref_id");
        params.onionFittingScene = uri.getQueryParameter("ugc_scene");

        params.onionSelectedPoseIds = uri.getQueryParameter("selected_pose_ids");
        params.onionPoseTemplateCloseMethod = uri.getQueryParameter("pose_template_close_method");

        params.mDegradationCamera1 = UriSupport.parseBool(uri, KEY_DEGRADATION_CAMERA1, false);

        // 草稿ID
        params.draftId = uri.getQueryParameter("draftId");
        // Defaults to true when included_serializable is absent.
        params.includeSerializable = UriSupport.parseBool(uri, "included_serializable", true);

        // When scene is empty, bizScene and the decoded return_page are concatenated instead;
        // getScene builds the same fallback from a bare Uri.
        params.scene = Uri.decode(uri.getQueryParameter("scene"));
        if (TextUtils.isEmpty(params.scene)) {
            //兼容老的流程
            params.scene = params.bizScene + Uri.decode(uri.getQueryParameter("return_page"));
        }
        // 是否需要编辑功能
        params.editorOff = UriSupport.parseBool(uri, "preview_editor_off", false);
        //录制界面的闪光灯开关   打开是false
        params.recordFlashOff = UriSupport.parseBool(uri, "record_flash_off", false);
        //录制界面的定时器开关  打开是false
        params.recordTimerOff = UriSupport.parseBool(uri, "record_timer_off", false);
        //录制界面的摄像头翻转   打开是false
        params.recordCamRotateOff = UriSupport.parseBool(uri, "record_camrotate_off", false);

        //拍摄界面，拍照 ratio
        params.picRatioOff = UriSupport.parseBool(uri, "pic_ratio_off", false);
        // Picture ratios follow the same mask, fallback and default-bit rules as the video ratios
        // above, using pic_shot_ratio and preset_pic_aspect.
        int pic_bitMaskFromInput = parseAspectRatioBitmask(uri, "pic_shot_ratio");
        pic_bitMaskFromInput = pic_bitMaskFromInput & VIDEO_RATIO_ALL_BITMASK;
        if (pic_bitMaskFromInput == 0) {
            Log.e(TAG, "invalid aspect ratio bitmask");
            pic_bitMaskFromInput = VIDEO_RATIO_ALL_BITMASK;
        }
        int pic_shiftBit = UriSupport.parseInt(uri, "preset_pic_aspect", -1);
        int pic_aspectRatioBitMask = (pic_shiftBit >= 0 ? VideoRatio.getRealScope(pic_shiftBit) : 0) & pic_bitMaskFromInput;
        if (1 != Integer.bitCount(pic_aspectRatioBitMask) || 0 == pic_aspectRatioBitMask) {
            Log.e(TAG, "invalid video aspect ratio");
            pic_aspectRatioBitMask = 1 << Integer.numberOfTrailingZeros(pic_bitMaskFromInput);
        }
        params.picAspectRatioBitmask = pic_bitMaskFromInput;
        params.picDefaultAspectRatio = pic_aspectRatioBitMask;

        // 拍摄界面，拍照 闪光灯
        params.picFlashOff = UriSupport.parseBool(uri, "pic_flash_off", false);
        // 拍摄界面，拍照 摄像头翻转
        params.picCamRotateOff = UriSupport.parseBool(uri, "pic_camrotate_off", false);
        // 拍摄界面，默认摄像头
        params.picDefaultLensFacing = UriSupport.parseBool(uri, "pic_back_camera") ? 1 : 0;

        // 模板ID
        params.productTemplateId = UriSupport.parseLong(uri, "m_template_id", -1);

        // 照片是否使用高分辨率
        params.highResPhoto = UriSupport.parseBool(uri, "high_res_photo", false);

        // 视频分辨率的控制
        params.cameraVideoSize = UriSupport.parseSize(uri, "camera_video_size", new int[]{1280, 720});
        // 照片分辨率的控制
        params.cameraPictureSize = UriSupport.parseSize(uri, "camera_picture_size", new int[]{1920, 1080});
        params.videoPreset = uri.getQueryParameter("video_preset");
        // 扩展的场景
        params.extensionScene = Uri.decode(uri.getQueryParameter("tpb_extension_scene"));

        /**
         * 评论Comment相关
         */
        // 是否是评论入口
        params.eleCommentScene = UriSupport.parseBool(uri, USER_ELE_COMMENT_SCENE, false);
        // 已经发布的评论数量
        params.eleCommentTotalCount = UriSupport.parseInt(uri, USER_ELE_COMMENT_TOTAL_COUNT, 0);

        // 评论相关的超时配置参数的解析
        params.commentTimeoutEnable = UriSupport.parseInt(uri, KEY_TIMEOUT_ENABLE, 0) != 0;
        params.commentTimeoutPhoto = UriSupport.parseInt(uri, KEY_TIMEOUT_PHOTO, 10);
        params.commentTimeoutVideo = UriSupport.parseInt(uri, KEY_TIMEOUT_VIDEO, 60);
        params.commentTimeoutCover = UriSupport.parseInt(uri, KEY_TIMEOUT_COVER, 10);
        params.commentTimeoutHint = uri.getQueryParameter(KEY_TIMEOUT_HINT);
        // 图片缩放配置的解析
        int imageScale = UriSupport.parseInt(uri, KEY_UPLOAD_IMAGE_SCALE, 0);
        params.commentImageScale = imageScale != 0;

        Log.e(TAG, "TaopaiParams from end");
        ShootUtil.getInstance().slsTrack(3, "TaopaiParams from end");
        return params;
    }

    /**
     * 解析出Uri中的比例标志位
     *
     * @param key 匹配的key
     * @return 解析得到的位掩码
     */
    static int parseAspectRatioBitmask(Uri uri, String key) {
        // Moves input bits to the stored order: input bit 0 becomes 0x02, bit 1 becomes 0x04, bit
        // 2 becomes 0x01 and bit 3 stays 0x08. Example: an input of 11 (bits 0, 1 and 3) yields
        // 0x02 | 0x04 | 0x08 = 14. Bits above bit 3 are dropped, and the fallback 0 yields 0.
        int bitsInput = UriSupport.parseInt(uri, key, 2, 0);
        int bitsOutput = 0x0;

        if ((bitsInput & 0x01) > 0) {
            bitsOutput |= 0x02;
        }

        if ((bitsInput & 0x02) > 0) {
            bitsOutput |= 0x04;
        }

        if ((bitsInput & 0x04) > 0) {
            bitsOutput |= 0x01;
        }

        if ((bitsInput & 0x08) > 0) {
            bitsOutput |= 0x08;
        }

        return bitsOutput;
    }

    /**
     * Splits a mask into its single-bit values in ascending order, e.g. 13 gives [1, 4, 8]; bit 31
     * is never added because the AND with it is negative.
     */
    public static ArrayList<Integer> getRatioSupported(int bitmask) {
        ArrayList<Integer> ratioList = new ArrayList<>();
        for (int index = 0; index < 32; index++) {
            int current = (1 << index);
            if ((current & bitmask) > 0) {
                ratioList.add(current);
            }
        }
        return ratioList;
    }

    public boolean toOtherBundle() {
        // True only when uniSence is exactly "puzzle".
        return null != uniSence && "puzzle".equals(uniSence);
    }

    public long getProductTemplateId() {
        // Returns -1 while the remote useNewMaterial switch is off, whatever m_template_id said.
        return OrangeUtil.useNewMaterial() ? productTemplateId : -1;
    }

    public long getImageStickerTemplateId() {
        // Substitutes the fixed id 4001 when no template was given and, unlike
        // getProductTemplateId, ignores the remote switch.
        return productTemplateId == -1 ? 4001 : productTemplateId;
    }

    @NonNull
    public static String getScene(@NonNull Uri uri) {
        String scene = uri.getQueryParameter("scene");
        if (!TextUtils.isEmpty(scene)) {
            return scene;
        } else {
            return uri.getQueryParameter("biz_scene") + uri.getQueryParameter("return_page");
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * The key defaults to false, so an absent key keeps the bit and only a true value clears it.
     */
    private static int clearBitIf(int featureSet, int featureBit, Uri uri, String key) {
        return UriSupport.parseBool(uri, key, false) ? featureSet & ~featureBit : featureSet;
    }

    /**
     * The key defaults to true, so an absent key keeps the bit and only a false value clears it.
     */
    private static int clearBitIfNot(int featureSet, int featureBit, Uri uri, String key) {
        return UriSupport.parseBool(uri, key, true) ? featureSet : featureSet & ~featureBit;
    }

    public String getSourceUTStr() {
        // Maps known source codes to tracking labels; an empty source or any unlisted code gives
        // "unknown".
        if (TextUtils.isEmpty(source)) {
            return "unknown";
        }

        switch (source) {
            case "MERCHANT_WIRELESS_VIDEO":
                return "duanshipin";
            case "ITEM_SHOP":
                return "caipin";
            case "SHOPDECORATE_APP":
                return "zhaotie";
            case "VIDEOTAB_APP":
                return "tab";
            default:
                return "unknown";
        }
    }

}
