/*
 * Answers a bridge call that reports content-feature switches as one JSON object. newContentEnable
 * is always true, and addRelationshipEnable is added only for apps whose frame type is pub, with
 * its value taken from KitUtils.addEnable.
 */
package com.alibaba.triver.kit.bridge;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.utils.KitUtils;

/**
 * 用于支持内容升级相关插件是否可用
 */
public class NewContentBridge implements BridgeExtension {
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * 获取内容升级相关的配置
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.URGENT)
    public BridgeResponse getSwitchValue(@BindingNode(App.class) App app,
                                            @BindingApiContext ApiContext apiContext) {
        // Built fresh on each call, and wrapped whole in the success response at the end.
        JSONObject result = new JSONObject();
        result.put("newContentEnable", true);
        // When app is null or its frame type is not pub, the key is left out, so the result holds
        // only newContentEnable.
        if (app != null && FrameType.isPub(new TriverAppWrapper(app).getAppFrameType())) {
            boolean addEnable = KitUtils.addEnable();
            result.put("addRelationshipEnable", addEnable);
        }
        return new BridgeResponse(result);
    }
}
