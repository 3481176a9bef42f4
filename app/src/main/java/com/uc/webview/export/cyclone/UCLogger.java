/*
 * Level-tagged logging that prints only while Log.enabled() is true. Callers either keep a
 * UCLogger from create, or register one through createToken and then print by the returned int.
 * That int is an index into a shared static list. create returns null while logging is disabled,
 * so a token registered then maps to a null logger and print(token, ...) returns false.
 */
package com.uc.webview.export.cyclone;

import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

@Constant
public class UCLogger {
    private static transient IpChange $ipChange;
    /**
     * Lazily created list whose indices are the tokens; entries are only added, never removed, so
     * an issued token keeps its index.
     */
    private static ArrayList<Pair<Pair<String, String>, UCLogger>> sCachedLoggers;

    private String mTag;
    /**
     * 3 for "e", 2 for "w", 1 for "i", 0 otherwise.
     */
    private int mLevel;

    private UCLogger(String level, String tag) {
        this.mLevel = getLogLevel(level);
        this.mTag = tag;
    }

    /**
     * parse level to inner level, then log print action can be valid by level
     */
    private int getLogLevel(String level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155179")) {
            return (Integer) change.ipc$dispatch("155179", new Object[]{this, level});
        }
        // A null level makes the String switch throw NullPointerException; createToken catches
        // that and returns -1. Unrecognised letters fall to 0, the same as "d".
        switch (level) {
            case "e":
                return 3;
            case "w":
                return 2;
            case "i":
                return 1;
            case "d":
            default:
                return 0;
        }
    }

    public static int createToken(String level, String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155151")) {
            return (Integer) change.ipc$dispatch("155151", new Object[]{level, tag});
        }
        // Double-checked creation under the class lock, so concurrent first calls share one list.
        if (sCachedLoggers == null) {
            synchronized (UCLogger.class) {
                if (sCachedLoggers == null) {
                    sCachedLoggers = new ArrayList<>(20);
                }
            }
        }
        int token = -1;
        try {
            synchronized (sCachedLoggers) {
                // The add and the size read sit under the same lock, so the token is the index of
                // this pair; for example, the third registration returns 2.
                if (sCachedLoggers.add(new Pair<>(new Pair<>(level, tag), (UCLogger) create(level, tag)))) {
                    token = sCachedLoggers.size() - 1;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return token;
    }

    public static boolean print(int token, String msg, Throwable... throwables) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155186")) {
            return (Boolean) change.ipc$dispatch("155186", new Object[]{token, msg, throwables});
        }
        // Token -1 from a failed registration, or any call while logging is off, returns false
        // without a lookup.
        if (token >= 0 && Log.enabled()) {
            UCLogger logger = sCachedLoggers.get(token).second;
            if (logger != null) {
                logger.print(msg, throwables);
                return true;
            }
        }
        return false;
    }

    public static boolean enable(String level, String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155171")) {
            return (Boolean) change.ipc$dispatch("155171", new Object[]{level, tag});
        }
        // The result depends only on Log.enabled(); level and tag do not change it.
        return Log.enabled();
    }

    public static UCLogger create(String level, String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155144")) {
            return (UCLogger) change.ipc$dispatch("155144", new Object[]{level, tag});
        }
        return (Log.enabled() ? new UCLogger(level, tag) : null);
    }

    public void print(String msg, Throwable... throwables) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155202")) {
            change.ipc$dispatch("155202", new Object[]{this, msg, throwables});
            return;
        }
        if (!Log.enabled()) {
            return;
        }

        // Only the first throwable is passed on; a null or empty array, or a null first element,
        // gives null.
        Throwable t = (throwables != null && throwables.length > 0 && throwables[0]!= null) ? throwables[0] : null;
        Log.print(mLevel, mTag, msg, t);
    }
}
