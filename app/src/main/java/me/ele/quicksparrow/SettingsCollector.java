/*
 * Collector that reads one string value from a Context and fills the report natively, keeping an
 * int state that starts at 0.
 */
package me.ele.quicksparrow;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class SettingsCollector implements CollectorInterface {
    public int state = 0;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public final native String readValue(Context context);
    @Override
    public native int collect(Context result, EventReport report);
}
