package me.ele.android.lmagex.res.util.zip;

import java.util.zip.ZipEntry;

/** One entry of a zip archive read by {@link ZipEntryReader}. */
public class ZipEntry2 {

    private final ZipEntry entry;

    ZipEntry2(ZipEntry entry) {
        this.entry = entry;
    }

    public String getName() {
        return entry.getName();
    }

    public boolean isDirectory() {
        return entry.isDirectory();
    }
}
