/*
 * CollectorInterface implementation whose collect method is native and returns an int. The static
 * initializer calls SLoad when the class first loads.
 */
package me.ele.quicksparrow;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class ContextCollector implements CollectorInterface {
    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }


    @Override
    public native int collect(Context context, EventReport report);
}
