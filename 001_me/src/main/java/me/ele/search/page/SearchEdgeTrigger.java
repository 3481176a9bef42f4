/*
 * Connects the search activity to app lifecycle callbacks, Muise page events and the search event
 * bus, and turns those signals into holders posted to the activity's SearchSession. The activity
 * must forward its own onResume, onPause and onDestroy calls here. A pause followed by a resume
 * posts a Placeholder, but when the app returns from background to this activity an EmptyHolder is
 * posted instead and the next resume posts nothing. Keyword events for this activity post a
 * KeywordHolder, Weex render failures are reported through WeexMonitor, and onDestroy removes each
 * registration the constructor made.
 */
package me.ele.search.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.track.XSWeexRenderTrackEvent;

import me.ele.base.BaseApplication;
import me.ele.base.utils.DebugLog;
import me.ele.muise.MuiseInit;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.holder.SearchPageHolders;
import me.ele.search.page.result.biz.CepEventController;
import me.ele.search.utils.WeexMonitor;
import me.ele.search.xsearch.SearchGlobals;
import me.ele.search.xsearch.session.SearchSession;

public class SearchEdgeTrigger
        implements BaseApplication.ApplicationLifecycleCallbacks, MuiseInit.PageEventListener {
    private static transient IpChange $ipChange;
    private static final String TAG = "SearchEdgeTrigger";
    private final CepEventController cepEventController;
    /**
     * Set by the foreground callback for this activity and cleared by the next onResume, which
     * then skips the placeholder; pendingEdgeTrigger stays set in that case, so a later resume
     * without a foreground return still posts it.
     */
    private boolean broughtToForeground;
    @NonNull
    private final XSearchActivity activity;
    // Set on pause; a resume that is not a return from background then posts the placeholder
    private boolean pendingEdgeTrigger = false;

    /**
     * The event bus is joined only when searchCore exists; any failure there is printed and does
     * not stop construction.
     */
    public SearchEdgeTrigger(@NonNull XSearchActivity activity) {
        this.activity = activity;
        BaseApplication.registerApplicationLifecycleCallbacks(this);
        MuiseInit.addListener(this);
        cepEventController = new CepEventController(activity);
        try {
            if (SearchGlobals.searchCore != null) {
                SearchGlobals.searchCore.eventBus().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2906")) {
            ipChange.ipc$dispatch("2906", new Object[] { this });
            return;
        }
        // Trace: pause, then resume within the app posts one Placeholder; pause, then a foreground
        // return, then resume only clears broughtToForeground and posts nothing.
        if (!broughtToForeground) {
            if (pendingEdgeTrigger) {
                pendingEdgeTrigger = false;
                postPlaceholder();
            }
        } else {
            broughtToForeground = false;
        }
        cepEventController.onResume();
    }

    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2899")) {
            ipChange.ipc$dispatch("2899", new Object[] { this });
            return;
        }
        pendingEdgeTrigger = true;
        cepEventController.onPause();
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2882")) {
            ipChange.ipc$dispatch("2882", new Object[] { this });
            return;
        }
        BaseApplication.unregisterApplicationLifecycleCallbacks(this);
        MuiseInit.removeListener(this);
        cepEventController.onDestroy();
        try {
            // Any exception here, including one from a missing searchCore, is printed and
            // swallowed, so the other teardown steps above have already run.
            if (SearchGlobals.searchCore.eventBus().isRegistered(this)) {
                SearchGlobals.searchCore.eventBus().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long pauseTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2836")) {
            ipChange.ipc$dispatch("2836", new Object[] { this, activity, Long.valueOf(pauseTime) });
            return;
        }
        // Callbacks for other activities are ignored; only the activity this object was built for
        // is handled.
        if (activity == this.activity) {
            broughtToForeground = true;
            DebugLog.logDebug(TAG, "broughtToForeground");
            SearchSession.getInstance(this.activity).post(new SearchPageHolders.EmptyHolder());
        }
    }

    private void postPlaceholder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2875")) {
            ipChange.ipc$dispatch("2875", new Object[] { this });
            return;
        }
        SearchSession.getInstance(activity).post(new SearchPageHolders.Placeholder());
    }

    @Override
    public void onEvent(Context page, String keywords) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2911")) {
            ipChange.ipc$dispatch("2911", new Object[] { this, page, keywords });
            return;
        }
        // Keywords are forwarded only when the event comes from this trigger's own activity.
        if (page == activity) {
            SearchSession.getInstance(activity).post(new SearchPageHolders.KeywordHolder(keywords));
        }
    }

    @SuppressLint("RestrictedApi")
    public void onEventMainThread(XSWeexRenderTrackEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2890")) {
            ipChange.ipc$dispatch("2890", new Object[] { this, event });
            return;
        }
        // Flag 3 is reported as code "1000", with a message that depends on whether a template was
        // present; flag 4 is reported as "1004" only when it carries an error message; other flags
        // are ignored, and a missing template gives an empty version.
        switch (event.flag) {
            case 3:
                WeexMonitor.reportTempRender(activity, event.templateName,
                                             event.template != null ? event.template.version : "",
                                             "1000",
                                             event.template == null ? "no template from server" :
                                                     "template invalid", 0);
                break;
            case 4:
                if (event.errMsg != null) {
                    WeexMonitor.reportTempRender(activity, event.templateName,
                                                 event.template != null ? event.template.version :
                                                         "", "1004", event.errMsg, 0);
                }
                break;
        }
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        // This callback and the two after it have no behaviour beyond the patch guard.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2831")) {
            ipChange.ipc$dispatch("2831", new Object[] { this, activity });
        }
    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2854")) {
            ipChange.ipc$dispatch("2854", new Object[] { this, activity, bundle });
        }
    }

    @Override
    public void onApplicationExit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2862")) {
            ipChange.ipc$dispatch("2862", new Object[] { this });
        }
    }
}
