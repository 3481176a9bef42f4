/*
 * Carries a popup page model parsed from the "data" key of an MTOP response, plus request outcome
 * fields that getItem fills in afterwards. getData returns the page model to the MTOP base type,
 * and toString prints each field except requestSuccess.
 */
package me.ele.component.pops2.protocol;

import com.alibaba.fastjson.annotation.JSONField;

import me.ele.component.magex.model.PageModel2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopPopupTransformPageP0 extends BaseOutDo {

    @JSONField(name = "data")
    public PageModel2 pageProtocolPO;

    public String traceId = "";
    public String retCode = "";
    public String retMessage = "";
    public int requestType = -1;
    public String userDescMessage = "";
    public boolean requestSuccess = false;

    @Override
    public Object getData() {
        return pageProtocolPO;
    }

    public void setData(PageModel2 data) {
        this.pageProtocolPO = data;
    }

    /**
     * Reuses item or creates a new one, then overwrites its outcome fields; the page model is left
     * untouched.
     */
    public static MtopPopupTransformPageP0 getItem(MtopPopupTransformPageP0 item, boolean requestSuccess, int requestType, MtopResponse mtopResponse, String userDescMessage) {
        if (item == null) {
            item = new MtopPopupTransformPageP0();
        }
        item.requestSuccess = requestSuccess;
        item.requestType = requestType;
        String traceId = "";
        if (mtopResponse != null) {
            if (mtopResponse.getHeaderFields() != null) {
                // A missing x-eagleeye-id header yields the text "null"; no response or no header
                // map leaves traceId empty.
                traceId = String.valueOf(mtopResponse.getHeaderFields().get("x-eagleeye-id"));
            }
            // Without a response, retMessage and retCode keep their prior values, which are empty
            // strings on a new item.
            item.retMessage = mtopResponse.getRetMsg();
            item.retCode = mtopResponse.getRetCode();
        }
        item.traceId = traceId;
        item.userDescMessage = userDescMessage;
        return item;
    }

    @Override
    public String toString() {
        return "MtopPopupTransformPageP0{" +
                "pageProtocolPO=" + (pageProtocolPO == null ? "null" : pageProtocolPO.toString()) +
                ", traceId='" + traceId + '\'' +
                ", retCode='" + retCode + '\'' +
                ", retMessage='" + retMessage + '\'' +
                ", requestType=" + requestType +
                ", userDescMessage='" + userDescMessage + '\'' +
                '}';
    }
}
