/*
 * Carries one Mtop request's JSON body as a fastjson JSONObject together with its status fields.
 * getItem fills those fields from a success flag, the request type, an optional MtopResponse and a
 * user-facing message, creating the object if none is given. getData returns the JSON body, and
 * toString prints every field except entity.
 */
package me.ele.homepage.feeds.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class SimpleMtopResponse extends BaseOutDo {
    private static transient IpChange $ipChange;
    /**
     * fastjson maps the JSON key data onto this field.
     */
    @JSONField(name ="data")
    public JSONObject data;
    public Object entity;
    public String traceId = "";
    public String retCode = "";
    public String retMessage = "";
    /**
     * Stays -1 until getItem sets it.
     */
    public int requestType = -1;
    public String userDescMessage = "";
    public boolean requestSuccess = false;

    @Override
    public Object getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46365")) {
            return (Object) ipChange.ipc$dispatch("46365", new Object[]{this});
        }

        return data;
    }

    public static SimpleMtopResponse getItem(SimpleMtopResponse simpleMtopResponse, boolean requestSuccess, int requestType, MtopResponse mtopResponse, String userDescMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46385")) {
            return (SimpleMtopResponse) ipChange.ipc$dispatch("46385", new Object[]{simpleMtopResponse, Boolean.valueOf(requestSuccess), Integer.valueOf(requestType), mtopResponse, userDescMessage});
        }

        // A null argument gets a fresh object; otherwise the given object is updated in place and
        // returned.
        if (simpleMtopResponse == null) {
            simpleMtopResponse = new SimpleMtopResponse();
        }
        simpleMtopResponse.requestSuccess = requestSuccess;
        simpleMtopResponse.requestType = requestType;
        String traceId = "";
        // Without an MtopResponse, retMessage and retCode keep whatever they already held ("" for
        // a new object), and traceId becomes "".
        if (mtopResponse != null) {
            if (mtopResponse.getHeaderFields() != null) {
                // String.valueOf turns whatever the header map holds into text, so a missing
                // x-eagleeye-id header gives the text null rather than an empty string.
                traceId = String.valueOf(mtopResponse.getHeaderFields().get("x-eagleeye-id"));
            }
            simpleMtopResponse.retMessage = mtopResponse.getRetMsg();
            simpleMtopResponse.retCode = mtopResponse.getRetCode();
        }
        // Assigned even when there are no headers, so a reused object does not keep an old trace
        // id.
        simpleMtopResponse.traceId = traceId;
        simpleMtopResponse.userDescMessage = userDescMessage;
        return simpleMtopResponse;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46427")) {
            return (String) ipChange.ipc$dispatch("46427", new Object[]{this});
        }

        return "SimpleMtopResponse{data=" + this.data + ", traceId='" + this.traceId + '\'' + ", retCode='" + this.retCode + '\'' + ", retMessage='" + this.retMessage + '\'' + ", requestType=" + this.requestType + ", userDescMessage='" + this.userDescMessage + '\'' + ", requestSuccess=" + this.requestSuccess + '}';
    }
}
