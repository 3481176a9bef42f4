/*
 * Chooses whether a show request ends in the caller's callback or in timeoutTask. showInternal
 * records startTime, then checks AdConfig2 and AppConfig2. A disabled config goes straight to
 * loadCachedAd, and a skip flag runs timeoutTask. Otherwise the choice is made at once, or after
 * timeoutMillis on MainHandler2. loadCachedAd lets the AdCache found under "m_s" in ConfigHub
 * block adSlot. timeoutTask must be set before show, or the diverted paths do nothing.
 */
package com.lorradex.ad3;

import com.lorradex.handler.MainHandler2;
import com.lorradex.init2.AppConfig2;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.proxy.AdCache;

@com.lorradex.annotation.VersionInfo(value = {0, 1, 697, 57})
public class AdDisplayController {
    public int adSlot;
    public long startTime;
    public int timeoutMillis = 10_000;
    public Runnable timeoutTask;

    public AdDisplayController(int adSlot) {
        this.adSlot = adSlot;
    }

    public AdDisplayController setTimeoutSeconds(int seconds) {
        // Non-positive seconds fall back to the 10,000 ms default; for example, 3 gives 3,000 ms,
        // while 0 or -1 gives 10,000.
        this.timeoutMillis = seconds > 0 ? seconds * 1_000 : 10_000;
        return this;
    }

    public void show(Runnable callback) {
        showInternal(callback, false);
    }

    /**
     * @param callback    callback run when the ad may be shown
     * @param allowUnrest whether to post the delayed check even when {@link AdConfig2#shouldDelay()} is false
     */
    public void showInternal(final Runnable callback, boolean allowUnrest) {
        this.startTime = System.currentTimeMillis();

        if (!AdConfig2.isEnabled()) {
            loadCachedAd(callback);
            return;
        }

        if (AppConfig2.getInstance().shouldSkip()) {
            logStep(2);
            runTimeout();
            return;
        }

        if (!AdConfig2.shouldDelay() && !allowUnrest) {
            loadCachedAd(callback);
            return;
        }

        // The skip flag is read again when the delayed task fires, so a change during the wait
        // still diverts to timeoutTask.
        MainHandler2.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppConfig2.getInstance().shouldSkip()) {
                    logStep(2);
                    runTimeout();
                } else {
                    loadCachedAd(callback);
                }
            }
        }, this.timeoutMillis);
    }

    private void loadCachedAd(Runnable callback) {
        AdCache adManager = (AdCache) ConfigHub.get("m_s");

        if (adManager != null && adManager.shouldBlock(0, this.adSlot, true)) {
            logStep(3);
            runTimeout();
            return;
        }

        if (callback != null) {
            logStep(1);
            callback.run();
        }
    }

    private void runTimeout() {
        if (this.timeoutTask != null) this.timeoutTask.run();
    }

    private void logStep(int route) {
        // Only reads the clock; the route is not recorded.
        System.currentTimeMillis();
    }
}
