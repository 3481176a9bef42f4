package me.ele.component.compresshelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded archive that holds one file, such as the resource apk.
 */
public class ZipHelper {

    /**
     * Writes the first file entry of zipFile to outName in the archive's own folder. Returns false
     * when the archive is missing, holds no file or cannot be read; a partly written file is
     * removed then.
     */
    public static boolean unzip(File zipFile, String outName) {
        if (zipFile == null || !zipFile.isFile() || outName == null || outName.isEmpty()) {
            return false;
        }
        File out = new File(zipFile.getParentFile(), outName);
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            out.delete();
        }
        return false;
    }
}
