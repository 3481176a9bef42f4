/*
 * Runs work once the native unicorn library has loaded. whenLoaded reports each request through
 * DaiReporter, then either calls the listener now or queues a weak reference to it. onLoad
 * installs the image provider if none is set, then notifies and empties the queue.
 */
package me.ele.muise.engine;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.unicorn.adapter.UnicornAdapterJNI;
import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.plugin.image.ExternalAdapterImage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.muise.adapter.AdapterImageProvider;
import me.ele.muise.dai.DaiReporter;

public class NativeLibraryLoader implements FlutterEngine.LibraryLoadListener {
    private static transient IpChange $ipChange;
    /**
     * Listeners are held weakly, so a listener the caller no longer references may be collected
     * and never called.
     */
    private static final List<WeakReference<FlutterEngine.LibraryLoadListener>> pendingListeners = Collections.synchronizedList(new ArrayList());

    @Override
    public void onLoad() {
        if (AndroidInstantRuntime.support($ipChange, "26482")) {
            $ipChange.ipc$dispatch("26482", new Object[]{this});
            return;
        }
        // Installs AdapterImageProvider only when no provider exists and the library reports
        // loaded, so repeated onLoad calls keep the first provider.
        if (ExternalAdapterImage.instance().getProvider() == null && UnicornAdapterJNI.instance().libraryLoaded()) {
            ExternalAdapterImage.instance().installProvider(new AdapterImageProvider());
        }
        // Iterating a synchronized list needs its lock held by hand. Holding it also stops
        // whenLoaded from adding entries between the loop and the clear.
        synchronized (pendingListeners) {
            for (WeakReference next : pendingListeners) {
                if (next.get() != null) {
                    ((FlutterEngine.LibraryLoadListener) next.get()).onLoad();
                }
            }
            pendingListeners.clear();
        }
    }

    /**
     * The boolean and string are passed on to the load report only. The first argument to
     * reportUnicornLoad says whether the library was already loaded.
     */
    public static void whenLoaded(FlutterEngine.LibraryLoadListener libraryLoadListener, boolean z, String str) {
        if (AndroidInstantRuntime.support($ipChange, "26465")) {
            $ipChange.ipc$dispatch("26465", new Object[]{libraryLoadListener, Boolean.valueOf(z), str});
        } else if (isLibraryLoaded()) {
            DaiReporter.reportUnicornLoad(true, z, str);
            libraryLoadListener.onLoad();
        } else {
            DaiReporter.reportUnicornLoad(false, z, str);
            WeakReference weakReference = new WeakReference(libraryLoadListener);
            pendingListeners.add(weakReference);
        }
    }

    public static boolean isLibraryLoaded() {
        return AndroidInstantRuntime.support($ipChange, "26490") ? ((Boolean) $ipChange.ipc$dispatch("26490", new Object[0])).booleanValue() : UnicornAdapterJNI.instance().libraryLoaded();
    }
}
