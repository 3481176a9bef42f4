/*
 * Tests CacheStore's file cache under a Robolectric context. An object saved twice under the same
 * name reads back with the fields from the second save. A scalar is stored so that readString
 * gives its plain digits, and loading a name that was never saved gives null.
 */
package me.ele.base.utils.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

    /**
     * A plain holder with public fields and the default constructor, used as the target type when
     * loading.
     */
    public static class Shop {
        public String name;
        public int rating;
    }

    @Test
    public void savesAnObjectAndReadsTheLatestCopyBack() {
        Context context = RuntimeEnvironment.getApplication();
        Shop shop = new Shop();
        shop.name = "noodle bar";
        shop.rating = 4;
        assertTrue(CacheStore.saveToCache(context, "shop.json", shop));
        shop.rating = 5;
        // The second save under "shop.json" replaces the first, so the load below must see rating
        // 5, not 4.
        assertTrue(CacheStore.saveToCache(context, "shop.json", shop));

        Shop loaded = CacheStore.loadFromCache(context, "shop.json", Shop.class);
        assertEquals("noodle bar", loaded.name);
        assertEquals(5, loaded.rating);
    }

    @Test
    public void scalarsAreKeptAsPlainTextAndMissingFilesGiveNull() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(CacheStore.saveToCache(context, "count", 42));
        assertEquals("42", CacheStore.readString(context, "count"));
        assertNull(CacheStore.loadFromCache(context, "absent", Shop.class));
    }
}
