package me.ele.android.lmagex.res.util.zip;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.ZipInputStream;

/** Reads a zip archive entry by entry: {@link #getNextEntry()}, then {@link #read(byte[])} until -1. */
public class ZipEntryReader implements Closeable {

    private final ZipInputStream zip;

    public ZipEntryReader(ZipStreamSource source) {
        this.zip = new ZipInputStream(source.getInputStream());
    }

    /** The next entry, or null at the end of the archive. */
    public ZipEntry2 getNextEntry() throws IOException {
        java.util.zip.ZipEntry entry = zip.getNextEntry();
        return entry == null ? null : new ZipEntry2(entry);
    }

    /** Reads the current entry's data into buffer; -1 at the entry's end. */
    public int read(byte[] buffer) throws IOException {
        return zip.read(buffer, 0, buffer.length);
    }

    @Override
    public void close() throws IOException {
        zip.close();
    }
}
