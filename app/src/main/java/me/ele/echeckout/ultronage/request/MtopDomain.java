/*
 * Immutable holder for three host strings, one for each of the online, pre and daily environments,
 * with a toString that quotes each value for logging.
 */
package me.ele.echeckout.ultronage.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MtopDomain {
    public final String online;
    public final String pre;
    public final String daily;

    static {
        ReportUtil.addClassCallTime(641709115);
    }

    /**
     * Stores the strings as given. A null is kept and prints as null.
     */
    public MtopDomain(String online, String pre, String daily) {
        this.online = online;
        this.pre = pre;
        this.daily = daily;
    }

    @Override
    public String toString() {
        return "MtopDomain{" +
                "online='" + online + '\'' +
                ", pre='" + pre + '\'' +
                ", daily='" + daily + '\'' +
                '}';
    }
}
