/*
 * Whole-file string helpers. Writes and reads go through IoUtils after checking that the path is a
 * writable or readable regular file. Copies use FileChannel transfers in bounded chunks. The
 * String-encoding overloads map names to Charsets through CharsetUtils, where null means the
 * platform default.
 */
package me.ele.base.utils.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

public class FileUtils2 {
    public static final long KB = 1024;
    public static final long MB = KB * KB;

    /**
     * Caps each transferFrom call at 30 MB (31,457,280 bytes), so larger files are copied in
     * several passes.
     */
    private static final long CHUNK_SIZE = 30 * MB;

    public static void writeString(File file, String data, String encoding, boolean append) throws IOException {
        writeString(file, data, CharsetUtils.charsetOf(encoding), append);
    }

    public static void writeString(File file, String data, Charset encoding, boolean append) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = openOutputStream(file, append);
            IoUtils.writeString(data, outputStream, encoding);
            outputStream.close(); // don't swallow close Exception if copy completes normally
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
    }

    public static FileOutputStream openOutputStream(File file, boolean append) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
            if (file.canWrite() == false) {
                throw new IOException("File '" + file + "' cannot be written to");
            }
        } else {
            File parent = file.getParentFile();
            if (parent != null) {
                // mkdirs returns false both on failure and when the directory already exists, so
                // isDirectory tells the two apart before throwing.
                if (!parent.mkdirs() && !parent.isDirectory()) {
                    throw new IOException("Directory '" + parent + "' could not be created");
                }
            }
        }
        // With append true the bytes go after any existing content; CacheStore deletes the file
        // first so its writes start empty.
        return new FileOutputStream(file, append);
    }


    public static String readString(File file, Charset encoding) throws IOException {
        FileInputStream in = null;
        try {
            in = openInputStream(file);
            return IoUtils.readToString(in, CharsetUtils.orDefault(encoding));
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public static FileInputStream openInputStream(File file) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
            if (file.canRead() == false) {
                throw new IOException("File '" + file + "' cannot be read");
            }
        } else {
            // A missing file raises FileNotFoundException, which callers catching IOException also
            // receive.
            throw new FileNotFoundException("File '" + file + "' does not exist");
        }
        return new FileInputStream(file);
    }

    public static String readString(File file, String encoding) throws IOException {
        return readString(file, CharsetUtils.charsetOf(encoding));
    }


    public static void copyFile(File source, File target) {
        copyFile(source, target, true);
    }

    public static void copyFile(File source, File target, boolean preserveFileDate) {
        // If the target is a directory, or its parent cannot be created, the copy returns
        // silently.
        if (target.exists() && target.isDirectory()) {
            return;
        }
        File targetParentFile = target.getParentFile();
        if (!targetParentFile.exists() && !targetParentFile.mkdirs()) {
            return;
        }
        
        FileInputStream fis = null;
        FileOutputStream fos = null;
        
        FileChannel input = null;
        FileChannel output = null;

        try {

            fis = new FileInputStream(source);
            fos = new FileOutputStream(target);

            input = fis.getChannel();
            output = fos.getChannel();

            long size = input.size();
            long pos = 0;

            long count;
            while (pos < size) {
                // Each pass copies the smaller of CHUNK_SIZE and the bytes left; a 70 MB file goes
                // as 30, 30 and 10 MB. pos advances by what transferFrom actually moved, so a
                // short transfer continues from the new position.
                count = size - pos > CHUNK_SIZE ? CHUNK_SIZE : size - pos;
                pos += output.transferFrom(input, pos, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Channels are closed before their streams. closeQuietly swallows errors, so a failed
            // copy shows only in the length check below.
            IoUtils.closeQuietly(output);
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(fis);
        }
        // After an error or partial copy the lengths differ, and the method returns without
        // setting the modification time.
        if (source.length() != target.length()) {
            return;
        }

        if (preserveFileDate) {
            target.setLastModified(source.lastModified());
        }
    }

    /**
     * The body is empty; calling it only makes the class load and its static fields initialise.
     */
    public static void warmUp() {
    }
}
