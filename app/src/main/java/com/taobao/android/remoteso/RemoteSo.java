package com.taobao.android.remoteso;

import com.taobao.android.remoteso.api.loader.LoadResult;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads native libraries by name. A library that the app does not carry would be fetched from the
 * library server first; that server is not reachable here, so such a load fails.
 */
public class RemoteSo {

    private static final Loader LOADER = new Loader();

    public static Loader loader() {
        return LOADER;
    }

    /** Gets the result of an asynchronous load. */
    public interface LoadCallback {
        void onLoadFinished(LoadResult result);
    }

    public static class Loader {
        private final Set<String> loaded = Collections.synchronizedSet(new HashSet<String>());
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public boolean isLoaded(String libName) {
            return loaded.contains(libName);
        }

        /** Loads the library on this thread; a library loaded before succeeds at once. */
        public LoadResult loadSync(String libName) {
            if (loaded.contains(libName)) {
                return new LoadResult(libName, true, null);
            }
            try {
                System.loadLibrary(libName);
                loaded.add(libName);
                return new LoadResult(libName, true, null);
            } catch (Throwable e) {
                return new LoadResult(libName, false, e);
            }
        }

        /** Loads the library on a background thread and hands the result to the callback there. */
        public void loadAsync(final String libName, final LoadCallback callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    LoadResult result = loadSync(libName);
                    if (callback != null) {
                        callback.onLoadFinished(result);
                    }
                }
            });
        }
    }
}
