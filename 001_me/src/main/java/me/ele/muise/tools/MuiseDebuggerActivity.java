/*
 * Sends the debugger-connect route through MuiseRemoteActivity's debugger branch: onCreate builds
 * a muise_scan url that carries the server_url extra and sets path to the debugger value, then the
 * parent connects on debuggable builds and finishes.
 */
package me.ele.muise.tools;

import android.net.Uri;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.router.Routable;
import me.ele.router.RouteAlias;
import me.ele.router.RouteMapping;

/**
 * see {@link MuiseRemoteActivity}.
 */
@Routable
@RouteMapping(value = "eleme://xsdebugger_connect")
@RouteAlias(value = ":S{server_url}")
public class MuiseDebuggerActivity extends MuiseRemoteActivity {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2091052469);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1957802799")) {
            change.ipc$dispatch("1957802799", new Object[]{this, bundle});
        } else {
            // Both fields must be set before super.onCreate, since the parent reads path to choose
            // the debugger branch and passes url to the connection.
            this.url = Uri.parse("eleme://muise_scan/xsdebugger_connect").buildUpon().appendQueryParameter("server_url", getIntent().getStringExtra("server_url")).toString();
            this.path = "/xsdebugger_connect";
            super.onCreate(bundle);
        }
    }
}
