/*
 * Links an app user id to a social network account. Gson maps it to the JSON keys user_id,
 * sns_type and sns_uid, and it also implements Serializable. Instances come from Gson or from
 * create, which fills only the user id and the network type. Each getter returns its field unless
 * the instant runtime takes the call through ipc$dispatch.
 */
package me.ele.service.account.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SnsAccount implements Serializable {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1756912683);
        ReportUtil.addClassCallTime(1028243835);
    }

    public enum SnsType {
        /**
         * Gson writes the value code, so QQ becomes "4", and on reading accepts either that code
         * or the alternate lowercase name "qq".
         */
        @SerializedName(alternate = "weibo", value = "1")WEI_BO("weibo"),
        @SerializedName(alternate = "weixin", value = "3")WEI_XIN("weixin"),
        @SerializedName(alternate = "qq", value = "4")QQ("qq"),
        @SerializedName(alternate = "taobao", value = "5")TAOBAO("taobao"),
        @SerializedName(alternate = "alipay", value = "6")ALIPAY("alipay"),
        @SerializedName(alternate = "apple", value = "9")APPLE("apple");


        private final String type;

        SnsType(String type) {
            this.type = type;
        }

        /**
         * Returns the lowercase name, not the numeric JSON code, so QQ.toString() gives "qq".
         */
        public String toString() {
            return this.type;
        }
    }

    @SerializedName("user_id")
    private long userId;
    @SerializedName("sns_type")
    private SnsType snsType;
    @SerializedName("sns_uid")
    private String snsUid;

    public long getUserId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "60122") ? ((Long) ipChange.ipc$dispatch("60122", new Object[]{this})).longValue() : this.userId;
    }

    public SnsType getSnsType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "60110") ? (SnsType) ipChange.ipc$dispatch("60110", new Object[]{this}) : this.snsType;
    }

    public String getSnsUid() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "60116") ? (String) ipChange.ipc$dispatch("60116", new Object[]{this}) : this.snsUid;
    }

    public static SnsAccount create(String userId, SnsType snsType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60104")) {
            return (SnsAccount) ipChange.ipc$dispatch("60104", new Object[]{userId, snsType});
        }
        SnsAccount snsAccount = new SnsAccount();
        // Long.valueOf throws NumberFormatException on null or non-numeric text; create("123",
        // SnsType.QQ) gives userId 123, snsType QQ and a null snsUid.
        snsAccount.userId = Long.valueOf(userId).longValue();
        snsAccount.snsType = snsType;
        return snsAccount;
    }
}
