package me.ele.paganini.utils.screenshot;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

import me.ele.paganini.utils.screenshot.observer.ScreenshotListener;

/**
 * Listener tied to one manager, which is held in a final field set only at construction.
 */
class ScreenshotListenerAdapter implements ScreenshotListener {
    final ScreenshotManager manager;

    // The method bodies of this class live in the protected native library.
    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }

    ScreenshotListenerAdapter(ScreenshotManager manager) {
        this.manager = manager;
    }

    @Override
    public native void a(String sourceId, String path);
}
