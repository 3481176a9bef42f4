/*
 * Identifies an order by merchant id and merchant order number. Gson and toMap both use the keys
 * partnerId and busiOrderNo for these fields, so the JSON and map forms agree. After construction,
 * only the merchant id can be changed.
 */
package me.ele.pay.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单简要信息
 */
public class OrderBrief implements Serializable {
    private static transient IpChange $ipChange;

    @SerializedName("busiOrderNo")
    private String merchantOrderNo;
    @SerializedName("partnerId")
    private String merchantId;

    /**
     * The merchant id comes first and the order number second. Swapping the arguments would send
     * each value under the other key.
     */
    public OrderBrief(String merchantId, String merchantOrderNo) {
        this.merchantId = merchantId;
        this.merchantOrderNo = merchantOrderNo;
    }


    public String getMerchantId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132983")) {
            return (String) change.ipc$dispatch("132983", new Object[]{this});
        } else {
            return merchantId;
        }
    }

    public void setMerchantId(String merchantId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132996")) {
            change.ipc$dispatch("132996", new Object[]{this, merchantId});
        } else {
            this.merchantId = merchantId;
        }
    }

    /**
     * Builds a new HashMap on each call, so changing the result leaves this object untouched. A
     * null field is stored as a null value, which HashMap accepts. For example, new
     * OrderBrief("m1", "o9").toMap() gives {partnerId=m1, busiOrderNo=o9}.
     */
    public Map toMap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133018")) {
            return (Map) change.ipc$dispatch("133018", new Object[]{this});
        } else {
            Map map = new HashMap();
            map.put("partnerId", merchantId);
            map.put("busiOrderNo", merchantOrderNo);
            return map;
        }
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "133025") ? (String) change.ipc$dispatch("133025", new Object[]{this}) : "OrderBrief{" +
                "merchantId='" + merchantId + '\'' +
                ", merchantOrderNo='" + merchantOrderNo + '\'' +
                '}';
    }
}
