/*
 * Loads one ad through a view adapter and reports the outcome to the listener held by the chain's
 * callback. load calls markRequest on the config's style, starts the adapter's load with a
 * listener and returns true at once, so a chain stops at this loader. The first successful result
 * marks the callback done so later results are ignored. show binds a request through the same
 * adapter.
 */
package com.lorradex.adconfig3;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(version = {0, 1, 950, 67})
public class SimpleLoader implements AdLoader {
    private static transient IpChange $ipChange;
    public Context context;
    public AdConfig2 config;
    public ViewAdapter adapter;

    public SimpleLoader(Context context, AdConfig2 config, ViewAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        this.config = config;
    }

    @Override
    public boolean load(final LoadCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212177")) {
            return ((Boolean) change.ipc$dispatch("212177", new Object[]{this, callback})).booleanValue();
        }
        // markRequest runs before the adapter call, so it is reached even when the load later
        // fails.
        this.config.getStyle().markRequest();
        this.adapter.loadAd(new LoadListener() { // from class: com.lorradex.adconfig3.SimpleLoader.1
            private static transient IpChange $ipChange;

            @Override // com.lorradex.adconfig3.LoadListener
            public void onLoaded(View view, AdData ad) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "212120")) {
                    change1.ipc$dispatch("212120", new Object[]{this, view, ad});
                    return;
                }
                // Drops a second success once one has already been delivered, whether by this
                // loader or another sharing the same callback.
                if (callback.isDone()) {
                    return;
                }
                AdCallback listener = callback.getCallback();
                if (listener != null) {
                    listener.onSuccess(SimpleLoader.this.adapter, ad);
                }
                // Set after notifying, and even when no listener is attached, so a result that
                // arrives with no listener still closes the callback.
                callback.setDone(true);
            }

            @Override // com.lorradex.adconfig3.LoadListener
            public void onError(int code, String message) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "212123")) {
                    change1.ipc$dispatch("212123", new Object[]{this, Integer.valueOf(code), message});
                    return;
                }
                // Errors are forwarded without setting done and without calling loadNext, so the
                // chain does not move on to another loader from here.
                AdCallback listener = callback.getCallback();
                if (listener != null) {
                    listener.onFail(code);
                }
            }
        });
        // Returning true before the load finishes means the result reaches the caller only through
        // the listener above.
        return true;
    }

    public void show(AdRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212189")) {
            change.ipc$dispatch("212189", new Object[]{this, request});
        } else {
            this.adapter.bind(request);
        }
    }

    @Override // com.lorradex.adconfig3.AdLoader
    public void onVisibilityChanged(boolean isViewVisible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212159")) {
            change.ipc$dispatch("212159", new Object[]{this, Boolean.valueOf(isViewVisible)});
        }
    }
}
