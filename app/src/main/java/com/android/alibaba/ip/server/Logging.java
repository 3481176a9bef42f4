/*
 * Points the shared Log.logging hook at android.util.Log under the tag "InstantPatcher", and
 * translates java.util.logging levels into Android priorities. SEVERE becomes error, FINE becomes
 * verbose, and every other level becomes info. The hook is set once, when this class is
 * initialized. Until then, Log.logging keeps whatever value it had before.
 */
package com.android.alibaba.ip.server;

import com.android.alibaba.ip.common.Log;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.logging.Level;

public class Logging {
    public static final String LOG_TAG = "InstantPatcher";

    static {
        // Reading LOG_TAG alone does not trigger this block, because it is a constant that is
        // inlined where it is used.
        Log.logging = new Log.Logging(){
           
        	private static transient IpChange $ipChange;

            @Override
            public void log(Level level, String message) {
                IpChange change = $ipChange;
                // When AndroidInstantRuntime.support accepts $ipChange with this key, ipc$dispatch
                // gets this and the arguments, and the body is skipped. The other two methods
                // follow the same pattern with their own keys.
                if (AndroidInstantRuntime.support(change, "167513")) {
                    change.ipc$dispatch("167513", new Object[]{this, level, message});
                    return;
                }
                // Passes a null throwable, so the three-argument overload chooses the Log call
                // that has no throwable.
                this.log(level, message, null);
            }


            @Override
            public boolean isLoggable(Level level) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "167485")) {
                    return (Boolean)change.ipc$dispatch("167485", new Object[]{this, level});
                }
                // The numbers 6, 2 and 4 are android.util.Log.ERROR, VERBOSE and INFO.
                // Level.WARNING, for example, is checked as INFO.
                if (level == Level.SEVERE) {
                    return android.util.Log.isLoggable("InstantPatcher", 6);
                }
                if (level == Level.FINE) {
                    return android.util.Log.isLoggable("InstantPatcher", 2);
                }
                return android.util.Log.isLoggable("InstantPatcher", 4);
            }

            @Override
            public void log(Level level, String message, Throwable throwable) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "167521")) {
                    change.ipc$dispatch("167521", new Object[]{this, level, message, throwable});
                    return;
                }
                // SEVERE messages are written without an isLoggable check, unlike the other
                // levels.
                if (level == Level.SEVERE) {
                    if (throwable == null) {
                        android.util.Log.e("InstantPatcher", message);
                        return;
                    }
                    android.util.Log.e("InstantPatcher", message, throwable);
                    return;
                }
                // A FINE message whose tag is not loggable at VERBOSE falls through and is dropped
                // without any output.
                if (level == Level.FINE) {
                    if (android.util.Log.isLoggable("InstantPatcher", 2)) {
                        if (throwable == null) {
                            android.util.Log.v("InstantPatcher", message);
                            return;
                        }
                        android.util.Log.v("InstantPatcher", message, throwable);
                        return;
                    }
                } else if (android.util.Log.isLoggable("InstantPatcher", 4)) {
                    if (throwable == null) {
                        android.util.Log.i("InstantPatcher", message);
                        return;
                    }
                    android.util.Log.i("InstantPatcher", message, throwable);
                }
            }
        };
    }

}
