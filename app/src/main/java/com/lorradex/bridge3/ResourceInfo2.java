package com.lorradex.bridge3;

import java.io.File;

/** A cached resource entry as EntryInfoProxy carries it across processes. */
public interface ResourceInfo2 {

    long getSize();

    int getState();

    boolean isValid();

    boolean isReady();

    File getFile();

    boolean isLocked();

    int getPriority();

    boolean isExpired();
}
