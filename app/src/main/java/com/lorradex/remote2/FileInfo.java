package com.lorradex.remote2;

import java.io.File;

/**
 * A cache location: its directory and the largest size it may take, in bytes.
 */
public interface FileInfo {

    long getSize();

    File getFile();
}
