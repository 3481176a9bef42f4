// Stand-in for retrofit2.ah, the maker's helper that tells which request a response body came from:
// a(body) is the X-Eleme-RequestID of the request whose answer was read into that body, as the call
// stand-ins (ab, w, g, bl) record it, or null.
package retrofit2;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ah {

    private static final Map<Object, String> REQUEST_IDS = Collections.synchronizedMap(new WeakHashMap<Object, String>());

    public static String a(Object body) {
        return body == null ? null : REQUEST_IDS.get(body);
    }

    static void put(Response<?> response) {
        String id = response.raw().request().header("X-Eleme-RequestID");
        if (response.body() != null && id != null) {
            REQUEST_IDS.put(response.body(), id);
        }
    }
}
