/*
 * A routed holding screen that downloads a native library module and then reopens the route that
 * needed it. onCreate reads the module name from the intent and closes the screen if the name is
 * missing. loadModule takes the pending module and route request from RemoteSoManager under its
 * lock, shows a loading animation, registers a listener and starts the download. On success it
 * preloads the module, opens the saved request and marks the screen loaded, so onStop finishes it.
 * On failure it shows an error view whose positive button runs loadModule again.
 */
package me.ele.application.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nativelib.updater.SoLoaderManager;
import com.taobao.android.nativelib.updater.SoModule;

import me.ele.R;
import me.ele.base.RemoteSoManager;
import me.ele.base.log.LogUtil2;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.router.Params;
import me.ele.router.Router;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.warlock.walle.ELMWalle;

@Params(value = ":S{module_name}")
@RouterAlias(value = "eleme://loadso")
public class SoLoadActivity extends FragmentActivity {

    private ClockLoadingView loadingView;

    private EleErrorView errorView;

    /**
     * Set from the intent in onCreate; also the key for listener registration, download reports
     * and tracking.
     */
    private String moduleName;

    /**
     * Set only after a successful load and cleared at the start of each attempt; onStop reads it
     * to close this screen.
     */
    private boolean loaded;

    /**
     * Checked at the top of each method; when it supports that method's key, it receives the call
     * and the local body is skipped.
     */
    private transient static IpChange $ipChange;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37518")) {
            ipChange.ipc$dispatch("37518", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        moduleName = parseModuleName(getIntent());
        // A missing or empty name leaves nothing to load, so the activity closes before any layout
        // is set.
        if (TextUtils.isEmpty(moduleName)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_so_loading);
        loadingView = (ClockLoadingView) findViewById(R.id.ele_loading_view);
        errorView = (EleErrorView) findViewById(R.id.error_view);
        errorView.setErrorType(102);
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "36839")) {
                    ipChange1.ipc$dispatch("36839", new Object[]{this, v});
                    return;
                }

                loadModule();
            }
        });

        // The first attempt starts right away; later attempts come from the error view's button.
        loadModule();
    }

    private String parseModuleName(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37513")) {
            return (String) ipChange.ipc$dispatch("37513", new Object[]{this, intent});
        }

        // Reads the string extra stored under the RemoteSoManager.emptyDefault key; a null intent
        // yields null, which both callers treat as empty and finish.
        return intent == null ? null : intent.getStringExtra(RemoteSoManager.emptyDefault);
    }

    private void setLoadingState(boolean loading) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37544")) {
            ipChange.ipc$dispatch("37544", new Object[]{this, loading});
            return;
        }

        // The two states are exclusive: loading shows and animates the clock and hides the error
        // view, while false stops the animation and shows the error view, which is the only
        // failure display.
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            loadingView.startAnimate();
        } else {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            loadingView.stopAnimate();
        }
    }

    private void loadModule() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37555")) {
            ipChange.ipc$dispatch("37555", new Object[]{this});
            return;
        }

        setLoadingState(true);
        // Cleared before each attempt so that a retry is not closed by onStop until it succeeds
        // again.
        loaded = false;

        // The module and request are read together under RemoteSoManager.syncLock so they come
        // from the same pending load; if either is null, there is nothing to resume and the screen
        // closes.
        synchronized (RemoteSoManager.syncLock) {
            SoModule module = RemoteSoManager.getCurrentModule();
            final RouteRequest request = RemoteSoManager.getCurrentRequest();
            if (module == null || request == null) {
                finish();
                return;
            }
            // Both callbacks report their time from this value; for example, a success 2300 ms
            // after the start is reported as 2300.
            final long startTime = System.currentTimeMillis();
            ELMWalle.downloadSo(moduleName, "start", true, 0L);
            // Each callback removes this listener for moduleName itself, so a retry registers a
            // fresh listener.
            SoLoaderManager.getInstance().addListener(moduleName, new SoLoaderManager.SoLoadListener() {
                @Override
                public void onDownloadError(int errorCode) {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "37486")) {
                        ipChange1.ipc$dispatch("37486", new Object[]{this, errorCode});
                        return;
                    }

                    ELMWalle.downloadSo(moduleName, "end", false, System.currentTimeMillis() - startTime);
                    RemoteSoManager.trackSoLoad(moduleName, false, false, System.currentTimeMillis() - startTime, request,
                            errorCode);

                    SoLoaderManager.getInstance().removeListener(moduleName, this);
                    // Switching to the error state exposes the retry button.
                    setLoadingState(false);
                }

                @Override
                public void onSuccess(String path) {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "37493")) {
                        ipChange1.ipc$dispatch("37493", new Object[]{this, path});
                        return;
                    }

                    ELMWalle.downloadSo(moduleName, "end", true, System.currentTimeMillis() - startTime);
                    SoLoaderManager.getInstance().removeListener(moduleName, this);

                    // The saved request is reopened only after the module is preloaded with this
                    // activity as context.
                    RemoteSoManager.preloadModule(SoLoadActivity.this, moduleName);

                    LogUtil2.verbose(RemoteSoManager.logTag, "onSuccess: " + path);
                    Router.open(request);
                    RemoteSoManager.trackSoLoad(moduleName, true, false, System.currentTimeMillis() - startTime, request);
                    // Set last, after the route is opened, so onStop closes this screen once the
                    // opened page covers it.
                    loaded = true;
                }
            });

            // The download starts only after the listener is registered.
            SoLoaderManager.getInstance().startDownModuleNotWait(module);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37526")) {
            ipChange.ipc$dispatch("37526", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);

        // The incoming intent's name is compared with the stored one; an empty name closes the
        // screen.
        String moduleName = parseModuleName(intent);
        if (TextUtils.isEmpty(moduleName)) {
            finish();
            return;
        }

        if (TextUtils.equals(moduleName, this.moduleName)) {
            // If the name matches the current module, the running attempt continues untouched.
            return;
        }

        SoLoaderManager.getInstance().removeListener(moduleName);
        // Listeners under the incoming name are dropped first, then loadModule starts a new
        // attempt.
        loadModule();
    }

    @Override
    protected void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37534")) {
            ipChange.ipc$dispatch("37534", new Object[]{this});
            return;
        }
        super.onStop();

        // The screen closes only after success, so leaving the app while it is loading or showing
        // the error view keeps it for the user's return.
        if (loaded) {
            finish();
        }
    }
}
