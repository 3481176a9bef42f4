/*
 * Loads a package resource by URL through the package SDK's shared cache, initializing the SDK
 * once at class load and delivering the response to the caller's callback.
 */
package me.ele.warlock.e3darutil.loader;

import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.muise.pkg.ElePkgInitializer;
import me.ele.pkg_sdk.api.PkgSdkApiImpl;
import me.ele.pkg_sdk.api.PrefetchCache2;

public class ModelLoader {
    private static transient IpChange $ipChange;

    static {
        try {
            ElePkgInitializer.init(BaseApplication.get());
        } catch (Throwable throwable) {
            // initialization failures are ignored; the loader is obtained regardless
        }
    }
    /**
     * Initialized after the static block by textual order, so it runs only after the init attempt.
     */
    private static final PrefetchCache2 loader = PkgSdkApiImpl.getInstance();

    public static void load(String url, ValueCallback<PrefetchCache2.PrefetchResponse> callback) {
        IpChange change = $ipChange;
        // If the runtime supports this key, the dispatcher handles the call instead.
        if (AndroidInstantRuntime.support(change, "118910")) {
            change.ipc$dispatch("118910", new Object[]{url, callback});
        } else {
            loader.load(url, true, callback);
        }
    }
}
