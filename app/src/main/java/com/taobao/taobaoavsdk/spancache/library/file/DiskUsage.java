package com.taobao.taobaoavsdk.spancache.library.file;

import java.io.IOException;

/** Decides what of the span cache stays on disk once a file group is used. */
public interface DiskUsage {

    void touch(FileGroup fileGroup) throws IOException;
}
