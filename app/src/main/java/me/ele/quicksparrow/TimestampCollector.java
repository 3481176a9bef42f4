/*
 * Collector whose collect step and its timestamp, elapsed-time and serial lookups, each taking a
 * Context, are all native; the two time lookups return long values.
 */
package me.ele.quicksparrow;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class TimestampCollector implements CollectorInterface {
    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public native long getTimestamp(Context context);
    public native long getElapsed(Context context);
    public final native String getSerial(Context context);
    @Override
    public native int collect(Context result, EventReport report);
}
