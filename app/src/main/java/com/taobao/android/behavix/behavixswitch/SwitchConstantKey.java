/*
 * Collects the string keys under which configuration switches and settings are looked up, grouped
 * into the nested interfaces OrangeKey, InitOrangeKey and CXXOrangeKey, and builds three lookup
 * sets from them when the class is initialized. allCppOrangeKeys comes from a UserActionUtils call
 * on CXXOrangeKey. allKnownOrangeKeys merges that set with OrangeKey values listed by hand, and
 * initFastKeys holds the InitOrangeKey values. Static initialization runs top to bottom, so the
 * ReportUtil call happens first and allCppOrangeKeys is filled before allKnownOrangeKeys copies
 * it. The sets hold string values, not constant names, so two constants with the same value occupy
 * one entry.
 */
package com.taobao.android.behavix.behavixswitch;

import com.taobao.android.behavix.UserActionUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Declares only static members, so nothing here needs an instance. All state lives in the three
 * static sets, which are built once, on the thread that first triggers initialization of this
 * class.
 */
public class SwitchConstantKey {

    /**
     * Every value declared in this interface is also added by hand to allKnownOrangeKeys below. A
     * new key added here joins that set only when it also gets its own add line there.
     */
    public static interface OrangeKey {

        /**
         * Fields of an interface are implicitly public static final. Because these are
         * compile-time constant strings, the compiler copies their values into the classes that
         * use them, so changing a value takes effect there only after those classes are
         * recompiled.
         */
        public static final String K_ENABLE_SEARCH_EXPOSE = "enableSearchExpose";
        public static final String K_ENABLE_TRADE_RECMD_EXPOSE = "enableTradeRecmdExpose";
        public static final String K_ENABLE_IPV = "enableIPV";
        public static final String K_BEHAVIX_CONFIG = "behaviXConfig";
        public static final String K_ENABLE_NEW_CONFIG_TASK = "enableNewConfigTask";
        public static final String K_ENABLE_VISIT = "enableVisit";
        public static final String K_ENABLE_VISIT_REPORT = "enableVisitReport";
        public static final String K_ENABLE_HOME_EXPOSE = "enableHomeExpose";
        public static final String K_BIZARGS_CONFIG = "bizArgsConfig";
        public static final String K_TOPIC_URL_MAP = "topicUrlMap";
        public static final String K_ENABLE_TOPIC_URL_MAP = "enableTopicUrlMap";
        public static final String K_APP_VISIT_DELAY_UPDATE = "appVisitDelayUpdate";
        public static final String K_ENABLE_CONDITION_TASK = "enableConditionTask";
        public static final String K_BIZARGS_RULES_CONFIG = "bizArgsRulesConfig";
        public static final String K_UPP_CONFIG = "uppConfig";
        // 上传UPP失败，失败的event的id
        public static final String K_ENABLE_UPP2_FAILED_POST_NOTI = "enableUpp2FailedPostNoti2";
        public static final String K_UPP2_FAILED_POST_ERROR_CODE_BLACK_LIST = "upp2FailedPostErrorCodeBlackList";
        public static final String K_UPP2_FAILED_LOG_ERROR_CODE_BLACK_LIST = "upp2FailedLogErrorCodeBlackList";
        public static final String K_ENABLE_FAILED_POST_NOTIFICATION = "enableUppFailedPostNotification";
        public static final String K_ENABLE_FAILED_POST_ERROR_CODE_BLACK_LIST = "uppFailedPostErrorCodeBalckList";

        public static final String K_UT_EVENT_FILTERS = "utEventFilters";
        public static final String K_ENABLE_WALLE_DEBUG_LOG = "enableWalleDebugLog";
        public static final String K_ENABLE_BIZARGKVS_GENERIC_PARSE = "enableBizArgKVSGenericParse";
        public static final String K_ENABLE_REAL_TIME_UT_DEBUG_GRAY = "isEnableRealTimeUt";

        /**
         * This constant and K_UPP_PLAN_CONFIG_BY_GATEWAY hold the same string. A lookup through
         * either name reads the same configuration entry, and a set that receives both stores the
         * value once.
         */
        public static final String K_UPP_PLAN_CONFIG = "uppPlanConfig";
        public static final String K_UPP_PLAN_CONFIG_BY_GATEWAY = "uppPlanConfig";

        public static final String K_BIZARGKVS_GENERIC_BLACKLIST = "bizArgKVSGenericParseBlacklist";

        // upp2跟upp的区别
        public static final String K_UPP_MODE = "uppMode";

        // 是否启用新的ipv构建方式
        public static final String K_ENABLE_NEW_IPV = "enableNewIPV";
        public static final String K_ENABLE_INTERNAL_EVENT = "enableInternalEvent";

        // 视图解析配置参数
        public static final String K_TABLE_CONFIG = "tableConfig";

        // 节点过滤参数
        public static final String K_NODE_FILTERS = "nodeFilters";

        // upp定时请求间隔
        public static final String K_UPP_LAUNCH_REQ_TIME_INTERVAL = "uppLaunchReqTimeInterval";
        public static final String K_UPP_TRACK_SAMPLING = "uppTrackSampling";
        public static final String K_UPP_HUB_REQUEST_RANDOM_TIME = "uppHubRequestRandomTime";
        public static final String K_UPP_DECISION_LEVELS = "uppDecisionLevels";
        // 关于Task优化设置的黑名单
        public static final String K_TASK_BLACK_LIST = "brTaskBlackIds";
        // 网络优化设置及时上报数据
        public static final String K_UT_UPLOAD_SAMPLE = "utUploadSample";
        public static final String K_SUPPORT_DEVICE_LEVEL = "supportDeviceLevels";

        //连接方式转化的schme
        public static final String K_UCP_CONVERT_PROTOCOL_SCHEME_IDS = "ucpConvertProtocolSchemeIds";

        public static final String K_ENABLE_UT_PLUGIN = "enableUtPlugin";

        // ucp相关
        public static final String K_UCP_SERVICE_VERSION = "ucpServiceVersion";
        public static final String K_UCP_ENABLE_HOT_START_DECISION = "ucpEnableHotStartDecision";
        public static final String K_ENABLE_PV_URL = "enablePVUrl";
        public static final String K_BEHAVIR_HISTORY_EVENT_COUNT = "behaviRHistoryEventCount";
        public static final String K_BEHAVIR_HISTORY_EVENT_CLEAR_COUNT = "behaviRHistoryEventClearCount";
        public static final String K_EXPOSE_MAX_RECORD_COUNT = "exposeMaxRecordCount";
        public static final String K_ENABLE_UCP_CACHE_BUG_FIX = "enableUCPCacheBugFix";
        public static final String K_ENABLE_POP_COLD_MONITOR = "enablePOPColdMonitor";
        public static final String K_ENABLE_UCP_REQUEST_DELEGATE = "enableUCPRequestDelegate";
        public static final String K_BR_ACTIVITY_MONITOR_NAMES = "brActivityMonitorNames";
        public static final String K_ENABLE_POP_FATIGUE = "enableUCPPopFatigue";
        public static final String K_ENABLE_UCP_POP_CHECK = "enableUCPPopCheck";
        /**
         * 切换事件是否追加
         */
        public static final String K_UT_IS_CHANGE_CUSTOM_NUM = "isChangeUTCustomNum";

        // 弹窗相关开关
        public static final String K_ENABLE_POP_CENTER_STATE = "enablePopCenterState"; // 弹窗状态追踪

        public static final String K_ENABLE_ALL_LOGS = "enableAllLogs2";

        // ucp模型解析超时时间
        public static final String K_UCP_MODEL_TIMEOUT = "ucpModelTimeout";

        public static final String K_ENABLE_LOCAL_FEATURE = "enableLocalFeature";
        public static final String K_ENABLE_UCPCACHE_EVENT = "enableUCPCacheEvent";
        public static final String K_ENABLE_UCP_REGISTER_CACHE_SAVE = "enableUCPRegisterCache";

        // ucp注册数据的缓存时间
        public static final String K_UCP_SERVICE_EXPIRE_TIME = "ucpServiceExpireTime";
        // 弹窗任务重复触发时间
        public static final String K_UCP_TASK_MONITOR_TIME_OUT = "triggerDuplicateExpiresMs";

        // BX初始化是否只执行一次
        public static final String K_BX_INIT_ONCE = "bxInitOnce";

        /**
         * Holds the same string as CXXOrangeKey.KBHX_ORANGE_ENABLE_CXX_BUFS, so the two constants
         * name one configuration entry. If that value also arrives through allCppOrangeKeys,
         * allKnownOrangeKeys still keeps a single copy.
         */
        public static final String K_ENABLE_CXX_BUFS = "enableBHXCXXBUFS";
    }

    /**
     * No add line in allKnownOrangeKeys references these constants, and none of their values
     * equals an OrangeKey value. All twelve of them instead make up initFastKeys, so a key
     * declared here belongs to that set only.
     */
    public static interface InitOrangeKey {
        public static final String K_ENABLE_MULTI_PROCESS = "enableMultiProcess";

        // 是否启用um2.0的采集器
        public static final String K_ENABLE_UM2_TRACKER = "enableUM2Tracker";

        public static final String K_ENABLE_REGISTER_UTPLUGIN = "enableRegisterUTPlugin";

        public static final String K_ENABLE_UPP = "enableUPP";
        // upp hub请求
        public static final String K_UPP_HUB_REQUEST = "enableUppHubRequest";

        public static final String K_ENABLE_ALL_DATA = "enableAllData";

        public static final String K_ENABLE_MIDDLEWARE_EVENT = "enableMiddlewareEvent";

        public static final String K_ENABLE_BHXCPP = "enableBHXCXXEdition";

        public static final String K_ENABLE_CHANGE_UTLISTENER = "enableChangeUTListener";

        public static final String K_ENABLE_BHXCPP_EXPOSE_SCROLL = "enableBHXCXXBridgeOfSE";

        public static final String K_ENABLE_PERFORMANCE_COLLECTOR = "enableOnlinePerformanceCollector";

        public static final String K_ENABLE_ALIVE_THREAD = "enableAliveThread";
    }

    /**
     * Unlike the other two interfaces, these constants are not named by any add line. They reach
     * allKnownOrangeKeys only through whatever set the getAllStringMemberFormClass call returns
     * for this interface, so what that call collects decides which of these keys count as known.
     */
    public static interface CXXOrangeKey {
        public static final String K_ENABLE_POP_FATIGUE_RESULT_UPLOAD = "enablePopFatigueResultUpload";
        public static final String K_BIZARGS_ALIAS_CONFIG_READ = "bizArgsAliasConfigRead";
        public static final String K_BIZARGS_ALIAS_CONFIG_WRITE = "bizArgsAliasConfigWrite";
        // 开启CXX的双向多格式指令流
        public static final String KBHX_ORANGE_ENABLE_CXX_BUFS = "enableBHXCXXBUFS";
        // 开启获取dbMeta信息
        public static final String KBHX_ORANGE_ENABLE_DBMETA_UPLOAD = "enableBHXCXXDBMetaInfos";

        public static final String KBHX_ORANGE_DBMETA_MODULO_UPLOAD = "dbMetaUploadModulo";

        public static final String KBHX_ORANGE_CXX_DBMETA_DURATION = "execDBMetaInfosDuration";

        // 开启启用新的bx数据上报
        public static final String KBHX_ORANGE_ENABLE_BHX_UPLOAD_DATA = "enableBHXUploadData";

        public static final String KBHX_ORANGE_CXX_THREAD_NAMING = "enableBHXCXXThreadNaming";

        // 反馈和生成协议内容
        public static final String KBHX_ORANGE_BUFS_RETURN_PROTOCOL = "bhxcxxBUFSRetProtocol";
        public static final String KBHX_ORANGE_BUFS_GENERATE_PROTOCOL = "bhxcxxBUFSGenProtocol";

        public static final String KBHX_ORANGE_ENABLE_ASYNC_BUFS = "enableAsyncExecBUFS";
        public static final String KBHX_ORANGE_BHX_UPLOAD_DATA_SETTINGS = "bhxUploadDataSettings";

        public static final String K_POP_FATIGUE_UPLOAD_CACHE_DAYS ="popFatigueUploadCacheDays";

        public static final String K_POP_FATIGUE_UPLOAD_CACHE_COUNT ="popFatigueUploadCacheCount";

        public static final String K_FATIGUE_CACHE_CLEAR_LIMIT_ROWS ="fatigueCacheClearLimitRows";

        // ucpcenter内部用配置feature
        public static final String K_FEEATURE_TALBE_CONFIG = "featureTableConfigs";
    }

    static {
        // Runs once, when the class is first initialized. Static initializers run in textual
        // order, so this call always precedes the construction of the three sets declared after
        // it.
        ReportUtil.addClassCallTime(1196441372);
    }

    // 在orange中使用该key获取cpp配置表中的key
    public static final Set<String> allCppOrangeKeys = UserActionUtils.getAllStringMemberFormClass(CXXOrangeKey.class);

    /**
     * Built with double-brace initialization: an anonymous HashSet subclass whose instance
     * initializer runs the add calls once, during class initialization. The resulting set is
     * mutable and visible to the whole package, so a change made by any caller in the package is
     * seen by every other reader.
     */
    static final Set<String> allKnownOrangeKeys = new HashSet<String>() {
        {
            // This works only because allCppOrangeKeys is declared above this field. If that
            // declaration moved below, the field would still be null at this point, addAll would
            // throw a NullPointerException, and initialization of the whole class would fail.
            addAll(allCppOrangeKeys);
            // From here on each OrangeKey value is added by name. A HashSet keeps no insertion
            // order, so the order of these calls has no effect. A value already present, such as
            // one that also came in through allCppOrangeKeys, leaves the size unchanged.
            add(OrangeKey.K_ENABLE_SEARCH_EXPOSE);
            add(OrangeKey.K_ENABLE_TRADE_RECMD_EXPOSE);
            add(OrangeKey.K_ENABLE_IPV);
            add(OrangeKey.K_BEHAVIX_CONFIG);
            add(OrangeKey.K_ENABLE_NEW_CONFIG_TASK);
            add(OrangeKey.K_ENABLE_VISIT);
            add(OrangeKey.K_ENABLE_VISIT_REPORT);
            add(OrangeKey.K_ENABLE_HOME_EXPOSE);
            add(OrangeKey.K_BIZARGS_CONFIG);
            add(OrangeKey.K_TOPIC_URL_MAP);
            add(OrangeKey.K_ENABLE_TOPIC_URL_MAP);
            add(OrangeKey.K_APP_VISIT_DELAY_UPDATE);
            add(OrangeKey.K_ENABLE_CONDITION_TASK);
            add(OrangeKey.K_BIZARGS_RULES_CONFIG);
            add(OrangeKey.K_UPP_CONFIG);
            add(OrangeKey.K_ENABLE_FAILED_POST_NOTIFICATION);
            add(OrangeKey.K_ENABLE_FAILED_POST_ERROR_CODE_BLACK_LIST);
            add(OrangeKey.K_UT_EVENT_FILTERS);
            add(OrangeKey.K_ENABLE_WALLE_DEBUG_LOG);
            add(OrangeKey.K_ENABLE_BIZARGKVS_GENERIC_PARSE);
            add(OrangeKey.K_ENABLE_REAL_TIME_UT_DEBUG_GRAY);
            add(OrangeKey.K_UPP_PLAN_CONFIG);
            add(OrangeKey.K_UPP_PLAN_CONFIG);
            add(OrangeKey.K_BIZARGKVS_GENERIC_BLACKLIST);
            add(OrangeKey.K_UPP_MODE);
            add(OrangeKey.K_ENABLE_UPP2_FAILED_POST_NOTI);
            add(OrangeKey.K_UPP2_FAILED_POST_ERROR_CODE_BLACK_LIST);
            add(OrangeKey.K_UPP2_FAILED_LOG_ERROR_CODE_BLACK_LIST);

            add(OrangeKey.K_ENABLE_NEW_IPV);
            add(OrangeKey.K_ENABLE_INTERNAL_EVENT);

            add(OrangeKey.K_TABLE_CONFIG);
            add(OrangeKey.K_NODE_FILTERS);
            add(OrangeKey.K_UPP_LAUNCH_REQ_TIME_INTERVAL);
            add(OrangeKey.K_UPP_HUB_REQUEST_RANDOM_TIME);
            add(OrangeKey.K_UPP_DECISION_LEVELS);
            add(OrangeKey.K_TASK_BLACK_LIST);
            add(OrangeKey.K_UPP_TRACK_SAMPLING);

            add(OrangeKey.K_SUPPORT_DEVICE_LEVEL);
            add(OrangeKey.K_UCP_CONVERT_PROTOCOL_SCHEME_IDS);
            add(OrangeKey.K_ENABLE_UT_PLUGIN);
            add(OrangeKey.K_UT_UPLOAD_SAMPLE);
            add(OrangeKey.K_UCP_SERVICE_VERSION);
            add(OrangeKey.K_UCP_ENABLE_HOT_START_DECISION);
            add(OrangeKey.K_ENABLE_PV_URL);
            add(OrangeKey.K_BEHAVIR_HISTORY_EVENT_COUNT);
            add(OrangeKey.K_BEHAVIR_HISTORY_EVENT_CLEAR_COUNT);
            add(OrangeKey.K_EXPOSE_MAX_RECORD_COUNT);
            add(OrangeKey.K_ENABLE_UCP_CACHE_BUG_FIX);
            add(OrangeKey.K_ENABLE_POP_COLD_MONITOR);
            add(OrangeKey.K_ENABLE_UCP_REQUEST_DELEGATE);
            add(OrangeKey.K_BR_ACTIVITY_MONITOR_NAMES);
            add(OrangeKey.K_ENABLE_POP_FATIGUE);
            add(OrangeKey.K_UCP_TASK_MONITOR_TIME_OUT);
            add(OrangeKey.K_ENABLE_UCP_POP_CHECK);
            add(OrangeKey.K_UT_IS_CHANGE_CUSTOM_NUM);
            add(OrangeKey.K_ENABLE_POP_CENTER_STATE);
            add(OrangeKey.K_ENABLE_CXX_BUFS);
            add(OrangeKey.K_BX_INIT_ONCE);
            add(OrangeKey.K_ENABLE_ALL_LOGS);
            add(OrangeKey.K_ENABLE_LOCAL_FEATURE);
            add(OrangeKey.K_UCP_MODEL_TIMEOUT);
            add(OrangeKey.K_ENABLE_UCPCACHE_EVENT);
            add(OrangeKey.K_ENABLE_UCP_REGISTER_CACHE_SAVE);
            add(OrangeKey.K_UCP_SERVICE_EXPIRE_TIME);
        }
    };

    /**
     * Also an anonymous HashSet filled by double-brace initialization, with one add per
     * InitOrangeKey constant: twelve distinct values, giving a size of twelve. None of these
     * values is added by hand to allKnownOrangeKeys, so a new InitOrangeKey constant joins this
     * set only when it gets its own add line here.
     */
    static final Set<String> initFastKeys = new HashSet<String>() {
        {
            add(InitOrangeKey.K_ENABLE_UM2_TRACKER);
            add(InitOrangeKey.K_ENABLE_REGISTER_UTPLUGIN);
            add(InitOrangeKey.K_ENABLE_MULTI_PROCESS);
            add(InitOrangeKey.K_ENABLE_UPP);
            add(InitOrangeKey.K_ENABLE_ALL_DATA);
            add(InitOrangeKey.K_UPP_HUB_REQUEST);
            add(InitOrangeKey.K_ENABLE_MIDDLEWARE_EVENT);
            add(InitOrangeKey.K_ENABLE_BHXCPP);
            add(InitOrangeKey.K_ENABLE_CHANGE_UTLISTENER);
            add(InitOrangeKey.K_ENABLE_BHXCPP_EXPOSE_SCROLL);
            add(InitOrangeKey.K_ENABLE_PERFORMANCE_COLLECTOR);
            add(InitOrangeKey.K_ENABLE_ALIVE_THREAD);
        }
    };

}
