/*
 * Builds home-page monitoring events and passes them to APFAnswers, always under the biz and tag
 * "HomePage" at Info level. Each report method fills a string tag map with its own dimensions and
 * then calls sendEvent. sendEvent adds a success flag and a consume duration as numeric metrics,
 * writes the scene into "phase" and the action into "subBiz", and adds the elder-mode flag. The
 * log methods use sendRecord instead, which fixes phase to "extras", sends no metrics and stores
 * the caller's scene and tag in subBiz and TAG. No state is kept between calls, because all
 * members are static.
 */
package me.ele.homepage.utils;

import android.text.TextUtils;
import android.util.Log;

import me.ele.service.address.SettingsController;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageTracker {
    public static final String PAGE_TAG = "HomePage";
    public static final String PAGE_BIZ = "HomePage";

    /**
     * Values passed as sendEvent's phase argument, so they end up in the "phase" tag. ERROR is
     * used by the three error reporters and EXTRAS by sendRecord.
     */
    public interface Scene {
        // 缓存
        String CACHE = "cache";
        // 接口
        String REQUEST = "request";
        // 甩一甩
        String SHAKE = "shake";
        // 活动弹窗
        String POP = "pop";
        // 地址弹窗
        String ADDRESS_POP = "addressPop";
        // 3D视频
        String THREE_D = "3d";
        // 视频预加载
        String VIDEO_PREFETCH = "videoPrefetch";
        // 视频播放
        String VIDEO_PLAY = "videoPlay";
        // floor1.0
        String FLOOR = "floor";
        // floor2.0
        String FLOOR_V2 = "floorV2";

        String THREAD_BIND = "threadBind";

        String ERROR = "error";

        String EXTRAS = "extras";
    }

    /**
     * Values passed as sendEvent's subBiz argument. reportSceneMutual swaps the roles: its
     * caller's action becomes the phase and SCENE_MUTUAL becomes the subBiz.
     */
    public interface Action3 {
        // 缓存读取
        String CACHE_READ = "cacheRead";
        // 缓存写入
        String CACHE_WRITE = "cacheWrite";
        String LOAD = "load";
        String PRELOAD = "preload";
        String SHADOW = "shadow";
        String INTERRUPT = "interrupt";
        // 预加载耗时
        String HOMEPAGE_VIDEO_PRELOAD = "homepage_video_preload";
        // 显示卡片耗时
        String HOMEPAGE_VIDEO_STARTUP = "homepage_video_startup";
        // 空数据
        String DATA = "data";
        String SHAKE = "shake";
        // 点击动作
        String ACTION = "action";
        String SCENE_MUTUAL = "sceneMutual";
        // 3d动画
        String ANIMATION_3D = "animation3D";

        // 请求floor
        String FLOOR_REQUEST = "floorRequest";
        // 打开floor
        String FLOOR_OPENED = "floorOpened";

        String FLOOR_MARKETING = "floorMarketing";

        String THREAD_BIND_RENDER = "threadBindRender";

        String THREAD_BIND_PRELOAD = "threadBindPreload";
    }

    /**
     * Keys of the numeric metrics map that sendEvent builds. sendRecord sends that map empty.
     */
    private interface MetricKey {
        // 请求结果
        String SUCCESS = "success";
        // 耗时
        String CONSUME = "consume";
    }

    /**
     * Keys of the string tag map. SUCCESS repeats MetricKey.SUCCESS as a "1"/"0" string, so
     * success is available both as a dimension and as a metric.
     */
    private interface ExtraKey {
        // 阶段
        String PHASE = "phase";
        String SUB_BIZ = "subBiz";
        String TAG = "TAG";
        // 请求结果
        String SUCCESS = "success";
        // 用于关联错误码
        String CODE = "code";
        // 用于判断是不是强豁免
        String EXEMPT_SIGN = "exemptSign";
        // 老人模式
        String IS_ELDER = "isElder";

        String VALID_DATA = "validData";

        String SUPER_TIME = "superTime";

        String ULTIMATE = "ultimate";

        String PRELOAD_SIZE = "preloadsize";

        String MARKETING = "marketing";
    }

    /**
     * 缓存埋点
     * 读写缓存
     *
     * @param success 是否成功
     */
    public static void reportCache(boolean success, boolean isRead, String code) {
        // A null code is stored as is, since HashMap accepts null values.
        HashMap<String, String> extras = new HashMap<>();
        extras.put(ExtraKey.CODE, code);
        addCommonParams(extras);
        // Consume is fixed at 0 because cache reads and writes carry no timing.
        sendEvent(success, 0, Scene.CACHE, isRead ? Action3.CACHE_READ : Action3.CACHE_WRITE, extras, new HashMap<String, Object>());
    }

    /**
     * 发起请求埋点
     * 再加一个维度，用于标识是否强豁免
     *
     * @param success 是否成功
     * @param consume 请求耗时
     * @param isLoad  是load还是preload
     * @param extras  额外参数
     */
    public static void reportRequest(boolean success, long consume, boolean isLoad, boolean exemptSign, boolean ultimate, String code, Map<String, Object> extras) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put(ExtraKey.CODE, code);
        tags.put(ExtraKey.EXEMPT_SIGN, exemptSign ? "1" : "0");
        // 大于10秒都是超时
        tags.put(ExtraKey.SUPER_TIME, consume > 10 * 1000 ? "1" : "0");
        tags.put(ExtraKey.ULTIMATE, ultimate ? "1" : "0");
        // sendEvent calls addCommonParams again, so this call only sets isElder earlier.
        addCommonParams(tags);
        String phase = isLoad ? Action3.LOAD : Action3.PRELOAD;
        // 对consume最高取10秒
        sendEvent(success, Math.min(consume, 10 * 1000), Scene.REQUEST, phase, tags, extras);
    }

    /**
     * 视频首页启动耗时统计
     */
    public static void reportVideoStartup(boolean success, long consume, boolean isLoad,
                                          String preloadSize, Map<String, Object> extras) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put(ExtraKey.SUPER_TIME, consume > 10 * 1000 ? "1" : "0");
        // The preloadsize tag appears only on preload events. Load events never carry it, even
        // when preloadSize is non-null.
        if (!isLoad) {
            tags.put(ExtraKey.PRELOAD_SIZE, preloadSize);
        }
        addCommonParams(tags);
        // Both video phases are filed under Scene.REQUEST, next to the load, preload and shadow
        // request events.
        String phase = isLoad ? Action3.HOMEPAGE_VIDEO_STARTUP : Action3.HOMEPAGE_VIDEO_PRELOAD;
        sendEvent(success, Math.min(consume, 10 * 1000), Scene.REQUEST, phase, tags, extras);
    }

    /**
     * 影子流埋点
     *
     * @param success   是否成功
     * @param consume   请求耗时
     * @param validData 是否有效数据
     * @param code      请求code
     * @param extras    其他补充信息
     */
    public static void reportShadow(boolean success, long consume, boolean validData, String code, Map<String, Object> extras) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put(ExtraKey.CODE, code);
        // Same 10-second rule as reportRequest: superTime marks the overflow and the reported
        // consume is capped at 10000.
        tags.put(ExtraKey.SUPER_TIME, consume > 10 * 1000 ? "1" : "0");
        tags.put(ExtraKey.VALID_DATA, validData ? "1" : "0");
        addCommonParams(tags);
        sendEvent(success, Math.min(consume, 10 * 1000), Scene.REQUEST, Action3.SHADOW, tags, extras);
    }

    /**
     * 强豁免阶段 影子流拦截 打点
     */
    public static void reportInterrupt(boolean success, String code, Map<String, Object> otherInfo) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put(ExtraKey.CODE, code);
        addCommonParams(tags);
        // otherInfo is used as extras and must be non-null, because sendEvent copies it into a new
        // HashMap.
        sendEvent(success, 0, Scene.REQUEST, Action3.INTERRUPT, tags, otherInfo);
    }

    /**
     * 甩一甩埋点
     */
    public static void reportShake(boolean success, String action, Map<String, Object> extras) {
        HashMap<String, String> tags = new HashMap<>();
        addCommonParams(tags);
        // The action is supplied by the caller. A null or empty action leaves the subBiz tag out
        // entirely.
        sendEvent(success, 0, Scene.SHAKE, action, tags, extras);
    }

    /**
     * 场景互斥埋点
     *
     * @param success 是否成功
     * @param action  作为阶段上报
     * @param code    原因，为空时记为normal
     */
    public static void reportSceneMutual(boolean success, String action, String code, Map<String, Object> extras) {
        HashMap<String, String> tags = new HashMap<>();
        // A null or empty code is reported as "normal", so every event has a reason value.
        tags.put("reason", TextUtils.isEmpty(code) ? "normal" : code);
        addCommonParams(tags);
        // Argument order is deliberate: the caller's action fills the phase slot and SCENE_MUTUAL
        // fills subBiz.
        sendEvent(success, 0, action, Action3.SCENE_MUTUAL, tags, extras);
    }

    /**
     * 视频预加载
     *
     * @param success     是否成功
     * @param successList 成功视频预加载的URL
     * @param errorList   失败视频预加载的URL
     */
    public static void reportVideoPrefetch(boolean success, List<String> successList, List<String> errorList) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("isAllSuccess", String.valueOf(success));
        // Both lists must be non-null for the join. An empty list gives an empty string.
        tags.put("successList", TextUtils.join(",", successList));
        tags.put("errorList", TextUtils.join(",", errorList));
        addCommonParams(tags);
        // The event's success metric is always true. The real outcome travels only in the
        // isAllSuccess tag as "true" or "false".
        sendEvent(true, 0, Scene.VIDEO_PREFETCH, Action3.ANIMATION_3D, tags, new HashMap());
    }

    /**
     * 视频播放埋点，带上资源链接
     */
    public static void reportVideoPlay(boolean success, String objectUrl, String error) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("objectUrl", objectUrl);
        addCommonParams(tags);
        Map<String, Object> extras = new HashMap<>();
        // The error text goes into extras rather than tags, so it is kept as a free-form value and
        // not used as a dimension.
        extras.put("message", error);
        sendEvent(success, 0, Scene.VIDEO_PLAY, Action3.ANIMATION_3D, tags, extras);
    }

    public static void reportFloorRequest(boolean success, boolean isMarketing, String code, Map<String, Object> extras) {
        HashMap<String, String> tags = new HashMap<>();
        // Only the first floor version records the marketing flag. reportFloorV2Request sends just
        // the code.
        tags.put(ExtraKey.MARKETING, isMarketing ? "1" : "0");
        tags.put(ExtraKey.CODE, code);
        addCommonParams(tags);
        sendEvent(success, 0, Scene.FLOOR, Action3.FLOOR_REQUEST, tags, extras);
    }

    public static void reportFloorOpened() {
        HashMap<String, String> tags = new HashMap<>();
        addCommonParams(tags);
        sendEvent(true, 0, Scene.FLOOR, Action3.FLOOR_OPENED, tags, new HashMap<String, Object>());
    }

    public static void reportFloorMarketing() {
        HashMap<String, String> tags = new HashMap<>();
        addCommonParams(tags);
        sendEvent(true, 0, Scene.FLOOR, Action3.FLOOR_MARKETING, tags, new HashMap<String, Object>());
    }

    public static void reportFloorV2Request(boolean success, String code, Map<String, Object> extras) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put(ExtraKey.CODE, code);
        addCommonParams(tags);
        sendEvent(success, 0, Scene.FLOOR_V2, Action3.FLOOR_REQUEST, tags, extras);
    }

    public static void reportFloorV2Opened() {
        HashMap<String, String> tags = new HashMap<>();
        addCommonParams(tags);
        sendEvent(true, 0, Scene.FLOOR_V2, Action3.FLOOR_OPENED, tags, new HashMap<String, Object>());
    }

    public static void reportThreadBind(boolean success, long consume, String phase) {
        // No tags are built here. sendEvent still adds phase, success, subBiz and isElder, and the
        // caller's phase argument becomes the subBiz.
        sendEvent(success, consume, Scene.THREAD_BIND, phase, new HashMap<String, String>(), new HashMap<String, Object>());
    }

    public static void reportError(Throwable throwable) {
        // throwable must be non-null, because getClass() is called on it.
        String throwableName = throwable.getClass().getName();

        HashMap<String, String> tags = new HashMap<>();
        tags.put("throwable", throwableName);
        Map<String, Object> extras = new HashMap<>();
        extras.put("stackTrace", Log.getStackTraceString(throwable));
        // The literal "request" as subBiz separates these errors from the "thread" and
        // "invokeStack" ones under Scene.ERROR.
        sendEvent(false, 0, Scene.ERROR, "request", tags, extras);
    }

    public static void reportThreadError(String group, String name, Throwable throwable) {
        String throwableName = throwable.getClass().getName();

        HashMap<String, String> tags = new HashMap<>();
        tags.put("group", group);
        tags.put("name", name);
        tags.put("throwable", throwableName);
        Map<String, Object> extras = new HashMap<>();
        extras.put("stackTrace", Log.getStackTraceString(throwable));
        sendEvent(false, 0, Scene.ERROR, "thread", tags, extras);
    }

    public static void reportInvokeError(String className, String methodName, Throwable throwable) {
        // Unlike the other two error reporters, this one tags only the class and method names, not
        // the throwable's type.
        HashMap<String, String> tags = new HashMap<>();
        tags.put("clazz", className);
        tags.put("method", methodName);
        Map<String, Object> extras = new HashMap<>();
        extras.put("stackTrace", Log.getStackTraceString(throwable));
        sendEvent(false, 0, Scene.ERROR, "invokeStack", tags, extras);
    }

    public static void logFormat(String scene, String tag, String format, Object... args) {
        // String.format throws IllegalFormatException when the format and args don't match, so
        // nothing is sent in that case.
        logMessage(scene, tag, String.format(format, args));
    }

    public static void logMessage(String scene, String tag, String message) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("message", message);
        sendRecord(scene, tag, new HashMap<String, String>(), extras);
    }

    public static void logMap(String scene, String tag, Map<String, Object> extras) {
        sendRecord(scene, tag, new HashMap<String, String>(), extras);
    }

    /**
     * The caller's tags map is changed in place and passed directly, while extras is copied first.
     * Callers should not reuse a tags map expecting it to stay untouched.
     */
    public static void sendRecord(String scene, String tag, HashMap<String, String> tags, Map<String, Object> extras) {
        tags.put(ExtraKey.PHASE, Scene.EXTRAS);
        tags.put(ExtraKey.SUB_BIZ, scene);
        tags.put(ExtraKey.TAG, tag);
        addCommonParams(tags);
        // The metrics map is empty, so records carry no success or consume value and can only be
        // told apart by their tags.
        HashMap<String, Number> metrics = new HashMap<>();
        HashMap<String, Object> mExtras = new HashMap<>(extras);
        APFAnswers.getInstance().trackWebImageWithBuilder(PAGE_BIZ, metrics, tags, mExtras, PAGE_TAG, LogLevel2.Info);
    }

    private static void addCommonParams(Map<String, String> extras) {
        // isElder is "1" only when a cached SettingsController exists and reports elder home. If
        // no controller is cached, the result is "0".
        SettingsController settingsController = HomePageUtils.getCachedInstance(SettingsController.class);
        extras.put(ExtraKey.IS_ELDER, settingsController != null && settingsController.isElderHome() ? "1" : "0");
    }

    /**
     * @param success 请求是否成功
     * @param consume 耗时
     * @param subBiz  子业务
     * @param extras  自定补充参数
     */
    private static void sendEvent(boolean success, long consume, String phase, String subBiz, Map<String, String> tags, Map<String, Object> extras) {
        // success is stored as 1 or 0 and consume as given. Callers do their own capping, which is
        // why reportThreadBind can send values above 10000.
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put(MetricKey.SUCCESS, success ? 1 : 0);
        metrics.put(MetricKey.CONSUME, consume);

        // These puts overwrite any same-named keys the caller set, and they also change the
        // caller's tags map.
        tags.put(ExtraKey.PHASE, phase);
        tags.put(ExtraKey.SUCCESS, String.valueOf(success ? 1 : 0));
        // A null or empty subBiz is left out, so events such as reportShake with an empty action
        // have no subBiz key at all.
        if (!TextUtils.isEmpty(subBiz)) {
            tags.put(ExtraKey.SUB_BIZ, subBiz);
        }
        // This sets isElder on every event, including reportThreadBind and the error reporters,
        // which never call addCommonParams themselves.
        addCommonParams(tags);
        // Fresh copies of both maps are passed. This means a null extras throws here and nothing
        // is tracked.
        APFAnswers.getInstance().trackWebImageWithBuilder(PAGE_BIZ, metrics, new HashMap<String, String>(tags), new HashMap<String, Object>(extras), PAGE_TAG, LogLevel2.Info);
    }

}
