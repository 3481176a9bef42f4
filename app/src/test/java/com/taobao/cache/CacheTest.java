package com.taobao.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    @After
    public void closeFiles() {
        Cache.close();
    }

    @Test
    public void keepsAnEntryInTheAppCacheFilesUntilItIsRemoved() {
        Cache.setSdcardFactor(0);
        Cache.supportMultiProcess(RuntimeEnvironment.getApplication());
        byte[] data = "shop list page 1".getBytes(StandardCharsets.UTF_8);
        byte[] description = "etag 42".getBytes(StandardCharsets.UTF_8);

        assertTrue(Cache.write("shops", data, description, Cache.INHABITANTS_CACHE));
        ChocolateCache.CacheObject read = Cache.read("shops");
        assertArrayEquals(data, read.mData);
        assertArrayEquals(description, read.mDescription);

        assertTrue(Cache.remove("shops", Cache.INHABITANTS_CACHE));
        assertNull(Cache.read("shops"));
    }
}
