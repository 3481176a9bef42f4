/*
 * Turns the AdInfo entries of a request into PageResultItem objects of type 6, built with the
 * context from AppContext2, and hands the list to a LoadCallback; notifyItems later pairs each
 * item with its AdInfo and binds them through the router's strategy.
 */
package com.lorradex.pageload;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.bridge5.FunctionRouter;
import com.lorradex.creative.PageResultItem;
import com.lorradex.loader.BaseLoader;
import com.lorradex.predict.ChannelRouter;
import com.lorradex.request.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader that wraps each ad info into a result item of type 6.
 */
@VersionInfo({0, 1, 794, 57})
public class PageLoader extends BaseLoader<List<FunctionRouter>> {

    public PageLoader(ChannelRouter router) {
        super(router);
    }
    
    @Override
    public void load(AdRequest request, List<AdInfo> adInfoList,
                     LoadCallback<List<FunctionRouter>> callback) {
        // Wrap every ad info into a result item.
        List<FunctionRouter> result = new ArrayList<>();
        // adInfoList must not be null; each entry yields one item, in the same order.
        for (AdInfo info : adInfoList) {
            PageResultItem item = new PageResultItem(AppContext2.getContext(), info, 
                                                     6, request);
            result.add(item);
        }
        
        // The callback runs on the calling thread before load returns; with a null callback the
        // built list is discarded.
        if (callback != null) {
            callback.onLoaded(result);
        }
    }
    
    @Override
    public void notifyItems(AdRequest request, List<AdInfo> infos, List<FunctionRouter> items) {
        // Pairs by index, so infos needs at least as many entries as items, ordered as load
        // produced them.
        for (int i = 0; i < items.size(); i++) {
            AdInfo info = infos.get(i);
            FunctionRouter item = items.get(i);
            if (router != null) {
                router.getStrategy().bindItem(request, info, item, false);
            }
        }
    }
}
