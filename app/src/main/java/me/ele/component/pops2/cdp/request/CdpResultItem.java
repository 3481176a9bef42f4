/*
 * Records the outcome of a CDP feedback call. fromResult reads a trace id from the mtop response
 * header. When the feedback result has data, it copies five string fields from the result's po
 * JSON object. isSuccess treats the item as successful only when resultCode is exactly the text
 * "1000". The rest are plain accessors plus a toString for logs.
 */
package me.ele.component.pops2.cdp.request;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.pops2.cdp.request.bean.CdpFeedbackResult;

import mtopsdk.mtop.domain.MtopResponse;

public class CdpResultItem {
    private static transient IpChange $ipChange;
    private String globalOpLogId;

    private String id;
    /**
     * Kept as text and compared as text by isSuccess, not parsed as a number.
     */
    private String resultCode;
    private String resultDesc;
    private String traceId;
    private String userOpLogId;

    /**
     * Passes a null response, so the trace id from this form is always "".
     */
    public static CdpResultItem fromResult(CdpFeedbackResult cdpFeedbackResult) {
        IpChange ipChange = $ipChange;
        // When a replacement is registered for this method id, the IpChange dispatcher produces
        // the result instead of the body below; every method in the class follows this pattern.
        if (AndroidInstantRuntime.support(ipChange, "40987")) {
            return (CdpResultItem) ipChange.ipc$dispatch("40987", new Object[]{cdpFeedbackResult});
        }
        return fromResult(cdpFeedbackResult, null);
    }

    /**
     * Never returns null. With a null result or null data, only the trace id is set and every
     * other field stays null, so isSuccess returns false.
     */
    public static CdpResultItem fromResult(CdpFeedbackResult cdpFeedbackResult, MtopResponse mtopResponse) {
        String str;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40988")) {
            return (CdpResultItem) ipChange.ipc$dispatch("40988", new Object[]{cdpFeedbackResult, mtopResponse});
        }
        CdpResultItem cdpResultItem = new CdpResultItem();
        // The trace id is "" when the response or its header map is absent, and the text "null" if
        // a present map lacks the key.
        if (mtopResponse == null || mtopResponse.getHeaderFields() == null) {
            str = "";
        } else {
            str = String.valueOf(mtopResponse.getHeaderFields().get("x-eagleeye-id"));
        }
        cdpResultItem.setTraceId(str);
        // The data check decides whether to copy, but the values are read from the po object
        // rather than from getData().
        if (!(cdpFeedbackResult == null || cdpFeedbackResult.getData() == null)) {
            JSONObject jSONObject = cdpFeedbackResult.po;
            // fastjson getString returns null for an absent key and converts other values with
            // toString. A numeric resultCode of 1000 therefore becomes "1000", and isSuccess then
            // returns true.
            cdpResultItem.setGlobalOpLogId(jSONObject.getString("globalOpLogId"));
            cdpResultItem.setId(jSONObject.getString("id"));
            cdpResultItem.setResultCode(jSONObject.getString("resultCode"));
            cdpResultItem.setResultDesc(jSONObject.getString("resultDesc"));
            cdpResultItem.setUserOpLogId(jSONObject.getString("userOpLogId"));
        }
        return cdpResultItem;
    }

    public String getResultDesc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40956")) {
            return (String) ipChange.ipc$dispatch("40956", new Object[]{this});
        }
        return this.resultDesc;
    }

    public void setResultDesc(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40981")) {
            ipChange.ipc$dispatch("40981", new Object[]{this, str});
        } else {
            this.resultDesc = str;
        }
    }

    public String getResultCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40953")) {
            return (String) ipChange.ipc$dispatch("40953", new Object[]{this});
        }
        return this.resultCode;
    }

    public void setResultCode(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40978")) {
            ipChange.ipc$dispatch("40978", new Object[]{this, str});
        } else {
            this.resultCode = str;
        }
    }

    public String getUserOpLogId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40966")) {
            return (String) ipChange.ipc$dispatch("40966", new Object[]{this});
        }
        return this.userOpLogId;
    }

    public void setUserOpLogId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40986")) {
            ipChange.ipc$dispatch("40986", new Object[]{this, str});
        } else {
            this.userOpLogId = str;
        }
    }

    public String getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40946")) {
            return (String) ipChange.ipc$dispatch("40946", new Object[]{this});
        }
        return this.id;
    }

    public void setId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40975")) {
            ipChange.ipc$dispatch("40975", new Object[]{this, str});
        } else {
            this.id = str;
        }
    }

    public String getGlobalOpLogId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40939")) {
            return (String) ipChange.ipc$dispatch("40939", new Object[]{this});
        }
        return this.globalOpLogId;
    }

    public void setGlobalOpLogId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40973")) {
            ipChange.ipc$dispatch("40973", new Object[]{this, str});
        } else {
            this.globalOpLogId = str;
        }
    }

    public String getTraceId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40962")) {
            return (String) ipChange.ipc$dispatch("40962", new Object[]{this});
        }
        return this.traceId;
    }

    public void setTraceId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40983")) {
            ipChange.ipc$dispatch("40983", new Object[]{this, str});
        } else {
            this.traceId = str;
        }
    }

    /**
     * Exact, case-sensitive text match: "1000" counts as success, while null, "0" or "1000 " do
     * not.
     */
    public boolean isSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40970")) {
            return ((Boolean) ipChange.ipc$dispatch("40970", new Object[]{this})).booleanValue();
        }
        return "1000".equals(this.resultCode);
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40989")) {
            return (String) ipChange.ipc$dispatch("40989", new Object[]{this});
        }
        // The label reads "CleanCdpResultItem", and null fields print as the text "null".
        return "CleanCdpResultItem{resultDesc='" + this.resultDesc + "', resultCode='" + this.resultCode + "', userOpLogId='" + this.userOpLogId + "', id='" + this.id + "', globalOpLogId='" + this.globalOpLogId + "', traceId='" + this.traceId + "'}";
    }
}
