/*
 * Returns the app's distribution channel name, read from the "ttid" string resource of package
 * me.ele and cached in a static field.
 */
package me.ele.base;

import android.content.Context;

import com.orhanobut.hawk.annotation.Key;

import me.ele.base.buildinfo.BuildFlags;

@Key("AppChannel")
public class ChannelInfo {

    private ChannelInfo() {
    }

    private static String channelName = null;

    public static String getChannel(Context context) {
        if (null == channelName) {
            try {
                // If the resource is missing, getIdentifier returns 0 and getString throws; the
                // catch leaves channelName null.
                int id = context.getResources().getIdentifier("ttid", "string", "me.ele");
                channelName = context.getString(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // A null or "channel_eleme" value falls back to a BuildFlags-chosen name, or "dev" when
        // DebugConfig.DEBUG is set.
        if ("channel_eleme".equals(channelName) || null == channelName) {
            channelName = BuildFlags.isGoogleChannel() ? "channel_google" : "channel_eleme";
            if (DebugConfig.DEBUG) {
                channelName = "dev";
            }
        }

        return channelName;
    }
}
