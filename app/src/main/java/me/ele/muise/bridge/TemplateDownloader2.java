/*
 * Downloads, or loads from cache, the binary templates described by TemplateInfo entries through
 * the shared MUSTemplateManager. downloadTemplates converts each entry into a TemplateBean keyed
 * by template name. executeDownload then turns those beans into download tasks and hands them to
 * the manager, optionally merging the result into a caller-owned map of templates already fetched.
 */
package me.ele.muise.bridge;

import androidx.annotation.NonNull;

import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.weex_framework.MUSMonitorInfo;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager.DownloadTask;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager.TemplateFile;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager.TemplateTasksResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.muise.model.TemplateInfo;

public class TemplateDownloader2 {

    public static TemplateTasksResult downloadTemplates(List<TemplateInfo> templateInfoList, String pageName, long timeout) {
        MUSMonitorInfo musMonitorInfo = new MUSMonitorInfo();
        musMonitorInfo.setBundleUrl("example://xsearchresult");
        musMonitorInfo.setPageName(pageName);
        Map<String, TemplateBean> templateMap = new HashMap<>();
        for (TemplateInfo info : templateInfoList) {
            TemplateBean bean = new TemplateBean();
            bean.url = info.url;
            bean.md5 = info.md5;
            bean.dItemType = info.templateDItemType;
            bean.templateName = info.templateName;
            bean.version = info.version;
            bean.binary = true;
            // Keyed by templateName, so when two entries share a name only the last one is kept.
            templateMap.put(info.templateName, bean);
        }
        // Passes a fresh empty map and isSync false, so no task is skipped as already downloaded
        // and the lazy manager call is always used.
        return executeDownload(musMonitorInfo, templateMap, timeout, new ConcurrentHashMap<>(), false);
    }

    private static TemplateTasksResult executeDownload(@NonNull MUSMonitorInfo musMonitorInfo, Map<String, TemplateBean> dXTemplateItemList,
                                                       long timeoutMs, ConcurrentHashMap<String, TemplateFile> downloadedTemplate, boolean isSync) {
        // A null or empty map returns an empty result without calling the manager.
        if (dXTemplateItemList == null || dXTemplateItemList.isEmpty()) {
            return new TemplateTasksResult();
        }
        List<DownloadTask> downloadTasks = new ArrayList<>();
        if (dXTemplateItemList.size() > 0) {
            for (Map.Entry<String, TemplateBean> entry : dXTemplateItemList.entrySet()) {
                String url = entry.getValue().url;
                if (url == null) {
                    continue;
                }
                // A bean with no url, or whose url is already a key in downloadedTemplate, gets no
                // task; a null map turns off this second check.
                if (downloadedTemplate != null && downloadedTemplate.containsKey(url)) {
                    continue;
                }
                downloadTasks.add(new DownloadTask(entry.getValue().url, entry.getValue().templateName, entry.getValue().md5));
            }
        }
        TemplateTasksResult tasksResult;
        if (isSync) {
            tasksResult = MUSTemplateManager.getInstance().syncDownloadOrLoadCache(downloadTasks, timeoutMs, musMonitorInfo);
        } else {
            tasksResult = MUSTemplateManager.getInstance().lazyDownloadOrLoadCache(downloadTasks, timeoutMs, musMonitorInfo);
        }
        // Results from this call are added to the caller's map, which the url check above
        // consults.
        if (downloadedTemplate != null) {
            downloadedTemplate.putAll(tasksResult.result);
        }
        return tasksResult;
    }

}
