/*
 * Fetches one namespace's configuration from its resource URL through the CDN base request and
 * turns the response text into a config model. The base class receives the namespace's resourceUrl
 * and md5. syncRequest wraps that fetch with start, success and end monitor events.
 * parseResContent picks the model class from the namespace type and fills it, and onFail reports
 * the namespace and md5 when the fetch fails.
 */
package com.ralrolia.android.econfig.sync.request.impl;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.econfig.model.ConfigDO;
import com.ralrolia.android.econfig.model.JsonConfigDO;
import com.ralrolia.android.econfig.model.NameSpaceDO;
import com.ralrolia.android.econfig.sync.request.BaseCdnRequest;
import com.ralrolia.android.econfig.sync.request.BaseRequest;
import com.ralrolia.android.econfig.sync.request.IRequestListener;
import com.ralrolia.android.econfig.util.EConfigLog;
import com.ralrolia.android.econfig.util.EConfigMonitor;

public class ConfigRequest extends BaseCdnRequest<ConfigDO> {

    /**
     * Every step reads its URL, md5, type and strategy id from this object, which is kept after
     * the base constructor has taken the URL and md5.
     */
    final NameSpaceDO nameSpaceDO;

    public ConfigRequest(NameSpaceDO nsdo) {
        this(nsdo, null);
    }

    public ConfigRequest(NameSpaceDO nameSpaceDO, IRequestListener<ConfigDO> listener) {
        super(nameSpaceDO.resourceUrl, nameSpaceDO.md5, listener);
        this.nameSpaceDO = nameSpaceDO;
    }

    @Override
    public ConfigDO syncRequest() {
        // A blank URL returns null at once, before any monitor event, so no start/end pair is
        // logged for it.
        if(StringUtils.isBlank(nameSpaceDO.resourceUrl)) {
            return null;
        }
        EConfigMonitor.slsMonitor("config", "req_start_cdn", nameSpaceDO);
        ConfigDO data = super.syncRequest();
        if(data != null) {
            EConfigMonitor.slsMonitor("config", "req_success_cdn", nameSpaceDO);
        }
        // The end event is sent whether or not data came back, so each start event is paired with
        // an end event.
        EConfigMonitor.slsMonitor("config", "req_end_cdn", nameSpaceDO);
        return data;
    }

    @Override
    protected ConfigDO parseResContent(String content) {
        ConfigDO resDO = createConfigDO();
        if(resDO == null) {
            return null;
        }
        // The strategy id is copied before parsing, so the model carries it whatever the content
        // holds.
        resDO.hitStrategyId = nameSpaceDO.hitStrategyId;
        resDO.parseContent(content);
        return resDO;
    }

    @Override
    protected void onFail(BaseRequest<ConfigDO> request,  int errorCode, String info) {
        EConfigMonitor.commitFail(
                "private_easyconfig",
                "ECONFIG_GROUP_RATE_POINT",
                String.format("namespace=%s,md5=%s", nameSpaceDO.namespace, nameSpaceDO.md5),
                String.valueOf(errorCode), info);
        EConfigMonitor.slsMonitor("config", "req_fail_cdn", nameSpaceDO);
    }

    private ConfigDO createConfigDO() {
        // Only "Properties" and "JSON" get a model; any other type is logged and gives null, which
        // parseResContent returns unchanged.
        switch (nameSpaceDO.type) {
            case "Properties":
                return new ConfigDO(nameSpaceDO);
            case "JSON":
                return new JsonConfigDO(nameSpaceDO);
            default:
                EConfigLog.e("ConfigRequest", "loadConfig fail not support type",
                        "namespace", nameSpaceDO.namespace,
                        "type", nameSpaceDO.type);
                return null;
        }
    }
}
