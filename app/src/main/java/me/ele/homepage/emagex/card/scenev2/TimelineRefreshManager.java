package me.ele.homepage.emagex.card.scenev2;

import android.os.Handler;
import android.os.Looper;

import me.ele.homepage.repository.PageEntity;

/**
 * Holds the home page that the timeline refresh of the scene card acts on. Each home result
 * registers its page again, so a refresh always reaches the most recent page; refresh() calls it
 * back on the main thread.
 */
public class TimelineRefreshManager {

    public interface RefreshCallback {
        void onRefresh();
    }

    private static final TimelineRefreshManager INSTANCE = new TimelineRefreshManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PageEntity pageEntity;
    private RefreshCallback callback;

    public static TimelineRefreshManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register4(PageEntity pageEntity, RefreshCallback callback) {
        this.pageEntity = pageEntity;
        this.callback = callback;
    }

    /**
     * Does nothing while no page has registered.
     */
    public void refresh() {
        final RefreshCallback target;
        synchronized (this) {
            target = callback;
        }
        if (target == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            target.onRefresh();
        } else {
            mainHandler.post(target::onRefresh);
        }
    }
}
