/*
 * Holds Mist templates per page id until that page asks for them, then hands each page's batch to
 * MistSyncUtils.syncTemplates. enqueue appends a template to the page's pending list.
 * loadPostponed marks the page, takes and removes its list, and fetches it on the io scheduler.
 * Once a page is marked, every later enqueue for it starts its own loadPostponed right away. The
 * two static collections are read and changed inside Rx steps scheduled on the Android main
 * thread, which keeps those updates in one sequence, while isPageMarked reads the set directly on
 * the caller's thread.
 */
package me.ele.component.mist.queue;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.AppConfig3;
import me.ele.base.log.Logger2;
import me.ele.component.magex.utils.MistSyncUtils;
import me.ele.component.mist.support.MistLogger;

public class MistPostponeQueue {

    /**
     * Page ids that have called loadPostponed; this class only adds entries and never removes
     * them.
     */
    private static Set<String> pageIds = new HashSet<>();
    /**
     * Templates waiting per page id. A page's list is removed as a whole when it is loaded or
     * cleared, so a later enqueue starts a fresh list.
     */
    private static Map<String, List<MistTemplate>> pendingTemplates = new HashMap<>();

    public static void enqueue(String pageId, MistTemplate template) {
        // A null page id or template is dropped before any list is created.
        if (pageId == null || template == null) {
            return;
        }

        Observable.just(pageId)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map(s -> getOrCreateTemplates(pageId, s))
            .doOnNext(list -> appendTemplate(template, list))
            .doOnNext(list -> logEnqueue(template, pageId, list))
            .doOnNext(list -> downloadIfMarked(pageId, list))
            .subscribe();
    }

    private static List getOrCreateTemplates(String pageId, String s1) throws Exception {
        // Returns the existing list or stores a new empty one, so several enqueues before a load
        // gather into the same list.
        List<MistTemplate> list = pendingTemplates.get(pageId);
        if (list == null) {
            list = new ArrayList<>();
            pendingTemplates.put(pageId, list);
        }
        return list;
    }

    private static void appendTemplate(MistTemplate template, List list) throws Exception {
        list.add(template);
    }

    private static void logEnqueue(MistTemplate template, String pageId, List list) throws Exception {
        if (AppConfig3.debug) {
            Logger2.debug("MistPostponeQueue", "add mist download task => " + template.getName() + "@" + template.getVersion() + "   pageId: " + pageId);
        }
    }

    // Pages that were already loaded fetch newly added templates right away
    private static void downloadIfMarked(String pageId, List list) throws Exception {
        if (pageIds.contains(pageId)) {
            // The returned stream is subscribed with no handlers, so neither the sync result nor
            // an error reaches the caller of enqueue.
            loadPostponed(pageId).subscribe();
        }
    }

    public static Observable<MistSyncUtils.SyncResult> loadPostponed(String pageId) {
        // Nothing runs until the caller subscribes. Marking comes before the filter, so a page
        // with nothing pending is still marked and its later enqueues load at once; in that case
        // the stream completes with no item.
        return Observable.just(pageId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(s -> markPage(pageId, s))
            .filter(s -> hasTemplates(pageId, s))
            .map(s -> getTemplates(pageId, s))
            .doOnError(e -> logError(e))
            .doOnNext(list -> removeTemplates(pageId, list))
            .observeOn(Schedulers.io())
            .flatMap(list -> delayedFetch(list));
    }

    private static void markPage(String pageId, String s1) throws Exception {
        pageIds.add(pageId);
    }

    private static boolean hasTemplates(String pageId, String s1) throws Exception {
        return pendingTemplates.get(pageId) != null;
    }

    private static List getTemplates(String pageId, String s1) throws Exception {
        return pendingTemplates.get(pageId);
    }

    private static void logError(Throwable e) throws Exception {
        MistLogger.error("MistPostponeQueue", e.getMessage());
    }

    private static void removeTemplates(String pageId, List list) throws Exception {
        // The list leaves the map before the switch to the io scheduler, so a second load on the
        // main thread cannot pick up the same batch again.
        List<MistTemplate> list1 = pendingTemplates.remove(pageId);
    }

    private static ObservableSource delayedFetch(List list) throws Exception {
        return MistSyncUtils.syncTemplates(list, 3000L);
    }

    public static void clearPage(String pageId) {
        // Drops the page's pending templates without fetching them. The page id stays in pageIds,
        // so isPageMarked keeps returning true and later enqueues for this page still load
        // immediately.
        Observable.just(pageId)
            .subscribeOn(AndroidSchedulers.mainThread())
            .filter(s -> isNonNull(s))
            .doOnNext(s -> removePageTemplates(pageId, s))
            .filter(s -> isDebugEnabled(s))
            .doOnNext(s -> logClearPage(pageId, s))
            .subscribe();
    }

    private static void removePageTemplates(String pageId, String s1) throws Exception {
        List<MistTemplate> list = pendingTemplates.remove(pageId);
    }

    private static boolean isDebugEnabled(String s) throws Exception {
        return AppConfig3.debug;
    }

    private static void logClearPage(String pageId, String s2) throws Exception {
        Logger2.debug("MistPostponeQueue", "clearPage pageId: " + pageId);
    }

    public static boolean isPageMarked(String pageId) {
        return pageIds.contains(pageId);
    }

    private static boolean isNonNull(String pageId) throws Exception {
        return pageId != null;
    }
}
