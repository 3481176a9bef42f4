// Stand-in for the maker's DinamicX SDK: only the members that the program calls.
package com.taobao.android.dinamicx.template.download;

/** One DinamicX template: its name, version and download address. */
public class DXTemplateItem {
    public String name;
    public long version;
    public String templateUrl;
}
