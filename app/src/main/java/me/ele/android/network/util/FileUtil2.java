/*
 * Reads a whole file into memory by copying 4096-byte chunks from a FileInputStream into a
 * ByteArrayOutputStream.
 */
package me.ele.android.network.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil2 {

    private static transient IpChange $ipChange;

    public static byte[] readBytes(File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166755")) {
            return (byte[]) ipChange.ipc$dispatch("166755", new Object[]{file});
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            byte[] bArr = new byte[4096];
            byteArrayOutputStream = new ByteArrayOutputStream();
            // A missing or unreadable file throws FileNotFoundException here, which is an
            // IOException, so the method returns an empty array rather than failing.
            fileInputStream = new FileInputStream(file);
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                // Only the count that read returned is written, so a short final chunk is not
                // padded.
                byteArrayOutputStream.write(bArr, 0, read);
            }
        } catch (IOException e) {
            // on an I/O failure the bytes read so far are returned
        } finally {
            // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray below
            // still works after this close.
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e2) {
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e3) {
                }
            }
        }
        return byteArrayOutputStream.toByteArray();
    }
}
