// Stand-in for the search frame's dynamic template descriptor (com.taobao.android.searchbaseframe.nx3.bean.TemplateBean), written from its callers.
package com.taobao.android.searchbaseframe.nx3.bean;

/**
 * Where a dynamic template is downloaded from, how to check it, and under which file name it is
 * cached. Binary templates get the ".bin" suffix, script ones ".js".
 */
public class TemplateBean {
    private static final String BINARY_SUFFIX = ".bin";
    private static final String SCRIPT_SUFFIX = ".js";

    public String templateName;
    public String version;
    public String url;
    public String md5;
    public String type;
    public String dItemType;
    public boolean binary;
    /** Download even when a cached copy exists. */
    public boolean forceDownload;
    public String listHeight;
    public String midHeight;

    /** Unique per name, version and kind, so a new version is cached beside the old one. */
    public String getFileName() {
        return templateName + "_" + version + (binary ? BINARY_SUFFIX : SCRIPT_SUFFIX);
    }

    public static boolean isBinaryFile(String fileName) {
        return fileName != null && fileName.endsWith(BINARY_SUFFIX);
    }
}
