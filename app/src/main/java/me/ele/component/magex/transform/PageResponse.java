/*
 * Wraps the page endpoint reply: a status code where 0 means success, a message, debug logs, and
 * the page payload, which both fastjson and Gson read from the "data" key.
 */
package me.ele.component.magex.transform;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.component.magex.model.ListDataModel;

public class PageResponse {

    /**
     * 接口返回码，0代表成功，其它为失败
     */
    @JSONField(name = "code")
    public int code;

    public boolean isSuccess() {
        return code == 0;
    }

    @JSONField(name = "ext")
    public String ext;

    /**
     * 请求异常信息
     */
    @JSONField(name = "message")
    public String message;


    @JSONField(name = "data")
    @SerializedName("data")
    public PageData page;

    @JSONField(name = "debugLogs")
    public String debugLogs;

    /**
     * Delegates to the page's cached list and gives null when the reply carried no page.
     */
    public List<ListDataModel> getAgentList(){
        if (page != null) {
            return page.getAgentVOList();
        } else {
            return null;
        }
    }

}
