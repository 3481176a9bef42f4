/*
 * Converts request parameter maps. Snake_case keys become camelCase and values become strings. A
 * key ending in "[]" loses the suffix and holds a list, and a null value is dropped, so four
 * entries give three. A null map gives an empty map.
 */
package me.ele.search.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ParamConverterTest {

    @Test
    public void keysBecomeCamelCaseAndArrayKeysAreGrouped() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", "amy");
        params.put("shop_ids[]", 12);
        params.put("page", 2);
        params.put("skip[]", null);

        Map<String, Object> out = ParamConverter.convertMap(params);

        assertEquals("amy", out.get("userName"));
        assertEquals(Arrays.asList("12"), out.get("shopIds"));
        assertEquals("2", out.get("page"));
        assertEquals(3, out.size());
        assertTrue(ParamConverter.convertMap(null).isEmpty());
    }

    @Test
    public void camelKeySplitsAtFirstCapital() {
        // toUnderscoreKey splits only at the first capital and lower-cases it, so "user", which
        // has no capital, still gains a trailing underscore.
        assertEquals("user_name", ParamConverter.toUnderscoreKey("userName"));
        assertEquals("user_", ParamConverter.toUnderscoreKey("user"));
    }
}
