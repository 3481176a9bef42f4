/*
 * Checks the preload script that the Kotlin companion builds from a list of script URLs, under
 * Robolectric. Empty URLs are skipped, and each remaining URL becomes the src of a script element.
 * The result is one self-running function.
 */
package me.ele.trace.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsPreloadScriptsTest {

    @Test
    public void wrapsEachScriptUrlInOneRunOnceBlock() {
        String script = JsPreloadScripts.Companion.buildInjectScript(
                new ArrayList<>(Arrays.asList("https://cdn.example/a.js", "", "https://cdn.example/b.js")), true);

        // The empty URL between the two real ones adds no script element of its own.
        assertTrue(script.contains("s.src='https://cdn.example/a.js'"));
        assertTrue(script.contains("s.src='https://cdn.example/b.js'"));
        // The body runs only while window.prerenderInjectT2 is unset.
        assertTrue(script.startsWith("(function(){ if(!window.prerenderInjectT2)"));
        // This flag appears when the second argument is true.
        assertTrue(script.contains("window.HASINJECTT2SCRIPT=true"));
    }

    @Test
    public void noUrlGivesNoScript() {
        // When every URL is empty, the result is an empty string rather than an empty wrapper.
        assertEquals("", JsPreloadScripts.Companion.buildInjectScript(new ArrayList<>(Arrays.asList("", "")), false));
    }
}
