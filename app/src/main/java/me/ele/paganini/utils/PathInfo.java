/*
 * Returns integer mode, owner and size for a named entry, with variants that take an extra path.
 * Every method returns int, so a size above Integer.MAX_VALUE cannot be represented.
 */
package me.ele.paganini.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PathInfo {
    static {
        ReportUtil.addClassCallTime(-1400629857);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", PathInfo.class);
    }

    public static native int getMode(String name);

    public static native int getOwner(String name);

    public static native int getSize(String name);

    public static native int getModeWithPath(String name, String path);

    public static native int getSizeWithPath(String name, String path);

    public static native int getOwnerWithPath(String name, String path);
}
