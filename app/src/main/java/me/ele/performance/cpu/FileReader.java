/*
 * Reads a file from its start into a caller-supplied byte buffer. The file is opened and closed
 * again on every read, and I/O errors are turned into ParseException.
 */
package me.ele.performance.cpu;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileReader {
    private final String mPath;
    private final byte[] mBuffer;
    private RandomAccessFile mFile;

    public FileReader(String path, byte[] buffer) throws ParseException {
        mPath = path;
        mBuffer = buffer;
    }

    /**
     * Returns the byte count read, which is at most mBuffer.length, or -1 when the file is empty.
     * Any handle still open is closed first, so each call starts from a fresh open.
     */
    public int read() {
        int realSize = -1;
        if (mFile != null) {
            try {
                mFile.seek(0);
            } catch (IOException e) {
            } finally {
                close();
            }
        }
        if (mFile == null) {
            try {
                mFile = new RandomAccessFile(mPath, "r");
                realSize = mFile.read(mBuffer);
            } catch (IOException e) {
                throw new ParseException("RAF err: " + e.getMessage());
            } finally {
                close();
            }
        }
        return realSize;
    }

    public void close() {
        if (mFile != null) {
            try {
                mFile.close();
            } catch (IOException e) {
            } finally {
                mFile = null;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        close();
    }
}
