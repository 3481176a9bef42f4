/*
 * Implements ThreadFactory with newThread done in native code; it holds a default factory from
 * Executors and a name prefix that the constructor sets.
 */
package me.ele.paganini.core;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import me.ele.paganini.utils.SoLoad;

/**
 * 基于JNI的线程创建
 */
public class NativeThreadFactory implements ThreadFactory {
    private ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    /**
     * This default lasts only until construction, because the sole constructor overwrites it, even
     * with null.
     */
    private String threadNamePrefix = "dp2st";


    static {
        ReportUtil.addClassCallTime(-1119053928);
        ReportUtil.addClassCallTime(-1938806936);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", NativeThreadFactory.class);
    }

    public NativeThreadFactory(String prefix) {
        this.threadNamePrefix = prefix;
    }

    @Override
    public native Thread newThread(Runnable r);
}
