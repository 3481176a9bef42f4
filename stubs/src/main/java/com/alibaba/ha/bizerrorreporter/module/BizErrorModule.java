/* Stand-in for the business error reporter SDK: one business error report. */
package com.alibaba.ha.bizerrorreporter.module;

import java.util.Map;

public class BizErrorModule {
    public AggregationType aggregationType;
    public String businessType;
    public String exceptionCode;
    public String exceptionId;
    public String exceptionDetail;
    public String exceptionVersion;
    public Throwable throwable;
    public Thread thread;
    public Map<String, Object> exceptionArgs;
    public String exceptionArg1;
    public String exceptionArg2;
    public String exceptionArg3;
}
