/*
 * Checks that the cache key builder joins its base name and the parts that were set with
 * underscores, in a fixed order with the version last.
 */
package me.ele.warlock.cache.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheKeyTest {

    @Test
    public void partsAreJoinedInOrderWithVersionLast() {
        CacheKey key = new CacheKey.Builder("feed").scope("home").namespace("ns")
                .variant("v").suffix("s").version("3").build();
        assertEquals("feed_home_ns_v_s_3", key.toString());
    }

    @Test
    public void emptyPartsAreSkippedAndVersionDefaultsToZero() {
        // The empty variant is left out, and an unset version becomes "0".
        assertEquals("feed_home_0", new CacheKey.Builder("feed").scope("home").variant("").build().toString());
        // An empty version is also written as "0".
        assertEquals("feed_0", new CacheKey.Builder("feed").version("").build().toString());
    }
}
