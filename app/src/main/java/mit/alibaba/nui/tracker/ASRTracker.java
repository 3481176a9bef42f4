/*
 * Keeps one process-wide record of the current speech-recognition session and turns each stage of
 * it into a metric report. Callers run beginSession, which sets a trace id, biz id, scene, source
 * and start time. They then call reportStage for each stage, and endSession at the close. Reports
 * sent outside a session carry a null trace id and the default biz id. reportStage snapshots the
 * session into a JSON payload, logs it locally and passes it to SlsTracker, catching every
 * failure. Static helpers make trace ids, mask tokens and flatten a raw server response into a
 * map.
 */
package mit.alibaba.nui.tracker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.LogUtil2;
import me.ele.log.sls.SlsTracker;

/**
 * ASR 统一埋点上报器。
 * <p>
 * 设计要点：
 * <ul>
 *   <li>本地日志经 {@code me.ele.log.LogUtil2} 输出；SlsTracker count 作指标通道。</li>
 *   <li>单例 + 会话态（traceId/bizId/scene/source），便于回调内直接调 {@code reportStage(stage, ...)}。</li>
 * </ul>
 */
public class ASRTracker {

    private static final String TAG = "ASRTracker";

    /**
     * 模块名
     */
    private static final String MODULE = "";
    public static final String ENGINE_TYPE = "";
    private static final String PLATFORM = "android";
    private static final String SDK_VERSION = "1.1.0";

    private static final String DEFAULT_BIZ_ID = "unknown";

    /**
     * This alphabet has 36 characters, so the six-character suffix allows 36^6 = 2,176,782,336
     * values per millisecond.
     */
    private static final char[] RANDOM_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();

    /**
     * Each thread gets its own Random, so concurrent generateTraceId calls never share a
     * generator. Mixing in the thread id gives two threads seeded at the same nanoTime value
     * different seeds.
     */
    private static final ThreadLocal<Random> RANDOM = new ThreadLocal<Random>() {
        @Override
        protected Random initialValue() {
            return new Random(System.nanoTime() ^ Thread.currentThread().getId());
        }
    };

    /**
     * The field is volatile so that the double-checked locking in getInstance never gives another
     * thread a reference before construction is visible.
     */
    private static volatile ASRTracker sInstance;

    // 会话态（以 synchronized 保护）
    private String mTraceId;
    private String mBizId = DEFAULT_BIZ_ID;
    private String mScene;
    private String mSource;
    /**
     * This flag is atomic rather than lock-guarded, so recordFirstResultIfNeeded runs from result
     * callbacks without taking the tracker's monitor.
     */
    private final AtomicBoolean mFirstResultRecorded = new AtomicBoolean(false);

    /**
     * Holds the System.nanoTime value taken at beginSession, or 0 outside a session. Only
     * differences from it mean anything, since nanoTime has no fixed origin.
     */
    private long mStartNanos;

    /**
     * The constructor is package-private, so code in this package can build instances apart from
     * the one returned by getInstance.
     */
    ASRTracker() {
    }

    public static ASRTracker getInstance() {
        if (sInstance == null) {
            synchronized (ASRTracker.class) {
                if (sInstance == null) {
                    sInstance = new ASRTracker();
                }
            }
        }
        return sInstance;
    }

    /**
     * 生成 traceId：{@code 时间戳_6位随机字符}
     */
    public static String generateTraceId() {
        // The result has the form <currentTimeMillis>_<six chars>, and a capacity of 32 holds that
        // without growing.
        StringBuilder sb = new StringBuilder(32);
        sb.append("");
        sb.append(System.currentTimeMillis());
        sb.append('_');
        Random r = RANDOM.get();
        for (int i = 0; i < 6; i++) {
            sb.append(RANDOM_CHARS[r.nextInt(RANDOM_CHARS.length)]);
        }
        return sb.toString();
    }

    /**
     * Token 脱敏：只显示后 4 位。
     */
    public static String maskedToken(String token) {
        // Examples: null or empty gives an empty string, "abc" gives "***abc" (tokens of four or
        // fewer characters appear whole), and "abcd1234" gives "***1234".
        if (token == null || token.isEmpty()) {
            return "";
        }
        if (token.length() <= 4) {
            return "***" + token;
        }
        return "***" + token.substring(token.length() - 4);
    }

    /**
     * 开始新会话，生成并缓存 traceId、bizId、scene、source。
     */
    public synchronized void beginSession(String bizId, String scene, String source) {
        // Each call makes a new trace id and resets the first-result flag, so calling this
        // mid-session starts a new session.
        mTraceId = generateTraceId();
        // A null or empty bizId falls back to "unknown", so mBizId is never null or empty.
        mBizId = (bizId == null || bizId.isEmpty()) ? DEFAULT_BIZ_ID : bizId;
        mScene = scene;
        mSource = source;
        mStartNanos = System.nanoTime();
        mFirstResultRecorded.set(false);
    }

    public synchronized String getCurrentTraceId() {
        return mTraceId;
    }

    public synchronized String getBizId() {
        return mBizId;
    }

    public synchronized String getScene() {
        return mScene;
    }

    public synchronized String getSource() {
        return mSource;
    }

    public synchronized long getStartNanos() {
        return mStartNanos;
    }

    /**
     * This restores the default bizId rather than null, while the trace id, scene and source
     * become null for later reports.
     */
    public synchronized void endSession() {
        mTraceId = null;
        mBizId = DEFAULT_BIZ_ID;
        mScene = null;
        mSource = null;
        mStartNanos = 0L;
        mFirstResultRecorded.set(false);
    }

    /**
     * Returns true only for the first caller after construction, beginSession or endSession.
     * compareAndSet keeps this true even when callbacks race.
     */
    public boolean recordFirstResultIfNeeded() {
        return mFirstResultRecorded.compareAndSet(false, true);
    }

    /**
     * 构造一份指标 payload（不上传）。
     */
    JSONObject buildPayload(String stage, Map<String, Object> params,
                            Map<String, Object> result, Map<String, Object> error) {
        String traceId;
        String bizId;
        String scene;
        String source;
        // The fields are copied under the lock so that one payload never mixes two sessions'
        // values if beginSession or endSession runs at the same time. The JSON is then built
        // outside the lock.
        synchronized (this) {
            traceId = mTraceId;
            bizId = mBizId;
            scene = mScene;
            source = mSource;
        }

        // The true argument makes the JSON library keep insertion order, so keys serialize in the
        // order they are put here.
        JSONObject payload = new JSONObject(true);
        payload.put("traceId", traceId);
        payload.put("stage", stage);
        payload.put("timestamp", System.currentTimeMillis());

        // Null or empty maps are left out. Non-empty ones are copied first, so later changes to
        // the caller's map do not reach this payload.
        if (params != null && !params.isEmpty()) {
            payload.put("params", new JSONObject(new HashMap<>(params)));
        }
        if (result != null && !result.isEmpty()) {
            payload.put("result", new JSONObject(new HashMap<>(result)));
        }
        if (error != null && !error.isEmpty()) {
            payload.put("error", new JSONObject(new HashMap<>(error)));
        }

        // 维度：业务相关
        JSONObject dim = new JSONObject(true);
        dim.put("", bizId);
        // Scene and source are added only when set, so reports outside a session omit both keys.
        if (scene != null) {
            dim.put("scene", scene);
        }
        if (source != null) {
            dim.put("source", source);
        }
        payload.put("", dim);

        // 维度：设备/版本相关
        JSONObject device = new JSONObject(true);
        // The device fields are class constants, identical in every payload.
        device.put("platform", PLATFORM);
        device.put("sdkVersion", SDK_VERSION);
        device.put("engineType", ENGINE_TYPE);
        payload.put("device", device);

        return payload;
    }

    /**
     * 从 ASR 服务端原始响应 JSON 中提取全量字段。
     *
     * <p>合约：</p>
     * <ul>
     *   <li>{@code success=true}：把原始响应 {@code header.*} 展开为 {@code header_xxx}，
     *       {@code payload.result} 改名 {@code text}，其余 {@code payload.*} 保留原 key；
     *       额外把 {@code header.task_id} 提到顶层 {@code taskId}、{@code header.message_id}
     *       提到顶层 {@code messageId}。</li>
     * </ul>
     *
     * @param rawResultJson ASR 服务端原始响应字符串；null/空/解析异常 → 退化为 {@code {"success": true}}
     * @return 即将放进 tracker payload 的 status map
     */
    public static Map<String, Object> parseAsrFullFields(String rawResultJson) {
        // The map starts with success=true and is only added to. Null, empty or unparsable input
        // therefore returns just that entry, and a failure midway returns whatever was collected
        // before it.
        Map<String, Object> status = new HashMap<>();
        status.put("success", true);

        if (rawResultJson == null || rawResultJson.isEmpty()) {
            return status;
        }
        try {
            JSONObject root = JSON.parseObject(rawResultJson);
            if (root == null) {
                return status;
            }
            JSONObject header = root.getJSONObject("header");
            if (header != null) {
                // Example: header {task_id:"t1",status:1} yields header_task_id="t1" and
                // header_status=1, and below it taskId="t1".
                for (Map.Entry<String, Object> e : header.entrySet()) {
                    String key = e.getKey();
                    Object val = e.getValue();
                    // Entries with a null value are skipped, so they never appear as header_ keys.
                    if (key == null || val == null) {
                        continue;
                    }
                    status.put("header_" + key, val);
                }
                // task_id and message_id are also copied to the top-level keys taskId and
                // messageId, but only when present.
                String taskId = header.getString("task_id");
                if (taskId != null) {
                    status.put("taskId", taskId);
                }
                String messageId = header.getString("message_id");
                if (messageId != null) {
                    status.put("messageId", messageId);
                }
            }
            JSONObject payload = root.getJSONObject("payload");
            if (payload != null) {
                // Payload keys go in unprefixed and after the header keys, so one equal to an
                // existing key (success, taskId, messageId) replaces it. The key result is renamed
                // text. For example, {result:"hi",index:1} adds text="hi" and index=1.
                for (Map.Entry<String, Object> e : payload.entrySet()) {
                    String key = e.getKey();
                    Object val = e.getValue();
                    if (key == null || val == null) {
                        continue;
                    }
                    if ("result".equals(key)) {
                        status.put("text", val);
                    } else {
                        status.put(key, val);
                    }
                }
            }
        } catch (Throwable t) {
            // Any parse or type error is only logged, and the partly filled status is still
            // returned.
            LogUtil2.warn(TAG, "parseAsrFullFields failed: " + t);
        }
        return status;
    }

    /**
     * 上报一个阶段指标：构造 JSON 本地打印 + 调 SlsTracker 上报。
     * <p>
     * 任何一路异常都吞掉，保证识别主流程不受影响。
     *
     * @param stage  阶段（{@link ASRStage}）
     * @param params 阶段特有入参
     * @param result 阶段产出结果
     * @param error  异常
     */
    public void reportStage(String stage, Map<String, Object> params,
                            Map<String, Object> result, Map<String, Object> error) {
        JSONObject payload;
        try {
            // A build failure ends the report here, so neither the local log nor the metric is
            // sent.
            payload = buildPayload(stage, params, result, error);
        } catch (Throwable t) {
            safeAndroidLogW(TAG, "buildPayload failed for stage=" + stage + ", err=" + t);
            return;
        }

        // monitorPoint is MODULE followed by the stage name, and it labels the local log entry.
        String monitorPoint = MODULE + stage;
        String json;
        try {
            // A serialization failure also ends the report before either output is sent.
            json = payload.toJSONString();
        } catch (Throwable t) {
            safeAndroidLogW(TAG, "payload.toJSONString failed for stage=" + stage + ", err=" + t);
            return;
        }

        // 1) 本地日志
        try {
            // The local log and the metric each have their own try, so a failure in one still lets
            // the other run.
            me.ele.log.LogUtil2.log(MODULE, monitorPoint, 4, json);
        } catch (Throwable t) {
            safeAndroidLogW(TAG, "localLog failed: " + t);
        }

        // 2) 指标通道：SlsTracker count（业务 + 版本/设备维度）
        try {
            // biz is a shallow copy of the payload's top-level entries, so nested objects such as
            // params are shared with payload, not duplicated.
            HashMap biz = new HashMap<>(payload);
            HashMap<String, String> metrics = new HashMap<>();
            // The metric dimensions are only the stage and ENGINE_TYPE. Session fields reach the
            // tracker through biz.
            metrics.put("stage", stage);
            metrics.put("engineType", ENGINE_TYPE);
            SlsTracker.getInstance().trackCount(
                    "asr_tracker",
                    MODULE,
                    biz,
                    metrics,
                    false);
        } catch (Throwable t) {
            safeAndroidLogW(TAG, "SlsTracker logCount failed: " + t);
        }
    }

    /**
     * The warning itself is wrapped, so the error paths of reportStage cannot throw.
     */
    private static void safeAndroidLogW(String tag, String msg) {
        try {
            LogUtil2.warn(tag, msg);
        } catch (Throwable ignore) {
        }
    }
}
