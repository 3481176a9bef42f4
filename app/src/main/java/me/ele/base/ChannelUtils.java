/*
 * Works out the app's distribution channel once and keeps it in a static cache for later calls.
 * The first call reads the "ttid" string resource from the "me.ele" package. If that read fails or
 * gives "channel_eleme", the build info chooses a Google or default channel instead, and debug
 * mode forces "dev".
 */
package me.ele.base;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.annotation.Key;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Key("AppChannel")
public class ChannelUtils {
    static {
        ReportUtil.addClassCallTime(2045051736);
    }

    private static transient IpChange $ipChange;

    /**
     * Null means no channel has been resolved yet.
     */
    private static String cachedChannel = null;

    private ChannelUtils() {}

    /**
     * Reads the channel from the "ttid" resource; falls back to the build's channel
     * (or "dev" in debug mode) when the resource is missing or holds the default value.
     */
    public static String getChannel(Context context) {
        IpChange ipChange$getChannel = $ipChange;
        // When a patch handler is installed for key "62067", it answers the call and the local
        // logic is skipped.
        if (AndroidInstantRuntime.support(ipChange$getChannel, "62067")) {
            return (String) ipChange$getChannel.ipc$dispatch("62067", new Object[]{context});
        } else if (cachedChannel == null) {
            try {
                // If no such resource exists, getIdentifier returns 0 and getString throws; the
                // catch leaves the cache null.
                cachedChannel = context.getString(context.getResources().getIdentifier("ttid", "string", "me.ele"));
            } catch (Throwable th) {
                th.printStackTrace();
            }
            if ("channel_eleme".equals(cachedChannel) || cachedChannel == null) {
                String channel = me.ele.base.buildconfig.BuildInfo.isGoogleChannel() ? "channel_google" : "channel_eleme";
                if (AppState.isDebugMode) {
                    channel = "dev";
                }
                cachedChannel = channel;
            }
            return cachedChannel;
        } else {
            // A cached "channel_eleme" is worked out again on every call, so a debug flag set
            // later still turns it into "dev".
            if ("channel_eleme".equals(cachedChannel) || cachedChannel == null) {
                String channel2 = me.ele.base.buildconfig.BuildInfo.isGoogleChannel() ? "channel_google" : "channel_eleme";
                if (AppState.isDebugMode) {
                    channel2 = "dev";
                }
                cachedChannel = channel2;
            }
            return cachedChannel;
        }
    }
}
