/*
 * Downloads or loads from cache the templates described by a list of TemplateInfo on the search
 * thread pool, then hands the outcome to a caller-supplied TemplatePreloadTask. preloadTemplates
 * builds one download task per distinct template name and waits for the template manager's
 * synchronous result. It tells the task which keys came back through onTemplatesKnown, then maps
 * each info whose url was returned to its file under the info's bizType. The task receives that
 * map and posts itself to the main handler, so its run method reads the results on the main
 * thread.
 */
package me.ele.search.newsearch.adapter;

import androidx.core.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.http.MainHandlerHolder;
import me.ele.muise.template.TemplateInfo;
import me.ele.search.utils.SearchThreadPool;

public class TemplateDownloader2 {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Subclasses supply run, which executes on the main handler's thread after schedule; results
     * starts as an empty map and is only replaced through setResults.
     */
    public static abstract class TemplatePreloadTask implements Runnable {
        private static transient /* synthetic */ IpChange $ipChange;
        protected Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> results = new HashMap<>();

        /**
         * Returns this so the worker can chain setResults and schedule in one call.
         */
        public TemplatePreloadTask setResults(Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> results2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24783")) {
                return (TemplatePreloadTask) ipChange.ipc$dispatch("24783", new Object[]{this, results2});
            }
            this.results = results2;
            return this;
        }

        public void schedule() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24786")) {
                ipChange.ipc$dispatch("24786", new Object[]{this});
                return;
            }
            // Queues this task, so run happens later on the main handler's thread, never inside
            // preloadTemplates' worker.
            MainHandlerHolder.handler.post(this);
        }

        /**
         * Does nothing by default; it is called on the worker thread before results are built, and
         * is skipped entirely when no download result exists.
         */
        public void onTemplatesKnown(Set<String> set) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24780")) {
                ipChange.ipc$dispatch("24780", new Object[]{this, set});
            }
        }
    }

    public static void preloadTemplates(final List<TemplateInfo> templates, final TemplatePreloadTask callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24795")) {
            ipChange.ipc$dispatch("24795", new Object[]{templates, callback});
            return;
        }
        // The synchronous download blocks, so all of it runs on a pool thread rather than the
        // caller's.
        SearchThreadPool.getInstance().execute(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24771")) {
                    ipChange.ipc$dispatch("24771", new Object[]{this});
                    return;
                }
                IMUSTemplateManager.TemplateTasksResult result = downloadTemplates(templates);
                Map<String, Pair<TemplateInfo, IMUSTemplateManager.TemplateFile>> results = new HashMap<>();
                // A null result comes from a null or empty template list or from the manager
                // itself; the callback then still gets an empty map.
                if (result != null) {
                    callback.onTemplatesKnown(result.result.keySet());
                    for (TemplateInfo info : templates) {
                        // Result keys are urls; infos whose url is absent are dropped, and for two
                        // infos sharing a bizType the later one in the list wins.
                        if (result.result.containsKey(info.url)) {
                            results.put(info.bizType, Pair.create(info, result.result.get(info.url)));
                        }
                    }
                }
                // Reached on every path, so the callback runs even when nothing was downloaded.
                callback.setResults(results).schedule();
            }

            private IMUSTemplateManager.TemplateTasksResult downloadTemplates(List<TemplateInfo> templates) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24760")) {
                    return (IMUSTemplateManager.TemplateTasksResult) ipChange.ipc$dispatch("24760", new Object[]{this, templates});
                } else if (templates == null || templates.size() == 0) {
                    return null;
                } else {
                    Map<String, String> bizMap = new HashMap<>();
                    Map<String, TemplateBean> beans = new HashMap<>();
                    for (TemplateInfo template : templates) {
                        TemplateBean bean = new TemplateBean();
                        bean.url = template.url;
                        bean.md5 = template.md5;
                        bean.dItemType = template.templateDItemType;
                        bean.templateName = template.templateName;
                        bean.version = template.version;
                        bean.binary = true;
                        // Keyed by templateName, so infos with the same name produce one download
                        // task carrying the last such info's url and md5.
                        beans.put(template.templateName, bean);
                        bizMap.put(template.bizType, template.url);
                    }
                    List<IMUSTemplateManager.DownloadTask> tasks = new ArrayList<>();
                    for (TemplateBean bean2 : beans.values()) {
                        tasks.add(new IMUSTemplateManager.DownloadTask(bean2.url, bean2.templateName, bean2.md5));
                    }
                    // Blocks this pool thread until the manager returns, passing 10000L as its
                    // limit and null as the third argument.
                    return MUSTemplateManager.getInstance().syncDownloadOrLoadCache(tasks, 10000L, null);
                }
            }
        });
    }
}
