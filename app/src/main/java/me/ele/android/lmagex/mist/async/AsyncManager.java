/*
 * Downloads resources whose strategy is async or asyncRefresh on the download scheduler, and
 * notifies the listeners registered for a resource's uniqueId when its download succeeds.
 * Listeners live in a process-wide static map, so a registration made by one page is seen by
 * downloads started from any context. loadTemplate wraps registration in an Observable that emits
 * once; addListener and removeListener maintain the map, and clear empties it. A listener must be
 * registered before the matching download finishes, because a success is not replayed to listeners
 * added later.
 */
package me.ele.android.lmagex.mist.async;

import android.text.TextUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloader;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;

public class AsyncManager {

    /**
     * Keyed by ResModel.uniqueId; CopyOnWriteArrayList lets listeners be added or removed while a
     * notification loop is iterating.
     */
    private static final ConcurrentHashMap<String, CopyOnWriteArrayList<DownloadListener2>> listeners = new ConcurrentHashMap<>();

    public interface DownloadListener2 {
        void onDownloaded(ResModel res);
    }

    public static void downloadAsync(PageContext2 context, List<ResModel> resModels) {

        // A null context, a null list or an empty list starts no work.
        if (context == null || resModels == null || resModels.size() == 0) {
            return;
        }
        if (context.getOwnerPage() != null) {
            context.getOwnerPage();
        }

        final AsyncDownloader.AsyncDownloadResult downloadResult = new AsyncDownloader.AsyncDownloadResult();

        // Each item that passes the strategy filter goes to DownloadResultConsumer, which fills
        // the shared downloadResult; onDownloaded then reads that result, so the two doOnNext
        // steps must stay in this order.
        Observable.fromIterable(resModels)
                .subscribeOn(LMagexSchedulers.downloadScheduler())
                .filter(item -> isAsyncStrategy(item))
                .doOnNext(new AsyncDownloader.DownloadResultConsumer(downloadResult))
                .doOnNext(item -> onDownloaded(downloadResult, item))
                .subscribe(item -> onItemDownloaded(item), error -> onError(error));
    }

    private static boolean isAsyncStrategy(ResModel resModel) throws Exception {
        return TextUtils.equals(resModel.downloadStrategy, "async") || TextUtils.equals(resModel.downloadStrategy, "asyncRefresh");
    }

    private static void onItemDownloaded(ResModel resModel) throws Exception {

    }

    private static void onDownloaded(AsyncDownloader.AsyncDownloadResult result, ResModel resModel) throws Exception {
        // Failed items are only skipped; listeners get no failure notification.
        if (result.getSuccessList().contains(resModel)) {
            MagexLogger.logWarn("AsyncManager", "download success: " + resModel.uniqueId);
            CopyOnWriteArrayList<DownloadListener2> downloadListeners = listeners.get(resModel.uniqueId);
            if (downloadListeners == null) {
                return;
            }
            // Iteration runs over a snapshot, so a loadTemplate listener that removes itself
            // during onDownloaded does not disturb the loop.
            for (DownloadListener2 downloadListener : downloadListeners) {
                MagexLogger.logWarn("AsyncManager", "callback success uniqueId:" + resModel.uniqueId + ", listener = " + downloadListener.hashCode());
                downloadListener.onDownloaded(resModel);
            }
        }
    }

    private static void onError(Throwable t) throws Exception {

    }

    /**
     * Emits the template's resource once its async download succeeds, then completes. Disposing
     * before that removes the listener.
     */
    public static Observable<ResModel> loadTemplate(PageContext2 context, final String uniqueId) {
        return Observable.create(emitter -> {
            final DownloadListener2 listener = res -> {
                emitter.onNext(res);
                emitter.onComplete();
            };
            addListener(uniqueId, listener);
            // In RxJava 2 the cancellable also runs when the emitter completes, so the listener is
            // also removed right after its first delivery.
            emitter.setCancellable(() -> removeListener(uniqueId, listener));
        });
    }

    public static void addListener(String uniqueId, DownloadListener2 listener) {
        if (listener == null) {
            return;
        }
        MagexLogger.logWarn("AsyncManager","addListener uniqueId:" + uniqueId + ", listener = " + listener.hashCode());
        CopyOnWriteArrayList<DownloadListener2> downloadListeners = listeners.get(uniqueId);
        // Each uniqueId's list is created on the first registration for it.
        if (downloadListeners == null) {
            downloadListeners = new CopyOnWriteArrayList<>();
            listeners.put(uniqueId, downloadListeners);
        }
        downloadListeners.add(listener);
    }

    public static void removeListener(String uniqueId, DownloadListener2 listener) {
        if (listener == null) {
            return;
        }
        CopyOnWriteArrayList<DownloadListener2> downloadListeners = listeners.get(uniqueId);
        if (downloadListeners == null) {
            return;
        }
        MagexLogger.logWarn("AsyncManager", "removeListener uniqueId:" + uniqueId + ", listener = " + listener.hashCode());
        downloadListeners.remove(listener);
        // Empty lists are dropped, so the map keeps only uniqueIds that still have listeners.
        if (downloadListeners.size() == 0) {
            listeners.remove(uniqueId);
        }
    }

    /**
     * Drops every registered listener when a top-level page goes away.
     */
    public static void clear(PageContext2 context) {
        // The context is used only in this log line; listeners for all pages are removed.
        MagexLogger.logWarn("AsyncManager", "clear listeners, page = " + (context == null ? "null" : context.hashCode()));
        listeners.clear();
    }
}
