/*
 * Answers whether the device belongs to a given brand by comparing Build.BRAND with brand
 * constants, ignoring case. getBrand and getVersion expose cached copies of Build.BRAND and
 * Build.VERSION.RELEASE. matchesBrand fills both caches on each call where they are still empty,
 * so the getters call it with an empty string only for that side effect.
 */
package me.ele.wp.apfanswers.report;

import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RomUtils {
    private static transient IpChange $ipChange;
    private static final String ROM_TAG = "Rom";
    public static final String HUAWEI = "Huawei";
    public static final String HONOR = "HONOR";
    public static final String XIAOMI = "Xiaomi";
    public static final String ONEPLUS = "OnePlus";
    public static final String OPPO = "OPPO";
    public static final String VIVO = "vivo";
    public static final String MEIZU = "Meizu";
    public static final String SAMSUNG = "samsung";
    public static final String SMARTISAN = "SMARTISAN";
    public static final String MEIZU_ALT = "Meizu";
    public static final String FLYME = "FLYME";
    public static final String QIKU = "QIKU";

    /**
     * Filled by matchesBrand; a null or empty value is read from Build again on the next call.
     */
    static private String cachedBrand;
    static private String cachedVersion;

    /**
     * Package-private constructor; every member of the class is static.
     */
    RomUtils() {}

    public static boolean isMeizu() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76352")) {
            return (Boolean) change.ipc$dispatch("76352", new Object[0]);
        }
        return matchesBrand(RomUtils.MEIZU);
    }

    public static boolean isXiaomi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76358")) {
            return (Boolean) change.ipc$dispatch("76358", new Object[0]);
        }
        return matchesBrand(RomUtils.XIAOMI);
    }

    public static boolean isVivo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76366")) {
            return (Boolean) change.ipc$dispatch("76366", new Object[0]);
        }
        return matchesBrand(RomUtils.VIVO);
    }

    public static boolean isOppo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76361")) {
            return (Boolean) change.ipc$dispatch("76361", new Object[0]);
        }
        return matchesBrand(RomUtils.OPPO);
    }

    public static boolean isFlyme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76356")) {
            return (Boolean) change.ipc$dispatch("76356", new Object[0]);
        }
        return matchesBrand(RomUtils.FLYME);
    }

    /**
     * Is QIKU or 360.
     */
    public static boolean isQikuOrQihoo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76350")) {
            return (Boolean) change.ipc$dispatch("76350", new Object[0]);
        }
        // True for either the QIKU brand or the literal brand "360".
        return matchesBrand(RomUtils.QIKU) || matchesBrand("360");
    }


    public static boolean isSmartisan() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76364")) {
            return (Boolean) change.ipc$dispatch("76364", new Object[0]);
        }
        return matchesBrand(RomUtils.SMARTISAN);
    }

    public static String getBrand() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76343")) {
            return (String) change.ipc$dispatch("76343", new Object[0]);
        }
        // matchesBrand("") always returns false; it is called here only to fill the cache.
        if (cachedBrand == null) {
            matchesBrand("");
        }

        return cachedBrand;
    }

    public static String getVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76346")) {
            return (String) change.ipc$dispatch("76346", new Object[0]);
        }
        if (cachedVersion == null) {
            matchesBrand("");
        }

        return cachedVersion;
    }

    /**
     * Fills the caches before any check, then compares the two strings in lowercase. Example: a
     * Build.BRAND of "Xiaomi" with the argument "XIAOMI" gives true. An empty argument, or an
     * empty brand from Build, gives false.
     */
    public static boolean matchesBrand(String brand) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76338")) {
            return (Boolean) change.ipc$dispatch("76338", new Object[]{brand});
        }
        if (TextUtils.isEmpty(cachedBrand)) {
            cachedBrand = Build.BRAND;
        }

        if (TextUtils.isEmpty(cachedVersion)) {
            cachedVersion = Build.VERSION.RELEASE;
        }

        if (TextUtils.isEmpty(brand)) {
            return false;
        }

        if (!TextUtils.isEmpty(cachedBrand)) {
            return cachedBrand.toLowerCase().equals(brand.toLowerCase());
        }
        return false;
    }
}
