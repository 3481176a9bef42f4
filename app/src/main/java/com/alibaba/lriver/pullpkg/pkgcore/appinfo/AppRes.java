/*
 * Holds a parsed app-info reply: app models, ids to remove, an optional discard map, config, and
 * result and error codes and messages, all as public fields with no logic.
 */
package com.alibaba.lriver.pullpkg.pkgcore.appinfo;

import androidx.annotation.Nullable;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.List;
import java.util.Map;

public class AppRes {
    public Map<String, Object> config;
    public List<AppModel> data;
    @Nullable
    public Map<String, List<String>> discardData;
    public String errCode;
    public boolean fromNewConfig;
    public String msg;
    public List<String> removeAppIdList;
    public int resultCode;
    public String resultMsg;
    public String rpcFailDes;
    public String stat;
}
