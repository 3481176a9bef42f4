/*
 * Holds Mist template download tasks per page id until that page triggers their download, then
 * sends each page's queued tasks in one batch. addTask files a task under its page on the main
 * thread and logs it when debug is on. downloadPostponed marks the page as triggered, takes and
 * removes its list, and hands it to MistSyncUtils.syncTemplates on the io scheduler. Once a page
 * is marked, each later addTask for it starts a download right away. clearPage drops a page's
 * waiting tasks but leaves its mark in place.
 */
package me.ele.component.mist.download2;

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

import me.ele.base.DebugConfig;
import me.ele.base.log.LogUtil2;
import me.ele.component.magex.agent3.MistSyncUtils;
import me.ele.component.mist.util.MistLogger;

public class MistPostponeQueue {

    // cached pageId
    private static Set<String> pageIds = new HashSet<>();
    /**
     * pendingTasks lists are created lazily by getOrCreateTasks and removed whole by
     * downloadPostponed or clearPage; pageIds only grows, because nothing in this class removes
     * from it.
     */
    private static Map<String, List<MistTemplate>> pendingTasks = new HashMap<>();

    // 将需要下载的任务加入队列中
    public static void addTask(final String pageId, final MistTemplate task) {
        if (pageId == null || task == null) {
            return;
        }
        // The map update runs on the main thread after addTask returns, so the task may not be in
        // the list yet when the caller continues.
        Observable.just(pageId).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                // 获取对应队列
                .map(id -> getOrCreateTasks(pageId, id))
                // 添加任务到list中
                .doOnNext(tasks -> addTaskToList(task, tasks))
                // log
                .doOnNext(tasks -> logAddTask(task, pageId, tasks))
                // 如果该页面已触发过下载，则立即下载该任务
                .doOnNext(tasks -> downloadIfPostponed(pageId, tasks)).subscribe();
    }

    private static List getOrCreateTasks(String pageId, String id) throws Exception {
        List<MistTemplate> list = pendingTasks.get(pageId);
        if (list == null) {
            list = new ArrayList<>();
            pendingTasks.put(pageId, list);
        }
        return list;
    }

    private static void addTaskToList(MistTemplate task, List tasks) throws Exception {
        tasks.add(task);
    }

    private static void logAddTask(MistTemplate task, String pageId, List tasks) throws Exception {
        if (DebugConfig.enabled) {
            LogUtil2.verbose("MistPostponeQueue", "add mist download task => " + task.getName() + "@"
                    + task.getVersion() + "   pageId: " + pageId);
        }
    }

    /**
     * Example: page "p" triggered with tasks A and B sends [A, B] and removes the entry; a later
     * addTask("p", C) creates a new list [C], and because "p" is marked, C is sent alone at once,
     * with the result ignored.
     */
    private static void downloadIfPostponed(String pageId, List tasks) throws Exception {
        if (pageIds.contains(pageId)) {
            downloadPostponed(pageId).subscribe();
        }
    }

    /**
     * Nothing is marked or removed until the returned Observable is subscribed. The page is marked
     * before the filter, so a page with no tasks yet still counts as triggered and gets no
     * emission, only completion. The list leaves the map on the main thread before the switch to
     * io, so tasks added during the download go into a fresh list.
     */
    public static Observable<MistSyncUtils.TemplateSyncResult> downloadPostponed(String pageId) {
        return Observable.just(pageId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(id -> markPageId(pageId, id))
                .filter(id -> hasPendingTasks(pageId, id))
                .map(id -> getPendingTasks(pageId, id))
                .doOnError(e -> logError(e))
                .doOnNext(list -> removePendingTasks(pageId, list))
                .observeOn(Schedulers.io())
                .flatMap(list -> downloadWithTimeout(list));
    }

    private static void markPageId(String pageId, String id) throws Exception {
        pageIds.add(pageId);
    }

    /**
     * Only a null check, which is enough because a list is created only right before a task is
     * added to it.
     */
    private static boolean hasPendingTasks(String pageId, String id) throws Exception {
        return pendingTasks.get(pageId) != null;
    }

    private static List getPendingTasks(String pageId, String id) throws Exception {
        List<MistTemplate> list = pendingTasks.get(pageId);
        return list;
    }

    private static void logError(Throwable e) throws Exception {
        MistLogger.logError("MistPostponeQueue", e.getMessage());
    }

    /**
     * Removing the entry is what matters here; the list already passed downstream keeps its items
     * for the download.
     */
    private static void removePendingTasks(String pageId, List list) throws Exception {
        list = pendingTasks.remove(pageId);
    }

    /**
     * The whole page list goes in one syncTemplates call, with 3000L as the second argument.
     */
    private static ObservableSource downloadWithTimeout(List list) throws Exception {
        return MistSyncUtils.syncTemplates(list, 3000L);
    }

    // 可以清理掉已经失效的下载任务
    public static void clearPage(final String pageId) {
        // Only the pending entry is dropped, so isPostponed stays true and later tasks for this
        // page still download at once; the log line appears only when DebugConfig.enabled is set.
        Observable.just(pageId).subscribeOn(AndroidSchedulers.mainThread())
                .filter(id -> isValidPageId(id))
                .doOnNext(id -> dropPendingTasks(pageId, id))
                .filter(id -> isEnabled(id))
                .doOnNext(id -> logClearPage(pageId, id))
                .subscribe();
    }

    private static void dropPendingTasks(String pageId, String id) throws Exception {
        List<MistTemplate> list = pendingTasks.remove(pageId);
    }

    private static boolean isEnabled(String pageId) throws Exception {
        return DebugConfig.enabled;
    }

    private static void logClearPage(String pageId, String id) throws Exception {
        LogUtil2.verbose("MistPostponeQueue", "clearPage pageId: " + pageId);
    }

    /**
     * Becomes true as soon as a downloadPostponed call for the page has been subscribed, even if
     * nothing was pending, and stays true for the life of the static set.
     */
    public static boolean isPostponed(String pageId) {
        return pageIds.contains(pageId);
    }

    private static boolean isValidPageId(String pageId) throws Exception {
        return pageId != null;
    }
}
