/*
 * Factory for render hooks, with a public default that hands out a shared hook which claims no
 * URL.
 */
package me.ele.muise.utils;

import android.view.ViewGroup;

public abstract class RenderHookProvider {

    public abstract MuiseRenderHook createHook(String url, ViewGroup container, MuiseRenderHook.RenderCallback callback);

    /**
     * Returns the same NO_OP_HOOK for every input, ignoring the url, container and callback.
     */
    public static RenderHookProvider DEFAULT_PROVIDER = new RenderHookProvider() {
        @Override
        public MuiseRenderHook createHook(String url, ViewGroup container, MuiseRenderHook.RenderCallback callback) {
            return NO_OP_HOOK;
        }
    };

    public static MuiseRenderHook NO_OP_HOOK = new MuiseRenderHook() {
        @Override
        public boolean canHandle(String url) {
            return false;
        }

        @Override
        public void render(String url, ViewGroup container, RenderCallback callback) {
        }

        @Override
        public void release() {
        }
    };
}
