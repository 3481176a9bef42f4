/*
 * Walks an app's prefetch config and, for each page that matches the launch page, starts one
 * background request for each mtop resource that has not already been requested. Each request
 * becomes an MTopTask, whose construction registers its cache entry. A CacheTask holding the
 * resolved parameters is then registered with PrefetchCache and given the Future returned by
 * submitting the task to a shared three-thread pool. dispatch returns true only when at least one
 * task was submitted.
 */
package com.lorrezo.lriver.prefetch.inner.task;

import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.triver.kit.api.proxy.IPrefetchResultProxy;
import com.lorrezo.lriver.prefetch.cache.CacheTask;
import com.lorrezo.lriver.prefetch.cache.PrefetchCache;
import com.lorrezo.lriver.prefetch.inner.model.ResourceModel;
import com.lorrezo.lriver.prefetch.inner.orange.AppResource;
import com.lorrezo.lriver.prefetch.inner.orange.PageResource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 将页面配置的预请求分发为Task并在io线程池中执行
 */
public class TaskDispatcher {

    /**
     * Shared by every dispatcher instance; volatile so the double-checked creation in io publishes
     * a fully built pool.
     */
    private static volatile ThreadPoolExecutor ioExecutor;

    public boolean dispatch(App app, AppResource config, String appId, String appKey, Bundle args) {
        if(config == null || config.pages == null || config.pages.isEmpty()) {
            return false;
        }
        boolean has = false;

        String effectivePage = args.getString("page");
        for(PageResource pageResource : config.pages) {
            if(pageResource.apis == null || pageResource.apis.isEmpty()) {
                continue;
            }

            if(TextUtils.isEmpty(effectivePage)) {
                //页面为空时默认首页
                effectivePage = "pages/index/index";
            }
            //非配置页面的不处理
            if(!effectivePage.startsWith(pageResource.page)) {
                // Matching is by prefix: a launch page pages/detail/index matches a configured
                // page pages/detail, but pages/index/index does not.
                if(RVKernelUtils.isDebug()) {
                    String message = "prefech page not equals\n real page:" + effectivePage + "\n prefetch page:" + pageResource.page;
                    RVProxy.get(RVMonitor.class).flowLog("PREFETCH_FAILED", message, "DataPrefetch", appId, null, null);
                    RVProxy.get(IPrefetchResultProxy.class).addStaticPrefetchResult(app, "PREFETCH_FAILED \n" + message);
                }

                continue;
            }

            for(ResourceModel resourceModel : pageResource.apis) {
                // The type comparison ignores case, so MTOP and Mtop are accepted as well.
                if(!TextUtils.equals("mtop", resourceModel.type.toLowerCase())) {
                    //only support mtop
                    continue;
                }
                if(PrefetchCache.hasRequest(resourceModel.params)) {
                    //已经发起过，避免多次拉取
                    continue;
                }

                //set page path info
                resourceModel.page = effectivePage;
                resourceModel.spm = pageResource.spm;

                // The task is built only after page and spm are set, because its constructor reads
                // both for the page id lookup and the page cache entry.
                MTopTask task = new MTopTask(resourceModel, appId, appKey, args);
                CacheTask cacheTask = new CacheTask(task.getAllRealParams());
                PrefetchCache.startCacheRequest(resourceModel.params.api, resourceModel.params.version, cacheTask);
                // The future is attached after submission, so the task may already be running when
                // setFuture is called.
                cacheTask.setFuture(io().submit(task));

                has = true;
            }
        }

        return has;
    }

    /**
     * lazily created io thread pool for the prefetch tasks
     */
    public ExecutorService io() {
        if (ioExecutor == null) {
            synchronized (TaskDispatcher.class) {
                if(ioExecutor == null) {
                    // Three core and three maximum threads with an unbounded queue: at most three
                    // requests run at once, and the rest wait in order and are never rejected for
                    // lack of capacity.
                    ioExecutor = new ThreadPoolExecutor(
                            3,
                            3,
                            10L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),  new PrefetchThreadFactory(Process.THREAD_PRIORITY_DEFAULT,"Prefetch"));
                    //开启核心线程超时回收
                    ioExecutor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return ioExecutor;
    }
}
