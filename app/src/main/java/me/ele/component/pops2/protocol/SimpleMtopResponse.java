/*
 * General MTOP response that keeps the "data" payload as a raw JSONObject instead of a typed
 * model. getItem fills the request outcome fields from an MtopResponse, following the same rules
 * as the page variant of this class.
 */
package me.ele.component.pops2.protocol;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class SimpleMtopResponse extends BaseOutDo {
    /**
     * The payload is left as a JSONObject, so callers read keys themselves; getData returns this
     * same object.
     */
    @JSONField(name = "data")
    public JSONObject data;
    public String traceId = "";
    public String retCode = "";
    public String retMessage = "";
    public int requestType = -1;
    public String userDescMessage = "";
    public boolean requestSuccess = false;
    /**
     * A free slot of any type that this class never sets or reads.
     */
    public Object entity;

    @Override
    public Object getData() {
        return data;
    }

    /**
     * Reuses or creates the item, then sets the flag, type and user message. A response supplies
     * retMsg, retCode and the x-eagleeye-id header through String.valueOf, which yields "null"
     * when the header is missing. Without a response, only traceId is reset, to "".
     */
    public static SimpleMtopResponse getItem(SimpleMtopResponse item, boolean requestSuccess, int requestType, MtopResponse mtopResponse, String userDescMessage) {
        if (item == null) {
            item = new SimpleMtopResponse();
        }
        item.requestSuccess = requestSuccess;
        item.requestType = requestType;
        String traceId = "";
        if (mtopResponse != null) {
            if (mtopResponse.getHeaderFields() != null) {
                traceId = String.valueOf(mtopResponse.getHeaderFields().get("x-eagleeye-id"));
            }
            item.retMessage = mtopResponse.getRetMsg();
            item.retCode = mtopResponse.getRetCode();
        }
        item.traceId = traceId;
        item.userDescMessage = userDescMessage;
        return item;
    }

    @Override
    public String toString() {
        // Prints only the status fields; the data payload and entity are left out.
        return "SimpleMtopResponse{" +
                ", traceId='" + traceId + '\'' +
                ", retCode='" + retCode + '\'' +
                ", retMessage='" + retMessage + '\'' +
                ", requestType=" + requestType +
                ", userDescMessage='" + userDescMessage + '\'' +
                ", requestSuccess=" + requestSuccess +
                '}';
    }
}
