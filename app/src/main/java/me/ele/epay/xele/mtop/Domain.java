/*
 * Holds one service's host names for the daily, pre and online environments. CASHIER and BUY share
 * the same daily host and differ in their pre and online hosts.
 */
package me.ele.epay.xele.mtop;

import androidx.annotation.NonNull;

public class Domain {

    public static final Domain CASHIER = new Domain("acs-waptest.eleme.test", "ppe-cashier.ele.me", "cashier.ele.me");

    public static final Domain BUY = new Domain("acs-waptest.eleme.test", "ppe-buy.ele.me", "buy.ele.me");

    @NonNull
    public final String daily;

    @NonNull
    public final String pre;

    @NonNull
    public final String online;

    /**
     * Nothing is validated. The fields are final, so a Domain never changes after construction.
     */
    public Domain(@NonNull final String daily, @NonNull final String pre, @NonNull final String online) {
        this.daily = daily;
        this.pre = pre;
        this.online = online;
    }

    @Override
    @NonNull
    public String toString() {
        return "{daily: " + daily + ", pre: " + pre + ", online: " + online + '}';
    }

}
