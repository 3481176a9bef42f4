package com.o2o.ad.net.core.task;

import com.o2o.ad.net.core.state.NetRequestRetryPolicy;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** A request sent through mtop: the request object, extra data params and the answer's class. */
public class MtopRequestTask extends AbsNetRequestTask {
    private final String key;
    private final IMTOPDataObject requestObject;
    private final Map<String, String> extraParams;
    private final Class<?> responseClass;

    public MtopRequestTask(String key, NetRequestRetryPolicy retryPolicy, IMTOPDataObject requestObject,
            Map<String, String> extraParams, Class<?> responseClass) {
        super(retryPolicy);
        this.key = key;
        this.requestObject = requestObject;
        this.extraParams = extraParams;
        this.responseClass = responseClass;
    }

    public String getKey() {
        return key;
    }

    public IMTOPDataObject getRequestObject() {
        return requestObject;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }

    @Override
    public boolean isRequestSuccess(String code) {
        return "SUCCESS".equals(code);
    }

    /** Codes that the mtop client or gateway give for network, timeout and system failures. */
    @Override
    public boolean isRequestSystemError(String code) {
        return code == null || code.startsWith("ANDROID_SYS_") || code.startsWith("FAIL_SYS_");
    }
}
