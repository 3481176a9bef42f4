/*
 * An immutable set of three host strings, one each for the online, pre and daily environments;
 * toString prints all three, each in single quotes.
 */
package me.ele.echeckout.ultronage.a;

public class MtopDomain {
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
        return "MtopDomain{" +
                "online='" + online + '\'' +
                ", pre='" + pre + '\'' +
                ", daily='" + daily + '\'' +
                '}';
    }
}
