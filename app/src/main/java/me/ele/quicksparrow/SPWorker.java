/*
 * Central entry point of the native module: almost every method is native, and the static
 * initializer loads the two libraries before any call. The constructor is private, so outside code
 * obtains instances through getInstance. The constructor stores its Context in a static field.
 * Callers then use initialize, the user, page and GPS updates, the token and parameter getters,
 * the two callback registrations, and the route and track actions.
 */
package me.ele.quicksparrow;

import android.app.Activity;
import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.util.Map;
import java.util.TimerTask;

import me.ele.quicksparrow.utils.SoLoad;

public class SPWorker {
    private static SparrowManager innerInstance;
    private static SPWorker instance;
    private static Exception err;
    private static Context mContext;
    private static boolean flagRet;
    private static boolean flagSoSparrow;
    private static boolean flagSoJ2C;

    public Callback2 spVersionInterface;

    private SPInterface spInterface;

    // Loads the protected native libraries that implement the native methods.
    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
        // An UnsatisfiedLinkError from either call is logged rather than rethrown, so the class
        // still initializes. If the first load fails, the second is not attempted, and native
        // methods left unbound throw their own link error when called.
        try {
            SoLoad.loadJ2CSo("quicksparrow", SPWorker.class);
            SoLoad.loadJ2CSo("quicksparrow-release_alijtca_plus", SPWorker.class);
        } catch (UnsatisfiedLinkError e) {
            SparrowLog.logError("quicksparrow load error:" + e.getMessage());
        }
        // The three flags are set to false after loading, whatever the outcome.
        flagRet = false;
        flagSoSparrow = false;
        flagSoJ2C = false;
    }

    public native static Context getContext();


    public native static SPWorker getInstance(Context context);

    public native int initialize(String key, String wUa);

    /**
     * Writes the static mContext, not an instance field, so each construction overwrites the value
     * seen by all instances.
     */
    private SPWorker(Context mContext) {
        SPWorker.mContext = mContext;
    }

    private native void setupInner();

    public native String getMiniWua();


    public native void updateUserId(String ele_uid);


    public native void updateSpmId(String spmId);

    public native String constructRcToken();


    public native void registerRcTokenCallback(SPInterface spInterface);

    public native String getUmidToken();


    public native Map<String, String> H5SecParam(String path);


    public native void registerConfigCallback(Callback2 lis);


    public native void receiveRouteAction(Activity activity, String pageName, String eventId, Map<String, Object> params);

    public native void receiveTrackAction(String page, String event, Map<String, String> args);

    private static native Boolean checkSoLoad();


    /**
     * TimerTask keeping a user id and an app key for its native run. It calls SLoad in its own
     * static initializer because a nested class initializes independently of SPWorker.
     */
    public static class PTimerTask extends TimerTask {
        static {
            MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
        }

        private String uid;
        private String wsgAppkey;

        public PTimerTask(String uid, String wsgAppkey) {
            this.uid = uid;
            this.wsgAppkey = wsgAppkey;
        }

        @Override
        public native void run();
    }

    public native void updateManualGps(Map<String, Object> gps);
}
