/*
 * Describes one MTOP call as bound from JSON by fastjson; MtopRequester.sendRequest reads apiName,
 * version, data, host, method, needLogin and asac from it.
 */
package me.ele.newretail.order.ui.detail.mist.action.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class RequestData implements Serializable {

    static {
        ReportUtil.addClassCallTime(524047886);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * 接口名
     */
    @JSONField(name = "apiName")
    public String apiName;

    /**
     * 参数
     */
    @JSONField(name = "data")
    public JSONObject data;

    /**
     * 请求地址
     */
    @JSONField(name = "host")
    public HostConfig host;

    /**
     * 请求方式
     */
    @JSONField(name = "method")
    public String method;

    /**
     * 接口版本
     */
    @JSONField(name = "version")
    public String version;

    /**
     * 请求头
     */
    @JSONField(name = "header")
    public JSONObject header;

    /**
     * 超时时间
     */
    @JSONField(name = "timeout")
    public float timeout;

    @JSONField(name = "result")
    public JSONObject result;

    @JSONField(name = "success")
    public JSONObject success;

    @JSONField(name = "fail")
    public JSONObject fail;

    /**
     * Passed on as the MtopRequest needEcode flag.
     */
    @JSONField(name = "needLogin")
    public boolean needLogin;

    /**
     * When non-empty, sendRequest turns on useWua and sends this value as the asac header.
     */
    @JSONField(name = "asac")
    public String asac;
}
