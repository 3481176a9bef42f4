// Stand-in for the mini-app kernel's API (com.alibaba.triver.kit.api.monitor): the kernel is not had here.
package com.alibaba.triver.kit.api.monitor;

import java.util.Map;

/** One error report of the mini-app kernel: its type, aggregation code, detail and extra args. */
public class ErrReportBean {

    public String errorType;

    public String errorAggregationCode;

    public String errorDetail;

    public Map<String, String> args;
}
