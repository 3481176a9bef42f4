/*
 * Uses the static OrderCache2, which keys entries by order id and value type and gives each a
 * lifetime in milliseconds. The tests share its state, so each uses its own ids.
 */
package me.ele.order.utils.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OrderCache2Test {

    @Test
    public void storedValueIsFoundByOrderAndType() {
        assertTrue(OrderCache2.put("order-1", "detail", 60_000L));

        OrderCache2.CacheEntry<String> entry = OrderCache2.get("order-1", String.class);
        assertEquals("detail", entry.getValue());
        assertTrue(entry.isValid());
        // The same order id under a different type finds nothing, so the type is part of the
        // lookup.
        assertNull(OrderCache2.get("order-1", Integer.class));
        assertNull(OrderCache2.get("order-2", String.class));
    }

    @Test
    public void badInputIsRefusedAndExpiryCanBeCut() {
        // An empty id, a null value and a zero lifetime are each refused, and updating the expiry
        // of an entry that does not exist returns false.
        assertFalse(OrderCache2.put("", "v", 1000L));
        assertFalse(OrderCache2.put("order-3", null, 1000L));
        assertFalse(OrderCache2.put("order-3", "v", 0L));
        assertFalse(OrderCache2.updateExpiry("order-missing", String.class, 1000L));

        assertTrue(OrderCache2.put("order-3", 7, 60_000L));
        // Setting the expiry to zero keeps the entry in the cache but marks it invalid.
        assertTrue(OrderCache2.updateExpiry("order-3", Integer.class, 0L));
        assertFalse(OrderCache2.get("order-3", Integer.class).isValid());
    }

    @Test
    public void leastRecentlyUsedEntryIsEvictedPastFortyTwo() {
        for (int i = 0; i < 42; i++) {
            OrderCache2.put("lru-" + i, "v" + i, 60_000L);
        }
        // Reading lru-0 makes it the most recently used entry, so adding lru-42 evicts lru-1
        // instead.
        assertNotNull(OrderCache2.get("lru-0", String.class));
        OrderCache2.put("lru-42", "v42", 60_000L);

        assertNotNull(OrderCache2.get("lru-0", String.class));
        assertNull(OrderCache2.get("lru-1", String.class));
        assertNotNull(OrderCache2.get("lru-42", String.class));
    }
}
