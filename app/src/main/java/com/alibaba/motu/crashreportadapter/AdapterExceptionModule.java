/*
 * Plain fields for one reported error. MotuReportAdapteHandler rejects it unless businessType and
 * aggregationType are set, then copies every field into a BizErrorModule.
 */
package com.alibaba.motu.crashreportadapter;

import com.alibaba.motu.crashreportadapter.module.AggregationType;
import com.alibaba.motu.crashreportadapter.module.BusinessType;

import java.util.Map;

/** One error that the app reports through MotuReportAdapteHandler. */
public class AdapterExceptionModule {
    public BusinessType businessType;
    public AggregationType aggregationType;
    public String exceptionId;
    public String exceptionCode;
    public String exceptionDetail;
    public String exceptionVersion;
    public Throwable throwable;
    public Thread thread;
    /**
     * A raw Map, cast unchecked to Map<String, Object> when copied.
     */
    public Map exceptionArgs;
}
