/*
 * Pluggable renderer contract: a hook declares which URLs it handles, renders them into a
 * container, signals completion and releases.
 */
package me.ele.muise.utils;

import android.view.ViewGroup;

public interface MuiseRenderHook {

    boolean canHandle(String url);

    void render(String url, ViewGroup container, RenderCallback callback);

    interface RenderCallback {
        void onComplete();
    }

    void release();

}
