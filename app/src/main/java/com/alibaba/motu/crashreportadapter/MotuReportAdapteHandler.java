package com.alibaba.motu.crashreportadapter;

import android.content.Context;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.motu.crashreportadapter.module.AggregationType;

import java.util.Map;

/**
 * Sends an app error on to the business error reporter, when the sampling switch of its business
 * type lets it through (AdapterConfig).
 */
public class MotuReportAdapteHandler {

    /** Sends the error; false when it is incomplete or sampled out. */
    @SuppressWarnings("unchecked")
    public boolean adapter(Context context, AdapterExceptionModule module) {
        if (context == null || module == null || module.businessType == null || module.aggregationType == null) {
            return false;
        }
        String type = module.businessType.name();
        Boolean allowed = AdapterConfig.getInstance().canSendData(context, type);
        if (allowed == null || !allowed) {
            return false;
        }
        BizErrorModule biz = new BizErrorModule();
        biz.businessType = type;
        biz.aggregationType = module.aggregationType == AggregationType.STACK
                ? com.alibaba.ha.bizerrorreporter.module.AggregationType.STACK
                : com.alibaba.ha.bizerrorreporter.module.AggregationType.CONTENT;
        biz.exceptionId = module.exceptionId;
        biz.exceptionCode = module.exceptionCode;
        biz.exceptionDetail = module.exceptionDetail;
        biz.exceptionVersion = module.exceptionVersion;
        biz.throwable = module.throwable;
        biz.thread = module.thread;
        biz.exceptionArgs = (Map<String, Object>) module.exceptionArgs;
        return BizErrorReporter.getInstance().send(context, biz);
    }
}
