/*
 * Encodes a latitude and longitude into a 12-character geohash and checks its known 11-character
 * prefix. Decoding that hash must give the input back to within 1e-6 degrees, latitude first.
 */
package me.ele.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeoHashTest {

    @Test
    public void encodesAPlaceAndDecodesItBack() {
        GeoHash geoHash = GeoHash.getInstance();
        String hash = geoHash.encode(57.64911, 10.40744);
        assertEquals(12, hash.length());
        assertTrue(hash, hash.startsWith("u4pruydqqvj"));

        double[] latLon = geoHash.decode(hash);
        assertEquals(57.64911, latLon[0], 1e-6);
        assertEquals(10.40744, latLon[1], 1e-6);
    }
}
