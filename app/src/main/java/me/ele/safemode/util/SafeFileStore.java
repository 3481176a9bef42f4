package me.ele.safemode.util;

import android.util.AtomicFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Reads and writes a small text file atomically, so a crash in the middle of a write leaves the
 * previous content in place.
 */
public final class SafeFileStore {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private SafeFileStore() {
    }

    /**
     * Returns the file's text, or "" when the file does not exist yet.
     */
    public static String read(File file) throws IOException {
        try {
            return new String(new AtomicFile(file).readFully(), UTF_8);
        } catch (FileNotFoundException e) {
            return "";
        }
    }

    public static void write(File file, String data) throws IOException {
        AtomicFile atomicFile = new AtomicFile(file);
        FileOutputStream out = atomicFile.startWrite();
        try {
            out.write(data.getBytes(UTF_8));
            atomicFile.finishWrite(out);
        } catch (IOException e) {
            atomicFile.failWrite(out);
            throw e;
        }
    }
}
