/*
 * Holds one lazily created, process-wide instance that shares a SearchResultHolder through a
 * public field any caller can read or replace.
 */
package me.ele.newretail.helper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.newretail.model.SearchResultHolder;

public class SingletonHelper {
    private static transient IpChange $ipChange;
    private static SingletonHelper instance;
    /**
     * Starts as null and is set only by outside code; readers must handle the null case.
     */
    public SearchResultHolder config;

    static {
        ReportUtil.addClassCallTime(-520648306);
    }

    public static SingletonHelper getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "19540")) {
            return (SingletonHelper) $ipChange.ipc$dispatch("19540", new Object[0]);
        }
        if (instance == null) {
            synchronized (SingletonHelper.class) {
                // Checked again inside the lock so two threads that both saw null outside it do
                // not each create an instance.
                if (instance == null) {
                    instance = new SingletonHelper();
                }
            }
        }
        return instance;
    }
}
