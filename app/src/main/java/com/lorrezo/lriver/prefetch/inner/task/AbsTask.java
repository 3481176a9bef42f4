/*
 * Base for prefetch tasks that run as Callables; the constructor stores the resource model, app
 * ids and bundle, then makes sure the bundle holds a page id and resolves the model's API params
 * against that bundle. The page id is added before resolution, so a placeholder for x-alsc-pageid
 * sees it.
 */
package com.lorrezo.lriver.prefetch.inner.task;

import android.os.Bundle;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.lorrezo.lriver.prefetch.cache.CachePage;
import com.lorrezo.lriver.prefetch.cache.PrefetchCache;
import com.lorrezo.lriver.prefetch.inner.model.ResourceModel;
import com.lorrezo.lriver.prefetch.inner.model.ResourceParamsModel;
import com.lorrezo.lriver.prefetch.inner.util.PlaceholderResolver;

import java.util.TreeMap;
import java.util.concurrent.Callable;

/**
 * define abstract task
 * use bundle as input parameters
 */
public abstract class AbsTask implements Callable {
    protected ResourceModel resourceModel;
    protected Bundle args;
    protected String appId;
    protected String appKey;
    /**
     * Sorted by key and filled only in the constructor, with one entry per apiParams key.
     */
    protected TreeMap<String, String> realApiParams = new TreeMap<>();

    public AbsTask(ResourceModel resourceModel, String appId,String appKey, Bundle args) {
        this.resourceModel = resourceModel;
        this.args = args;
        this.appId = appId;
        this.appKey = appKey;
        fixCompBundle();
    }

    /**
     * fix compBundle for placeholder
     */
    private void fixCompBundle() {
        // A page id already in the bundle is kept; args must be non-null, and the caller's own
        // bundle is written to.
        if(!args.containsKey("x-alsc-pageid")){
            args.putString("x-alsc-pageid", getPageId());
        }
        resolveRealApiParams();
    }

    private String getPageId() {
        // Reuses the page id of a cached page for this app and page path; otherwise a new one is
        // made from the spm.
        CachePage cachePage = PrefetchCache.getPageCacheWithPath(appId, resourceModel.page);
        if(cachePage != null){
            return cachePage.pageId;
        }
        return LTracker.createPageId(resourceModel.spm);
    }

    /**
     * resolve the placeholders of the api params against the bundle
     */
    private void resolveRealApiParams() {
        ResourceParamsModel model = resourceModel.params;
        // Without apiParams the map stays empty; params itself must be non-null.
        if(model.apiParams != null) {
            for (String key : model.apiParams.keySet()) {
                String value = model.apiParams.get(key);
                value = PlaceholderResolver.resolve(value, args);
                realApiParams.put(key, value);
            }
        }
    }
}
