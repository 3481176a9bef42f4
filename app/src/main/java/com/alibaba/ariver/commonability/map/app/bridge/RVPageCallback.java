/*
 * Lets map code push events to a page. sendToWeb forwards the event name and data to the page's
 * render through EngineUtils with no completion callback and returns true, while other replies
 * keep the base behaviour.
 */
package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.fastjson.JSONObject;

public class RVPageCallback extends H5JsCallback<Page> {

    public RVPageCallback() {
    }

    public RVPageCallback(Page proxy) {
        super(proxy);
    }

    @Override
    public boolean sendToWeb(String event, JSONObject data) {
        if (mProxy != null) {
            EngineUtils.sendToRender(mProxy.getRender(), event, data, null);
            return true;
        }
        return super.sendToWeb(event, data);
    }
}
