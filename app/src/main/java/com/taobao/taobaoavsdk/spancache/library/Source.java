package com.taobao.taobaoavsdk.spancache.library;

/** Where a ProxyCache reads the media from. */
public interface Source {

    void open(long offset, boolean retry) throws ProxyCacheException;

    void open(long start, long end, boolean retry) throws ProxyCacheException;

    long length() throws ProxyCacheException;

    /** Reads into the buffer; -1 at the end of the source. */
    int read(byte[] buffer) throws ProxyCacheException;

    void close() throws ProxyCacheException;
}
