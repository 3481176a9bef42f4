/*
 * A CollectorInterface whose collect(Context, EventReport) and four static helpers are all native;
 * the static block calls SLoad once at class initialisation.
 */
package me.ele.quicksparrow;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class DeviceInfoProvider implements CollectorInterface {
    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public native static float a();
    public native static int a(Context context);
    public native static float b();
    public native static int c();
    @Override
    public native int collect(Context context, EventReport evt);
}
