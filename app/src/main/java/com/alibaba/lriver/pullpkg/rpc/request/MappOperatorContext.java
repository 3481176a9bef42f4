/*
 * Plain string fields naming operator, merchant, source, app and type.
 */
package com.alibaba.lriver.pullpkg.rpc.request;

public class MappOperatorContext {

    public String operatorId;
    public String merchantId;
    public String source;
    public String appId;
    public String operatorType;

}
