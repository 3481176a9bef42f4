/*
 * Wraps the stream in a pushback stream so its first bytes can be inspected and then returned. On
 * the first read, init looks at up to four bytes, chooses the encoding and pushes back every byte
 * after the mark. After that, all reads go to the one InputStreamReader it built.
 */
package me.ele.star.common.waimaihostutils.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * Reads text from a stream, taking the encoding from a byte order mark when the stream starts with
 * one (and dropping the mark), else using the given default encoding.
 */
public class UnicodeReader extends Reader {

    private static final int BOM_SIZE = 4;

    private final PushbackInputStream in;
    private final String defaultEncoding;
    private InputStreamReader reader;

    public UnicodeReader(InputStream in, String defaultEncoding) {
        // The pushback buffer must hold BOM_SIZE bytes, because init may push back all four bytes
        // it read.
        this.in = new PushbackInputStream(in, BOM_SIZE);
        this.defaultEncoding = defaultEncoding;
    }

    private void init() throws IOException {
        if (reader != null) {
            return;
        }
        byte[] bom = new byte[BOM_SIZE];
        // On an empty stream n is -1, so no test matches and nothing is pushed back.
        int n = in.read(bom, 0, bom.length);
        String encoding;
        int skip;
        if (n >= 4 && bom[0] == 0 && bom[1] == 0 && bom[2] == (byte) 0xFE && bom[3] == (byte) 0xFF) {
            encoding = "UTF-32BE";
            skip = 4;
        } else if (n >= 4 && bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE && bom[2] == 0 && bom[3] == 0) {
            encoding = "UTF-32LE";
            skip = 4;
        } else if (n >= 3 && bom[0] == (byte) 0xEF && bom[1] == (byte) 0xBB && bom[2] == (byte) 0xBF) {
            encoding = "UTF-8";
            skip = 3;
        } else if (n >= 2 && bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF) {
            encoding = "UTF-16BE";
            skip = 2;
        } else if (n >= 2 && bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE) {
            encoding = "UTF-16LE";
            skip = 2;
        } else {
            encoding = defaultEncoding;
            skip = 0;
        }
        // Example: a UTF-8 mark followed by one text byte gives n = 4 and skip = 3, so only that
        // text byte is returned to the stream.
        if (n > skip) {
            in.unread(bom, skip, n - skip);
        }
        // A null default encoding falls back to the platform charset.
        reader = encoding == null ? new InputStreamReader(in) : new InputStreamReader(in, encoding);
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        init();
        return reader.read(cbuf, off, len);
    }

    @Override
    public void close() throws IOException {
        // Closing the reader also closes the wrapped stream; before any read, only the stream is
        // closed.
        if (reader != null) {
            reader.close();
        } else {
            in.close();
        }
    }
}
