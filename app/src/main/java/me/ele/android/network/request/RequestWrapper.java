/*
 * Bundles a Request2, a Call2 and a Callback2 in public mutable fields, with no methods of its
 * own.
 */
package me.ele.android.network.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.Call2;
import me.ele.android.network.Callback2;

public class RequestWrapper {
    public Request2 request;
    public Call2 callback;
    public Callback2 call;

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(-624374705);
    }
}
