/*
 * Declares only public static final String constants, grouped by the existing comments under page
 * and feature headings, plus a static initializer that calls ReportUtil once when the class loads.
 * The class is marked @Deprecated, so each reference compiles with a deprecation warning. Nothing
 * here checks or converts values: each constant is a fixed string that readers and writers
 * elsewhere must match exactly, so changing a value splits old and new callers.
 */
package com.taobao.taopai.business.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Deprecated
public class ActionUtil {
    public static final String INCLUDED_SERIALIZABLE = "included_serializable";

    public static final String TO_EDIT_TYPE = "to_edit_type";

    /**
     * The value keeps the spelling "uni_sence", and any sender must use this exact text; it is a
     * different entry from EXTRA_KEY_SCENE, whose value is "scene".
     */
    public static final String KEY_UNI_SENCE = "uni_sence"; //场景ID
    public static final String KEY_USER_TYPE = "user_type"; //用户类型，达人或非达人
    public static final String KEY_USER_ID = "user_id";//用户ID
    public static final String KEY_CANSKIP = "canskip";//是否可跳过
    public static final String KEY_GUIDEVISIBLE = "guidevisible";//是否显示用户引导页

    public static final String KEY_TEXT_TIP = "text_tips";//添加文字时是否显示引导提示
    /**
     * The value is "m_template_id", not "template_id", so a caller writing the name's plain form
     * would not match.
     */
    public static final String KEY_TEMPLATE_ID = "m_template_id";//传入模板id

    public static final String KEY_VIDEO_MAX = "video_max";//视频最多可选张数
    public static final String KEY_TEXT_MAX = "text_max";//文字叠加最多可选张数
    public static final String KEY_PHOTO_MIN = "photo_min";//最少可选照片数
    public static final String KEY_PHOTO_MAX = "photo_max";//最多可选照片数


    public static final String KEY_VIDEO_PRESET = "video_preset";//预设视频
    public static final String KEY_MEDIA_TYPE = "media_type";//是否统一合成照片和视频
    public static final String KEY_ITEM_IDS = "item_ids";//传入关联宝贝
    public static final String KEY_ITEM_PIC_URL = "item_pic_url";
    public static final String KEY_FRAME_ID = "frame_id";//传入使用框架Id
    public static final String KEY_TOPIC_ID = "topic_id";//话题id
    public static final String KEY_TOPIC_TITLE = "topic_title";//话题标题
    public static final String KEY_TOPIC_TYPE = "topic_type";//话题类型

    //录制页面参数
    public static final String KEY_MUSIC_ID = "music_id";
    public static final String KEY_MUSIC_URL = "music_url";

    public static final String KEY_EDIT_CUT_OFF = "edit_cut_off";//使用已有视频裁剪
    public static final String KEY_EDIT_COVER_OFF = "edit_cover_off";//使用已有视频提取封面

    //视频录制页参数
    public static final String KEY_RECORD_FLASH_OFF = "record_flash_off";//录制界面闪光灯是否隐藏
    public static final String KEY_RECORD_CAMROTATE_OFF = "record_camrotate_off";//录制界面摄像头翻转入口是否隐藏
    public static final String KEY_RECORD_TEMPLATE_OPEN_METHOD = "record_template_open_method";//录制界面打开模板详情方式
    public static final String KEY_RECORD_TEMPLATE_IDS = "record_template_ids";//录制界面需要展示的模板id列表
    public static final String KEY_RECORD_TIMER_OFF = "record_timer_off";//录制界面隐藏倒计时入口

    //拍照页参数
    public static final String KEY_PIC_FLASH_OFF = "pic_flash_off";//拍照界面闪光灯隐藏
    public static final String KEY_PIC_CAMROTATE_OFF = "pic_camrotate_off";//拍照界面摄像头翻转入口隐藏
    public static final String KEY_PIC_RATIO_OFF = "pic_ratio_off";//拍照界面照片比例切换入口隐藏
    public static final String KEY_PIC_SHOT_RATIO = "pic_shot_ratio";//拍照界面拍摄照片比例
    public static final String KEY_PIC_BACK_CAMERA = "pic_back_camera";
    //亲拍参数
    public static final String KEY_ONION_MAX_ITEM = "item_max";//亲拍最多可关联宝贝数量

    //姿势模板
    public static final String KEY_ONION_POSE_IDS = "selected_pose_ids";
    public static final String KEY_ONION_POSE_CLOSE_METHOD = "pose_template_close_method";
    public static final String KEY_SELECTED_POSE_ID = "selected_pose_id";

    //商品挂载入口
    public static final String KEY_HIDE_ITEM_ENTRY = "hide_item_entry";


    //试衣间
    public static final String KEY_ONIOLN_FITTING_ROOM_SCENE = "ugc_scene";
    /**
     * Values in this group mix camelCase ("storeId", "sellerId") and snake_case ("ref_id",
     * "ugc_scene"), so each must be copied exactly.
     */
    public static final String KEY_ONION_FITTING_ROOM_STORE_ID = "storeId";
    public static final String KEY_ONION_FITTING_ROOM_REF_ID = "ref_id";
    /**
     * Same string as KEY_SELLER_ID, so wherever these strings act as keys, both names refer to one
     * entry.
     */
    public static final String KEY_ONION_FITTING_ROOM_SELL_ID = "sellerId";

    public static final String KEY_HIGH_RES_PHOTO = "high_res_photo";

    /**
     * The three preview strings do not follow their names: the effect and subtitle switches are
     * "special_effect_off" and "subtitle_effect_off", with no "preview" prefix.
     */
    public static final String EXTRA_KEY_PREVIEW_EDITOR_OFF = "preview_editor_off";
    public static final String EXTRA_KEY_PREVIEW_EFFECT_OFF = "special_effect_off";
    public static final String EXTRA_KEY_PREVIEW_SUBTITLE_OFF = "subtitle_effect_off";

    public static final String EXTRA_KEY_RECORD_SPEED_OFF = "speed_change_off";
    /**
     * The value says "decals" where the name says PASTER.
     */
    public static final String EXTRA_KEY_RECORD_PASTER_OFF = "record_decals_off";
    public static final String EXTRA_KEY_RECORD_MUSIC_OFF = "record_music_off";
    public static final String EXTRA_KEY_RECORD_MUSIC_ENTRY_OFF = "record_music_entry_off";
    public static final String EXTRA_KEY_FORBID_MUSIC = "forbid_music_entry";

    //内部存储
    public static final String KEY_TP_MUSIC_INFO="music_info";

    //外部入参
    public static final String KEY_MUSIC_START_MS="music_start_ms";

    public static final String KEY_TP_SOCIAL_TYPE="taopai_social_type";

    //拍同款业务(SDK层) - 入参
    public static final String KEY_PRESET_PIC_ASPECT="preset_pic_aspect";
    public static final String KEY_CAMERA_PICTURE_SIZE="camera_picture_size";
    public static final String KEY_CAMERA_VIDEO_SIZE="camera_video_size";

    //拍同款业务(SDK层) - 返回值
    public static final String KEY_TP_RETURN_PAGE = "return_page";
    /**
     * The return strings are short generic words such as "videoURL", "message", "height", "width"
     * and "index", some in camelCase, and must match the receiver exactly.
     */
    public static final String KEY_TP_RETURN_VIDEO_PATH = "videoURL";
    public static final String KEY_TP_RETURN_VIDEO_COVER = "coverImage";
    public static final String KEY_TP_RETURN_VIDEO_MSG = "message";
    public static final String KEY_TP_RETURN_VIDEO_COVER_CDN_URL = "coverUrl";
    public static final String KEY_TP_RETURN_VIDEO_HEIGHT = "height";
    public static final String KEY_TP_RETURN_VIDEO_WIDTH = "width";
    /**
     * Both template-track strings start with "qn_template_", which the constant names do not show.
     */
    public static final String KEY_TP_RETURN_AUDIO_TRACT = "qn_template_music";
    public static final String KEY_TP_RETURN_FILTER_TRACT = "qn_template_filter";
    public static final String KEY_TP_RETURN_MUSIC_START_MS = "musicStartMs";
    public static final String KEY_TP_RETURN_TEMPLATE_INDEX = "index";

    //不同业务入口参数标记KEY
    public static final String KEY_TP_FROM_PICK_PAGE = "from_pick_page";
    public static final String KEY_TP_FROM_RECORD_PAGE = "from_record_page";
    public static final String KEY_TP_FROM_QN_TEMPLETE_RECORD_PAGE = "from_qn_templete_record_page";

    public static final String KEY_TP_QNA_INFO = "qna_info";


    public static final String KEY_TP_ENTER_PARAMS = "taopai_enter_param";
    //以下参数在：KEY_TP_ENTER_PARAMS 里面
    public static final String KEY_TP_MAX_RECORD_DURATION="max_duration";
    public static final String KEY_TP_MUSIC_NAME="music_name";
    public static final String KEY_TP_MUSIC_TYPE="music_type";
    public static final String KEY_TP_SKIP_BOOLEAN_SHOW = "taopai_skip_boolean_show";

    //上新业务SDK
    public static final String KEY_TP_SHARE_INFO = "tp_share_info";
    public static final String KEY_TP_SELECTED_CATEGORY_NAME = "selected_category_name";


    //获取商品列表的接口
    public static final String KEY_PRODUCT_CHOOSER_URL = "productChooserUrl";	//请求商品列表的URL
    /**
     * Same value as KEY_ONION_FITTING_ROOM_SELL_ID, so changing the string in one place but not
     * the other would split them.
     */
    public static final String KEY_SELLER_ID =  "sellerId";						//商品列表页中，获取对应商家的商品列表

    public static final String KEY_TP_SELECT_GOODS = "taopai_select_goods";

    public static final String PUBLISH = "publish";

    /**
     * RESTAURANT_ID and TAO_LIVE have no KEY prefix and use camelCase values, with "restaurantID"
     * ending in upper-case ID.
     */
    public static final String RESTAURANT_ID = "restaurantID";

    public static final String KEY_TP_OTHER_PARAMS_MAP = "other_params_map";

    public static final String KEY_LOCATION_ENTRY = "location_entry";//发布器位置入口是否展示

    public static final String KEY_MEDIA_CHECK = "media_check";//媒体选择器是否选中

    public static final String TAO_LIVE = "taoLive";

    //会带出来的参数
    // 裁剪编辑页
    public static final String K_CLIP_PRESET_POINT = "clip_preset_point";           // double[2] 裁剪预设点
    public static final String K_CLIP_TOUCH_ENABLE = "clip_touch_enable";           // boolean 是否允许使用手势缩放裁剪范围 默认跟随配置
    public static final String K_CLIP_OUTPUT_PATH = "clip_output_path";             // string 裁剪照片输出路径
    public static final String K_CLIP_OUTPUT_POINT = "clip_output_point";            // 裁剪路径输出路径

    //video
    public static final String K_VIDEO_TAG_OFF = "video_tag_off";
    public static final String K_SHOP_TAG_ON = "shop_tag_on";
    public static final String K_RECORD_MAX_LIMITED = "record_max_limited";
    /**
     * The import limits are a max/min pair of separate strings, and nothing here ties them
     * together or bounds them.
     */
    public static final String K_MAX_IMPORT_DURATION="max_import_duration";
    public static final String K_MIN_IMPORT_DURATION="min_import_duration";
    public static final String K_DURATION_LIMIT_OFF = "duration_limit_off";

    /**
     * Its value carries a "taopai_" prefix, while the next one, "max_clip_duration", does not.
     */
    public static final String EXTRA_KEY_CLIP_LOCAL_VIDEO_INFO = "taopai_clip_local_video_info";
    public static final String EXTRA_KEY_CLIP_LOCAL_VIDEO_MAX_CLIP_DURATION = "max_clip_duration";
    public static final String EXTRA_KEY_OPEN_DRAFT_AUTO_SAVE = "open_draft_auto_save";
    public static final String EXTRA_KEY_SYNC_UPLOAD = "sync_upload";
    public static final String EXTRA_KEY_CUSTOM_EDIT_FINISH_TITLE = "editor_finish_title";

    public static final String K_EXTENSION_SCENE = "tpb_extension_scene";

    /**
     * The name reads EXTEA; the value is "taopai_theme", distinct from EXTRA_KEY_THEME_STYLE's
     * "theme_style".
     */
    public static final String K_EXTEA_THEME = "taopai_theme";

    //添加时间轴
    public static final String K_TIMELINE_ENABLE = "timeline_enable";

    public static final String K_RECORD_OUTPUT_PATH = "record_output_path";

    public static final String K_SYNC_PUBLISH = "sync_publish";

    public static final String K_BIZ_SCENE = "biz_scene";


    public static final String EXTRA_KEY_TOPIC_BIZ_TYPE = "topic_biztype";
    public static final String EXTRA_KEY_TOPIC_BIZ_ID = "topic_bizid";
    /**
     * The value is "material_id", which does not echo MEDIA_TID in the name.
     */
    public static final String EXTRA_KEY_TOPIC_MEDIA_TID = "material_id";
    /**
     * Plain "scene", separate from KEY_UNI_SENCE ("uni_sence") and K_BIZ_SCENE ("biz_scene").
     */
    public static final String EXTRA_KEY_SCENE = "scene";
    public static final String EXTRA_KEY_BIZCODE = "bizcode";
    /**
     * "biztype" has no underscore while K_BIZ_SCENE is "biz_scene", so neither family of strings
     * can be derived from the other by pattern.
     */
    public static final String EXTRA_KEY_BIZ_TYPE = "biztype";

    public static final String EXTRA_KEY_THEME_STYLE = "theme_style"; // 主题样式

    public static final String EXTRA_KEY_CROP_COVER_RATIO_X = "video_cover_crop_ratio_x";
    public static final String EXTRA_KEY_CROP_COVER_RATIO_Y = "video_cover_crop_ratio_y";

    public static final String EXTRA_KEY_SHARE_VIDEO_PATH = "video_path";
    public static final String EXTRA_KEY_SHARE_SELECTED_TAGS = "video_selected_tags"; // ArrayList<Tag>

    //选择的类目
    public static final String EXTRA_KEY_SHARE_QN_SELECTED_ITEMS  = "selected_items";
    //图片编辑器
    public static final String KEY_IMAGE_EDIT_ENABLE = "image_edit_enable";//整个编辑关闭
    public static final String KEY_IMAGE_FILTER_ENABLE = "image_filter_enable";//滤镜入口
    public static final String KEY_IMAGE_STICKER_ENABLE = "image_sticker_enable";//贴纸入口
    public static final String KEY_IMAGE_TAG_ENABLE= "image_tag_enable";//文字入口
    public static final String KEY_IMAGE_CUT_ENABLE = "image_cut_enable";//裁剪入口
    public static final String KEY_IMAGE_GOODS_ENABLE = "image_goods_enable";//商品标签入口

    public static final String EXTRA_KEY_STICKER_NAME = "sticker_name"; //便利贴颜色名称
    public static final String EXTRA_KEY_STICKER_URL = "sticker_url"; //便利贴二维码链接

    //发布页qn可选的标签数量
    public static final String EXTRA_KEY_SHARE_QN_TAG_MAX = "tag_max_count";

    /**
     * Prefixed V rather than KEY, with the camelCase value "externMusic".
     */
    public static final String V_EXTERN_MUSIC_TYPE = "externMusic";

    /**
     * 依赖安装完成的广播
     */
    public static final String INSTALL_BUNDLE_BROADCAST_DOEN = "com.taobao.android.taopai.broadcast.dependency";

    public static final String UPLOAD_RETRY_ACTION = "com.taobao.android.taopai.broadcast.reupload";

    /**
     * 安装bundle的Action
     */
    public static final String INSTALL_BUNDLE_ACTION = "com.taobao.android.taopai.broadcast.dependency";

    static {
        // Runs once when the class is first initialized; the class has no other behavior.
        ReportUtil.addClassCallTime(-248567556);
    }
}
