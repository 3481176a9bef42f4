/*
 * Static and instance entry point for recording monitoring events. Static methods set up the core,
 * with the process name, an optional interceptor, the log, upload and trace switches, the user id
 * and the close type. Instance methods build events and hand them to ApfAnswersCore or to the send
 * methods of the event classes. Unless a variant takes appKey and appVersion explicitly, events
 * carry the instance's own values, which stay empty strings on the getInstance singleton until
 * setAppInfo changes them. Events go out as plain events through ApfAnswersCore.trackEvent, or
 * through TimingEvent, CountEvent, TraceEvent, EventBuilder and RouterEvent. Most of the alias
 * block near the end only turns Map arguments into HashMap through hash and forwards them, and the
 * process name is read once from /proc and cached in static state.
 */
package me.ele.wp.apfanswers;

import android.app.Application;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.wp.apfanswers.filestore.ApfAnswersCore;
import me.ele.wp.apfanswers.filestore.ApfConfig;
import me.ele.wp.apfanswers.filestore.LogMetaManager;
import me.ele.wp.apfanswers.filestore.LogThreadManager;
import me.ele.wp.apfanswers.event.CountEvent;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.event.RouterEvent;
import me.ele.wp.apfanswers.event.TimingEvent;
import me.ele.wp.apfanswers.event.TraceEvent;
import me.ele.wp.apfanswers.event2.EventBuilder;
import me.ele.wp.apfanswers.event2.EventType;
import me.ele.wp.apfanswers.monitor.AppStateMonitor;
import me.ele.wp.apfanswers.util.AnswerUtils;

/**
 * Holds no per-event state: each track call builds a fresh event or map and sends it at once, so
 * the only instance state is the app key and version stamped onto events.
 */
public class APFAnswers {
    /**
     * Of these type names, the class itself passes only TYPE_NETWORK_BUSINESS and TYPE_BUSINESS,
     * as event names; the others are public constants for callers.
     */
    public static final String TYPE_LAUNCH = "launch";
    public static final String TYPE_PAGE = "page";
    public static final String TYPE_NETWORK = "network";
    public static final String TYPE_NETWORK_BUSINESS = "network_business";
    public static final String TYPE_MODEL_MAP_ERROR = "model_map_error";
    public static final String TYPE_WEB_IMAGE = "web_image";
    public static final String TYPE_TIMING = "timing";
    public static final String TYPE_COUNT = "count";
    public static final String TYPE_TRACE = "trace";
    public static final String TYPE_BUSINESS = "business";
    public static final String TYPE_EVENT = "event";
    public static final String TYPE_ROUTER = "router";
    public static final String TYPE_CLICK = "click";

    /**
     * Both default to empty strings, so an instance made by the no-arg constructor, including the
     * singleton, sends events with an empty key and version until setAppInfo is called.
     */
    private String mAppKey = "";
    private String mAppVersion = "";

    /**
     * Each instance made here keeps its own key and version, separate from the singleton returned
     * by getInstance.
     */
    @Deprecated
    public APFAnswers(String appKey, String appVersion) {
        mAppKey = appKey;
        mAppVersion = appVersion;
    }

    /**
     * Backed by the holder class at the bottom, so the shared instance is created on first call
     * and every later call returns that same object.
     */
    public static APFAnswers getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Chains to the two-argument constructor with empty strings, giving the same state as the
     * singleton.
     */
    public APFAnswers() {
        this("", "");
    }

    /**
     * Handed to ApfAnswersCore.init by the two-argument init; the one-argument init passes null,
     * so no interceptor is installed on that path.
     */
    public interface Interceptor2 {
        /**
         * 重写处理逻辑
         *
         * @param type apf的类型
         * @param name 事件名称
         * @param data 事件埋点数据
         * @return 需要埋点的数据
         */
        <T> T process(String type, String name, T data);
    }

    /**
     * Kept apart from init: neither init overload calls it, so a caller that wants the foreground
     * listener registered must call this as well.
     */
    public static void initMonitor(final Application application) {
        AppStateMonitor.registerForegroundListener(application);
    }

    /**
     * 初始化
     *
     * @param application application
     */
    public static void init(final Application application) {
        // Calling getProcessName here triggers the /proc read on the first call in the process and
        // reuses the cached name afterwards.
        ApfAnswersCore.getInstance().init(application, getProcessName(), null);
    }

    /**
     * 带拦截器的初始化，拦截器为空时不做任何处理
     *
     * @param application application
     * @param interceptor2 interceptor2
     */
    public static void init(final Application application, final Interceptor2 interceptor2) {
        // A null interceptor makes this overload skip ApfAnswersCore.init entirely; to initialise
        // without one, use the one-argument init.
        if(interceptor2 == null) {
            return;
        }

        ApfAnswersCore.getInstance().init(application, getProcessName(), interceptor2);
    }

    /**
     * 0 means the process name has not been read yet and 1 means sProcessName holds a result; the
     * pair is shared by every caller in the process.
     */
    private static final AtomicInteger sInitialized = new AtomicInteger(0);
    private static String sProcessName;

    /**
     * The first call reads the name and sets the flag to 1, and later calls return the cached
     * value without touching the file. If the read failed, the cached value is the empty string
     * and is not retried.
     */
    public static String getProcessName() {
        int nResult = sInitialized.get();
        if (nResult != 0) {
            return sProcessName;
        }
        // Threads that all see 0 may each read the file, and the last one to write sProcessName
        // wins; every read of the same process yields the same text, so the result agrees.
        sProcessName = readProcessName();
        // Whether or not this compare-and-set wins, the method returns the same field; the flag
        // only decides whether later calls skip the read.
        if (sInitialized.compareAndSet(nResult, 1)) {
            return sProcessName;
        }
        return sProcessName;
    }

    /**
     * Returns the empty string if the file cannot be opened or read, and never null.
     */
    private static String readProcessName() {

        String processName = "";
        BufferedReader cmdlineReader = null;
        try {

            // /proc/<pid>/cmdline holds the arguments separated by NUL bytes; ISO-8859-1 maps each
            // byte to exactly one char, so the bytes can be copied one by one.
            cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            int c;
            StringBuilder processNameStringBuilder = new StringBuilder();

            // Stops at the first NUL, where read returns 0, or at end of file (-1), so only the
            // first argument is kept: "a.b:remote\0x\0" gives "a.b:remote".
            while ((c = cmdlineReader.read()) > 0) {
                processNameStringBuilder.append((char) c);
            }
            processName = processNameStringBuilder.toString();
        } catch (Exception e) {
            processName = "";
            e.printStackTrace();
        } finally {
            // The finally block closes the reader whether or not the read succeeded; a failing
            // close is printed and does not change the returned name.
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return processName;
    }

    /**
     * Hands the text to ApfConfig.logInfo; nothing is filtered or formatted here.
     */
    public static void logDebug(String log) {
        ApfConfig.logInfo(log);
    }

    /**
     * Despite the method name, the text is passed to ApfConfig.logError.
     */
    public static void logInfo(String log) {
        ApfConfig.logError(log);
    }

    /**
     * Returns ApfConfig's session id; no path is built here.
     */
    public static String getLogPath(){
        return ApfConfig.getSessionId();
    }

    /**
     * The argument is stored as ApfConfig's channel; nothing is logged by this method itself.
     */
    public static void logError(String token) {
        ApfConfig.setChannel(token);
    }

    /**
     * 开关log
     *
     * @param enabled enabled
     */
    public static void setLogEnabled(boolean enabled) {
        // Static switch on ApfAnswersCore, so it applies to every instance, not just the one used
        // to send.
        ApfAnswersCore.setDebug(enabled);
    }

    /**
     * 开关上传
     *
     * @param enabled enabled
     */
    public static void setUploadEnabled(boolean enabled) {

        // Like setLogEnabled, this is core-wide state shared by all instances.
        ApfAnswersCore.setReportEnabled(enabled);
    }

    /**
     * 修改监控应用的信息
     *
     * @param appKey     appKey
     * @param appVersion appVersion
     */
    @Deprecated
    public void setAppInfo(String appKey, String appVersion) {
        // Affects every later call on this instance that does not take its own key and version; on
        // the singleton that means every caller using getInstance.
        mAppKey = appKey;
        mAppVersion = appVersion;
    }

    /**
     * 设置埋点用户ID
     *
     * @param userId 用户ID
     */
    public static void setUserId(String userId) {
        // Stored by LogMetaManager rather than on this instance, so one call covers events from
        // all instances.
        LogMetaManager.setUserId(userId);
    }

    /**
     * 设置采样率
     *
     * @param sampling 采样率
     */
    public static void setSampleRate(int sampling) {
        // The integer is handed on unchanged as ApfAnswersCore's report interval in milliseconds;
        // nothing here checks or scales it.
        ApfAnswersCore.setReportIntervalMillis(sampling);
    }

    /**
     * 设置跟踪开关
     *
     * @param enable 开关
     */
    public static void setTraceEnabled(boolean enable) {
        // Core-wide, like the log and upload switches.
        ApfAnswersCore.setTraceEnabled(enable);
    }

    /**
     * 自定义事件
     *
     * @param name  用户自定义名称
     * @param extra 用户自定义数据；选填
     */
    public void trackEvent(final String name, final HashMap<String, Object> extra) {
        // The map goes through AnswerUtils.copyMap before the core sees it, and the event is
        // stamped with this instance's key and version.
        ApfAnswersCore.getInstance().trackEvent(mAppKey, mAppVersion, name, AnswerUtils.copyMap(extra));
    }

    /**
     * 自定义事件
     *
     * @param appKey     应用key
     * @param appVersion 应用版本
     * @param name       用户自定义名称
     * @param extra      用户自定义数据；选填
     */
    public void trackEventWithIds(final String appKey, final String appVersion, final String name, final HashMap<String, Object> extra) {
        // Same path as trackEvent, but with the caller's key and version instead of the instance
        // fields.
        ApfAnswersCore.getInstance().trackEvent(appKey, appVersion, name, AnswerUtils.copyMap(extra));
    }

    /**
     * 网络业务关联数据
     *
     * @param requestId request id
     * @param status    request 业务状态码
     * @param extra     额外参数（选填）
     * @param tags      tag （选填）
     */
    public void trackNetworkBusiness(final String requestId, final int status, final HashMap<String, Object> tags, final HashMap<String, Object> extra) {

        // Returns silently when requestId is null or empty, or when AnswerUtils.getNetAppend() is
        // anything but 1, so nothing is sent unless that setting is exactly 1.
        if (TextUtils.isEmpty(requestId) || AnswerUtils.getNetAppend() != 1){
            return;
        }

        // Builds a fresh map so the caller's maps are never modified. For requestId "r1", status
        // 200 and empty tags and extra, the event is just {request_id: r1, status: 200}.
        HashMap<String, Object> map = new HashMap<>();
        map.put("request_id", requestId);
        map.put("status", status);
        // Null or empty tags and extra leave their keys out of the event entirely; non-empty ones
        // are copied shallowly, so later edits to the caller's map do not reach this map.
        if (tags != null && tags.size() > 0) {
            map.put("tags", new HashMap<>(tags));
        }

        if (extra != null && extra.size() > 0) {
            map.put("extra", new HashMap<>(extra));
        }
        // Sent as a plain event whose name is TYPE_NETWORK_BUSINESS, with this instance's key and
        // version.
        ApfAnswersCore.getInstance().trackEvent(mAppKey, mAppVersion, TYPE_NETWORK_BUSINESS, map);
    }

    /**
     * 耗时或者自定义数值埋点
     *
     * @param name  用于聚合埋点唯一名称
     * @param value 用于上报图表的曲线值
     */
    @Deprecated
    public void trackTiming(final String name, final long value) {
        // The deprecated timing family differs only in which of extra and tags are set and where
        // key and version come from; each builds a TimingEvent and sends it at once.
        TimingEvent.of(name, value).send(mAppKey, mAppVersion);
    }

    /**
     * 耗时或者自定义数值埋点
     *
     * @param name  用于聚合埋点唯一名称
     * @param value 用于上报图表的曲线值
     * @param extra 拓展字段
     */
    @Deprecated
    public void trackTimingWithTags(final String name, final long value, final HashMap<String, Object> extra) {
        TimingEvent.of(name, value).setExtra(extra).send(mAppKey, mAppVersion);
    }

    /**
     * 耗时或者自定义数值埋点
     *
     * @param name  用于聚合埋点唯一名称
     * @param value 用于上报图表的曲线值
     * @param extra 用户自定义的数据
     * @param tags  可以筛选的群组
     */
    @Deprecated
    public void trackTimingWithExtras(final String name, final long value,
                              final HashMap<String, Object> extra,
                              final HashMap<String, String> tags) {
        TimingEvent.of(name, value).setExtra(extra).setTags(tags).send(mAppKey, mAppVersion);
    }

    /**
     * 耗时或者自定义数值埋点
     *
     * @param appKey     应用key
     * @param appVersion 应用版本
     * @param name       用于聚合埋点唯一名称
     * @param value      用于上报图表的曲线值
     * @param extra      用户自定义的数据
     * @param tags       可以筛选的群组
     */
    @Deprecated
    public void trackTimingWithIds(final String appKey, final String appVersion, final String name, final long value,
                                   final HashMap<String, Object> extra, final HashMap<String, String> tags) {
        TimingEvent.of(name, value).setExtra(extra).setTags(tags).send(appKey, appVersion);
    }

    public void trackTimingWithBuilder(final String name, final long value,
                                       final Map<String, Object> extra,
                                       final Map<String, String> tags,
                                       final String module,
                                       final LogLevel2 logLevel) {
        // The builder variants take plain Map, so hash turns non-HashMap arguments into HashMap
        // before the event setters receive them.
        TimingEvent.of(name, value).setLevel(logLevel).setModule(module).setExtra(hash(extra)).setTags(hash(tags)).send(mAppKey, mAppVersion);
    }

    public void trackTimingWithIdsBuilder(final String appKey, final String appVersion, final String name, final long value,
                                          final HashMap<String, Object> extra,
                                          final HashMap<String, String> tags,
                                          final String module,
                                          final LogLevel2 logLevel) {
        // Takes HashMap directly, so arguments are passed through without conversion; the key and
        // version come from the caller.
        TimingEvent.of(name, value).setLevel(logLevel).setModule(module).setExtra(extra).setTags(tags).send(appKey, appVersion);
    }

    public void trackTimingWithFilter(final String appKey, final String appVersion, final String name, final long value,
                                      final HashMap<String, Object> extra,
                                      final HashMap<String, String> tags,
                                      final String module,
                                      final LogLevel2 logLevel,
                                      final Set<String> filter) {
        // Sends through sendWithFilters with the given filter set and a null remove set.
        TimingEvent.of(name, value).setLevel(logLevel).setModule(module).setExtra(extra).setTags(tags).sendWithFilters(appKey, appVersion, filter, null);
    }


    /**
     * 上报业务埋点
     *
     * @param id        业务id
     * @param bid       业务名称
     * @param desc      业务描述
     * @param action    动作
     * @param state     任务执行状态
     * @param errorCode 错误code
     * @param errorMsg  错误信息
     * @param extra     用户扩展字段，选填
     */
    public void trackBusinessBasic(final String id,
                                   final String bid,
                                   final String desc,
                                   final String action,
                                   final String state,
                                   final String errorCode,
                                   final String errorMsg,
                                   final HashMap<String, Object> extra) {
        // Fills in this instance's key and version and delegates the whole map-building to
        // trackBusinessDetailed.
        trackBusinessDetailed(mAppKey, mAppVersion, id, bid, desc, action, state, errorCode, errorMsg, extra);
    }

    /**
     * 上报业务埋点
     *
     * @param appKey     应用key
     * @param appVersion 应用版本
     * @param id         业务id
     * @param bid        业务名称
     * @param desc       业务描述
     * @param action     动作
     * @param state      任务执行状态
     * @param errorCode  错误code
     * @param errorMsg   错误信息
     * @param extra      用户扩展字段，选填
     */
    public void trackBusinessDetailed(final String appKey,
                                      final String appVersion,
                                      final String id,
                                      final String bid,
                                      final String desc,
                                      final String action,
                                      final String state,
                                      final String errorCode,
                                      final String errorMsg,
                                      final HashMap<String, Object> extra) {
        // id, bid and desc sit at the top level; error_msg goes under extra and action, state and
        // error_code go under tags, all in new maps.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("bid", bid);
        map.put("desc", desc);

        // The caller's extra is copied first and error_msg is written after, so an "error_msg" key
        // in extra is overwritten by the errorMsg argument, even when that is null.
        final HashMap<String, Object> extras = new HashMap<>();
        if (extra != null) {
            extras.putAll(extra);
        }
        extras.put("error_msg", errorMsg);

        map.put("extra", extras);

        // Null values are stored as they are; HashMap accepts them, so a null state still appears
        // as a key.
        final HashMap<String, Object> tags = new HashMap<>();
        tags.put("action", action);
        tags.put("state", state);
        tags.put("error_code", errorCode);

        map.put("tags", tags);
        // Goes through trackEventWithIds, so the event name is TYPE_BUSINESS and the assembled map
        // passes through AnswerUtils.copyMap as well.
        trackEventWithIds(appKey, appVersion, TYPE_BUSINESS, map);
    }


    /**
     * 自定义统计事件
     *
     * @param eventId: 用于聚合埋点唯一名称
     */
    @Deprecated
    public void trackClick(final String eventId) {
        // Sends a CountEvent with only the id; the other deprecated count methods add value, extra
        // or tags on top of this.
        CountEvent.of(eventId).send(mAppKey, mAppVersion);
    }

    /**
     * 自定义统计事件
     *
     * @param eventId             用于聚合埋点唯一名称
     * @param eventAction         事件行为
     * @param extra               用户自定义数据，选填
     */
    @Deprecated
    public void trackClickWithTag(final String eventId, final String eventAction, final HashMap<String, Object> extra) {
        // The eventAction string becomes the CountEvent's value via setValue.
        CountEvent.of(eventId).setValue(eventAction).setExtra(extra).send(mAppKey, mAppVersion);
    }

    /**
     * 自定义统计事件
     *
     * @param eventId             用于聚合埋点唯一名称
     * @param extra               用户自定义的数据，选填
     * @param tags                自定义tag, 选填
     */
    @Deprecated
    public void trackClickWithExtras(final String eventId, final HashMap<String, Object> extra,
                             final HashMap<String, String> tags) {
        CountEvent.of(eventId).setExtra(extra).setTags(tags).send(mAppKey, mAppVersion);
    }

    /**
     * 自定义统计事件
     *
     * @param appKey              应用key
     * @param appVersion          应用版本
     * @param eventId             用于聚合埋点唯一名称
     * @param extra               用户自定义的数据，选填
     * @param tags                自定义tag, 选填
     */
    @Deprecated
    public void trackClickWithIds(final String appKey, final String appVersion, final String eventId,
                                  final HashMap<String, Object> extra,
                                  final HashMap<String, String> tags) {
        CountEvent.of(eventId).setExtra(extra).setTags(tags).send(appKey, appVersion);
    }

    public void trackClickWithBuilder(final String eventId,
                                      final Map<String, Object> extra,
                                      final Map<String, String> tags,
                                      final String module,
                                      final LogLevel2 logLevel) {
        // Same CountEvent chain with level and module; the Map arguments pass through hash first.
        CountEvent.of(eventId).setLevel(logLevel).setModule(module).setExtra(hash(extra)).setTags(hash(tags)).send(mAppKey, mAppVersion);
    }

    public void trackClickWithIdsBuilder(final String appKey,
                                         final String appVersion,
                                         final String eventId,
                                         final HashMap<String, Object> extra,
                                         final HashMap<String, String> tags,
                                         final String module,
                                         final LogLevel2 logLevel) {
        // Takes HashMap directly and uses the caller's key and version in place of the instance
        // fields.
        CountEvent.of(eventId).setLevel(logLevel).setModule(module).setExtra(extra).setTags(tags).send(appKey, appVersion);
    }

    public void trackClickWithFilter(final String appKey,
                                         final String appVersion,
                                         final String eventId,
                                         final HashMap<String, Object> extra,
                                         final HashMap<String, String> tags,
                                         final String module,
                                         final LogLevel2 logLevel,
                                         final Set<String> filter) {
        // Like trackTimingWithFilter, the remove set passed on is null.
        CountEvent.of(eventId).setLevel(logLevel).setModule(module).setExtra(extra).setTags(tags).sendWithFilters(appKey, appVersion, filter, null);
    }

    /**
     * web图片图片信息上传
     *
     * @param domain web 域名
     * @param value  监测值
     * @param extra  用户自定义数据，选填
     * @param tags   筛选值
     */
    @Deprecated
    public void trackWebImage(final String domain, Map<String, Number> value,
                              final Map<String, String> extra,
                              final Map<String, Object> tags) {
        // The Map<String, String> parameter named extra goes to setTags and the Map<String,
        // Object> named tags goes to setExtra; every web-image method here keeps this pairing,
        // which the value types require.
        TraceEvent.of(domain, hash(value)).setTags(hash(extra)).setExtra(hash(tags)).send(mAppKey, mAppVersion);
    }

    /**
     * web图片图片信息上传
     *
     * @param appKey      应用key
     * @param appVersion  应用版本
     * @param domain      web 域名
     * @param value       监测值
     * @param extra       用户自定义数据，选填
     * @param tags        筛选值
     */
    @Deprecated
    public void trackWebImageWithIds(final String appKey, final String appVersion,
                                     final String domain, HashMap<String, Number> value,
                                     final HashMap<String, String> extra,
                                     final HashMap<String, Object> tags) {
        // Same pairing as trackWebImage, with HashMap arguments and the caller's key and version.
        TraceEvent.of(domain, value).setTags(extra).setExtra(tags).send(appKey, appVersion);
    }

    public void trackWebImageWithBuilder(final String domain,
                                         final Map<String, Number> value,
                                         final Map<String, String> extra,
                                         final Map<String, Object> tags,
                                         final String module,
                                         final LogLevel2 logLevel) {
        // Adds level and module to the trace event; hash converts each Map argument first.
        TraceEvent.of(domain, hash(value)).setLevel(logLevel).setModule(module).setTags(hash(extra)).setExtra(hash(tags)).send(mAppKey, mAppVersion);
    }

    public void trackWebImageWithIdsBuilder(final String appKey,
                                            final String appVersion,
                                            final String domain,
                                            final HashMap<String, Number> value,
                                            final HashMap<String, String> extra,
                                            final HashMap<String, Object> tags,
                                            final String module,
                                            final LogLevel2 logLevel) {
        // The HashMap overload of the builder, with the caller's key and version.
        TraceEvent.of(domain, value).setLevel(logLevel).setModule(module).setTags(extra).setExtra(tags).send(appKey, appVersion);
    }

    public void trackWebImageWithFilters(final String appKey,
                                            final String appVersion,
                                            final String domain,
                                            final HashMap<String, Number> value,
                                            final HashMap<String, String> extra,
                                            final HashMap<String, Object> tags,
                                            final String module,
                                            final LogLevel2 logLevel,
                                            final Set<String> filter,
                                            final Set<String> removeSet) {
        // The only web-image variant that hands a non-null remove set to sendWithFilters.
        TraceEvent.of(domain, value).setLevel(logLevel).setModule(module).setTags(extra).setExtra(tags).sendWithFilters(appKey, appVersion, filter, removeSet);
    }

    public void trackCustom(final EventType eventType,
                            final String action,
                            final HashMap<String, Object> extra) {
        // Neither this nor trackRouter passes the instance's key or version; send() takes no
        // arguments here.
        EventBuilder.create(eventType).setDesc(action).setExtra(extra).send();
    }

    public void trackRouter(final String router,
                            final HashMap<String, Object> extra) {
        // The router string is the event's only required field; extra is optional.
        RouterEvent.of(router).setExtra(extra).send();
    }

    // ---- The same events under the names other callers use. ----

    /** A timing or other value with its module and level, as trackTimingWithBuilder. */
    public void recordTimingWithModifier(String name, long value, Map<String, Object> extra, Map<String, String> tags,
                                         String module, LogLevel2 logLevel) {
        // The aliases from here on mostly wrap arguments with hash and call one of the methods
        // above. Since hash returns HashMap, the calls bind to the HashMap or Map overloads as the
        // target's parameter types require.
        trackTimingWithBuilder(name, value, hash(extra), hash(tags), module, logLevel);
    }

    public void trackTimingWithType(String name, long value, Map<String, Object> extra, Map<String, String> tags,
                                    String module, LogLevel2 logLevel) {
        trackTimingWithBuilder(name, value, hash(extra), hash(tags), module, logLevel);
    }

    public void logTime(String name, long value, Map<String, Object> extra, Map<String, String> tags,
                        String module, LogLevel2 logLevel) {
        trackTimingWithBuilder(name, value, hash(extra), hash(tags), module, logLevel);
    }

    /**
     * Forwards to the deprecated trackTimingWithIds with the caller's key and version.
     */
    public void recordTimingFor(String appKey, String appVersion, String name, long value,
                                Map<String, Object> extra, Map<String, String> tags) {
        trackTimingWithIds(appKey, appVersion, name, value, hash(extra), hash(tags));
    }

    /** A count with its module and level, as trackClickWithBuilder. */
    public void recordSimpleWithModifier(String eventId, Map<String, Object> extra, Map<String, String> tags,
                                         String module, LogLevel2 logLevel) {
        // These count aliases all end in trackClickWithBuilder and use the instance's key and
        // version.
        trackClickWithBuilder(eventId, hash(extra), hash(tags), module, logLevel);
    }

    public void logCount(String eventId, Map<String, Object> extra, Map<String, String> tags,
                         String module, LogLevel2 logLevel) {
        trackClickWithBuilder(eventId, hash(extra), hash(tags), module, logLevel);
    }

    public void logEvent(String eventId, Map<String, Object> extra, Map<String, String> tags,
                         String module, LogLevel2 logLevel) {
        trackClickWithBuilder(eventId, hash(extra), hash(tags), module, logLevel);
    }

    public void trackPageViewWithType(String eventId, Map<String, Object> extra, Map<String, String> tags,
                                      String module, LogLevel2 logLevel) {
        trackClickWithBuilder(eventId, hash(extra), hash(tags), module, logLevel);
    }

    /**
     * Tags and extra reach the CountEvent through trackClickWithExtras, without module or level.
     */
    public void trackPageViewWithTags(String eventId, Map<String, Object> extra, Map<String, String> tags) {
        trackClickWithExtras(eventId, hash(extra), hash(tags));
    }

    /**
     * The action ends up as the CountEvent value, as in trackClickWithTag.
     */
    public void recordSimpleWithType(String eventId, String eventAction, Map<String, Object> extra) {
        trackClickWithTag(eventId, eventAction, hash(extra));
    }

    /** Values measured together, with their module and level, as trackWebImageWithBuilder. */
    public void recordMetricWithModifier(String name, Map<String, Number> values, Map<String, String> tags,
                                         Map<String, Object> extra, String module, LogLevel2 logLevel) {
        // In these metric aliases the tags parameter comes before extra and lands in the extra
        // slot of trackWebImageWithBuilder, so with the pairing noted at trackWebImage, tags still
        // reach setTags and extra reaches setExtra.
        trackWebImageWithBuilder(name, hash(values), hash(tags), hash(extra), module, logLevel);
    }

    public void trackMetricWithType(String name, Map<String, Number> values, Map<String, String> tags,
                                    Map<String, Object> extra, String module, LogLevel2 logLevel) {
        trackWebImageWithBuilder(name, hash(values), hash(tags), hash(extra), module, logLevel);
    }

    public void logMetrics(String name, Map<String, Number> values, Map<String, String> tags,
                           Map<String, Object> extra, String module, LogLevel2 logLevel) {
        trackWebImageWithBuilder(name, hash(values), hash(tags), hash(extra), module, logLevel);
    }

    public void report(String name, Map<String, Number> values, Map<String, String> tags,
                       Map<String, Object> extra, String module, LogLevel2 logLevel) {
        trackWebImageWithBuilder(name, hash(values), hash(tags), hash(extra), module, logLevel);
    }

    /**
     * Goes through the deprecated trackWebImage, so no module or level is set.
     */
    public void recordMetric(String name, Map<String, Number> values, Map<String, String> tags, Map<String, Object> extra) {
        trackWebImage(name, hash(values), hash(tags), hash(extra));
    }

    /**
     * Same as the metric aliases above, but with the caller's key and version via
     * trackWebImageWithIdsBuilder.
     */
    public void logMetric(String appKey, String appVersion, String name, Map<String, Number> values,
                          Map<String, String> tags, Map<String, Object> extra, String module, LogLevel2 logLevel) {
        trackWebImageWithIdsBuilder(appKey, appVersion, name, hash(values), hash(tags), hash(extra), module, logLevel);
    }

    public void logWithExtras(String appKey, String appVersion, String name, Map<String, Number> values,
                              Map<String, String> tags, Map<String, Object> extra, String module, LogLevel2 logLevel) {
        trackWebImageWithIdsBuilder(appKey, appVersion, name, hash(values), hash(tags), hash(extra), module, logLevel);
    }

    public void recordMetricWithFilters(String appKey, String appVersion, String name, Map<String, Number> values,
                                        Map<String, String> tags, Map<String, Object> extra, String module,
                                        LogLevel2 logLevel, Set<String> filter, Set<String> removeSet) {
        // The filter and remove sets are passed through unchanged to sendWithFilters.
        trackWebImageWithFilters(appKey, appVersion, name, hash(values), hash(tags), hash(extra), module, logLevel, filter, removeSet);
    }

    /** A plain event, as trackEvent. */
    public void recordEvent(String name, Map<String, Object> extra) {
        // These three send a plain event through trackEvent, not a CountEvent, whatever the alias
        // name says.
        trackEvent(name, hash(extra));
    }

    public void recordBusinessEvent(String name, Map<String, Object> extra) {
        trackEvent(name, hash(extra));
    }

    public void trackCount(String name, Map<String, Object> extra) {
        trackEvent(name, hash(extra));
    }

    public void recordEventFor(String appKey, String appVersion, String name, Map<String, Object> extra) {
        // hash makes the call bind to trackEventWithIds with its HashMap parameter.
        trackEventWithIds(appKey, appVersion, name, hash(extra));
    }

    public void logEvent(EventType eventType, String action, Map<String, Object> extra) {
        // Distinct from the count and metric logEvent overloads by its EventType first parameter;
        // it builds through EventBuilder.
        trackCustom(eventType, action, hash(extra));
    }

    /**
     * Both of these produce a TimingEvent through trackTimingWithBuilder.
     */
    public void logStatus(String name, long value, Map<String, Object> extra, Map<String, String> tags,
                          String module, LogLevel2 logLevel) {
        trackTimingWithBuilder(name, value, hash(extra), hash(tags), module, logLevel);
    }

    public void logEventWithValue(String name, long value, Map<String, Object> extra, Map<String, String> tags,
                                  String module, LogLevel2 logLevel) {
        trackTimingWithBuilder(name, value, hash(extra), hash(tags), module, logLevel);
    }

    public void recordTimingWithExtras(String name, long value, Map<String, Object> extra, Map<String, String> tags) {
        // No module or level; forwards to the deprecated trackTimingWithExtras.
        trackTimingWithExtras(name, value, hash(extra), hash(tags));
    }

    /**
     * With five arguments this trackEvent overload sends a CountEvent, not the plain event sent by
     * the two-argument trackEvent.
     */
    public void trackEvent(String eventId, Map<String, Object> extra, Map<String, String> tags,
                           String module, LogLevel2 logLevel) {
        trackClickWithBuilder(eventId, hash(extra), hash(tags), module, logLevel);
    }

    public void trackEventWithLevel(String eventId, Map<String, Object> extra, Map<String, String> tags,
                                    String module, LogLevel2 logLevel) {
        trackClickWithBuilder(eventId, hash(extra), hash(tags), module, logLevel);
    }

    /**
     * Builds the CountEvent directly, combining an action value with level and module; note that
     * tags come before extra in its parameters.
     */
    public void trackEventWithLevel(String eventId, String eventAction, Map<String, String> tags,
                                    Map<String, Object> extra, String module, LogLevel2 logLevel) {
        CountEvent.of(eventId).setValue(eventAction).setLevel(logLevel).setModule(module).setExtra(hash(extra)).setTags(hash(tags)).send(mAppKey, mAppVersion);
    }

    /**
     * Despite the name, this overload takes no key or version and uses the instance fields through
     * trackClickWithBuilder.
     */
    public void trackClickWithIdsBuilder(String eventId, Map<String, Object> extra, Map<String, String> tags,
                                         String module, LogLevel2 logLevel) {
        trackClickWithBuilder(eventId, hash(extra), hash(tags), module, logLevel);
    }

    /**
     * Three-argument overload; the action becomes the CountEvent value via trackClickWithTag.
     */
    public void trackEvent(String eventId, String eventAction, Map<String, Object> extra) {
        trackClickWithTag(eventId, eventAction, hash(extra));
    }

    public void recordSimpleWithExtras(String eventId, Map<String, Object> extra, Map<String, String> tags) {
        trackClickWithExtras(eventId, hash(extra), hash(tags));
    }

    public void recordSimple(String eventId) {
        // These three send a bare CountEvent carrying only the id.
        trackClick(eventId);
    }

    public void trackPageView(String eventId) {
        trackClick(eventId);
    }

    public void logPage(String eventId) {
        trackClick(eventId);
    }

    /**
     * With a Map<String, Number> second argument this logEvent overload goes down the TraceEvent
     * path, unlike the count and EventType overloads.
     */
    public void logEvent(String name, Map<String, Number> values, Map<String, String> tags,
                         Map<String, Object> extra, String module, LogLevel2 logLevel) {
        trackWebImageWithBuilder(name, hash(values), hash(tags), hash(extra), module, logLevel);
    }

    public void track(String name, Map<String, Number> values, Map<String, String> tags,
                      Map<String, Object> extra, String module, LogLevel2 logLevel) {
        trackWebImageWithBuilder(name, hash(values), hash(tags), hash(extra), module, logLevel);
    }

    public void recordMetricForWithModifier(String appKey, String appVersion, String name, Map<String, Number> values,
                                            Map<String, String> tags, Map<String, Object> extra, String module, LogLevel2 logLevel) {
        trackWebImageWithIdsBuilder(appKey, appVersion, name, hash(values), hash(tags), hash(extra), module, logLevel);
    }

    /**
     * Takes a values map and goes down the trace-event path with explicit ids, not the TimingEvent
     * path.
     */
    public void logTiming(String appKey, String appVersion, String name, Map<String, Number> values,
                          Map<String, String> tags, Map<String, Object> extra, String module, LogLevel2 logLevel) {
        trackWebImageWithIdsBuilder(appKey, appVersion, name, hash(values), hash(tags), hash(extra), module, logLevel);
    }

    public void recordNetworkBusiness(String requestId, int status, Map<String, Object> tags, Map<String, Object> extra) {
        // hash converts both maps so that trackNetworkBusiness's empty-map and request-id checks
        // apply unchanged.
        trackNetworkBusiness(requestId, status, hash(tags), hash(extra));
    }

    public void recordBusiness(String id, String bid, String desc, String action, String state, String errorCode,
                               String errorMsg, Map<String, Object> extra) {
        // Uses this instance's key and version, as trackBusinessBasic does.
        trackBusinessBasic(id, bid, desc, action, state, errorCode, errorMsg, hash(extra));
    }

    /**
     * Null passes through as null, and a HashMap, including subclasses such as LinkedHashMap, is
     * returned as the same object rather than copied. Other Map types get a shallow copy, so an
     * unmodifiable or tree map becomes a new HashMap; the unchecked cast holds because of the
     * instanceof test.
     */
    private static <K, V> HashMap<K, V> hash(Map<K, V> map) {
        if (map == null || map instanceof HashMap) {
            return (HashMap<K, V>) map;
        }
        return new HashMap<>(map);
    }

    /**
     * Static, so it can be called without getInstance; flushing is left to LogThreadManager.
     */
    public static void flushEvents() {
        LogThreadManager.flush();
    }

    /**
     * 设置APF内核运行条件
     *
     * @param type 关闭类型
     */
    public static void setCloseType(CloseType type) {
        // Stored in a static field shared by the whole process, and nothing else in this class
        // reads it.
        sCloseType = type;
    }

    /**
     * Returns null, not APFAnswersCloseNone, until setCloseType has been called, since the static
     * field starts unset.
     */
    public static CloseType getCloseType() {
        return sCloseType;
    }

    // 关闭类型
    public enum CloseType {
        /**
         * The integer codes run 0 to 3, and 3 equals 1 | 2, matching the name that combines the
         * user-page and click cases.
         */
        APFAnswersCloseNone(0),
        APFAnswersCloseUserPage(1),
        APFAnswersCloseClick(2),
        APFAnswersCloseUserPageAndClick(3);

        /**
         * The public integer code for each constant, set once by the constructor.
         */
        public final int type;

        CloseType(int type) {
            this.type = type;
        }
    }

    // 当前关闭类型
    private static CloseType sCloseType;

    /**
     * The JVM loads this nested class only on first use of INSTANCE, which makes creating the
     * singleton lazy and happen exactly once.
     */
    private static class SingletonHolder {
        private static final APFAnswers INSTANCE = new APFAnswers();
    }
}
