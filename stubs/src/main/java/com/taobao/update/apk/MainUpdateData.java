// Stand-in for the update SDK's main-package update info (com.taobao.update.apk.MainUpdateData): only the members
// that the program calls.
package com.taobao.update.apk;

/** The new version on offer and how many times the user may be reminded of it. */
public class MainUpdateData {
    public String version;
    public int remindCount;
}
