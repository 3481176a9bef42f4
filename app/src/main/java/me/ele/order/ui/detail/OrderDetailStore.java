/*
 * Records in a process-wide static map which order ids have been marked, separately for the map
 * and normal views.
 */
package me.ele.order.ui.detail;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailStore
{
    private static final String NORMAL_PREFIX = "normal";
    private static final String MAP_PREFIX = "map";
    /**
     * A HashMap is not synchronized, so concurrent callers need outside locking; entries are never
     * removed by this class.
     */
    private static Map<String, Object> cache = new HashMap<String, Object>();

    private OrderDetailStore()
    {

    }

    public static boolean contains(String orderId, boolean isMap)
    {
        // A key counts as present only when put stored a marker object for it.
        return cache.get(keyFor(orderId, isMap)) != null;
    }

    public static void put(String orderId, boolean isMap)
    {
        cache.put(keyFor(orderId, isMap), new Object());
    }

    private static String keyFor(String orderId, boolean isMap)
    {
        // Example: order id "42" gives "map42" when isMap is true and "normal42" otherwise; a null
        // id becomes "mapnull" or "normalnull" through string concatenation.
        return isMap ? MAP_PREFIX + orderId : NORMAL_PREFIX + orderId;
    }
}
