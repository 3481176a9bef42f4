/*
 * An empty class whose only behaviour is a ReportUtil call at class initialisation.
 */
package me.ele.echeckout;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CheckoutBootstrap {
    static {
        ReportUtil.addClassCallTime(-776845731);
    }

    public CheckoutBootstrap() {
    }

}
