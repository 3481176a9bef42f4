/*
 * Reads a whole file into a byte array, 4 KB at a time.
 */
package me.ele.android.network.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils2 {

    public static byte[] readFileBytes(File file) {
        InputStream inStream = null;
        ByteArrayOutputStream outStream = null;
        try {
            byte[] buffer = new byte[1024 * 4];
            outStream = new ByteArrayOutputStream();
            inStream = new FileInputStream(file);
            int ch = 0;
            // read returns the number of bytes it filled in this pass, so only that many are
            // copied, and -1 marks the end of the file.
            while ((ch = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, ch);
            }
        } catch (IOException e) {
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                }
            }
        }
        // An IOException, such as one for a missing file, is swallowed, so the caller gets the
        // bytes read before it, possibly none, instead of an error.
        return outStream.toByteArray();
    }
}
