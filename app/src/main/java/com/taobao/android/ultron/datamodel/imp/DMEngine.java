package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.ISubmitModule;

/**
 * Builds the data of a page's requests through its submit module: the async request that a
 * component starts, and the submit request of the whole page.
 */
public class DMEngine {
    private SubmitModule mSubmitModule = new SubmitModule();

    /**
     * A module that is no {@link SubmitModule} builds nothing, so the default one stays.
     */
    public void setSubmitModule(ISubmitModule submitModule) {
        if (submitModule instanceof SubmitModule) {
            mSubmitModule = (SubmitModule) submitModule;
        }
    }

    public String asyncRequestData(DMContext dmContext, IDMComponent component) {
        JSONObject data = mSubmitModule.asyncRequestData(dmContext, component);
        return data == null ? null : data.toJSONString();
    }

    public String submitRequestData(DMContext dmContext) {
        JSONObject data = mSubmitModule.submitRequestData(dmContext);
        return data == null ? null : data.toJSONString();
    }
}
