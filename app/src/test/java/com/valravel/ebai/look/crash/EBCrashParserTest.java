/*
 * Checks EBCrashParser.parse on an exception that wraps a cause, and on null.
 */
package com.valravel.ebai.look.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EBCrashParserTest {

    @Test
    public void namesACrashByItsCauseAndKeepsTheWholeTraceOnOneLine() {
        // The expected exception name comes from the cause, not from the outer RuntimeException.
        Throwable crash = new RuntimeException("wrapped", new IllegalStateException("bad state"));

        EBCrashParser.EBExceptionItem item = EBCrashParser.parse(crash);

        assertEquals("java.lang.IllegalStateException", item.getExpName());
        // The detail starts with the outer exception's line and includes the Caused by section,
        // yet holds no newline, so the whole trace fits on one line.
        assertTrue(item.getCrashDetail().startsWith("java.lang.RuntimeException: wrapped"));
        assertTrue(item.getCrashDetail().contains("Caused by: java.lang.IllegalStateException: bad state"));
        assertFalse(item.getCrashDetail().contains("\n"));
    }

    @Test
    public void noThrowableGivesNoItem() {
        // null in gives null out, not an empty item.
        assertNull(EBCrashParser.parse(null));
    }
}
