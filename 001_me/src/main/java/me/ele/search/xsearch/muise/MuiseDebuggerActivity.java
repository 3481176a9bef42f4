/*
 * Routes the debugger-connect link to the remote Muise page. It builds a page URL that carries the
 * server_url extra, and it sets the path that makes the parent's onCreate switch on the debugger,
 * connect it and finish, instead of showing a page.
 */
package me.ele.search.xsearch.muise;

import android.net.Uri;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.router.Routable;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

@Routable
@Params(value = ":S{server_url}")
@RouterAlias("eleme://xsdebugger_connect")
public class MuiseDebuggerActivity extends MuiseRemoteActivity {
    static {
        ReportUtil.addClassCallTime(-android.R.attr.strokeWidth);
    }

    public static transient volatile IpChange $ipChange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this, savedInstanceState});
            return;
        }
        // The server address travels as the server_url query parameter of this URL, which the
        // parent then passes unchanged to XSDebugger.connect.
        Uri.Builder builder = Uri.parse("eleme://muise_scan/xsdebugger_connect").buildUpon();
        String serverUrl = getIntent().getStringExtra("server_url");
        builder.appendQueryParameter("server_url", serverUrl);
        this.pageUrl = builder.toString();
        this.path = "/xsdebugger_connect";
        // pageUrl and path must be set before this call, because the parent reads path near the
        // start of its onCreate to choose the debugger branch.
        super.onCreate(savedInstanceState);
    }
}
