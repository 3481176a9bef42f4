package me.ele.wm.utils;

/**
 * Number reading for template attributes, which may come as any Number type or as text. The
 * flags turn on the tolerant paths that accept any Number; each is on.
 */
public final class NumberParser {

    public static volatile boolean enabled = true;
    public static volatile boolean useNumberTypes = true;
    public static volatile boolean numericStyles = true;
    public static volatile boolean useFastParse = true;
    public static volatile boolean useSafeParse = true;
    private static volatile boolean useBinary = true;

    private NumberParser() {
    }

    /**
     * Whether template data may be read from its binary form.
     */
    public static void setUseBinary(boolean use) {
        useBinary = use;
    }

    /**
     * A Number is narrowed, text is parsed (decimals are cut, "3.7" gives 3); anything else
     * gives the default.
     */
    public static int toInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof CharSequence) {
            String text = value.toString().trim();
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                try {
                    return (int) Double.parseDouble(text);
                } catch (NumberFormatException ignored) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    public static int parseInt(Object value, int defaultValue) {
        return toInt(value, defaultValue);
    }
}
