/* Stand-in for the dynamic-feature (split install) SDK:  one verified feature apk on disk. */
package com.alibaba.android.split;

import java.io.File;

public class SplitInfoImpl implements SplitInfo {
    private final File file;
    private final String splitName;

    public SplitInfoImpl(File file, String splitName) {
        this.file = file;
        this.splitName = splitName;
    }

    @Override
    public File splitFile() { return file; }

    @Override
    public String splitName() { return splitName; }

    @Override
    public boolean equals(Object o) {
        return o instanceof SplitInfoImpl && ((SplitInfoImpl) o).file.equals(file) && ((SplitInfoImpl) o).splitName.equals(splitName);
    }

    @Override
    public int hashCode() { return file.hashCode() * 31 + splitName.hashCode(); }
}
