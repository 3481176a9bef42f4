/*
 * Checks which launch links make AdsSkipChecker skip the splash ads.
 */
package me.ele.application.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsSkipCheckerTest {

    @Test
    public void linksThatOpenTheHomePageSkipTheSplashAds() {
        // A home link skips the ads directly. A web or ltraffic link skips them when its url query
        // parameter decodes to a home link, even one with query parameters of its own.
        assertTrue(AdsSkipChecker.shouldSkipAds(Uri.parse("eleme://home?from=push")));
        assertTrue(AdsSkipChecker.shouldSkipAds(Uri.parse("https://h5.example/x?url=" + Uri.encode("eleme://home"))));
        assertTrue(AdsSkipChecker.shouldSkipAds(Uri.parse("eleme://ltraffic?url=" + Uri.encode("eleme://home?tab=1"))));
    }

    @Test
    public void otherLinksKeepTheSplashAds() {
        // null, a link to a non-home page, a wrapped non-home link and a web link without a url
        // parameter all keep the ads.
        assertFalse(AdsSkipChecker.shouldSkipAds(null));
        assertFalse(AdsSkipChecker.shouldSkipAds(Uri.parse("eleme://shop?id=1")));
        assertFalse(AdsSkipChecker.shouldSkipAds(Uri.parse("https://h5.example/x?url=" + Uri.encode("eleme://shop"))));
        assertFalse(AdsSkipChecker.shouldSkipAds(Uri.parse("https://h5.example/x")));
    }
}
