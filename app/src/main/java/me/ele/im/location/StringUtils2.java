package me.ele.im.location;

public class StringUtils2 {
    private StringUtils2() {
    }

    /**
     * Returns true if the passed in string is not {@code null}, not empty ("") and not composed of all whitespace.
     *
     * @param str The string to test.
     * @return True if not empty.
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Returns true if the passed in string is {@code null}, empty ("") or composed of all whitespace.
     *
     * @param str The string to test.
     * @return True if empty.
     */
    public static boolean isEmpty(String str) {
        // Whitespace alone counts as empty: " \t" trims to "". trim drops every char up to U+0020.
        return str == null || str.length() == 0 || str.trim().length() == 0;
    }

    /**
     * {@link #isEmpty(String)}.
     *
     * @param str The string to test.
     * @return True if empty.
     */
    public static boolean isEmpty(CharSequence str) {
        // A CharSequence is converted with toString and then follows the same whitespace rule.
        return str == null || isEmpty(str.toString());
    }

    /**
     * The negation of {@link #isEmpty(CharSequence)}.
     *
     * @param str The string to test.
     * @return True if not empty.
     */
    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }
}
