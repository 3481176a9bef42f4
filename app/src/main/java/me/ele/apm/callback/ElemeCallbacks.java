package me.ele.apm.callback;

import androidx.annotation.Nullable;

import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.procedure.IProcedure;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Process-wide registries kept in copy-on-write sets, so listeners can be iterated while others
 * add or remove, and a callback registered twice is held once.
 */
public final class ElemeCallbacks {
    public static final CopyOnWriteArraySet<PageInteractiveCallback> PAGE_INTERACTIVE_CALLBACKS =
            new CopyOnWriteArraySet<>();
    public static final CopyOnWriteArraySet<PageProcessCallback> PAGE_PROCESS_CALLBACKS =
            new CopyOnWriteArraySet<>();
    public static final CopyOnWriteArraySet<WeexProcessCallback> WEEX_PROCESS_CALLBACKS =
            new CopyOnWriteArraySet<>();

    /**
     * A null callback is ignored rather than stored, so iterating these sets never yields null.
     */
    public static void addPageInteractiveCallback(@Nullable PageInteractiveCallback callback) {
        if (callback != null) {
            PAGE_INTERACTIVE_CALLBACKS.add(callback);
        }
    }

    public static void removePageInteractiveCallback(@Nullable PageInteractiveCallback callback) {
        if (callback != null) {
            PAGE_INTERACTIVE_CALLBACKS.remove(callback);
        }
    }

    public static void addPageProcessCallback(@Nullable PageProcessCallback callback) {
        if (callback != null) {
            PAGE_PROCESS_CALLBACKS.add(callback);
        }
    }

    public static void removePageProcessCallback(@Nullable PageProcessCallback callback) {
        if (callback != null) {
            PAGE_PROCESS_CALLBACKS.remove(callback);
        }
    }

    public static void addWeexProcessCallback(@Nullable WeexProcessCallback callback) {
        if (callback != null) {
            WEEX_PROCESS_CALLBACKS.add(callback);
        }
    }

    public static void removeWeexProcessCallback(@Nullable WeexProcessCallback callback) {
        if (callback != null) {
            WEEX_PROCESS_CALLBACKS.remove(callback);
        }
    }

    public interface PageInteractiveCallback {
        void onPageInteractive(String pageName, long timestamp);
    }

    public interface PageProcessCallback {
        void onPageVisible(Page page, long duration);

        void onPageInteractive(Page page, long duration);
    }

    /**
     * Empty defaults let a subclass override only the stage it needs. onPageProcessEnd is not part
     * of PageProcessCallback, so callers reach it only through this type.
     */
    public abstract static class PageProcessAdapter implements PageProcessCallback {

        @Override
        public void onPageVisible(Page page, long duration) {

        }

        @Override
        public void onPageInteractive(Page page, long duration) {

        }

        public void onPageProcessEnd(Page page, IProcedure procedure) {

        }
    }

    public interface WeexProcessCallback {
        void onWeexPageEnd(String pageName, IProcedure procedure);
    }
}
