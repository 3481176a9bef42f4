/*
 * Maps a JSON response object onto fields through fastjson key bindings: a list of SpaceInfo
 * entries, a nested TraceInfo under extInfo, a result code and description, and three identifier
 * strings. The accessors store and return references without checks. A key missing from the JSON
 * leaves its field null, so callers must null-check before use.
 */
package me.ele.component.pops2.cdp.request.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CdpResponse implements Serializable {
    @JSONField(name = "adInfoList")
    private List<SpaceInfo> adInfoList;
    @JSONField(name = "extInfo")
    private TraceInfo extInfo;
    @JSONField(name = "globalOpLogId")
    private String globalOpLogId;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "resultCode")
    private String resultCode;
    @JSONField(name = "resultDesc")
    private String resultDesc;
    @JSONField(name = "userOpLogId")
    private String userOpLogId;


    public void setAdInfoList(List<SpaceInfo> adInfoList) {
        this.adInfoList = adInfoList;
    }

    public List<SpaceInfo> getAdInfoList() {
        return adInfoList;
    }

    public void setExtInfo(TraceInfo extInfo) {
        this.extInfo = extInfo;
    }

    public TraceInfo getExtInfo() {
        return extInfo;
    }

    public void setGlobalOpLogId(String globalOpLogId) {
        this.globalOpLogId = globalOpLogId;
    }

    public String getGlobalOpLogId() {
        return globalOpLogId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setUserOpLogId(String userOpLogId) {
        this.userOpLogId = userOpLogId;
    }

    public String getUserOpLogId() {
        return userOpLogId;
    }

}
