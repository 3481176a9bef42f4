/*
 * Resolves and caches the app's channel name. It reads the "ttid" string resource once, and a
 * failed lookup only prints its stack trace. A missing or "channel_eleme" value then becomes "dev"
 * in debug builds, otherwise "channel_google" or "channel_eleme" as BuildInfo decides.
 */
package me.ele.base;

import android.content.Context;

import com.orhanobut.hawk.annotation.Key;

import me.ele.base.buildinfo.BuildInfo;

@Key("AppChannel")
public class AppChannel {

    private static String channel;

    private AppChannel() {
    }

    public static String getChannel(Context context) {
        if (channel == null) {
            try {
                channel = context.getString(context.getResources().getIdentifier("ttid", "string", "me.ele"));
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
        // This check runs on every call, so a cached "channel_eleme" is resolved again each time.
        if ("channel_eleme".equals(channel) || channel == null) {
            String channelEleme = "channel_eleme";
            if(BuildInfo.isGoogleChannel()){
                channelEleme = "channel_google";
            }
            channel =(AppConfig.DEBUG) ? "dev" : channelEleme;
        }
        return channel;
    }
}
