/*
 * One native instance method, bound by the library load in the static initializer.
 */
package me.ele.paganini.core.collect.hook;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

public class NativeHook {

    static {
        ReportUtil.addClassCallTime(789806937);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", NativeHook.class);
    }

    public native void a();
}
