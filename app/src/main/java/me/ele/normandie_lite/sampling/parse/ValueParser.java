/*
 * Pulls integers out of a space-separated key=value line, such as one with ss= and rscp= entries,
 * falling back to Integer.MAX_VALUE or a given default.
 */
package me.ele.normandie_lite.sampling.parse;

import me.ele.normandie_lite.sampling.util.Log2;

public class ValueParser {

    public static final String ssKey = "ss=";

    /**
     * Reads the int that follows key up to the next space; Integer.MAX_VALUE when it is missing or unreadable.
     */
    public static int findIntAfter(String head, String key){
        int valueInt = Integer.MAX_VALUE;
        try {
            final int start = head.indexOf(key);
            if (start == -1){
                return valueInt;
            }
            // The value must end at a space. In "ss=-85 rscp=-90", ss= yields -85, but rscp= finds
            // no later space and yields Integer.MAX_VALUE.
            final int end = head.indexOf(' ', start);
            if (end == -1){
                return valueInt;
            }
            final String value = head.substring(start + key.length(), end);
            return parseIntOrDefault(value, Integer.MAX_VALUE);
        }catch (final Throwable e){
            return valueInt;
        }

    }

    public static final String rscpKey = "rscp=";

    /**
     * Null, empty or non-numeric text such as "abc" or "1.5" returns defaultValue; only the parse
     * failure is logged.
     */
    public static int parseIntOrDefault(String value, int defaultValue){
        if (value == null || value.isEmpty()){
            return defaultValue;
        }
        try{
            return Integer.parseInt(value);
        }catch (final NumberFormatException e){
            Log2.error("sampling", "parseInt NumberFormatException ignored: " + e.toString());
            return defaultValue;
        }
    }
}
