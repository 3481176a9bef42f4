/*
 * Fetches the templates a search request needs, either through the MUS template manager in
 * blocking or lazy mode, or through the core's own download manager with a countdown latch. Both
 * paths first narrow the requested map. The MUS path skips beans without a URL and URLs already in
 * the shared file map. The native path asks TemplateManager.filterExistTemplate which beans are
 * not cached. The MUS path merges its results back into the caller's map, while the native path
 * waits up to the configured timeout and returns how many downloads it started. MD5 checking
 * defaults to the misc config flag, and ChituConfigTools can switch it off when its switch is
 * enabled.
 */
package com.taobao.android.searchbaseframe.nx3.template;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.chitu.ChituConfigTools;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.weex_framework.MUSMonitorInfo;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TemplateSyncDownloadUtil {

    private static final String LOG_TAG = "TemplateSyncDownloadUtil";

    /**
     * Counts only the beans that filterExistTemplate keeps, so forced and uncached templates count
     * and cache hits do not; the check may load cached content into memory as a side effect.
     */
    public static int getDownloadCount(Map<String, TemplateBean> templateToDownload, SCore core) {
        if (templateToDownload == null) {
            core.log().d(LOG_TAG, "getDownloadCount: templates is null");
            return 0;
        }
        List<TemplateBean> tplDownloadNeed = core.templateManager()
                .filterExistTemplate(templateToDownload.values());
        if (tplDownloadNeed == null || tplDownloadNeed.size() == 0) {
            core.log().d(LOG_TAG, "getDownloadCount: no template download needs");
            return 0;
        }
        return tplDownloadNeed.size();
    }

    public static IMUSTemplateManager.TemplateTasksResult syncDownloadTemplateWithTplManager(@NonNull MUSMonitorInfo musMonitorInfo,Map<String, TemplateBean> templateToDownload, SCore core,
                                                                                                   ConcurrentHashMap<String, IMUSTemplateManager.TemplateFile> templateFileMap) {
        return downloadTemplateWithTplManagerInternal(musMonitorInfo,templateToDownload,core,templateFileMap,true);
    }

    public static IMUSTemplateManager.TemplateTasksResult lazyDownloadTemplateWithTplManager(@NonNull MUSMonitorInfo musMonitorInfo,Map<String, TemplateBean> templateToDownload, SCore core,
                                                                                                   ConcurrentHashMap<String, IMUSTemplateManager.TemplateFile> templateFileMap) {
        return downloadTemplateWithTplManagerInternal(musMonitorInfo,templateToDownload,core,templateFileMap,false);
    }

    private static IMUSTemplateManager.TemplateTasksResult downloadTemplateWithTplManagerInternal(@NonNull MUSMonitorInfo musMonitorInfo,Map<String, TemplateBean> templateToDownload, SCore core,
                                                                ConcurrentHashMap<String, IMUSTemplateManager.TemplateFile> templateFileMap, boolean isBlocking){
        if (templateToDownload == null || templateToDownload.isEmpty()) {
            // A fresh result object is returned instead of null for a null or empty map.
            return new IMUSTemplateManager.TemplateTasksResult();
        }
        List<IMUSTemplateManager.DownloadTask> downloadTasks = new ArrayList<>();
        if(templateToDownload.size() > 0) {
            Iterator<Map.Entry<String, TemplateBean>> it = templateToDownload.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, TemplateBean> entry = it.next();
                String bundleurl = entry.getValue().url;
                // A bean without a URL cannot form a task and is skipped.
                if(bundleurl == null){
                    continue;
                }
                // URLs already present in the caller's map are treated as done; with a null map,
                // every bean that has a URL becomes a task.
                if((templateFileMap == null || !templateFileMap.containsKey(bundleurl))) {
                    downloadTasks.add(new IMUSTemplateManager.DownloadTask(entry.getValue().url, entry.getValue().templateName, entry.getValue().md5));
                }
            }
        }
        SearchLog.xsLogI("[XS.request]", "[Request] Template download task start(%s), %d to download or load cache",isBlocking ? "wait" : "no_wait", downloadTasks.size());
        IMUSTemplateManager.TemplateTasksResult tasksResult = null;
        if(isBlocking){
            // The two modes differ only in which MUS call is made; both get the same timeout and
            // monitor info.
            tasksResult= MUSTemplateManager.getInstance().syncDownloadOrLoadCache(downloadTasks, core.config().net().TEMPLATE_DOWNLOAD_TIMEOUT,musMonitorInfo);
        }else{
            tasksResult = MUSTemplateManager.getInstance().lazyDownloadOrLoadCache(downloadTasks, core.config().net().TEMPLATE_DOWNLOAD_TIMEOUT,musMonitorInfo);
        }

        if(templateFileMap != null){
            // Merges the returned files into the shared map, which the URL check above consults on
            // later calls with the same map.
            templateFileMap.putAll(tasksResult.result);
        }
        // Failures are derived rather than counted: with 5 downloads and 3 successes, the log
        // reports 2 failed.
        SearchLog.xsLogI("[XS.request]", "[Request] Template download task finished(%s), downloadSuccCount: %d, failedCount: %d",isBlocking ? "wait" : "no_wait", tasksResult.downloadCount, tasksResult.downloadCount - tasksResult.downloadSuccessCount);

        return tasksResult;
    }

    public static int syncDownloadTemplate(Map<String, TemplateBean> templateToDownload, SCore core) {
        // MD5 checking comes from isMd5Check, so the Chitu override applies to this overload too.
        return syncDownloadTemplate(templateToDownload, isMd5Check(core), true, core);
    }

    @SuppressWarnings("WeakerAccess, UnusedReturnValue")
    public static int asyncDownloadTemplate(Map<String, TemplateBean> templateToDownload, SCore core) {
        return asyncDownloadTemplate(templateToDownload, isMd5Check(core), true, core);
    }
    private static boolean isMd5Check(SCore core) {
        boolean md5Check = core.config().misc().MD5_CHECK;
        // The override can only turn checking off, never on; with MD5_CHECK false the result stays
        // false.
        if(core.chituSwitch().enabled() && ChituConfigTools.isDisableMd5Check(core)){
            md5Check = false;
        }
        return md5Check;
    }

    @SuppressWarnings("WeakerAccess, UnusedReturnValue")
    @WorkerThread
    public static int asyncDownloadTemplate(Map<String, TemplateBean> templateToDownload,
                                            boolean checkTemplateMd5, boolean supportCache, SCore core) {
        // With checkNativeParser false the native list stays empty, so every bean gets a final
        // download flag of true because the call is not sync. The calling thread still blocks on
        // the latch, as in the sync variant.
        return downloadInternal(templateToDownload, checkTemplateMd5, core, false, false);
    }

    @SuppressWarnings("UnusedReturnValue")
    @WorkerThread
    public static int syncDownloadTemplate(Map<String, TemplateBean> templateToDownload,
                                           boolean checkTemplateMd5, boolean supportCache, SCore core) {
        // With sync true and an empty native list, every template is requested with the final
        // download flag false.
        return downloadInternal(templateToDownload, checkTemplateMd5, core, true, false);
    }


    private static int downloadInternal(Map<String, TemplateBean> templateToDownload,
                                        boolean checkTemplateMd5, SCore core, boolean sync,
                                        boolean checkNativeParser) {
        if (templateToDownload == null) {
            core.log().d(LOG_TAG, "syncDownloadTemplate:templates is null");
            return 0;
        }

        int totalCount = templateToDownload.size();
        List<TemplateBean> tplDownloadNeed = core.templateManager()
                .filterExistTemplate(templateToDownload.values());
        // Cache hits are whatever filterExistTemplate removed, null beans included: 5 requested
        // beans with 2 left to fetch count as 3 cached.
        int cacheHitCount = totalCount - tplDownloadNeed.size();

        List<TemplateBean> nativeList = Collections.emptyList();
        // Only on request are still-needed beans collected whose dItemType has a native cell or
        // mod parser; those later get the same download flag as async calls.
        if (checkNativeParser) {
            nativeList = new LinkedList<>();

            // 收集有原生解析器的template
            for (TemplateBean bean : tplDownloadNeed) {
                if (!TextUtils.isEmpty(bean.dItemType) &&
                        (core.cellParserRegistration().hasNativeParser(bean.dItemType)
                                || core.modParserRegistration().hasNativeParser(bean.dItemType))) {
                    nativeList.add(bean);
                }
            }
        }

        if (tplDownloadNeed == null || tplDownloadNeed.size() == 0) {
            core.log().d(LOG_TAG, "syncDownloadTemplate:no template download needs");
            SearchLog.xsLogI("[XS.request]", "[Request] Template download task, %d to download, %d cached", 0, cacheHitCount);
            return 0;
        }

        int size = tplDownloadNeed.size();
        long startTime = System.currentTimeMillis();
        core.log().d(LOG_TAG, "syncDownloadTemplate:template to download: " + size);
        // One count per download; both the success and error callbacks count down, so the latch
        // reaches zero once every request has reported.
        final CountDownLatch downloadCountDown = new CountDownLatch(size);

        for (final TemplateBean targetTemplate : tplDownloadNeed) {
            SearchLog.xsLogI("[XS.request]", "[Request] Template download start, tItemType: %s, version: %s, url: %s", targetTemplate.templateName, targetTemplate.version, targetTemplate.url);
            // The final argument is true for a bean in the native list or for any async call, and
            // false otherwise.
            core.templateDownloadManager().downloadTemplate(targetTemplate, new TemplateDownloadManager.TemplateDownloadListener() {
                @Override
                public void onComplete(double now) {
                    downloadCountDown.countDown();
                }

                @Override
                public void onError(final String error) {
                    SearchLog.xsLogE("[XS.request]", "[Request] Template download failed, tItemType: %s, version: %s, url: %s, error: %s", targetTemplate.templateName, targetTemplate.version, targetTemplate.url, error);
                    core.log().e(LOG_TAG, "syncDownloadTemplate:template download failed:" + error);
                    downloadCountDown.countDown();
                }
            }, checkTemplateMd5, nativeList.contains(targetTemplate) || !sync);
        }

        try {
            int timeout = core.config().net().TEMPLATE_DOWNLOAD_TIMEOUT;
            core.log().d(LOG_TAG, "syncDownloadTemplate:timeout is " + timeout + "ms");
            // Waits at most TEMPLATE_DOWNLOAD_TIMEOUT milliseconds; the result of await is not
            // checked, so a timeout and full completion look the same to the caller.
            downloadCountDown.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupt is logged and the method still returns normally.
            core.log().e(LOG_TAG, "syncDownloadTemplate:template download interrupted", e);
            e.printStackTrace();
        }

        core.log().d(LOG_TAG, "syncDownloadTemplate: template download time:" + (System.currentTimeMillis() - startTime) + "ms");
        // Returns the number of downloads started, not successes, so callers cannot tell from it
        // how many finished in time.
        return tplDownloadNeed.size();
    }
}
