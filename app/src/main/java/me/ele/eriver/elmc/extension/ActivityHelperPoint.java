/*
 * Sets the analytics page status for an activity once the mini-app container finishes creating it,
 * and offers a helper that asks the external link service to set up the web container. Each method
 * first checks the shared $ipChange hook with its own id string and forwards its arguments there
 * when supported; otherwise it runs its own body. The two lifecycle callbacks have no body of
 * their own.
 */
package me.ele.eriver.elmc.extension;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import me.ele.base.BaseApplication;
import me.ele.service.launch.link.ExternalLinkService;

public class ActivityHelperPoint implements ActivityHelperOnCreateFinishedPoint {
    /**
     * Static hook read at the start of every method; each method passes a distinct id string and
     * an array holding this and its parameters.
     */
    private static transient IpChange $ipChange;

    @Override
    public void onActivityHelperOnCreateFinished(App app, FragmentActivity fragmentActivity, StartClientBundle startClientBundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57946")) {
            $ipChange.ipc$dispatch("57946", new Object[]{this, app, fragmentActivity, startClientBundle});
        } else {
            // Marks this activity in the default tracker as H5 content shown inside a WebView.
            UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(fragmentActivity, UTPageStatus.UT_H5_IN_WebView);
        }
    }

    private void checkWebContainerInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57939")) {
            $ipChange.ipc$dispatch("57939", new Object[]{this});
            return;
        }
        // The service lookup can return null, in which case nothing is logged and the container is
        // not set up.
        ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
        if (externalLinkService != null) {
            externalLinkService.log("EleLifecycleExtension", "I", "initWebContainer double check init");
            externalLinkService.initWebContainer();
        }
    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57950")) {
            $ipChange.ipc$dispatch("57950", new Object[]{this});
        }
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57958")) {
            $ipChange.ipc$dispatch("57958", new Object[]{this});
        }
    }
}
