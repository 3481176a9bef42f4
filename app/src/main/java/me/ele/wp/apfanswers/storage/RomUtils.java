/*
 * Identifies the device brand by comparing Build.BRAND with known names, ignoring case, and
 * exposes the brand and the Android release string. Both values are read on first use and cached
 * in static fields.
 */
package me.ele.wp.apfanswers.storage;

import android.os.Build;
import android.text.TextUtils;

public class RomUtils {
    public static final String HUAWEI = "Huawei";
    public static final String HONOR = "HONOR";
    public static final String XIAOMI = "Xiaomi";
    public static final String ONEPLUS = "OnePlus";
    public static final String OPPO = "OPPO";
    public static final String VIVO = "vivo";
    public static final String MEIZU = "Meizu";
    public static final String SAMSUNG = "samsung";
    public static final String SMARTISAN = "SMARTISAN";
    public static final String MEIZU_ALIAS = "Meizu";
    public static final String FLYME = "FLYME";
    public static final String QIKU = "QIKU";

    private static final String ROM_TAG = "Rom";

    private static String brand;
    private static String version;

    RomUtils() {
    }

    public static boolean isMeizu() {
        return isBrand(MEIZU);
    }

    public static boolean isXiaomi() {
        return isBrand(XIAOMI);
    }

    public static boolean isVivo() {
        return isBrand(VIVO);
    }

    public static boolean isOppo() {
        return isBrand(OPPO);
    }

    public static boolean isFlyme() {
        return isBrand(FLYME);
    }

    public static boolean isQiku() {
        // A device reporting the brand 360 also counts as this brand.
        return isBrand(QIKU) || isBrand("360");
    }

    public static boolean isSmartisan() {
        return isBrand(SMARTISAN);
    }

    public static String getBrand() {
        if (brand == null) {
            // An empty name makes isBrand only load the cached values and return false.
            isBrand("");
        }
        return brand;
    }

    public static String getVersion() {
        if (version == null) {
            isBrand("");
        }
        return version;
    }

    public static boolean isBrand(String rom) {
        // A value is re-read only while it is empty, so a blank Build field is fetched again on
        // each call.
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
        }
        if (TextUtils.isEmpty(version)) {
            version = Build.VERSION.RELEASE;
        }
        if (TextUtils.isEmpty(rom)) {
            return false;
        }
        if (!TextUtils.isEmpty(brand)) {
            // Case is ignored, so a brand of XIAOMI or xiaomi matches Xiaomi.
            return brand.toLowerCase().equals(rom.toLowerCase());
        }
        return false;
    }
}
