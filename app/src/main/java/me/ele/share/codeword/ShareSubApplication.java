/*
 * Application delegate that starts the share module's clipboard handling during application
 * onCreate. It forces ShareConfig to load, initialises a ClipUrlWatcherLifeCycleObserver, and
 * registers it for both application and activity lifecycle callbacks. It then logs a tracking
 * event and passes the current activity to the observer by hand.
 */
package me.ele.share.codeword;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.ActivityTracker;
import me.ele.base.ApplicationDelegate;
import me.ele.base.BaseApplication;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ShareSubApplication extends ApplicationDelegate {

    /**
     * Process-wide flag shared by all instances, so launchUpdateShareConfig does its work only
     * until the first call completes.
     */
    private static final AtomicBoolean init = new AtomicBoolean();
    private static transient IpChange $ipChange;
    /**
     * Created in the constructor and used in onCreate, so it exists before any callback
     * registration.
     */
    ClipUrlWatcherLifeCycleObserver mClipUrlWatcherLifeCycleObserver;

    public ShareSubApplication(BaseApplication application) {
        super(application);
        mClipUrlWatcherLifeCycleObserver = new ClipUrlWatcherLifeCycleObserver();
    }

    @Override
    public void onCreate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43247")) {
            change.ipc$dispatch("43247", new Object[]{this});
            return;
        }
        super.onCreate();
        // Runs before the observer is set up, so ShareConfig has loaded its rules from Hawk before
        // the observer can receive a callback.
        launchUpdateShareConfig();

        mClipUrlWatcherLifeCycleObserver.init(application);
        application.registerApplicationLifecycleCallbacksForApp(mClipUrlWatcherLifeCycleObserver);
        // The same observer receives both kinds of callback, and init(application) runs before
        // either registration.
        application.registerActivityLifecycleCallbacks(mClipUrlWatcherLifeCycleObserver);


        HashMap<String, String> methodArgMap = new HashMap<>();
        methodArgMap.put("step", "Init");
        HashMap<String, Object> methodArgMapString = new HashMap<>();
        methodArgMapString.put("desc", "ClipUrlWatcherLifeCycleObserver is inited in ShareSubApplication.onCreate.");
        // Records a "Share" tracking event at Info level, with step "Init" and a description,
        // marking that the observer was set up here.
        APFAnswers.getInstance().trackClickWithIdsBuilder("Share", "", "CL_Share", methodArgMapString, methodArgMap, "Share", LogLevel2.Info);

        // Lifecycle callbacks registered now do not replay past events. An activity that was
        // already resumed is therefore delivered here directly, whatever ActivityTracker reports
        // as current, which may be null.
        mClipUrlWatcherLifeCycleObserver.onActivityResumed(ActivityTracker.getInstance2().getCurrentActivity());
    }

    public static void launchUpdateShareConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43239")) {
            change.ipc$dispatch("43239", new Object[0]);
            return;
        }
        // Calling getEpwdCheck forces ShareConfig construction, which reads Hawk and registers the
        // Orange listener. The flag is set afterwards, so later calls return at once.
        if (!init.get()) {
            ShareConfig.instance().getEpwdCheck();
            init.compareAndSet(false, true);
        }
    }

}
