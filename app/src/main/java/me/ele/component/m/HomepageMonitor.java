package me.ele.component.m;

import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.base.BaseApplication;
import me.ele.component.support.MtopRouter;
import me.ele.log.LogFacade;
import me.ele.service.address.AddressStatus;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 首页关键阶段沉淀
 */
public class HomepageMonitor {

    /**
     * 报警开关
     */
    private static volatile boolean enabled = true;

    /**
     * 业务域名称
     */
    public static final String BIZ_NAME = "Shopping";

    /**
     * The answerlog key in this Orange namespace switches reporting. The last value received is
     * kept in Hawk under ENABLE_MONITOR_KEY.
     */
    private static final String MONITOR_CONFIG_GROUP = "android_ele_homepage_monitor";
    private static final String ANSWER_LOG_CONFIG = "answerlog";
    private static final String ENABLE_MONITOR_KEY = "enable_monitor_answer";

    /**
     * Only this exact string turns reporting on. A missing config or Hawk entry falls back to it,
     * so reporting is on by default.
     */
    private static final String ENABLED_VALUE = "1";

    /**
     * 已经配置过监控的点
     */
    private static HashSet<String> monitoredKeys;
    /**
     * 记录在冷启动周期内入参已经出现过的监控点
     */
    private static HashSet<String> firstTimeKeys;
    /**
     * 外链c端投放的渠道，如微信投放
     */
    private static String externalChannel;

    /**
     * 构建配置
     */
    private static void initConfig() {
        // 初始化配置中心开关
        enabled = ENABLED_VALUE.equals(Hawk.<String>get(ENABLE_MONITOR_KEY, ENABLED_VALUE));
        // The Hawk value applies from process start. This listener replaces it whenever the
        // namespace updates and stores the new value for the next start.
        OrangeConfig.getInstance().registerListener(new String[]{MONITOR_CONFIG_GROUP},
                new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String namespace, Map<String, String> notice) {
                        // A missing key reads as ENABLED_VALUE. Any other text, such as "0", turns
                        // reporting off.
                        String value = OrangeConfig.getInstance().getConfig(MONITOR_CONFIG_GROUP, ANSWER_LOG_CONFIG, ENABLED_VALUE);
                        enabled = ENABLED_VALUE.equals(value);
                        Hawk.put(ENABLE_MONITOR_KEY, value);
                    }
                },
                true);
        // The set must exist before registerMonitored runs, since that method adds to it without a
        // null check. Keys are only added while enabled, so if reporting is off here the set stays
        // empty and every event goes out at Info level.
        monitoredKeys = new HashSet<>();
        // 明确关注成功和失败路径的配置
        // 首屏阶段监测点配置
        registerMonitored(MonitorNames.HOMEPAGE, Stage2.LOCATE, Phase.END);
        registerMonitored(MonitorNames.HOMEPAGE, Stage2.NETWORK_CACHE, Phase.END);
        registerMonitored(MonitorNames.HOMEPAGE, Stage2.REQUEST, Phase.END);
        registerMonitored(MonitorNames.HOMEPAGE, Stage2.RENDER, Phase.END);

        // 推荐流阶段监测点配置
        registerMonitored(MonitorNames.RECOMMEND_ANDROID, Stage2.RENDER, Phase.END);
        registerMonitored(MonitorNames.RECOMMEND_ANDROID, Stage2.FETCH_TEMPLATE, Phase.END);
        registerMonitored(MonitorNames.RECOMMEND_ANDROID, Stage2.REQUEST, Phase.END);
        registerMonitored(MonitorNames.RECOMMEND_ANDROID, Stage2.ALL, Phase.END);

        // 监测非致命错误
        registerMonitored(MonitorNames.HOME_ERROR, Stage2.RENDER, Phase.END);


        // 兜底刷新监测点配置
        registerMonitored(MonitorNames.RECOMMEND_RERANK, Stage2.REQUEST, Phase.END);
    }

    /**
     * 记录被埋点的事件，在trackStage和trackTiming方法中，如果在注册过的事件中，按Error级别上报，否则按Info级别上报
     *
     * @param monitorName Monitor Names
     * @param stage       Stage 1,Stage 2
     * @param stage2      预定义常量：Phase
     */
    public static void registerMonitored(String monitorName, String stage, String stage2) {
        // Keys skipped while disabled are not added back when the switch turns on again.
        if (!enabled) {
            return;
        }
        // Precondition: trackStage or trackTiming has already run once to create the set.
        // Otherwise this throws NullPointerException.
        monitoredKeys.add(buildKey(monitorName, stage, stage2));
    }


    /**
     * 提供一个通用的埋点统计
     *
     * @param monitorName     MonitorNames
     * @param stage           预定义阶段常量： Stage1， Stage2
     * @param status          预定义阶段：Phase
     * @param dimensionParams 预定义阶段：DimenstionKeys
     * @param extra           其他参数自定义
     */
    public static void trackStage(String monitorName, String stage, String status,
                                  HashMap<String, String> dimensionParams,
                                  HashMap<String, Object> extra) {
        // 首次调用时初始化配置
        if (monitoredKeys == null) {
            // A non-null monitoredKeys marks the config as built, so this runs on the first track
            // call only.
            initConfig();
        }

        // 记录入参判断
        if (enabled) {
            // A map passed in by the caller is filled in place. A caller reusing it will see
            // phase, status and the common keys added.
            if (dimensionParams == null) {
                dimensionParams = new HashMap<>();
            }
            // PHASE carries the stage and STATUS the phase value. Both overwrite any entries the
            // caller set.
            dimensionParams.put(DimensionKeys.PHASE, stage);
            dimensionParams.put(DimensionKeys.STATUS, status);
            // 如果extra参数没有传入，初始化下，方便添加
            if (extra == null) {
                extra = new HashMap<>();
            }
            // Only this untimed path adds newDomain to extra.
            extra.put("newDomain", MtopRouter.isNewHomePageDomainEnabled());
            addCommonParams(monitorName, stage, status, dimensionParams, extra);
            addElderParam(dimensionParams);
            // Registered triples go out as <name>_count at Error level, e.g. monitor_homepage with
            // render/end. All others go out as <name>_trace at Info.
            if (monitoredKeys.contains(buildKey(monitorName, stage, status))) {
                APFAnswers.getInstance().trackPageViewWithType(monitorName + "_count", extra, dimensionParams, BIZ_NAME, LogLevel2.Error);
            } else {
                APFAnswers.getInstance().trackPageViewWithType(monitorName + "_trace", extra, dimensionParams, BIZ_NAME, LogLevel2.Info);
            }
        }

        // 左右的LogFacade统计
        LogFacade.logLong(monitorName, stage, Log.INFO, String.format("status=%s, dimensionParam=%s, extra=%s", status, (dimensionParams == null) ? "null" : dimensionParams.toString(), (extra == null) ? "null" : extra.toString()));
    }

    /**
     * 提供一个通用的埋点统计
     *
     * @param monitorName     MonitorNames
     * @param stage           预定义阶段常量： Stage1，Stage2
     * @param status          预定义阶段：Phase
     * @param dimensionParams 预定义阶段：DimensionKeys
     * @param extra           其他参数自定义
     * @param time            耗时统计
     */
    public static void trackTiming(String monitorName, String stage, String status,
                                   HashMap<String, String> dimensionParams,
                                   HashMap<String, Object> extra, long time) {
        // 首次调用时初始化配置
        if (monitoredKeys == null) {
            // Same lazy setup as trackStage. Whichever track call comes first builds the config.
            initConfig();
        }

        // 记录入参判断
        if (enabled) {
            if (dimensionParams == null) {
                dimensionParams = new HashMap<>();
            }
            dimensionParams.put(DimensionKeys.PHASE, stage);
            dimensionParams.put(DimensionKeys.STATUS, status);
            // 如果extra参数没有传入，初始化下，方便添加
            if (extra == null) {
                extra = new HashMap<>();
            }
            addCommonParams(monitorName, stage, status, dimensionParams, extra);
            addElderParam(dimensionParams);
            // Registered triples report as <name>_timing at Error level. Others use <name>_trace
            // at Info, the same event name trackStage uses.
            if (monitoredKeys.contains(buildKey(monitorName, stage, status))) {
                APFAnswers.getInstance().trackTimingWithType(monitorName + "_timing", time, extra, dimensionParams, BIZ_NAME, LogLevel2.Error);
            } else {
                APFAnswers.getInstance().trackTimingWithType(monitorName + "_trace", time, extra, dimensionParams, BIZ_NAME, LogLevel2.Info);
            }
        }

        // 左右的LogFacade统计
        LogFacade.logLong(monitorName, stage, Log.INFO, String.format("status=%s, dimensionParam=%s, extra=%s, _timing = %s",
                status, (dimensionParams == null) ? "null" : dimensionParams.toString(),
                (extra == null) ? "null" : extra.toString(), String.valueOf(time)));
    }

    /**
     * Plain concatenation with no separator, e.g. ("monitor_homepage", "render", "end") gives
     * "monitor_homepagerenderend".
     */
    private static String buildKey(String monitorName, String stage, String status) {
        return monitorName + stage + status;
    }

    private static void addCommonParams(String monitorName, String stage, String status, HashMap<String, String> dimensionParams, HashMap<String, Object> extra) {
        // Runs on the first call in the process only. The external link is parsed once here, so
        // later changes to LaunchStrategy.externalLink do not update externalChannel.
        if (firstTimeKeys == null) {
            firstTimeKeys = new HashSet<>();
            // 打开首页只在第一次打开有，在认为app在内存中一直存在的（不杀进程）情况下，后续从后台回到前台的逻辑是不会走这里的，map里有外链入参，则使用，否则不主动清空
            if (!TextUtils.isEmpty(LaunchStrategy.externalLink)) {
                // Only the text after the first '?' is read, e.g. "x?o2i_code=wx&a=1" gives
                // externalChannel "wx".
                String[] totalParams = LaunchStrategy.externalLink.split("\\?");
                if (totalParams != null && totalParams.length > 1 && totalParams[1] != null) {
                    String[] params = totalParams[1].split("&");
                    for (String param : params) {
                        // A pair with nothing after '=' splits to one element and is skipped. A
                        // value containing '=' keeps only its first segment, e.g. "o2i_code=a=b"
                        // gives "a".
                        String[] paramValues = param.split("=");
                        if (paramValues != null && paramValues.length > 1 && paramValues[0] != null) {
                            // The key match ignores case. If the key appears more than once, the
                            // last occurrence wins.
                            if ("o2i_code".equalsIgnoreCase(paramValues[0])) {
                                externalChannel = paramValues[1];
                            }
                        }
                    }
                }
            }
        }

        dimensionParams.put("isExternalLink", LaunchStrategy.isExternalLink ? "1" : "0");
        // This dimension is always present. An empty channel is sent as the text "null".
        dimensionParams.put("externalChannel", TextUtils.isEmpty(externalChannel) ? "null" : externalChannel);

        // "1" only the first time this name/stage/status is seen in the process. Calls made while
        // reporting is off are not counted, because this method only runs when enabled.
        if (firstTimeKeys.contains(buildKey(monitorName, stage, status))) {
            dimensionParams.put("isFirstTime", "0");
        } else {
            firstTimeKeys.add(buildKey(monitorName, stage, status));
            dimensionParams.put("isFirstTime", "1");
        }
        // Passed through as is, including when the link is empty or null.
        extra.put("externalLink", LaunchStrategy.externalLink);
    }

    private static void addElderParam(HashMap<String, String> dimensionParams) {
        if (dimensionParams == null) {
            return;
        }
        AddressStatus addressStatus = BaseApplication.getInstance(AddressStatus.class);
        // "1" only when the AddressStatus service exists and reports enabled. A missing service
        // counts as "0".
        boolean isElder = addressStatus != null && addressStatus.isEnabled();
        String value = isElder ? "1" : "0";
        dimensionParams.put(DimensionKeys.IS_ELDER, value);
    }


    /**
     * 埋点名称
     */
    public static final class MonitorNames {
        /**
         * Only HOMEPAGE, RECOMMEND_ANDROID, HOME_ERROR and RECOMMEND_RERANK have registered keys.
         * HOMEPAGE_POPUP and RECOMMEND_CACHE always report as _trace at Info.
         */
        public static final String HOMEPAGE = "monitor_homepage";
        /**
         * 首页弹框
         */
        public static final String HOMEPAGE_POPUP = "monitor_homepage_popup";

        /**
         * 首页推荐流耗时业务监控
         */
        public static final String RECOMMEND_ANDROID = "monitor_recommendList_android";

        /**
         * 首页缓存监控
         */
        public static final String RECOMMEND_CACHE = "monitor_recommendList_cache";

        /**
         * 兜底刷新上报埋点
         */
        public static final String RECOMMEND_RERANK = "monitor_recommendList_rerank";

        /**
         * 非致命错误埋点
         */
        public static final String HOME_ERROR = "monitor_home_error";
    }

    /**
     * Passed as the status argument. Only END appears in registered keys.
     */
    public static final class Phase {
        /**
         * 开始
         */
        public static final String START = "start";
        /**
         * 中间
         */
        public static final String STEP = "step";
        /**
         * 结束
         */
        public static final String END = "end";
    }

    /**
     * 具体阶段定义
     */
    public static final class Stage2 {

        /**
         * 启动，此时当做业务埋点，在分发流程起作用。
         * <p>
         * 该点记录的是耗时，而不是一个标记点
         */
        public static final String LAUNCH = "launch";

        /**
         * 定位完成
         */
        public static final String LOCATE = "locate";
        /**
         * 离线缓存读取完成
         */
        public static final String NETWORK_CACHE = "networkCache";
        /**
         * 拉去模版结束点
         */
        public static final String FETCH_TEMPLATE = "fetchTemplate";
        /**
         * 请求完成阶段(此时请求网络数据)
         */
        public static final String REQUEST = "request";
        /**
         * 渲染完成阶段
         */
        public static final String RENDER = "render";

        /**
         * 全流程阶段（作为结束节点）
         */
        public static final String ALL = "all";
    }


    /**
     * 事件阶段维度
     */
    public static final class DimensionKeys {
        /**
         * 监控点所处阶段key
         */
        private static final String PHASE = "phase";
        /**
         * 监控点状态key
         */
        private static final String STATUS = "status";
        /**
         * 场景描述
         */
        public static final String SCENE = "scene";
        /**
         * 是否是长辈模式
         */
        public static final String IS_ELDER = "isElder";

        /**
         * 推荐tab的title
         */
        public static final String TAB_TITLE = "tab_title";
        /**
         * 是否是分屏
         */
        public static final String SYNC = "sync";
        /**
         * 页面id
         */
        public static final String PAGE_ID = "pageId";
        /**
         * 页面名称
         */
        public static final String PAGE_NAME = "pagename";
        /**
         * 错误码(具体业务错误码)
         */
        public static final String ERROR_CODE = "errorCode";
        /**
         * 网络错误码
         */
        public static final String NET_ERROR_CODE = "netErrorCode";
        /**
         * 请求成功，失败标志
         */
        public static final String SUCCESS = "success";
        /**
         * 请求类型
         */
        public static final String TYPE = "type";
        /**
         * 事件
         */
        public static final String EVENT = "event";
        /**
         * 业务线
         */
        public static final String SUB_BIZ = "subBiz";

    }

    /**
     * 错误key定义
     */
    public static final class ErrorKeys {

        /**
         * 错误码
         */
        public static final String BLOCK_CODE = "blockCode";

        /**
         * 客户端链路追踪ID
         */
        public static final String TRACE_ID = "traceId";

        /**
         * 请求
         */
        public static final String REQUEST = "request";
        /**
         * 响应
         */
        public static final String RESPONSE = "response";

        /**
         * 描述
         */
        public static final String DESC = "desc";

        /**
         * 错误信息
         */
        public static final String ERROR_MSG = "errorMsg";
    }
}
