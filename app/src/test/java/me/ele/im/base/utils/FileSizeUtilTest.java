/*
 * Writes zero-filled files into a temporary folder and checks the sizes FileSizeUtil reports. A
 * folder's size includes files in its subfolders and is given in the unit the caller asks for. The
 * automatic form chooses the unit and its suffix itself.
 */
package me.ele.im.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileSizeUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file(File dir, String name, int size) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    @Test
    public void folderSizeSumsItsFilesInTheAskedUnit() throws IOException {
        File dir = tmp.newFolder("media");
        file(dir, "a", 1024);
        file(tmp.newFolder("media", "sub"), "b", 512);

        // 1024 + 512 = 1536 bytes, which is 1.5 KB at 1024 bytes per KB; an unknown unit code such
        // as 9 gives 0.
        assertEquals(1.5, FileSizeUtil.getFileOrFilesSize(dir.getPath(), FileSizeUtil.SIZETYPE_KB), 0.0);
        assertEquals(1536.0, FileSizeUtil.getFileOrFilesSize(dir.getPath(), FileSizeUtil.SIZETYPE_B), 0.0);
        assertEquals(0.0, FileSizeUtil.getFileOrFilesSize(dir.getPath(), 9), 0.0);
    }

    @Test
    public void autoSizePicksTheUnitAndMissingFileCountsZero() throws IOException {
        File root = tmp.getRoot();
        // 3000 bytes, about 2.93 KB, is expected as "3KB", while 1572864 bytes is exactly 1.5 MB.
        assertEquals("3KB", FileSizeUtil.getAutoFileOrFilesSize(file(root, "k", 3000).getPath()));
        assertEquals("1.5MB", FileSizeUtil.getAutoFileOrFilesSize(file(root, "m", 1572864).getPath()));
        File missing = new File(root, "missing");
        // A missing path counts as zero bytes, and the file is expected to exist afterwards, so
        // the call creates it.
        assertEquals("0B", FileSizeUtil.getAutoFileOrFilesSize(missing.getPath()));
        assertTrue(missing.exists());
    }
}
