/*
 * Reply of the popup configuration request: a status code, a message, debug logs and a list of
 * units. Each unit is tagged with a type string and carries its own data, which is left as a raw
 * JSON object so that it can be parsed later.
 */
package me.ele.component.magex.transform;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 弹窗组件配置服务返回的结构体
 */
public class PopupTransformResult {

    /**
     * 接口返回码，0代表成功，其它为失败
     */
    @JSONField(name = "code")
    public int code;

    @JSONField(name = "ext")
    public String ext;


    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * 弹窗组件配置列表
     */
    @JSONField(name = "data")
    public List<UnitInfo> units;

    @JSONField(name = "debugLogs")
    public String debugLogs;

    /**
     * 请求异常信息
     */
    @JSONField(name = "message")
    public String message;

    /**
     * Prints units through their own toString under the label popupTransformPagePOC1List, and the
     * other fields under their own names.
     */
    @Override
    public String toString() {
        return "PopupTransformPagePO{" +
                "code=" + code +
                ", popupTransformPagePOC1List=" + units +
                ", debugLogs='" + debugLogs + '\'' +
                ", message='" + message + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }

    public static class UnitInfo {
        /**
         * 单元类型
         */
        @JSONField(name = "unitType")
        public String unitType;

        /**
         * These are the known unitType values. The field itself is a plain string, so any other
         * value sent by the server is kept as it is.
         */
        public static final String TRANSFORMER = "transformer";
        public static final String MINIAPP = "miniapp";
        public static final String H5 = "h5";

        /**
         * 业务数据
         */
        @JSONField(name = "data")
        public JSONObject data;

    }
}
