/*
 * Fetches resources by URL through one shared prefetch manager, set up once when the class loads,
 * and hands each result to the caller's callback.
 */
package me.ele.warlock.e3darutil.resource;

import android.webkit.ValueCallback;

import me.ele.base.BaseApplication;
import me.ele.muise.init.PkgInitializer;
import me.ele.pkg_sdk.prefetch.PkgApiImpl;
import me.ele.pkg_sdk.prefetch.PrefetchManager2;

public class ModelLoader {

    private static final PrefetchManager2 loader;

    static {
        // Any initialization failure is swallowed, so class loading still proceeds and the loader
        // is obtained regardless.
        try {
            PkgInitializer.init(BaseApplication.get());
        } catch (Throwable throwable) {
            // do-nothing
        }
        loader = PkgApiImpl.getInstance();
    }

    public static void load(String url, ValueCallback<PrefetchManager2.PrefetchResponse> callback) {
        loader.prefetch(url, true, callback);
    }

}
