/*
 * Reports a cold start whose URI has a bc_fl_src query parameter as a highway event, doing the
 * work off the caller's thread. reportLaunchIfNeeded filters the URI on the calling thread and
 * posts reportAsync to the shared SubHandler. reportAsync checks the switch, builds the JSON
 * parameters, and either sends them at once or queues them. Queued entries sit in the static
 * PENDING queue. scheduleReadyChecks, guarded by CHECK_SCHEDULED, posts delayed onReadyCheck runs
 * that flush the queue once highway is ready, or clear it on the last run. Each public and posted
 * entry point catches Throwable, so failures are logged and never thrown to the host.
 */
package com.ralrolia.android.ltraffic.util;

import android.net.Uri;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.thread.SubHandler;
import com.taobao.flowcustoms.afc.utils.FlowCustomLog;
import com.taobao.highway.HighwayClient;
import com.taobao.highway.HighwayService;
import com.taobao.highway.config.HighwayConfigManager;
import com.ut.mini.UTAnalytics;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 冷启动上报 - 识别到 url 包含 bc_fl_src 时，异步上报启动参数到 highway。
 *
 * 开关：orange 开关 ltraffic_switch_launchreport，读取失败时默认 on。
 * 异步：投递 LTracker 子线程。
 * 兜底：highway 未就绪时进内存队列，就绪后发送；多次检查仍未就绪 → 清理。
 * 编码：flow_type 固定 afc_link / afc_unlink；openurl 按 rfc3986 编码。
 */
public class LTrafficLaunchReport {

    private static final String LOG_TAG = "LTrafficLaunchReport";
    private static final String EVENT_NAME = "behavor.launch.app";
    private static final String KEY_BC_FL_SRC = "bc_fl_src";
    private static final String KEY_FLOW_TYPE = "flow_type";
    private static final String KEY_OPEN_URL = "openurl";
    private static final String FLOW_TYPE_LINK = "afc_link";
    private static final String FLOW_TYPE_UNLINK = "afc_unlink";

    /**
     * Upper bound on queued reports; enqueue trims from the head, so the oldest entries are lost
     * first.
     */
    private static final int MAX_CACHE_SIZE = 8;
    /**
     * Delays in milliseconds for the readiness checks; only the check posted with the last value
     * drops leftovers and re-arms scheduling.
     */
    private static final long[] CHECK_DELAYS = new long[]{1000L, 3000L, 10000L};

    /**
     * Holds built parameters while highway is not ready; written by reportAsync and drained or
     * cleared by onReadyCheck.
     */
    private static final ConcurrentLinkedQueue<JSONObject> PENDING = new ConcurrentLinkedQueue<>();
    /**
     * True while a round of checks is pending, so later reports only enqueue and rely on that
     * round instead of posting more checks.
     */
    private static final AtomicBoolean CHECK_SCHEDULED = new AtomicBoolean(false);

    private static final String KEY_UT_VALIDATE_ID = "__ltracker_validate_id__";
    private static final String EMPTY_SOLUTION_ID = "EMPTY_SOL";
    private static final String EMPTY_TRIGGER_ID = "EMPTY_TRI";

    /**
     * 判断是否需要上报冷启动，并异步发送。
     */
    public static void reportLaunchIfNeeded(final Uri uri) {
        try {
            // Opaque URIs such as mailto:x are rejected first because Android's
            // Uri.getQueryParameter throws on them.
            if (uri == null || uri.isOpaque()) {
                return;
            }
            final String bcFlSrc = uri.getQueryParameter(KEY_BC_FL_SRC);
            if (StringUtils.isBlank(bcFlSrc)) {
                return;
            }
            final String flowType = LTrafficUtil.isLinkLaunch(uri) ? FLOW_TYPE_LINK : FLOW_TYPE_UNLINK;
            FlowCustomLog.d(LOG_TAG, "launch report hit, flow_type = " + flowType + ", bc_fl_src = " + bcFlSrc);
            // The URI string is captured here but encoded later on the handler thread, keeping the
            // switch read and encoding off the caller.
            final String openUrl = uri.toString();
            handler().post(new Runnable() {
                @Override
                public void run() {
                    reportAsync(bcFlSrc, flowType, openUrl);
                }
            });
        } catch (Throwable e) {
            String error = "reportLaunchIfNeeded error: " + e;
            FlowCustomLog.d(LOG_TAG, error);
            AnswerUtil.reportAnswersError(LOG_TAG, "reportLaunchIfNeeded", error);
        }
    }

    private static void reportAsync(String bcFlSrc, String flowType, String openUrl) {
        try {
            // The switch is read once per report on the handler thread; when off, nothing is built
            // or queued.
            if (!isSwitchOn()) {
                return;
            }
            JSONObject param = new JSONObject();
            param.put(KEY_BC_FL_SRC, bcFlSrc);
            param.put(KEY_FLOW_TYPE, flowType);
            // Encoded so reserved characters survive inside the event, e.g. "a b" becomes "a%20b".
            param.put(KEY_OPEN_URL, encodeRfc3986(openUrl));
            if (isHighwayReady()) {
                sendEvent(param);
                return;
            }
            // If a round is already pending, scheduling returns at once and that round's later
            // checks pick up this entry.
            enqueue(param);
            scheduleReadyChecks();
        } catch (Throwable e) {
            String error = "reportAsync error: " + e;
            FlowCustomLog.d(LOG_TAG, error);
            AnswerUtil.reportAnswersError(LOG_TAG, "reportAsync", error);
        }
    }

    private static SubHandler handler() {
        return SubHandler.getDefault();
    }

    private static boolean isSwitchOn() {
        try {
            return OrangeUtil.isLTrafficEnable("ltraffic_switch_launchreport");
        } catch (Throwable e) {
            FlowCustomLog.d(LOG_TAG, "read switch error, fallback to on: " + e);
            return true;
        }
    }

    private static void enqueue(JSONObject param) {
        PENDING.offer(param);
        // A loop rather than one poll keeps the bound even if several offers land before trimming;
        // with 8 queued, a ninth offer makes size 9 and one poll removes the oldest.
        while (PENDING.size() > MAX_CACHE_SIZE) {
            PENDING.poll();
        }
        FlowCustomLog.d(LOG_TAG, "launch report queued: highway not ready, pending size = " + PENDING.size());
    }

    private static void scheduleReadyChecks() {
        // compareAndSet lets only one caller post a round of checks.
        if (!CHECK_SCHEDULED.compareAndSet(false, true)) {
            return;
        }
        try {
            for (int i = 0; i < CHECK_DELAYS.length; i++) {
                // Only the runnable for the final delay receives true.
                final boolean lastCheck = (i == CHECK_DELAYS.length - 1);
                handler().post(new Runnable() {
                    @Override
                    public void run() {
                        onReadyCheck(lastCheck);
                    }
                }, CHECK_DELAYS[i]);
            }
        } catch (Throwable e) {
            // Reset so a later report can try to schedule again.
            CHECK_SCHEDULED.set(false);
            String error = "schedule failed: " + e;
            FlowCustomLog.d(LOG_TAG, error);
            AnswerUtil.reportAnswersError(LOG_TAG, "scheduleReadyChecks", error);
        }
    }

    private static void onReadyCheck(boolean lastCheck) {
        try {
            // An earlier check may already have flushed everything; the finally block still
            // re-arms on the last check.
            if (PENDING.isEmpty()) {
                return;
            }
            if (isHighwayReady()) {
                flushPending();
                return;
            }
            // Non-final checks that find highway not ready leave the queue for the next check.
            if (lastCheck) {
                int count = PENDING.size();
                PENDING.clear();
                String error = "launch report dropped: highway not ready after " + CHECK_DELAYS.length + " checks, count = " + count;
                FlowCustomLog.d(LOG_TAG, error);
                AnswerUtil.reportAnswersError(LOG_TAG, "onReadyCheck", error);
            }
        } catch (Throwable e) {
            FlowCustomLog.d(LOG_TAG, "onReadyCheck error: " + e);
        } finally {
            // Reset in finally so a new round can be scheduled even after an early return or an
            // exception.
            if (lastCheck) {
                CHECK_SCHEDULED.set(false);
            }
        }
    }

    private static void flushPending() {
        int count = 0;
        JSONObject param;
        // Polls until empty, so entries added during the flush may be sent too; a send that fails
        // is not requeued.
        while ((param = PENDING.poll()) != null) {
            sendEvent(param);
            count++;
        }
        FlowCustomLog.d(LOG_TAG, "launch report flushed, count = " + count);
    }

    private static boolean isHighwayReady() {
        try {
            // All three conditions must hold; any exception counts as not ready, so the report is
            // queued instead of sent.
            return (HighwayService.getHighwayClient() != null
                    && HighwayConfigManager.getInstance().isInited()
                    && HighwayConfigManager.getInstance().isHighwayOpened());
        } catch (Throwable e) {
            FlowCustomLog.d(LOG_TAG, "isHighwayReady error: " + e);
            return false;
        }
    }

    private static void sendEvent(JSONObject param) {
        try {
            HighwayClient client = HighwayService.getHighwayClient();
            // The client is read again here; if it is null the parameters are dropped, not put
            // back in the queue.
            if (client == null) {
                FlowCustomLog.d(LOG_TAG, "sendEvent skipped: highway client is null");
                AnswerUtil.reportAnswersError(LOG_TAG, "sendEvent", "sendEvent skipped: highway client is null");
                return;
            }
            // The solution id is looked up on each send, while the trigger id is always the fixed
            // placeholder.
            client.sendEvent(EVENT_NAME, param, getSolutionId(), EMPTY_TRIGGER_ID);
            FlowCustomLog.d(LOG_TAG, "launch report sent, event = " + EVENT_NAME + ", param = " + param);
        } catch (Throwable e) {
            String error = "sendEvent error: " + e;
            FlowCustomLog.d(LOG_TAG, error);
            AnswerUtil.reportAnswersError(LOG_TAG, "sendEvent", error);
        }
    }

    private static String getSolutionId() {
        try {
            // A blank or missing global property, or any error, falls through to
            // EMPTY_SOLUTION_ID.
            String solId = UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty(KEY_UT_VALIDATE_ID);
            if (StringUtils.isNotBlank(solId)) {
                return solId;
            }
        } catch (Throwable e) {
            FlowCustomLog.d(LOG_TAG, "getSolutionId error: " + e);
        }
        return EMPTY_SOLUTION_ID;
    }

    // RFC3986 编码：仅保留 A-Z a-z 0-9 - . _ ~，其余字节按 %XX 编码。
    private static String encodeRfc3986(String openUrl) {
        if (openUrl == null || openUrl.isEmpty()) {
            return "";
        }
        try {
            // Each UTF-8 byte is handled separately, so a non-ASCII character becomes several
            // escapes, e.g. "é" becomes "%C3%A9".
            byte[] bytes = openUrl.getBytes("UTF-8");
            // Capacity covers the worst case of three output characters per byte.
            StringBuilder sb = new StringBuilder(bytes.length * 3);
            for (byte b : bytes) {
                // Masking maps the signed byte to 0–255; without it bytes above 0x7F would be
                // negative and format as eight hex digits.
                int c = b & 0xff;
                if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '-' || c == '.' || c == '_' || c == '~') {
                    sb.append((char) c);
                } else {
                    sb.append('%').append(String.format("%02X", c));
                }
            }
            return sb.toString();
        } catch (Throwable e) {
            FlowCustomLog.d(LOG_TAG, "encodeRfc3986 error: " + e);
            // On failure the openurl value is sent empty rather than unencoded.
            return "";
        }
    }
}
