/*
 * Checks the device brand from Build.BRAND against fixed name constants, ignoring case and
 * requiring the whole string to match. matchesBrand reads brand and release into static fields on
 * first use and reuses them afterwards. getBrand and getRelease fill those fields by calling
 * matchesBrand with an empty name.
 */
package me.ele.wp.apfanswers.filestore;

import android.os.Build;
import android.text.TextUtils;

public class RomUtils {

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

    private static String brand;
    private static String release;

    RomUtils() {

    }

    public static boolean isMeizu() {
        return matchesBrand(MEIZU);
    }

    public static boolean isXiaomi() {
        return matchesBrand(XIAOMI);
    }

    public static boolean isVivo() {
        return matchesBrand(VIVO);
    }

    public static boolean isOppo() {
        return matchesBrand(OPPO);
    }

    public static boolean isFlyme() {
        return matchesBrand(FLYME);
    }

    public static boolean isQiku() {
        // True for either the QIKU constant or the literal "360".
        return matchesBrand(QIKU) || matchesBrand("360");
    }

    public static boolean isSmartisan() {
        return matchesBrand(SMARTISAN);
    }

    public static String getBrand() {
        // An empty name makes matchesBrand return false, but it still loads brand and release.
        if (brand == null) {
            matchesBrand("");
        }

        return brand;
    }

    public static String getRelease() {
        if (release == null) {
            matchesBrand("");
        }

        return release;
    }

    public static boolean matchesBrand(String s) {
        // A field is read again from Build while it is empty, so an empty reading is retried on
        // the next call.
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
        }
        if (TextUtils.isEmpty(release)) {
            release = Build.VERSION.RELEASE;
        }
        // An empty name never matches, yet the loading above has already run.
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // Both sides are lowercased and compared whole, e.g. "ABC" matches "abc" but not "abc-x".
        return !TextUtils.isEmpty(brand) && brand.toLowerCase().equals(s.toLowerCase());
    }
}
