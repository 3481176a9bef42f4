package com.lorradex.bridge3;

import java.io.InputStream;

/** The host's resource cache as the SDK reaches it: entries by name, streams, and size limits. */
public interface AccessLevel {

    void setThreshold(double sizeLimit);

    boolean exists(String cachePrefix, String cacheTag, String nameOnly);

    void setRatio(double trimRatio);

    Builder openEntry(String nameOnly);

    InputStream openStream(String cacheTag, String nameOnly);

    InputStream openStream(String cachePrefix, String cacheTag, String nameOnly);

    void clear();

    void setSizeLimit(double sizeLimit);
}
