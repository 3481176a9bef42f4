// Stand-in for the mini-app kernel's API (com.alibaba.triver.kit.api.monitor): the kernel is not had here.
package com.alibaba.triver.kit.api.monitor;

public class ErrReportBean {

    public Object errorType;

    public Object errorAggregationCode;

    public Object errorDetail;

    public Object args;
}
