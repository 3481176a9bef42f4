package me.ele.paganini.core.c;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

/**
 * Both natives are static and map a String to a String, so no instance is needed.
 */
public class StringHelper {
    static {
        ReportUtil.addClassCallTime(-1668998292);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", StringHelper.class);
    }

    public static native String a(String str);

    public static native String b(String str);
}
