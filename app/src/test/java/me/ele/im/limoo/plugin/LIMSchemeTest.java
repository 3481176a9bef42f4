/*
 * Parses limoo URIs into their parts: the scheme, the version from the host, the module from the
 * first path segment and the method from the last. Query values are decoded, and a key that is
 * absent gives the caller's default.
 */
package me.ele.im.limoo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LIMSchemeTest {

    @Test
    public void schemeNamesVersionModuleAndMethod() {
        LIMScheme scheme = new LIMScheme(RuntimeEnvironment.getApplication(),
                "limoo://v2/command/a/keyboardOperation?params=%7B%7D&empty=");
        assertEquals("limoo", scheme.getScheme());
        assertEquals("v2", scheme.getVersion());
        assertEquals("command", scheme.getModule());
        assertEquals("keyboardOperation", scheme.getMethod());
        assertEquals("{}", scheme.getQueryParameter("params", "d"));
        // A key that is present but has no value gives an empty string, not the default.
        assertEquals("", scheme.getQueryParameter("empty", "d"));
        assertEquals("d", scheme.getQueryParameter("missing", "d"));
    }

    @Test
    public void pathlessOrOpaqueUrisGiveNoModuleAndDefaults() {
        // With no path there is no module. An opaque URI like "mailto:x" has no query to read, so
        // the lookup returns the default instead of throwing.
        assertNull(new LIMScheme(RuntimeEnvironment.getApplication(), "limoo://v2").getModule());
        assertEquals("d", new LIMScheme(RuntimeEnvironment.getApplication(), "mailto:x").getQueryParameter("k", "d"));
    }
}
