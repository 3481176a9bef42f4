// Stand-in for the mini-app kernel's resource models (com.alibaba.ariver.resource.api.models): the kernel is not had here.
package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

/** The extension that a template app gives the apps made from it. */
public class TemplateExtModel {
    private boolean extEnable;
    private JSONObject extObj;

    public boolean isExtEnable() {
        return extEnable;
    }

    public void setExtEnable(boolean extEnable) {
        this.extEnable = extEnable;
    }

    public JSONObject getExtObj() {
        return extObj;
    }

    public void setExtObj(JSONObject extObj) {
        this.extObj = extObj;
    }
}
