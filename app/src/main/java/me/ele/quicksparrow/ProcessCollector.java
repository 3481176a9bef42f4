/*
 * Collector whose collect step and process queries are all native: the current process name, the
 * set of process names, and a presence test by name.
 */
package me.ele.quicksparrow;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.util.Set;

public class ProcessCollector implements CollectorInterface {
    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public static native String getProcessName();
    public static native Set<String> listProcesses();
    public static native boolean isProcessPresent(String name);
    @Override
    public native int collect(Context result, EventReport report);
}
