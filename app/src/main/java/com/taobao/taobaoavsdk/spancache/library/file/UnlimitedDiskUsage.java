/*
 * A disk usage policy whose touch does nothing with any file group.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import java.io.IOException;

public class UnlimitedDiskUsage implements DiskUsage {
	@Override
	public void touch(FileGroup fileGroup) throws IOException {
		// Do nothing
    }
}
