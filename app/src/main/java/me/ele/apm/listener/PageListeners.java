/*
 * Holds three process-wide registries of page callbacks: named-page interactive events, page
 * visible and interactive events, and Weex page end events. Each registry is a static
 * CopyOnWriteArraySet. The add and remove methods ignore null and otherwise just change the
 * matching set. Registering the same listener twice keeps one entry, and iterating a set stays
 * valid while listeners are added or removed concurrently, at the cost of copying the set on each
 * change. PageListenerAdapter supplies empty defaults so a subclass overrides only the events it
 * needs.
 */
package me.ele.apm.listener;

import androidx.annotation.Nullable;

import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.procedure.IProcedure;

import java.util.concurrent.CopyOnWriteArraySet;

public final class PageListeners {
    /**
     * These sets are public as well as reachable through the add and remove methods, so code
     * holding a field can change it directly, bypassing the null check.
     */
    public static final CopyOnWriteArraySet<NamedPageInteractiveListener> namedInteractiveListeners = new CopyOnWriteArraySet();
    public static final CopyOnWriteArraySet<PageLifecycleListener> pageListeners = new CopyOnWriteArraySet();
    public static final CopyOnWriteArraySet<WeexPageEndListener> weexPageEndListeners = new CopyOnWriteArraySet();

    public interface NamedPageInteractiveListener {
        void onPageInteractive(String str, long j);
    }

    public interface PageLifecycleListener {
        void onPageInteractive(Page page, long j);

        void onPageVisible(Page page, long j);
    }

    public interface WeexPageEndListener {
        void onWeexPageEnd(String str, IProcedure iProcedure);
    }

    public static void addNamedInteractiveListener(@Nullable NamedPageInteractiveListener listener) {
        if (listener != null) {
            namedInteractiveListeners.add(listener);
        }
    }

    public static void removeNamedInteractiveListener(@Nullable NamedPageInteractiveListener listener) {
        if (listener != null) {
            namedInteractiveListeners.remove(listener);
        }
    }

    public static void addPageListener(@Nullable PageLifecycleListener listener) {
        if (listener != null) {
            pageListeners.add(listener);
        }
    }

    public static void removePageListener(@Nullable PageLifecycleListener listener) {
        if (listener != null) {
            pageListeners.remove(listener);
        }
    }

    public static void addWeexPageEndListener(@Nullable WeexPageEndListener listener) {
        if (listener != null) {
            weexPageEndListeners.add(listener);
        }
    }

    public static void removeWeexPageEndListener(@Nullable WeexPageEndListener listener) {
        if (listener != null) {
            weexPageEndListeners.remove(listener);
        }
    }

    public static abstract class PageListenerAdapter implements PageLifecycleListener {
        /**
         * PageLifecycleListener does not declare this method, so it is reachable only through a
         * reference typed as PageListenerAdapter or a subclass.
         */
        public void onPageEnd(Page page, IProcedure iProcedure) {
        }

        @Override
        public void onPageVisible(Page page, long timestamp) {
        }

        @Override
        public void onPageInteractive(Page page, long timestamp) {
        }
    }
}
