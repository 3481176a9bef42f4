package com.taobao.taobaoavsdk.cache.library.file;

import java.io.File;
import java.io.IOException;

/** Decides what of the cache stays on disk once a file is used. */
public interface DiskUsage {

    void touch(File file) throws IOException;
}
