/*
 * Offers two native queries, one returning a string and one an int, backed by the library that the
 * static block loads when the class initializes.
 */
package me.ele.paganini.constants;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

public class NativeInfo {

    static {
        ReportUtil.addClassCallTime(311654928);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", NativeInfo.class);
    }


    public static native String a();

    public static native int b();

}
