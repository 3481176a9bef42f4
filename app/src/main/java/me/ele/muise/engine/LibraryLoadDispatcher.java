/*
 * Defers work until the Unicorn native library loads. Callers register listeners with
 * addLoadListener. Once the library loads, onLoad installs the image provider if none exists,
 * notifies each listener still reachable and empties the list, so each registration fires at most
 * once.
 */
package me.ele.muise.engine;

import io.unicorn.adapter.UnicornAdapterJNI;
import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.plugin.image.ExternalAdapterImage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import alibaba.com.alicdn_image_flutter_plugin.AlicdnImageProvider;

public class LibraryLoadDispatcher implements FlutterEngine.LibraryLoadListener {
    /**
     * Listeners are held weakly, so one the caller stops referencing before the load can be
     * collected and is then skipped without notice.
     */
    private static final List<WeakReference<FlutterEngine.LibraryLoadListener>> listeners =
            Collections.synchronizedList(new ArrayList<WeakReference<FlutterEngine.LibraryLoadListener>>());

    @Override
    public void onLoad() {
        if (ExternalAdapterImage.instance().getProvider() == null &&
                UnicornAdapterJNI.instance().libraryLoaded()) {
            ExternalAdapterImage.instance().installProvider(new AlicdnImageProvider());
        }

        // Iteration holds the list's own lock, as a synchronized list requires, so a concurrent
        // add waits until clearing finishes.
        synchronized (listeners) {
            for (WeakReference<FlutterEngine.LibraryLoadListener> listenerRef: listeners) {
                if (listenerRef.get() != null) {
                    listenerRef.get().onLoad();
                }
            }

            listeners.clear();
        }
    }

    public static void addLoadListener(FlutterEngine.LibraryLoadListener listener, String name) {
        // If the library is already loaded, the listener runs at once on the calling thread and is
        // not stored.
        if (isLibraryLoaded()) {
            listener.onLoad();
            return;
        }
        WeakReference<FlutterEngine.LibraryLoadListener> listenerWeakReference = new WeakReference<>(listener);
        listeners.add(listenerWeakReference);
    }

    public static boolean isLibraryLoaded() {
        return UnicornAdapterJNI.instance().libraryLoaded();
    }
}
