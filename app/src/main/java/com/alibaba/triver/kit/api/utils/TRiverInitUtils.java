/*
 * Lets code wait for runtime initialization: listeners added before success are queued and called
 * when notifyInitSuccess first runs, and listeners added afterwards are called at once.
 */
package com.alibaba.triver.kit.api.utils;

import java.util.ArrayList;
import java.util.List;

public class TRiverInitUtils {

    private static volatile List<InitListener> initListeners = new ArrayList<>();
    private static volatile Boolean isInited = false;

    public interface InitListener {

        void onInitSuccess();

        void onInitFail();
    }

    public static void addInitListener(InitListener listener) {
        if (listener == null) {
            return;
        }
        if (isInited) {
            listener.onInitSuccess();
        } else {
            initListeners.add(listener);
        }
    }

    public static synchronized Boolean hasInited() {
        return isInited;
    }

    public static synchronized void notifyInitSuccess() {
        if (!isInited) {
            // Setting the flag before the loop makes repeat success calls no-ops, so each queued
            // listener hears success from here once.
            isInited = true;
            for (InitListener initListener : initListeners) {
                initListener.onInitSuccess();
            }
        }
    }

    public static synchronized void notifyInitFailed() {
        // Failure leaves the flag and queue unchanged, so the same listeners are told again on a
        // later success.
        for (InitListener initListener : initListeners) {
            initListener.onInitFail();
        }
    }

}
