/*
 * Checks that in a fresh Robolectric app the privacy protocol store has no saved version and no
 * file. After version 3 is saved, both checks turn true and the stored number reads back, so the
 * save call is what creates the backing file.
 */
package me.ele.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyProtocolStoreTest {

    @Test
    public void agreedVersionIsKeptAcrossReads() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(PrivacyProtocolStore.hasProtocolVersion(context));
        assertFalse(PrivacyProtocolStore.isProtocolFileExists(context));

        PrivacyProtocolStore.saveProtocolVersion(context, 3L);

        assertTrue(PrivacyProtocolStore.hasProtocolVersion(context));
        assertTrue(PrivacyProtocolStore.isProtocolFileExists(context));
        assertEquals(3L, PrivacyProtocolStore.loadProtocolVersion(context));
    }
}
