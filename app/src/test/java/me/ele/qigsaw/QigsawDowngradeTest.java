/*
 * Drives QigsawDowngrade through OrangeConfig by pointing a system property at a temporary JSON
 * file and forcing an update. The registered listener collects each split MD5 as it arrives. "1"
 * and "yes" read as on and "0" as off. A later config that leaves out some keys keeps the earlier
 * values, so settings persist across updates.
 */
package me.ele.qigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QigsawDowngradeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Robolectric's application context, passed to every switch read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> md5s = new ArrayList<>();

    /**
     * Each call writes a new file rather than editing the earlier one, then points the property at
     * it and forces OrangeConfig to reload.
     */
    private void serve(String json) throws IOException {
        File file = tmp.newFile();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(OrangeConfig.FILE_PROPERTY, file.getPath());
        OrangeConfig.getInstance().forceCheckUpdate();
    }

    @After
    public void tearDown() {
        // Clearing the property stops a later test from reading this test's file.
        System.clearProperty(OrangeConfig.FILE_PROPERTY);
    }

    @Test
    public void remoteSwitchesAndSplitMd5ArePersisted() throws IOException {
        QigsawDowngrade downgrade = QigsawDowngrade.getInstance();
        downgrade.register(context, md5s::add);
        serve("{\"qigsaw_init\":{\"qigsaw_attach_init\":\"1\",\"qigsaw_pre_install\":\"1\","
                + "\"qigsaw_mix_install\":\"1\",\"qigsaw_split_md5\":\"abc123\"}}");

        assertTrue(downgrade.isAttachInitEnabled(context));
        assertTrue(downgrade.isPreInstallEnabled(context));
        assertEquals("abc123", downgrade.getSplitMd5(context));
        assertTrue(md5s.contains("abc123"));

        // This update leaves out attach-init and the MD5, and the assertions below expect their
        // earlier values to remain.
        serve("{\"qigsaw_init\":{\"qigsaw_pre_install\":\"0\",\"qigsaw_mix_install\":\"yes\"}}");
        assertFalse(downgrade.isPreInstallEnabled(context));
        assertTrue(downgrade.isMixInstallEnabled(context));
        assertTrue(downgrade.isAttachInitEnabled(context));
        assertEquals("abc123", downgrade.getSplitMd5(context));
    }
}
