/*
 * Prefetches a TOP API call for a mini app by wrapping it in an MTOP request to
 * mtop.miniapp.cloud.invoke.top version 1.0. init reads the api name and resolves placeholders in
 * data; interceptPrefetch returns true when the api is empty or a placeholder stayed unresolved.
 * doPrefetch sends the wrapper synchronously through sendMtopSync and unpacks the nested reply
 * into a TriverDataPrefetchResult, and getCacheKey keys on the api and resolved data.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchResult;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.nio.charset.Charset;

public class TriverTopPrefetcher extends AbstractDataPrefetcher {

    private static transient IpChange $ipChange;

    private static final String TAG = "TDataPrefetch.Top";

    /**
     * Set only by init and read by the other methods; placeholders in data are resolved without an
     * extraConfig source.
     */
    private String api;
    private JSONObject data;


    @Override
    public void init(JSONObject params, AppNode appNode, AppModel appModel, Bundle startParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"250134")) {
            ipChange.ipc$dispatch("250134", new Object[]{this, params, appNode, appModel, startParams});
            return;
        }
        super.init(params, appNode, appModel, startParams);
        if (null != params) {
            api = params.getString("api");
            data = TriverDataPrefetchUtils.matchPlaceHolder(params.getJSONObject("data"), startParams, appModel, appNode);
        }
    }

    @Override
    public boolean interceptPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"250145")) {
            return (boolean) ipChange.ipc$dispatch("250145", new Object[]{this});
        }
        if (TextUtils.isEmpty(api)){
            RVLogger.d(TAG, "interceptPrefetch with api is null : "+api);
            return true;
        }
        if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(data)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match :data = "+data);
            return true;
        }
        return super.interceptPrefetch();
    }

    @Override
    public TriverDataPrefetchResult doPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"250113")) {
            return (TriverDataPrefetchResult) ipChange.ipc$dispatch("250113", new Object[]{this});
        }
        // The TOP call travels as string values: the api name, the data serialized as JSON text,
        // and the headers serialized into protocols.
        JSONObject topMtopData = new JSONObject();
        topMtopData.put("apiName", api);
        // Absent data is sent as the empty object text "{}" rather than left out.
        if (null == data) {
            topMtopData.put("data", "{}");
        } else {
            topMtopData.put("data", data.toString());
        }

        JSONObject ext_headers = new JSONObject();
        ext_headers.put("Content-Type", "application/json");
        // The current time in milliseconds at the moment of sending.
        ext_headers.put("mc-timestamp", System.currentTimeMillis());
        topMtopData.put("protocols", ext_headers.toString());
        SendMtopResponse mtopResponse = sendMtopSync(appModel, startParams, "mtop.miniapp.cloud.invoke.top", "1.0", topMtopData);
        TriverDataPrefetchResult dataPrefetchResult = new TriverDataPrefetchResult();
        if (null != mtopResponse) {
            // success follows the MTOP reply, and errorCode and errorMsg are copied below whether
            // or not it succeeded.
            dataPrefetchResult.success = mtopResponse.success;
            if (mtopResponse.success) {
                try {
                    // The payload is nested twice, and only the inner object becomes the result,
                    // e.g. {"data":{"data":{"x":1}}} gives {"x":1}; a parse error is logged and
                    // leaves data null while success stays as reported.
                    if (null != mtopResponse.data && mtopResponse.data.length > 0) {
                        String response = new String(mtopResponse.data, Charset.forName("UTF-8"));
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject mtopResponseBean = JSON.parseObject(response);
                            if (null != mtopResponseBean) {
                                JSONObject data = mtopResponseBean.getJSONObject("data");
                                if (null != data) {
                                    dataPrefetchResult.data = data.getJSONObject("data");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
            dataPrefetchResult.errorCode = mtopResponse.errorCode;
            dataPrefetchResult.errorMsg = mtopResponse.errorMsg;
        } else {
            // A missing MTOP reply is reported as code -10000.
            dataPrefetchResult.success = false;
            dataPrefetchResult.errorCode = "-10000";
            dataPrefetchResult.errorMsg = "mtop response is null";
        }
        return dataPrefetchResult;
    }

    @Override
    public String getCacheKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"250128")) {
            return (String) ipChange.ipc$dispatch("250128", new Object[]{this});
        }
        // Only api and resolved data shape the key, so calls that differ only in mc-timestamp
        // share it.
        return TriverDataPrefetchUtils.generateTOPKey(api, data);
    }

}
