/*
 * Loads a list of templates off the main thread and hands the results to a caller-supplied task
 * that runs on the main handler. preloadTemplates posts work to the search executor. The executor
 * turns the list into download tasks and waits for the template manager to download them or load
 * them from cache. It reports the result keys through onKeysLoaded, then matches each input by url
 * into a map keyed by bizType. Finally it attaches that map with withPairs and publishes the task.
 */
package me.ele.search.newsearch.utils;

import androidx.core.util.Pair;

import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.http.MainHandler2;
import me.ele.muise.template.TemplateInfo;
import me.ele.search.utils.SearchExecutor;

public class TemplatePreloader {
    public static void preloadTemplates(final List<TemplateInfo> templateInfoList, final TemplatePreloadTask task) {
        SearchExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                IMUSTemplateManager.TemplateTasksResult templateResult = downloadTemplates(templateInfoList);
                Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> pairs = new HashMap<>();
                // A null or empty list, or a null result, still publishes an empty map, so the
                // task's run is always posted.
                if (templateResult != null) {
                    Set<String> urls = templateResult.result.keySet();
                    // This runs on the executor thread, before the task is posted to the main
                    // handler.
                    task.onKeysLoaded(urls);
                    for (TemplateInfo info : templateInfoList) {
                        if (templateResult.result.containsKey(info.url)) {
                            // Inputs whose url has no result are dropped, and a later input with
                            // the same bizType replaces an earlier one.
                            pairs.put(info.bizType, Pair.create(info, templateResult.result.get(info.url)));
                        }
                    }

                }
                task.withPairs(pairs).publish();
            }

            private IMUSTemplateManager.TemplateTasksResult downloadTemplates(List<TemplateInfo> templateInfoList) {
                if (templateInfoList == null || templateInfoList.size() == 0) {
                    return null;
                }

                Map<String, TemplateBean> tempNames = new HashMap<String, TemplateBean>();
                Map<String, String> bizNames = new HashMap<String, String>();
                for (TemplateInfo templateInfo : templateInfoList) {
                    TemplateBean template = new TemplateBean();
                    template.url = templateInfo.url;
                    template.md5 = templateInfo.md5;
                    template.dItemType = templateInfo.templateDItemType;
                    template.templateName = templateInfo.templateName;
                    template.version = templateInfo.version;
                    template.binary = true;
                    // Keying by templateName keeps only the last bean per name, so each name is
                    // requested once.
                    tempNames.put(templateInfo.templateName, template);
                    bizNames.put(templateInfo.bizType, templateInfo.url);
                }

                List<IMUSTemplateManager.DownloadTask> downloadTasks = new ArrayList<IMUSTemplateManager.DownloadTask>();
                for (TemplateBean bean : tempNames.values()) {
                    downloadTasks.add(new IMUSTemplateManager.DownloadTask(bean.url, bean.templateName, bean.md5));
                }
                // This blocks the executor thread until the manager returns.
                return MUSTemplateManager.getInstance().syncDownloadOrLoadCache(downloadTasks, 10000, null);
            }

        });
    }

    public static abstract class TemplatePreloadTask implements Runnable {
        /**
         * Starts empty so run has a map even if withPairs is never called.
         */
        protected Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> pairs = new HashMap<>();

        public TemplatePreloadTask withPairs(Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> pairs) {
            this.pairs = pairs;
            return this;
        }

        public void publish() {
            MainHandler2.MAIN_HANDLER.post(this);
        }

        /**
         * Does nothing by default; override it to receive the keys on the executor thread.
         */
        public void onKeysLoaded(Set<String> keys) {

        }
    }
}
