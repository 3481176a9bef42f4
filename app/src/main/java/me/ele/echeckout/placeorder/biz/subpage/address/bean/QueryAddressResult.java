/*
 * Carries an address query result as a serializable bean whose fields map to the same JSON keys
 * under both fastjson and Gson.
 */
package me.ele.echeckout.placeorder.biz.subpage.address.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QueryAddressResult implements Serializable {
    /**
     * Both annotations fix the wire key, so renaming a field leaves the JSON unchanged.
     */
    @JSONField(name = "fail")
    @SerializedName("fail")
    private boolean fail;
    /**
     * Stays null when the JSON lacks resultData.
     */
    @JSONField(name = "resultData")
    @SerializedName("resultData")
    private List<PlaceOrderAddress> resultData;
    /**
     * Defaults to 0 when the key is absent.
     */
    @JSONField(name = "resultStatus")
    @SerializedName("resultStatus")
    private int resultStatus;

    public void setFail(boolean fail) {
        this.fail = fail;
    }

    public boolean getFail() {
        return fail;
    }

    public void setResultData(List<PlaceOrderAddress> resultData) {
        this.resultData = resultData;
    }

    public List<PlaceOrderAddress> getResultData() {
        return resultData;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    public int getResultStatus() {
        return resultStatus;
    }
}
