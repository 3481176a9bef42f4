/*
 * Declares the read side of a response: status, the originating request, header lookup with a
 * fallback through headerOr, and the body through source() or string(). errorMessage() is the
 * single concrete method and returns null unless a subclass overrides it. close() drops the
 * IOException allowed by Closeable, so callers need not catch it.
 */
package com.lorradex.http8;

import com.lorradex.annotation.VersionInfo;

import java.io.Closeable;
import java.io.IOException;

@VersionInfo(value = {0, 1, 238, 262})
public abstract class ResponseBody2 implements Closeable
{

    public abstract int status();

    public abstract Request2 request();

    public abstract Headers2 charStream();

    public String errorMessage()
    {
        return null;
    }

    public abstract CallTiming            contentType();
    public abstract long                  contentLength();
    public abstract BufferedSource2       source();

    public abstract boolean               isEmpty();

    public abstract String                header(String name);
    public abstract String                headerOr(String name, String defaultValue);
    public abstract long                  byteCount();
    public abstract String                string() throws IOException;
    @Override
    public abstract void                  close();

}
