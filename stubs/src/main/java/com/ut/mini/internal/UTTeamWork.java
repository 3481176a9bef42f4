/*
 * Stand-in for the user-tracking SDK's UTTeamWork: the session id of this run. Exposure tracking
 * belongs to the program's own com.ut.mini.exposure classes, which stand-ins cannot reach, so
 * startExpoTrack only notes the activity.
 */
package com.ut.mini.internal;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.UUID;

public class UTTeamWork {

    private static final UTTeamWork INSTANCE = new UTTeamWork();

    private volatile String tnetHost;
    private volatile String tnetHostIpv6;
    private volatile String httpsHost;
    private final String utsid = UUID.randomUUID().toString().replace("-", "");

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    public String getUtsid() {
        return utsid;
    }

    /** The upload hosts are kept only: nothing is uploaded from here. */
    public void setHostPort4Tnet(Application application, String host, int port) {
        tnetHost = host + ':' + port;
    }

    public void setHostPort4TnetIpv6(Application application, String host, int port) {
        tnetHostIpv6 = host + ':' + port;
    }

    public void setHost4Https(Application application, String host) {
        httpsHost = host;
    }

    public void startExpoTrack(Activity activity) {
        Log.d("UTTeamWork", "exposure tracking asked for " + activity);
    }
}
