/*
 * Collects the string keys and values shared across action tracking, upload, collection,
 * monitoring, storage and task configuration, with related constants grouped in nested interfaces
 * and static classes.
 */
package com.taobao.android.behavix.utils;

public class BehaviXConstant {

    // module
    public static final String module = "behavix_track";

    /**
     * Values are case-sensitive camelCase strings, so changing one changes the key under which
     * data written with the old value is found.
     */
    public static final String BIZ_ARG_KVS = "bizArgKVS";
    public static final String SCENE = "scene";
    public static final String USER_ID = "userId";
    public static final String ACTION_TYPE = "actionType";
    public static final String ACTION_DURATION = "actionDuration";
    public static final String ACTION_NAME = "actionName";
    public static final String ACTION_ARGS = "actionArgs";
    public static final String CREATE_TIME = "createTime";
    public static final String UPDATE_TIME = "updateTime";

    public static final String TRIGGER_ACTION = "triggerAction";
    public static final String TRIGGER_TIME = "triggerTime";
    public static final String TRIGGER_SEQID = "triggerSeqId";
    public static final String SEQ_ID = "seqId";

    public static final String SESSION_ID = "sessionId";
    public static final String SOURCE = "source";
    public static final String BIZ_ID = "bizId";
    public static final String VISIT_GAP = "lastVisitGap";

    /**
     * A value rather than a field name, in snake_case like the expose and request markers below.
     */
    public static final String BX_ACTION_DATA_TYPE_NEW_EDGE = "new_edge";

    // 旁路入库
    public static final String REQUEST_FIRST_EXPOSE = "request_first_expose";
    public static final String PV_FIRST_EXPOSE = "pv_first_expose";
    public static final String PV_REQUESTED = "pv_requested";

    public static final String FROM_SCENE = "fromScene";
    public static final String TO_SCENE = "toScene";

    // 用来标记是否为新创建的 session
    public static final String IS_FIRST_ENTER = "isFirstEnter";

    // 周期事件序列ID
    public static final String PERIOD_SESSIONID = "periodSessionId";

    // common info
    public static final String RESERVE1 = "reserve1";
    public static final String RESERVE2 = "reserve2";

    public static final String EXPOSE_AREA = "exposeArea";

    public static final String EXPOSE_POSITION_X = "exposePositionX";
    public static final String EXPOSE_POSITION_Y = "exposePositionY";
    public static final String EXPOSE_EXPOSESERIES = "exposeSeries";
    public static final String EXPOSE_FOCUS_DUR = "exposeFocusDur";
    // Expose模型最大错报个数
    public static final int EXPOSE_MAX_ALARM = 12;
    //Scroll埋点信息参数名
    public static final String SCROLL_START_TIME = "scrollStartTime";
    public static final String SCROLL_END_TIME = "scrollEndTime";
    public static final String SCROLL_START_OFFSET_X = "scrollStartOffsetX";
    public static final String SCROLL_END_OFFSET_X = "scrollEndOffsetX";
    public static final String SCROLL_START_OFFSET_Y = "scrollStartOffsetY";
    public static final String SCROLL_END_OFFSET_Y = "scrollEndOffsetY";
    public static final String SCROLL_DURATION = "scrollDuration";
    public static final String SCROLL_DIRECTION_X = "scrollDirectionX";
    public static final String SCROLL_DIRECTION_Y = "scrollDirectionY";
    public static final String SCROLL_SPEED_X = "scrollSpeedX";
    public static final String SCROLL_SPEED_Y = "scrollSpeedY";
    /**
     * Sits among the scroll keys but is a word value for the direction fields, not a field name.
     */
    public static final String DIRECTION_UNCHANGED = "unchanged";
    /**
     * Uses snake_case unlike the camelCase scroll keys beside it, so lookups must use exactly this
     * spelling.
     */
    public static final String SCROLL_BATCH_TIME = "scroll_batch_time";

    public static final String UT = "UT";
    /**
     * Same string as UTUpload.BEHAVIX, so the two constants compare equal by value.
     */
    public static final String BEHAVIX = "BehaviX";
    public static final String DESTROY = "destroy";

    /**
     * Interface fields are implicitly public static final, so these behave like the top-level
     * constants.
     */
    public interface TableConfig {
        String TABLE_EXPIRE = "expire";
        String TABLE_LIMIT = "limit";
    }

    // 跟网络请求相关的常量
    public interface UTUpload {
        String MOBILE_INTELLIGENT = "Mobile_Intelligent";         //上传的coder Name
        String BEHAVIX = "BehaviX";                               //事件名称
        String BEHAVI_DATA = "BehaviData";                        //参数
        String BEHAVI_FEATURE_IPV = "BehaviFeatureIPV";           //feature event
        String BEHAVI_ORIGIN_NODE = "BehaviOriginNode";           //originNode
        String BEHAVI_ORIGIN_EDGE = "BehaviOriginEdge";           //originEdge
    }

    // 采集部分
    public interface Collect {
        String SOURCE_UT = "ut";              // 来源UT
        String SOURCE_BX = "bx";              // 来源BX

        String UT_PAGE_STAY_TIME = "UT_PageStayTime"; // 页面停留时长
    }

    // 监控部分
    public static class Monitor {
        public static final String EXCEPTION = "exception";

        public static final String FEATURE_TYPE_CRASH = "crash";
    }

    //EdgeCompute 相关
    public interface Database {
        String METHOD_TYPE_COMMIT = "commit";
        /**
         * A file name including its .db extension, not a bare database name.
         */
        String DB_NAME = "edge_compute.db";
    }

    //task 配置
    public static class Task {
        public static final String NAME = "name";
        public static final String SOLUTION_NAME = "solutionName";
        public static final String KEY_BASE_NODE = "baseNode";
        public static final String TASK_TYPE = "taskType";
        public static final String TASK_CONFIG = "taskConfig";
        public static final String CONDITION = "condition";

        // 判断是否为任务的别名
        public static final String IS_ALIAS = "isAlias";
    }

    /**
     * Holds a single key.
     */
    public static class BizArgs {
        // 场景的uri（抽象的URI）
        public static final String SCENE_URL = "bxSceneUrl";
    }

    /**
     * Unlike the bare names above, these three are whole key=value strings.
     */
    public static final String BIZARGS_FROM_UTLISTENER = "BXUtListener=true";
    public static final String BIZARGS_FROM_UTPLUGIN = "bizArgsFrom=UTPlugin";
    public static final String BEHAVIX_JS = "BehaviX_Source=JS";

    public static final String APP_TAOBAO_PACKAGE = "com.taobao.taobao";
    public static final String APP_TAOBAO = "taobao";
}
