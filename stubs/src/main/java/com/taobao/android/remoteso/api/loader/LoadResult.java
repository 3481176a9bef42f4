// Stand-in for the remote native-library loader's result (com.taobao.android.remoteso.api.loader.LoadResult).
package com.taobao.android.remoteso.api.loader;

/** Whether a native library is loaded, and why not. */
public class LoadResult {
    private final String libName;
    private final boolean success;
    private final Throwable error;

    public LoadResult(String libName, boolean success, Throwable error) {
        this.libName = libName;
        this.success = success;
        this.error = error;
    }

    public String getLibName() {
        return libName;
    }

    public boolean isLoadSuccess() {
        return success;
    }

    /** What made the load fail, or null. */
    public Throwable getException() {
        return error;
    }
}
