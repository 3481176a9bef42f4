/*
 * Stand-in for the maker's network client SDK's StringUtils: string helpers.
 */
package mtopsdk.common.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** The two parts joined by '$' into one key; a blank part gives null. */
    public static String concatStr(String first, String second) {
        if (isBlank(first) || isBlank(second)) {
            return null;
        }
        return first + "$" + second;
    }
}
