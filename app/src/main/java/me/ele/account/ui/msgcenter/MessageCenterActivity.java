package me.ele.account.ui.msgcenter;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.ContentLoadingActivity;
import me.ele.performance.core.AppMethodBeat;
import me.ele.router.RouterAlias;
import me.ele.router.UrlRouter;

@RouterAlias("eleme://message_center")
public class MessageCenterActivity extends ContentLoadingActivity {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        AppMethodBeat.i(37350);
        ReportUtil.addClassCallTime(-1212983519);
        AppMethodBeat.o(37350);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(37349);
        IpChange change = $ipChange;
        // A registered patch replaces the entire body, including super.onCreate and the redirect.
        if (AndroidInstantRuntime.support(change, "24567")) {
            change.ipc$dispatch("24567", new Object[]{this, savedInstanceState});
            AppMethodBeat.o(37349);
            return;
        }
        super.onCreate(savedInstanceState);
        // Forward to the newer message center page
        UrlRouter.from(getContext(), "eleme://message_center_v2").open();
        // Finishing after the route opens removes this empty activity from the back stack, so Back
        // from the target page does not return here.
        finish();
        AppMethodBeat.o(37349);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes each focus change to the performance tracer after normal handling.
        AppMethodBeat.at(this, hasFocus);
    }
}
