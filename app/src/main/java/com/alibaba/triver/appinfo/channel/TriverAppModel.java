package com.alibaba.triver.appinfo.channel;

import com.alibaba.ariver.resource.api.models.PermissionModel;

import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.pullpkg.rpc.response.AppInfoModel;

public class TriverAppModel {

    public boolean success;

    public Object getAppInfoModel() { return null; }

    public Object setAppInfoModel(AppInfoModel p0) { return null; }

    public Object setContainerInfo(ContainerModel p0) { return null; }

    public Object setExtendInfos(JSONObject p0) { return null; }

    public String errorCode;

    public CharSequence errorMsg;

    public Object extInfo;

    public Object getContainerInfo() { return null; }

    public Object getExtendInfos() { return null; }

    public Object setPermissionModel(PermissionModel p0) { return null; }

    public Object getAppId() { return null; }
}
