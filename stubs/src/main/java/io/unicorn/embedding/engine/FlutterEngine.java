/* Stand-in for the Unicorn rendering engine (a Flutter engine build): the engine is not rebuilt here; its
 * native library is never loaded, so listeners waiting for it are not called. */
package io.unicorn.embedding.engine;

import android.content.Context;

public class FlutterEngine {
    /** Told once the engine's native library has loaded. */
    public interface LibraryLoadListener {
        void onLoad();
    }

    private final Context context;
    private boolean destroyed;

    public FlutterEngine(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
