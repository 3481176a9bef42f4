package me.ele.android.lwalle.common.match;

import android.os.Build;
import android.text.TextUtils;

/**
 * Near-equivalent of {@link java.util.regex.Pattern#matches(String, CharSequence)} usage pattern,
 * with possible per-platform implementation.
 *
 */
public abstract class PatternMatcher {

    /**
     * The holder class defers choosing the implementation until the first getInstance call. The
     * choice is made once, with no explicit locking.
     */
    private static final class Holder {
        private static final PatternMatcher INSTANCE = isPlatformSafe() ? new StandardMatcher() : new CustomizedMatcher();
    }

    public static PatternMatcher getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Below API level 35 the regex-based matcher is always used. From 35 on, a manufacturer or
     * brand containing the checked name selects the fixed-pattern matcher.
     */
    private static boolean isPlatformSafe() {
        if (Build.VERSION.SDK_INT < 35) {
            return true;
        }

        String manu = Build.MANUFACTURER;
        String brand = Build.BRAND;

        if (TextUtils.isEmpty(manu) && TextUtils.isEmpty(brand)) {
            return true;
        }

        boolean isOppo = manu.toLowerCase().contains("oppo");
        boolean isOppoBrand = brand.toLowerCase().contains("oppo");

        return !(isOppo || isOppoBrand);
    }

    /**
     * Match the pattern againest the input
     *
     * @param pattern Regex pattern
     * @param input   Input [charSequence]
     */
    public abstract boolean matches(String pattern, String input);
}
