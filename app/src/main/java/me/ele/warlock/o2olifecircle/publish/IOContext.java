/*
 * Wraps a native handle opened either on a ParcelFileDescriptor or on a file path, and frees it on
 * close or finalization. acquire hands the handle to exactly one owner, and close also closes the
 * descriptor passed to the constructor.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.os.ParcelFileDescriptor;

import java.io.Closeable;
import java.io.IOException;

public class IOContext implements Closeable {

    private final ParcelFileDescriptor fileDescriptor;
    /**
     * Native handle; 0 means it failed to open or has already been closed.
     */
    private long nPtr;
    private Object owner;

    public IOContext(ParcelFileDescriptor pfd, boolean rdonly) throws OutOfMemoryError {
        nPtr = nInitializeFileDescriptor(pfd.getFd(), rdonly);
        // The descriptor form reports a 0 handle as OutOfMemoryError, while the path form reports
        // it as IOException.
        if (0 == nPtr) {
            throw new OutOfMemoryError();
        }
        this.fileDescriptor = pfd;
    }

    public IOContext(String path, boolean rdonly) throws IOException {
        nPtr = nInitializePath(path, rdonly);
        if (0 == nPtr) {
            throw new IOException("failed to open " + path);
        }
        this.fileDescriptor = null;
    }

    public long acquire(Object owner) {
        // A second acquire throws even for the same owner, and close does not clear the owner.
        if (this.owner != null) {
            throw new IllegalStateException("already owned by " + this.owner);
        }
        this.owner = owner;
        return nPtr;
    }

    @Override
    public void close() {
        if (0 != nPtr) {
            nClose(nPtr);
            // Zeroing the handle makes repeated close calls, including the one from finalize, skip
            // nClose.
            nPtr = 0;
        }
        if (null != fileDescriptor) {
            try {
                fileDescriptor.close();
            } catch (IOException e) {
                /* just ignore */
            }
        }
    }

    @Override
    public void finalize() {
        close();
    }

    private static native long nInitializeFileDescriptor(int fd, boolean rdonly);

    private static native long nInitializePath(String path, boolean rdonly);

    private static native void nClose(long nPtr);
}
