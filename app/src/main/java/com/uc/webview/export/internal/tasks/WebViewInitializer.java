package com.uc.webview.export.internal.tasks;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Initialization of the web view that waits for the first frame to be drawn.
 */
final class WebViewInitializer {
    private WebViewInitializer() {
    }

    /** Holds the work that waits for a frame and runs it when a frame comes. */
    static final class FrameListener {
        private static final ConcurrentLinkedQueue<Runnable> pending = new ConcurrentLinkedQueue<>();

        private FrameListener() {
        }

        /** A frame was drawn: runs the waiting work in order. */
        static void onFrame() {
            Runnable task;
            while ((task = pending.poll()) != null) {
                task.run();
            }
        }
    }
}
