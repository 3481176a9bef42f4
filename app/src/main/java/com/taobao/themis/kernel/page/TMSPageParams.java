package com.taobao.themis.kernel.page;

import com.alibaba.fastjson.JSONObject;
import com.taobao.themis.kernel.container.PageModel;

/**
 * What a page is created from: its model and the extra params the opener passed.
 */
public class TMSPageParams {

    private final PageModel pageModel;
    private final JSONObject extraParams;

    public TMSPageParams(PageModel pageModel, JSONObject extraParams) {
        this.pageModel = pageModel;
        this.extraParams = extraParams == null ? new JSONObject() : extraParams;
    }

    public PageModel getPageModel() {
        return pageModel;
    }

    public JSONObject getExtraParams() {
        return extraParams;
    }

    public boolean getStatusBarImmersiveEnable() {
        return extraParams.getBooleanValue("statusBarImmersiveEnable");
    }

    public boolean isPrerenderPage() {
        return extraParams.getBooleanValue("isPrerenderPage");
    }
}
