/* Stand-in for the dynamic-feature (split install) SDK:  one downloadable feature file. */
package com.alibaba.android.split;

public class SplitFileInfo {
    public String splitName;
    public String featureName;
    public String url;
    public String md5;
    public String version;
    public long fileSize;
    public int status;

    public SplitFileInfo() {
    }

    public SplitFileInfo(String splitName, String url, String md5, long fileSize) {
        this.splitName = splitName;
        this.featureName = splitName;
        this.url = url;
        this.md5 = md5;
        this.fileSize = fileSize;
    }
}
