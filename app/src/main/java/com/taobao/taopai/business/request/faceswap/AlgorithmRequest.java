/*
 * Request to run an algorithm service: serviceId selects the service, src names the input source
 * and params carries its settings as one string.
 */
package com.taobao.taopai.business.request.faceswap;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AlgorithmRequest implements Serializable{

    /**
     * 服务处理参数
     */
    public String params;

    /**
     * 输入源
     */
    public String src;

    /**
     * 服务唯一id
     */
    public String serviceId;

    static {
        ReportUtil.addClassCallTime(1031192598);
        ReportUtil.addClassCallTime(1028243835);
    }

}
