// Stand-in for the mini-app kernel's resource models (com.alibaba.ariver.resource.api.models): the kernel is not had here.
package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

/** The container settings an app asks for at launch. */
public class ContainerModel {
    private JSONObject launchParams;

    public JSONObject getLaunchParams() {
        return launchParams;
    }

    public void setLaunchParams(JSONObject launchParams) {
        this.launchParams = launchParams;
    }

    public Object setDownloadType(int p0) { return null; }
}
