/*
 * Holds a single lazily created preloader specialised for PHAWVUCWebView, obtained through a
 * double-checked lock so that concurrent first calls create only one instance.
 */
package me.ele.pha.prehot;

import me.ele.pha.webview.PHAWVUCWebView;

public class PhaPreloader extends BasePreloader<PHAWVUCWebView> {

    private static PhaPreloader instance;

    private PhaPreloader() {
    }

    public static PhaPreloader getInstance() {
        if (instance == null) {
            synchronized (PhaPreloader.class) {
                if (instance == null) {
                    instance = new PhaPreloader();
                }
            }
        }
        return instance;
    }

}
