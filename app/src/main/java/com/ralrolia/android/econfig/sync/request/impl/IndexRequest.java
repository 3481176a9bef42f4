/*
 * Requests the app's config route index through the authenticated base request, choosing between
 * an incremental and a full endpoint. With a valid ProbeInfo, the path is the incremental route
 * and the probe's CDN content is posted as the body. Otherwise the full route is posted with no
 * body. The reply's data object becomes an IndexDO, which is marked as coming from the probe in
 * the first case.
 */
package com.ralrolia.android.econfig.sync.request.impl;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.model.IndexDO;
import com.ralrolia.android.econfig.sync.request.BaseAuthRequest;
import com.ralrolia.android.econfig.sync.request.BaseRequest;
import com.ralrolia.android.econfig.sync.request.IRequestListener;
import com.ralrolia.android.econfig.util.EConfigMonitor;
import com.ralrolia.android.probe.ProbeInfo;

import java.util.Map;

public class IndexRequest extends BaseAuthRequest<IndexDO> {

    private final ProbeInfo probeInfo;

    public IndexRequest(ProbeInfo probeInfo) {
        this(probeInfo, null);
    }

    public IndexRequest(ProbeInfo probeInfo, IRequestListener<IndexDO> listener) {
        // Probe validity is checked here to fix the path, and getReqPostBody and parseResContent
        // check it again, so all three agree as long as the probe's validity does not change.
        super((probeInfo != null && probeInfo.isValid()) ? "/api/config/app/incrRoute" : "/api/config/app/route", listener);
        this.probeInfo = probeInfo;
    }

    @Override
    protected String getReqPostBody() {
        // 优先使用探针传递的数据
        if(probeInfo != null && probeInfo.isValid()){
            final String contentSource = probeInfo.getCdnContent();
            if(StringUtils.isBlank(contentSource)) {
                return null;
            }
            return contentSource;
        }
        return null;
    }
    
    @Override
    protected IndexDO parseResContent(String content) {
        final JSONObject jsonObject = JSON.parseObject(content);
        // getBooleanValue yields false when "success" is absent, so such a reply gives null just
        // like an explicit failure.
        if (jsonObject.getBooleanValue("success")) {
            final IndexDO res = jsonObject.getObject("data", IndexDO.class);
            if(probeInfo != null && probeInfo.isValid()) {
                res.fromProbe = true;
            }
            return res;
        }
        return null;
    }
    
    @Override
    protected void onFail(BaseRequest<IndexDO> request, int errorCode, String info) {
        // The detail argument is left empty because no namespace is involved in this request.
        EConfigMonitor.commitFail("private_easyconfig", "ECONFIG_INDEX_RATE_POINT", "", String.valueOf(errorCode), info);
    }
    
    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected Map<String, String> getReqParams() {
        return null;
    }
}
