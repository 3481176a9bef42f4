package com.alibaba.triver.appinfo.channel;

import com.alibaba.ariver.resource.api.models.AppInfoModel;

import com.alibaba.ariver.resource.api.models.PermissionModel;

import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.fastjson.JSONObject;

public class TriverAppModel {

    public boolean success;

    public AppInfoModel getAppInfoModel() { return null; }

    public Object setAppInfoModel(AppInfoModel p0) { return null; }

    public Object setContainerInfo(ContainerModel p0) { return null; }

    public Object setExtendInfos(JSONObject p0) { return null; }

    public String errorCode;

    public CharSequence errorMsg;

    public Object extInfo;

    public ContainerModel getContainerInfo() { return null; }

    public JSONObject getExtendInfos() { return null; }

    public Object setPermissionModel(PermissionModel p0) { return null; }

    public CharSequence getAppId() { return null; }
}
