/*
 * Reports two AI-promotion playback events to the APFAnswers tracker and mirrors each one to a
 * local info log. Both public methods build the same three maps (a count of 1, string tags and a
 * message map) and send them under the shared entry name at Info level. They catch any Throwable
 * and log it as a warning, so a tracking failure never reaches the caller. Each method first
 * checks the static IpChange hook and, when the runtime reports support for its key, forwards its
 * arguments there instead of running its own body.
 */
package me.ele.tabcontainer.monitor;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public final class AiPromoteTracker {
    private static transient IpChange $ipChange;
    private static final String ENTRY_NAME = "AiPromoteEntry";
    private static final String PROMOTE_PLAY_EVENT = "ai_promote_play";
    private static final String PROMOTE_EXTERNAL_EVENT = "ai_promote_external";
    private static final String MONITOR_TAG = "AiPromoteMonitor";

    private AiPromoteTracker() {
    }

    public static void trackPromotePlay(String promoteType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60790")) {
            change.ipc$dispatch("60790", new Object[]{promoteType});
            return;
        }
        try {
            Map<String, Number> counter = new HashMap<>();
            counter.put("count", 1);

            Map<String, String> tags = new HashMap<>();
            // Null and empty types both become "unknown", so the tag always has a value; the log
            // line below still prints the raw argument, e.g. "type=null".
            tags.put("promoteType", TextUtils.isEmpty(promoteType) ? "unknown" : promoteType);

            Map<String, Object> message = new HashMap<>();

            APFAnswers.getInstance().trackWebImageWithBuilder(
                    PROMOTE_PLAY_EVENT,
                    counter,
                    tags,
                    message,
                    ENTRY_NAME,
                    LogLevel2.Info
            );

            LogUtil2.info(MONITOR_TAG, "trackPromotePlay: type=" + promoteType);
        } catch (Throwable ignore) {
            Log.w(MONITOR_TAG, "trackPromotePlay failed", ignore);
        }
    }

    public static void trackExternalPlay(int tabIndex, boolean isStrong, String triggerUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60779")) {
            change.ipc$dispatch("60779", new Object[]{tabIndex, isStrong, triggerUrl});
            return;
        }
        try {
            Map<String, Number> counter = new HashMap<>();
            counter.put("count", 1);

            Map<String, String> tags = new HashMap<>();
            // Tags are strings, so the index and the flag are converted, e.g. tab 2 with a strong
            // trigger gives "2" and "true".
            tags.put("tabIndex", String.valueOf(tabIndex));
            tags.put("isStrong", String.valueOf(isStrong));

            Map<String, Object> message = new HashMap<>();
            // A null URL is stored as an empty string in the message, while the log line below
            // prints it as "null".
            message.put("url", triggerUrl == null ? "" : triggerUrl);

            APFAnswers.getInstance().trackWebImageWithBuilder(
                    PROMOTE_EXTERNAL_EVENT,
                    counter,
                    tags,
                    message,
                    ENTRY_NAME,
                    LogLevel2.Info
            );

            LogUtil2.info(MONITOR_TAG, "trackExternalPlay: tabIndex=" + tabIndex
                    + ", isStrong=" + isStrong + ", url=" + triggerUrl);
        } catch (Throwable ignore) {
            Log.w(MONITOR_TAG, "trackExternalPlay failed", ignore);
        }
    }
}
