/*
 * Shared static helpers for the Mist runtime: MD5 text through the configured encrypt provider,
 * dp-to-pixel conversion, a 500 ms repeat-tap guard, parsing of dimension strings with unit
 * suffixes, and the app's version name. Screen density, last click time and app version are cached
 * in static fields, so the first successful lookup fixes each value for the rest of the process.
 * Where the given context is null, dp2Px and getAppVersion fall back to the application context
 * from MistCore's client info provider. Each public method first forwards to a patch
 * implementation when AndroidInstantRuntime.support reports one for its key.
 */
package com.lorrezo.android.mist.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.TypedValue;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.MistCore;

public class KbdUtils {
    private static transient IpChange $ipChange;
    private static long lastClickTime;

    /**
     * -1 means the density has not been read yet; dp2Px fills it on first use and never refreshes
     * it, so a later density change is not picked up.
     */
    private static float SCREEN_DENSITY = -1;

    private static String sAppVersion;

    /**
     * Suffixes are tried in array order and the first match wins; unit holds the TypedValue
     * COMPLEX_UNIT code (0 px, 1 dip, 2 sp, 3 pt, 4 in, 5 mm) and len is how many trailing
     * characters are stripped before parsing the number.
     */
    private static UnitEntry[] UnitNames = {
            new UnitEntry("px", 2, 0),
            new UnitEntry("dip", 3, 1),
            new UnitEntry("dp", 2, 1),
            new UnitEntry("sp", 2, 2),
            new UnitEntry("pt", 2, 3),
            new UnitEntry("in", 2, 4),
            new UnitEntry("mm", 2, 5),
    };

    public static String md5Encrypt(String inputString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81380")) {
            return (String)ipChange.ipc$dispatch("81380", new Object[]{inputString});
        }
        return MistCore.getInstance().getConfig().getEncryptProvider().encryptToText("md5",inputString);
    }

    /**
     * dp转像素(px)
     */
    public static int dp2Px(Context context, float dpValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81358")) {
            return ((Integer)ipChange.ipc$dispatch("81358", new Object[]{context, dpValue})).intValue();
        }
        // Density is read only once, and a reported 0 is replaced by 1.5 so conversions never
        // collapse to zero.
        if (0.0f >= SCREEN_DENSITY) {
            Context ctx = (null == context) ? MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext() : context;
            float density= ctx.getResources().getDisplayMetrics().density;
            SCREEN_DENSITY = (density == 0.0F) ? 1.5f : density;
        }
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * SCREEN_DENSITY + 0.5f);
    }

    public synchronized static boolean isFastClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81374")) {
            return ((Boolean)ipChange.ipc$dispatch("81374", new Object[0])).booleanValue();
        }
        long nowTimestamp = System.currentTimeMillis();
        // The time is stored only when a click is let through, so a burst of taps is measured
        // against the last accepted click, not the previous tap.
        if (nowTimestamp - lastClickTime < 500) {
            return true;
        }
        lastClickTime = nowTimestamp;
        return false;
    }

    public static float parseDimension(Context context, String dimension) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81383")) {
            return ((Float)ipChange.ipc$dispatch("81383", new Object[]{context, dimension})).floatValue();
        }
        // Null input, a string with no known suffix, and a number that fails to parse all give 0.
        if (dimension == null) {
            return 0.0f;
        }
        dimension = dimension.trim();
        for (UnitEntry item : UnitNames) {
            // For "12dp", "px" and "dip" do not match, then "dp" does, so "12" is parsed and
            // converted with unit 1 against the context's display metrics.
            if (dimension.endsWith(item.name)) {
                try {
                    float d = Float.parseFloat(dimension.substring(0,
                            dimension.length() - item.len));
                    return TypedValue.applyDimension(item.unit,
                            d,
                            context.getResources()
                                    .getDisplayMetrics());
                } catch (NumberFormatException e) {
                    return 0.0f;
                }
            }
        }
        return 0.0f;
    }

    public static String getAppVersion(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81366")) {
            return (String)ipChange.ipc$dispatch("81366", new Object[]{context});
        }
        // Only a non-empty version is cached; "unknown" is returned without caching, so a later
        // call tries the lookup again.
        if (!TextUtils.isEmpty(sAppVersion)) {
            return sAppVersion;
        }
        Context ctx = context;
        if (null == ctx && null != MistCore.getInstance().getConfig()
                && null != MistCore.getInstance().getConfig().getClientInfoProvider()){
            ctx = MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext();
        }
        if (null == ctx) {
            KbdLog.w("can't get the instance of context.");
            return "unknown";
        }
        try {
            sAppVersion = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return sAppVersion;
        } catch (PackageManager.NameNotFoundException e) {
            KbdLog.e("error occur while get app version.", e);
            return "unknown";
        }
    }

    /**
     * The constructor takes name, len, unit in that order, which differs from the field order and
     * is the order the UnitNames table follows.
     */
    private static class UnitEntry {
        String name;
        int unit;
        int len;

        UnitEntry(String name, int len, int unit) {
            this.name = name;
            this.len = len;
            this.unit = unit;
        }
    }
}
