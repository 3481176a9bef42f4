/*
 * Reads a whole file into one byte array whose size is taken from the file length.
 */
package me.ele.wm.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils2 {
    private static transient IpChange $ipChange;

    public static byte[] readFileBytes(File file) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "30887")) {
            return (byte[]) $ipChange.ipc$dispatch("30887", new Object[]{file});
        }
        // A null, missing, non-regular or unreadable file all raise the same IOException.
        if (file == null || !file.exists() || !file.isFile() || !file.canRead()) {
            throw new IOException("file not found");
        }
        // The size is read once, before the stream opens; a zero-length file returns an empty
        // array without any read.
        byte[] buffer = new byte[(int) file.length()];
        int offset = 0;
        int bytesNeedToRead = buffer.length;
        try (FileInputStream stream = new FileInputStream(file)) {
            // A single read can return fewer bytes than asked for, so offset and the remaining
            // count move by each partial read; for example, a 10-byte file read as 6 and then 4
            // ends with offset 10 and 0 left.
            while (bytesNeedToRead > 0) {
                int bytesReadInCurrentStep = stream.read(buffer, offset, bytesNeedToRead);
                if (bytesReadInCurrentStep != -1) {
                    offset += bytesReadInCurrentStep;
                    bytesNeedToRead -= bytesReadInCurrentStep;
                }
            }
        }
        return buffer;
    }
}
