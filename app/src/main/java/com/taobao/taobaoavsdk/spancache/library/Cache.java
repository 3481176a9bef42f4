package com.taobao.taobaoavsdk.spancache.library;

/** Storage that a ProxyCache fills from its Source and reads back from. */
public interface Cache {

    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;

    void append(byte[] data, int length) throws ProxyCacheException;

    void close() throws ProxyCacheException;

    void complete() throws ProxyCacheException;

    boolean isCompleted();

    /** Fills range with the start and end to request from the source for this offset. */
    boolean getRequestRange(int offset, int[] range);

    int getFileSize();

    int getMaxCacheOffset(int byteStart);

    boolean hasData(int byteStart, int byteEnd);

    boolean seekTo(int offset);

    void setFileSize(int length);

    int getCacheSize() throws ProxyCacheException;
}
