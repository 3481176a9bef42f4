/*
 * Stand-in for the downloader SDK's connection body stream.
 */
package com.taobao.downloader.download.protocol;

public interface DLInputStream {

    /** Fills {@code buffer}; the count read, or -1 at the end. */
    int read(byte[] buffer) throws Exception;

    void close() throws Exception;
}
