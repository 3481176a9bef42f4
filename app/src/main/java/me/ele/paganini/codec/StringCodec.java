/*
 * Maps a string to a string in native code, with the library loaded once when the class
 * initializes.
 */
package me.ele.paganini.codec;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

public class StringCodec {
    static {
        ReportUtil.addClassCallTime(311655887);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", StringCodec.class);
    }


    public static native String a(String str);
}
