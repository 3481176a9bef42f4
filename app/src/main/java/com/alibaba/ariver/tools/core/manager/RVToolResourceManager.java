/*
 * Collects resource-loading events for each page and later reports them to the tools server. The
 * start, response and finish callbacks append models to mResourceMap, keyed by page URL, through
 * addTask. onResourceIntercept records the byte length of each intercepted resource, and
 * onResourceFinish uses that length to fill in a zero size. flushAllTasks snapshots each page's
 * list, hands it to an IO-thread flushTask, then empties the map. Every public entry point does
 * nothing unless RVTools.hasRun() is true.
 */
package com.alibaba.ariver.tools.core.manager;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.message.RVResourceModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RVToolResourceManager implements IRVToolResource {

    private static final String LOG_TAG = "RVTools_RVToolResourceManager";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RVToolResourceManager mInstance;

    /**
     * Page URL to the models recorded for that page, in arrival order; addTask and flushAllTasks
     * both synchronize on this map.
     */
    private final Map<String, List<RVResourceModel>> mResourceMap = new HashMap<>();
    /**
     * URL without query or anchor, mapped to the byte length of the intercepted resource; written
     * by onResourceIntercept and read by onResourceFinish.
     */
    private Map<String, Integer> mResourceSizeMap = new HashMap<>();

    public static RVToolResourceManager getInstance() {
        if (mInstance == null) {
            mInstance = new RVToolResourceManager();
        }
        return mInstance;
    }

    private RVToolResourceManager() {

    }

    @Override
    public void onResourceStart(RVResourceModel model) {
        if (!RVTools.hasRun()) {
            return;
        }
        addTask(model);
    }

    @Override
    public void onResourceResponse(RVResourceModel model) {
        if (!RVTools.hasRun()) {
            return;
        }
        addTask(model);
    }

    @Override
    public void onResourceFinish(RVResourceModel model) {
        if (!RVTools.hasRun()) {
            return;
        }
        String url = RVToolsUrlHelper.removeQuestionMarkAndAnchor(model.getUrl());
        // The intercepted size is used only when the finish event reported 0 and a length exists
        // for the same cleaned URL. For example, if 2048 bytes were intercepted, the model gets
        // size 2048 and is marked local.
        if(model.getSize() == 0 && mResourceSizeMap.get(url) != null){
            model.setSize(mResourceSizeMap.get(url));
            model.setLocal(true);
        }
        RVLogger.d(LOG_TAG, "onResourceFinish: " + model.toString());
        addTask(model);
        // A package URL that still has size 0 after the lookup is logged as unmapped, but the
        // model has already been recorded.
        if(RVToolsUrlHelper.isPackageUrl(model.getUrl()) && model.getSize() == 0 ){
            RVLogger.e(LOG_TAG, "未映射到本地资源 onResourceResponse: " + model.toString());
        }
    }

    @Override
    public void onResourceIntercept(Resource resource) {
        if (!RVTools.hasRun()) {
            return;
        }
        RVLogger.d(LOG_TAG, "onResourceIntercept: url=" + resource.getUrl());
        String key = RVToolsUrlHelper.removeQuestionMarkAndAnchor(resource.getUrl()).replace("/ng/index","/index").replace("appx-ng", "appx");
        mResourceSizeMap.put(key, resource.getBytes().length);
    }

    private void addTask(RVResourceModel model) {
        if (model == null) {
            return;
        }
        String pageUrl = model.getPageUrl();
        // The page URL is the map key, so models without one are logged and dropped.
        if (TextUtils.isEmpty(pageUrl)) {
            RVLogger.e(LOG_TAG, "pageUrl为空: " + model.toString());
            return;
        }
        synchronized (mResourceMap) {
            // The first model for a page creates that page's list.
            if (mResourceMap.get(pageUrl) == null) {
                mResourceMap.put(pageUrl, new ArrayList<RVResourceModel>());
            }
            mResourceMap.get(pageUrl).add(model);
        }
    }

    /**
     * 将收集的资源数据上报服务端, 同一个URL当做key
     */
    public void flushAllTasks() {
        if (!RVTools.hasRun()) {
            return;
        }
        RVLogger.d(LOG_TAG, "flushAllTasks");
        synchronized (mResourceMap) {
            for (final Map.Entry<String, List<RVResourceModel>> entry : mResourceMap.entrySet()) {
                // The copy detaches the queued task from the live list, because the map is cleared
                // below while the task runs later.
                final List<RVResourceModel> tmpList = new ArrayList<>();
                tmpList.addAll(entry.getValue());
                // One IO task is queued per page, so each page's resources go out as a separate
                // message.
                ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
                    @Override
                    public void run() {
                        flushTask(entry.getKey(), tmpList);
                    }
                });
            }
            mResourceMap.clear();
        }
    }

    /**
     * Runs on an IO thread. The map was already cleared, so in offline mode the passed-in models
     * are simply discarded.
     */
    private void flushTask(String pageUrl, List<RVResourceModel> list) {
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        // will not upload to network in offline mode
        if (!manager.getContext().isNetWorkMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (RVResourceModel model : list) {
            // Round-tripping through a JSON string turns each model into a plain JSONObject of its
            // serialized fields.
            jsonArray.add(JSONObject.parseObject(JSONObject.toJSONString(model)));
        }
        JSONObject content = new JSONObject();
        // Vhost url的key设为hash，其他设为page。
        if (RVToolsUrlHelper.isVhostUrl(pageUrl)) {
            content.put(UrlUtils.getHash(pageUrl), jsonArray);
        } else {
            content.put(RVToolsUrlHelper.removeQuestionMarkAndAnchor(pageUrl), jsonArray);
        }
        OperationRequest request = OperationRequest.obtain(MessageType.RESOURCE, content);
        RVLogger.d(LOG_TAG, "resource request: " + request.toJSONString());
        manager.dispatchOperationMessage(request);
    }
}
