/* Stand-in for the Unicorn engine's native adapter: the native library is not on this machine, so it
 * reports not loaded, and the listener given to init waits as it does until a load that never comes. */
package io.unicorn.adapter;

import android.content.Context;

import io.unicorn.embedding.engine.FlutterEngine;

public class UnicornAdapterJNI {
    private static final UnicornAdapterJNI INSTANCE = new UnicornAdapterJNI();

    private Context context;
    private FlutterEngine.LibraryLoadListener listener;

    public static UnicornAdapterJNI instance() {
        return INSTANCE;
    }

    /** Tries to load the native library; it is not here, so the listener is kept and not called. */
    public synchronized void init(Context context, FlutterEngine.LibraryLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean libraryLoaded() {
        return false;
    }
}
