/*
 * Exposes one native method, a(String); the static block records class use and loads its native
 * library before any call.
 */
package me.ele.paganini.codec;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

public class NativeCaller {

    static {
        ReportUtil.addClassCallTime(311655888);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", NativeCaller.class);
    }

    public static native void a(String string);
}
