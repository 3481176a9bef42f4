/*
 * Shared string keys grouped by prefix: ACTIVITY_, RECORD_ACTION_, RECORD_VIEW_, RECORD_MODE_,
 * RECORD_STATE_ and RECORD_SENCE_. The class declares only constants plus a static block that
 * reports its class load. Callers match on the string values, and a constant's name and value are
 * not always spelled alike. So any producer or consumer must use these constants or their exact
 * values, and changing a value breaks every place that compares against it.
 */
package com.taobao.taopai.container.record;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TPRecordAction {

    public static final String ACTIVITY_PREVIEW = "activity_preview";
    public static final String ACTIVITY_TEMPLETE_PREVIEW = "activity_template_preview";
    public static final String ACTIVITY_UPLOAD = "activity_upload";
    public static final String ACTIVITY_GOTO_RECORD_PAGE = "activity_goto_record_page";

    public static final String RECORD_ACTION_UPDATE_STATE = "record_action_update_state"; //刷新UI状态
    public static final String RECORD_ACTION_ADDCONTAINER = "record_action_addcontainer"; //添加
    public static final String RECORD_ACTION_REMOVECONAINER = "record_action_removecontainer";
    public static final String RECORD_ACTION_BINDVIEW = "record_action_bindview";
    public static final String RECORD_ACTION_HIDEVIEW = "record_action_hideview";
    public static final String RECORD_ACTION_SHOWVIEW = "record_action_showview";


    public static final String RECORD_ACTION_CALLACTIVITY = "record_action_callactivity"; //调起外部Activity


    //WorkFlow控制器
    public static final String RECORD_ACTION_CHANGEMAXTIME = "record_action_changemaxtime"; //改变最大时长, int
    /**
     * The payload values are the RECORD_MODE_ strings. RecorderModelCompat.responseRecordMode
     * switches on them and applies only the video and picture modes.
     */
    public static final String RECORD_ACTION_CHANGEMODE = "record_action_changemode"; //改变录制模式, string -> RECORD_MODE_XXX
    public static final String RECORD_ACTION_SET_MUISC_PREVIEW = "record_action_music_preview"; //设置音乐预览是否播放
    public static final String RECORD_ACTION_MUSIC_SEEKTO = "record_action_music_seekto"; //改变音乐位置, int
    public static final String RECORD_ACTION_RESETSETTING = "record_action_resetting"; //恢复默认设置
    public static final String RECORD_ACTION_DELETELASTCLIP = "record_action_deletelastclip"; //删除最后一个clip
    public static final String RECORD_ACTION_DELETEALLCLIP = "record_action_deleteallclip"; //删除所有clip
    public static final String RECORD_STATE_TOUCH_ENABLE = "record_state_touch_enable";
    public static final String RECORD_ACTION_CAP_START = "record_action_cap_start"; //开始录制
    public static final String RECORD_ACTION_CAP_CONFIM_START = "record_action_cap_confim_start"; //开始录制已被确认需要进行Shot拍摄
    public static final String RECORD_ACTION_CAP_PAUSE = "record_action_cap_pause"; //切出录制
    public static final String RECORD_ACTION_CAP_COMPLATE = "record_action_cap_complate"; //拍照完成
    public static final String RECORD_ACTION_FINISHVCCURRENT = "record_action_finishvccurrent";
    public static final String RECORD_ACTION_FINISHVCALERT = "record_action_finishvcalert";


    /**
     * RecorderModelCompat's change responders cast objects of these kinds: a paster must be an
     * AssetDescriptor, music an AudioTrack and a filter a FilterRes1, with null meaning none in
     * each case.
     */
    public static final String RECORD_ACTION_CHANGEPASTER = "record_action_changepaster"; // object, 贴纸
    public static final String RECORD_ACTION_CHANGEMUSIC = "record_action_changemusic"; // object, musictrack
    public static final String RECORD_ACTION_CHANGEFILTER = "record_action_changefilter"; //object,魔术棒
    public static final String RECORD_ACTION_CHANGETIMER = "record_action_changetimer"; //boolean 定时拍摄/停止拍摄状态
    public static final String RECORD_ACTION_CHANGERATIO = "record_action_changeratio"; //int 改变视频/图片比例
    public static final String RECORD_ACTION_CHANGESPEED = "record_action_changespeed"; //int 拍摄速度改变
    public static final String RECORD_ACTION_CHANGEFLASH = "record_action_changeflash"; //boolean 闪光灯改变
    public static final String RECORD_ACTION_CHANGERATIOSUPPORT = "record_action_changeratiosupport"; //ArrayList<Integer>, 相机拍摄比例改变
    /**
     * responseChangeCamera in RecorderModelCompat takes such an int: 0 is applied only when a
     * front-facing camera exists, and any other value sets facing 1.
     */
    public static final String RECORD_ACTION_CHANGECAMERA = "record_action_changecamera"; //int 切换前后置
    public static final String RECORD_ACTION_RECORDCOMPLATE = "record_action_recordcomplate"; //录制完成
    public static final String RECORD_ACTION_RECORDCONTINUE = "record_action_recordcontinue"; //继续录像
    public static final String RECORD_ACTION_HIGHLIGHT = "record_action_highlight";
    /**
     * These two values use a camelCase suffix, unlike the rest of the class, and must be matched
     * exactly as written.
     */
    public static final String RECORD_ACTION_CLOSECUSTOMMODULE = "record_aciton_closeCustomModule";
    public static final String RECORD_ACTION_SHOWCUSTOMMODULE = "record_aciton_showCustomModule";//显示自定义模块
    public static final String RECORD_ACTION_SELECT_GOODS = "record_action_select_goods"; //选择商品
    public static final String RECORD_ACTION_UPDATE_GOODSINFO = "record_action_update_goodsinfo";//更新商品信息

    public static final String RECORD_VIEW_ALL = "record_view_all";//初始化显示所有自定义UI
    public static final String RECORD_VIEW_CLOSE = "record_view_close"; //关闭按钮
    public static final String RECORD_VIEW_GOODS = "record_view_goods"; //商品按钮
    public static final String RECORD_VIEW_RATIO = "record_view_ratio"; //比例按钮
    public static final String RECORD_VIEW_SPEED = "record_view_speed"; //视频速度按钮
    public static final String RECORD_VIEW_TIMER = "record_view_timer"; //定时拍摄/停止拍摄
    public static final String RECORD_VIEW_FLASH = "record_view_flash"; //闪光灯按钮
    public static final String RECORD_VIEW_POSE = "record_view_pose"; //体感拍照按钮
    public static final String RECORD_VIEW_MUSIC = "record_view_music"; //音乐按钮
    public static final String RECORD_VIEW_FILTER = "record_view_filter"; // 魔术棒
    public static final String RECORD_VIEW_NEXTARROR = "record_view_nextarror"; //next arrow button,上一步下一步
    public static final String RECORD_VIEW_MODEL = "record_view_model"; //切换录制模式
    public static final String RECORD_VIEW_SWITCH = "record_view_swtich";//切换摄像头按钮
    public static final String RECORD_VIEW_TIMELINE = "record_view_timeline";//录制时间线
    public static final String RECORD_VIEW_UPLOAD = "record_view_upload"; //拍摄完成预览后的下一步按钮
    public static final String RECORD_VIEW_PASTER = "record_view_paster";

    /**
     * RecorderModelCompat stores the video or picture value in the model and derives its hints
     * from it: picture turns the camera's recording hint off and selects IMAGE_CAPTURE usage,
     * while any other stored mode selects VIDEO_CAPTURE. responseRecordMode does not handle the
     * template value.
     */
    public static final String RECORD_MODE_VIDEO = "record_mode_video";
    public static final String RECORD_MODE_PIC = "record_mode_pic";
    public static final String RECORD_MODE_TEMPLATE = "record_mode_template";


    /**
     * RecorderModelCompat.responseDeleteAllClip sends this with the clip count read just after all
     * clips are cleared.
     */
    public static final String RECORD_STATE_LIST_CHANGE = "record_state_list_change"; //录制列表数量改变, int
    public static final String RECORD_STATE_RAITO_CHANGE = "record_state_ratio_change"; //录制比例改变, int
    public static final String RECORD_STATE_CAP_START = "record_state_cap_start";//录制开始
    public static final String RECORD_STATE_CAP_PAUSE = "record_state_cap_pause"; //录制暂停
    public static final String RECORD_STATE_TIME_NOT_REACH_LIMIE = "record_state_time_not_reach_limit"; //时间没用完
    public static final String RECORD_STATE_VIDEO_COMPLATE = "record_state_video_complate"; //录制完成
    public static final String RECORD_STATE_PIC_COMPLATE = "record_state_pic_complate"; //拍摄完成
    /**
     * RecorderModelCompat.addClip sends this with a map that holds the new clip's "path" and the
     * clip list under "clip".
     */
    public static final String RECORD_STATE_VIDEO_EXTRA_ADD = "record_state_video_extra_add"; //添加录制片段, Map
    public static final String RECORD_STATE_ORIENTATION_CHANGED = "record_state_orientation_changed"; //重力感应变化

    public static final String RECORD_SENCE_ALL = "record_sence_all"; //所有场景

    static {
        // Runs once when the class is initialized and reports the class load to ReportUtil.
        ReportUtil.addClassCallTime(-1013655411);
    }
}
