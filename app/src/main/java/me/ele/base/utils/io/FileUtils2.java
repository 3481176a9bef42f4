/*
 * Reads and writes whole files as text and copies files. A text write resolves the charset name
 * through CharsetUtils, lets openOutputStream check the target and create missing parent
 * directories, then lets IoUtils.write encode the string. A text read goes through
 * openInputStream's checks and IoUtils.toString, which decodes the whole stream into memory.
 * writeString, readString and copyFile close their streams in finally blocks through
 * IoUtils.closeQuietly. copyFile copies through FileChannels in bounded chunks and reports failure
 * only by printing the stack trace.
 */
package me.ele.base.utils.io;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

public class FileUtils2 {
    private static transient IpChange $ipChange;

    public static final long ONE_KB = 1024;
    public static final long ONE_MB = ONE_KB * ONE_KB;
    /**
     * Upper bound per transferFrom call: 30 × 1024 × 1024 = 31,457,280 bytes.
     */
    private static final long CHUNK_SIZE = 30 * ONE_MB;

    public static void writeString(File file, String data, String charsetName, boolean append)
            throws IOException {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "98006");
        if (bool) {
            ipChange.ipc$dispatch("98006", new Object[]{file, data, charsetName, append});
        } else {
            // A null name resolves to the platform default charset.
            writeString(file, data, CharsetUtils.toCharset(charsetName), append);
        }
    }

    public static void writeString(File file, String data, Charset charset, boolean append)
            throws IOException {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "98013");
        if (bool) {
            ipChange.ipc$dispatch("98013", new Object[]{file, data, charset, append});
            return;
        }
        OutputStream out = null;
        try {
            out = openOutputStream(file, append);
            IoUtils.write(data, out, charset);
            // Closing inside the try lets a failure while closing reach the caller as IOException;
            // the finally block only matters when opening or writing failed, and closing an
            // already closed FileOutputStream has no effect.
            out.close();
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    public static FileOutputStream openOutputStream(File file, boolean append)
            throws IOException {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97991");
        if (bool) {
            return (FileOutputStream) ipChange.ipc$dispatch("97991", new Object[]{file, append});
        }
        // An existing target must be a writable regular file, otherwise IOException is thrown
        // before any stream is opened.
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
            if (!file.canWrite()) {
                throw new IOException("File '" + file + "' cannot be written to");
            }
        } else {
            File parent = file.getParentFile();
            if (parent != null) {
                // mkdirs also returns false when the directory already exists, so the error is
                // raised only if the parent is still not a directory afterwards.
                if (!parent.mkdirs()) {
                    if (!parent.isDirectory()) {
                        throw new IOException("Directory '" + parent + "' could not be created");
                    }
                }
            }
        }
        // append true writes after existing content; false truncates the file first.
        return new FileOutputStream(file, append);
    }

    public static String readString(File file, Charset charset) throws IOException {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97997");
        if (bool) {
            return (String) ipChange.ipc$dispatch("97997", new Object[]{file, charset});
        }
        FileInputStream in = null;
        try {
            in = openInputStream(file);
            // The stream is read to its end, so the whole file is held in memory as one String.
            return IoUtils.toString(in, CharsetUtils.defaultIfNull(charset));
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public static FileInputStream openInputStream(File file) throws IOException {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97985");
        if (bool) {
            return (FileInputStream) ipChange.ipc$dispatch("97985", new Object[]{file});
        }
        // Fails with FileNotFoundException for an absent file and IOException for a directory or
        // unreadable file.
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
            if (file.canRead() == false) {
                throw new IOException("File '" + file + "' cannot be read");
            }
        } else {
            throw new FileNotFoundException("File '" + file + "' does not exist");
        }
        return new FileInputStream(file);
    }

    public static String readString(File file, String charsetName) throws IOException {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "98001");
        if (bool) {
            return (String) ipChange.ipc$dispatch("98001", new Object[]{file, charsetName});
        }
        // A null name reads with the platform default charset.
        return readString(file, CharsetUtils.toCharset(charsetName));
    }

    public static void copyFile(File srcFile, File destFile) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97969");
        if (bool) {
            ipChange.ipc$dispatch("97969", new Object[]{srcFile, destFile});
            return;
        }
        // The two-argument form always copies the modification time as well.
        copyFile(srcFile, destFile, true);
    }

    public static void copyFile(File srcFile, File destFile, boolean preserveFileDate) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97975");
        if (bool) {
            ipChange.ipc$dispatch("97975", new Object[]{srcFile, destFile, preserveFileDate});
            return;
        }
        // An existing directory as destination is silently skipped; nothing is copied and nothing
        // is reported.
        if (!destFile.exists() || !destFile.isDirectory()) {
            if (destFile.getParentFile().exists() || destFile.getParentFile().mkdirs()) {
                FileInputStream fis = null;
                FileOutputStream fos = null;
                FileChannel inputChannel = null;
                FileChannel outputChannel = null;
                try {
                    fis = new FileInputStream(srcFile);
                    // Opened without append, so an existing destination is truncated before
                    // copying.
                    fos = new FileOutputStream(destFile);
                    inputChannel = fis.getChannel();
                    outputChannel = fos.getChannel();
                    // copy in chunks of at most CHUNK_SIZE bytes
                    long size = inputChannel.size();
                    long pos = 0;
                    long count = 0;
                    while (pos < size) {
                        // Each round asks for at most CHUNK_SIZE bytes, for example a
                        // 73,400,320-byte file goes as 31,457,280, 31,457,280 and 10,485,760; pos
                        // grows by the bytes actually moved, so a short transfer is continued from
                        // the new offset in the next round.
                        count = size - pos > CHUNK_SIZE ? CHUNK_SIZE : size - pos;
                        pos += outputChannel.transferFrom(inputChannel, pos, count);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // closeQuietly skips null, so channels and streams that never opened are
                    // passed safely.
                    IoUtils.closeQuietly(outputChannel);
                    IoUtils.closeQuietly(fos);
                    IoUtils.closeQuietly(inputChannel);
                    IoUtils.closeQuietly(fis);
                }

                // Unequal lengths after a failed or partial copy leave the partial destination in
                // place and skip the date update.
                if (srcFile.length() != destFile.length()) {
                    return;
                }

                if (preserveFileDate) {
                    destFile.setLastModified(srcFile.lastModified());
                }
            }
        }
    }

    public static void init() {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97956");
        if (bool) {
            ipChange.ipc$dispatch("97956", new Object[0]);
        }
    }

}
