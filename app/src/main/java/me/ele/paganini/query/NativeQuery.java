/*
 * Entry point for native queries. It holds a volatile static instance returned by a synchronized
 * native getter, plus two static native methods that return string-to-string maps for one or two
 * keys with arguments.
 */
package me.ele.paganini.query;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.paganini.utils.SoLoad;

public class NativeQuery {
    static {
        ReportUtil.addClassCallTime(311657809);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", NativeQuery.class);
    }

    /**
     * volatile, so a write from one thread is visible to readers on other threads without locking.
     */
    public static volatile NativeQuery instance = null;

    public static native synchronized NativeQuery getInstance();

    public static native HashMap<String, String> query(String first, String[] args);

    public static native HashMap<String, String> queryWithArgs(String first, String second, String[] args);
}
