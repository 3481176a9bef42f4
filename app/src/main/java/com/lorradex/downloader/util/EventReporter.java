/*
 * Reports download events and errors through static entry points, each of which first offers the
 * call to the hot-patch runtime and otherwise falls back to DownloadManager2.onReport(), which
 * receives none of the arguments. reportSimpleEvent goes through reportWithPayload, so a patch on
 * either method id can take over simple events.
 */
package com.lorradex.downloader.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.download10.DownloadManager2;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 25, 233})
public class EventReporter {
    // Set by the hot-patch runtime; calls are redirected to it when it supports the method id.
    private static transient IpChange $ipChange;

    public static void reportEvent(String event, String category, JSONObject metrics) {
        // Reading the field once into a local keeps the support check and the dispatch on the same
        // object, even if the field is replaced between them.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204696")) {
            // Arguments are passed in declaration order in an Object array, and the return skips
            // the default path.
            change.ipc$dispatch("204696", new Object[]{event, category, metrics});
            return;
        }
        // The event, category and metrics are not forwarded here, so only a patched implementation
        // sees them.
        DownloadManager2.onReport();
    }

    public static void reportError(String key, String value, JSONObject errorContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204685")) {
            change.ipc$dispatch("204685", new Object[]{key, value, errorContext});
            return;
        }
        DownloadManager2.onReport();
    }

    public static void reportWithPayload(String source, String processName, JSONObject payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204690")) {
            change.ipc$dispatch("204690", new Object[]{source, processName, payload});
            return;
        }
        DownloadManager2.onReport();
    }

    public static void reportSimpleEvent(String source, String processName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204701")) {
            change.ipc$dispatch("204701", new Object[]{source, processName});
            return;
        }
        // A null payload marks the simple form, and if id 204690 is patched, that patch receives
        // the null.
        reportWithPayload(source, processName, null);
    }
}
