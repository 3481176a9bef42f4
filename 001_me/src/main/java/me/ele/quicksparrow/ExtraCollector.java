/*
 * Collector whose collect step is implemented natively; the static initializer runs the loader
 * call once, when the class is first initialized.
 */
package me.ele.quicksparrow;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class ExtraCollector implements CollectorInterface {
    public SensorCollector2 holder = null;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    @Override
    public native int collect(Context result, EventReport report);
}
