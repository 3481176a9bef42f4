/*
 * Immutable holder of three host strings, one each for the online, pre and daily environments,
 * with a toString for logging that the IpChange hook can also take over.
 */
package me.ele.echeckout.ultronage.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MtopDomain {

    private static transient IpChange $ipChange;
    public final String online;
    public final String pre;
    public final String daily;

    public MtopDomain(String online, String pre, String daily) {
        this.online = online;
        this.pre = pre;
        this.daily = daily;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42238")) {
            return (String)ipChange.ipc$dispatch("42238", new Object[]{this});
        }
        // Each value is wrapped in single quotes, so a null host prints as 'null'.
        return "MtopDomain{" +
                "online='" + online + '\'' +
                ", pre='" + pre + '\'' +
                ", daily='" + daily + '\'' +
                '}';
    }
}
