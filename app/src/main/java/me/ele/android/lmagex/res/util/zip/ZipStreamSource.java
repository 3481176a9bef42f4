package me.ele.android.lmagex.res.util.zip;

import java.io.InputStream;

/** The bytes of a zip archive, read once from the start. */
public class ZipStreamSource {

    private final InputStream in;

    public ZipStreamSource(InputStream in) {
        this.in = in;
    }

    public InputStream getInputStream() {
        return in;
    }
}
