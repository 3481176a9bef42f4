/*
 * Exposes a bridge action that lets a page preload a list of canvas image URLs and answers with
 * each image's id, size and URL. The action checks the urls parameter. preloadImageInternal then
 * drops empty entries, packs the rest into one batch request tagged with the calling page, and
 * hands it to a lazily created FTinyImageLoader. When the loader reports back, sendResult2JS turns
 * the results into a JSON array and sends it through the same bridge callback, so a request is
 * answered either with results or with INVALID_PARAM.
 */
package com.alibaba.triver.flutter.canvas;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.flutter.canvas.misc.FTinyImageBatchLoadParams;
import com.alibaba.triver.flutter.canvas.misc.FTinyImageLoader;
import com.alibaba.triver.flutter.canvas.plugin.FTinyImageLoadResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Keep
public class FCanvasPreloadImageExtension implements BridgeExtension {

    /**
     * Created on the first preload and then reused for every later request on this extension
     * instance.
     */
    private FTinyImageLoader tinyImageLoader;

    /**
     * Runs on the IO executor, so the batch setup below does not block the caller's thread.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void preloadCanvasImage(@BindingNode(App.class) App app,
                                   @BindingNode(Page.class) Page page,
                                   @BindingParam("urls") Object param,
                                   @BindingCallback BridgeCallback callback) {
        // Without a callback there is nowhere to send any response, so the call is dropped
        // silently.
        if (callback == null) {
            return;
        }
        if (param == null) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // Only a JSON array is accepted, and a single string URL or an object gets INVALID_PARAM.
        // This entry point always passes true for newArch.
        if (param instanceof JSONArray) {
            preloadImageInternal(page, (JSONArray) param, callback, true);
        } else {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        }
    }

    private void preloadImageInternal(Page page,
                                      JSONArray array,
                                      final BridgeCallback bridgeCallback,
                                      boolean newArch) {
        if (tinyImageLoader == null) {
            tinyImageLoader = new FTinyImageLoader();
        }
        // An empty array is rejected, but an array whose entries are all empty still goes ahead
        // with an empty path list.
        if (array.size() <= 0) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            String url = array.getString(i);
            // Null or empty entries are skipped, so three URLs with one blank yield two paths,
            // kept in their original order.
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            list.add(url);
        }
        FTinyImageBatchLoadParams fTinyImageBatchLoadParams = new FTinyImageBatchLoadParams();
        fTinyImageBatchLoadParams.paths = list;
        // Every batch uses this same fixed session id.
        fTinyImageBatchLoadParams.sessionId = "DefaultCanvasSession";
        fTinyImageBatchLoadParams.extParams = new HashMap<>();
        fTinyImageBatchLoadParams.newArch = newArch;
        // The page travels under this key, and FImagePluginImpl.loadImage reads the same key to
        // find which page's app to load resources from.
        fTinyImageBatchLoadParams.extParams.put("h5pageReference", page);
        tinyImageLoader.batchLoadImage(fTinyImageBatchLoadParams, new FTinyImageLoader.ImageBatchLoadCallback() {
            @Override
            public void onLoadComplete(List<FTinyImageLoadResult> results) {
                // A null result list sends no response at all.
                if (results != null) {
                    sendResult2JS(results, bridgeCallback);
                }
            }
        });
    }

    /**
     * Each result becomes an object with id, width, height and a url taken from the result's path.
     * Two results therefore give {data:[{...},{...}]}, which is passed to sendJSONResponse.
     */
    private void sendResult2JS(List<FTinyImageLoadResult> results, BridgeCallback callback) {
        JSONArray jsonArray = new JSONArray();
        for (FTinyImageLoadResult result: results) {
            JSONObject object = new JSONObject();
            object.put("id", result.id);
            object.put("width", result.width);
            object.put("height", result.height);
            object.put("url", result.path);
            jsonArray.add(object);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", jsonArray);
        callback.sendJSONResponse(jsonObject);
    }




    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
