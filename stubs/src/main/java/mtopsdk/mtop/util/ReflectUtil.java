/*
 * Stand-in for the maker's network client SDK's ReflectUtil: turns a map of data parameters into the
 * request's data JSON string.
 */
package mtopsdk.mtop.util;

import java.util.Map;

import org.json.JSONObject;

public final class ReflectUtil {

    private ReflectUtil() {
    }

    public static String convertMapToDataStr(Map<String, ?> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                try {
                    json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                } catch (Exception ignored) {
                    // a key that org.json refuses is left out, as an unknown value would be
                }
            }
        }
        return json.toString();
    }
}
