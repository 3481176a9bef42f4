/*
 * Lazily created singleton that generates a random 12-character session id once and exposes it
 * together with details of the current network. The holder class builds the instance on the first
 * getInstance call. getAccountId and getNetworkName read live values from NetworkStatus2 on each
 * call.
 */
package com.alibaba.sdk.android.httpdns.session;

import android.util.Log;

import com.alibaba.sdk.android.httpdns.net.NetworkStatus2;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Random;

public class SessionManager2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1778904723);
    }

    /**
     * Each of the 12 characters is drawn from the 62 letters and digits using java.util.Random. If
     * anything throws, sessionID is left null and the error only goes to the debug log.
     */
    private SessionManager2() {
        // 随机生成SessionId
        try {
            Random r = new Random();
            int sessionLength = 12;
            char sessionId[] = new char[sessionLength];
            String baseStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            for (int i = 0; i < sessionLength; ++i) {
                sessionId[i] = baseStr.charAt(r.nextInt(baseStr.length()));
            }
            sessionID = new String(sessionId);
        } catch (Exception e) {
            Log.d("SessionTrackMgr", e.getMessage(), e);
        }
    }

    /**
     * The JVM initializes this class the first time getInstance reads INSTANCE, which gives
     * one-time, thread-safe construction without explicit locking.
     */
    private static final class SessionManagerHolder {
        private static final SessionManager2 INSTANCE;

        static {
            ReportUtil.addClassCallTime(130456208);
            INSTANCE = new SessionManager2();
        }
    }

    public static SessionManager2 getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190286")) {
            return (SessionManager2) change.ipc$dispatch("190286", new Object[0]);
        }
        return SessionManagerHolder.INSTANCE;
    }

    /**
     * Set only in the constructor, so it stays fixed for the life of the singleton.
     */
    private String sessionID;

    public String getSessionId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190289")) {
            return (String) change.ipc$dispatch("190289", new Object[]{this});
        }
        return sessionID;
    }

    public String getAccountId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190317")) {
            return (String) change.ipc$dispatch("190317", new Object[]{this});
        }
        // Returns the BSSID reported by NetworkStatus2, read fresh on each call.
        return NetworkStatus2.getInstance().getBssid();
    }

    public String getNetworkName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190323")) {
            return (String) change.ipc$dispatch("190323", new Object[]{this});
        }
        // Maps the network type code to a label. 0 and any value outside 1 to 4 both give
        // "unknown"; for example, 3 gives "3g".
        int type = NetworkStatus2.getInstance().getNetworkType();
        switch (type) {
            case 0:
                // 未知网络
                return "unknown";
            case 1:
                return "wifi";
            case 2:
                return "2g";
            case 3:
                return "3g";
            case 4:
                return "4g";
            default:
                return "unknown";
        }
    }

}
