// Stand-in for one traffic record of the network monitor (com.alipay.mobile.common.netsdkextdependapi.monitorinfo.TraficConsumeModel).
package com.alipay.mobile.common.netsdkextdependapi.monitorinfo;

public class TraficConsumeModel {
    public String url;
    public long reqSize;
    public long respSize;
}
