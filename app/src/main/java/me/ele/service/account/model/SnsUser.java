/*
 * Gson-mapped record linking an account user id to an SNS type and that network's uid. Its SnsType
 * enum gives each network a numeric JSON code, the lowercase name as an alternate, and that name
 * as its toString.
 */
package me.ele.service.account.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SnsUser implements Serializable {

    public enum SnsType {
        /**
         * The numeric string is each constant's serialized name and the lowercase word its
         * alternate. toString returns the word, so WEI_BO prints as "weibo".
         */
        @SerializedName(value = "1", alternate = {"weibo"})
        WEI_BO("weibo"), @SerializedName(value = "3", alternate = {"weixin"})
        WEI_XIN("weixin"), @SerializedName(value = "4", alternate = {"qq"})
        QQ("qq"), @SerializedName(value = "5", alternate = {"taobao"})
        TAOBAO("taobao"), @SerializedName(value = "6", alternate = {"alipay"})
        ALIPAY("alipay"), @SerializedName(value = "9", alternate = {"apple"})
        APPLE("apple");

        private final String type;

        SnsType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }


    @SerializedName("user_id")
    private long userId;
    @SerializedName("sns_type")
    private SnsType snsType;
    @SerializedName("sns_uid")
    private String snsUid;

    public long getUserId() {
        return userId;
    }

    public SnsType getSnsType() {
        return snsType;
    }

    public String getSnsUid() {
        return snsUid;
    }

    /**
     * userId goes through Long.valueOf, so a null or non-numeric string such as "abc" throws
     * NumberFormatException, while "123" gives 123. snsUid stays null.
     */
    public static SnsUser create(String userId, SnsType type) {
        SnsUser snsUser = new SnsUser();
        snsUser.userId = Long.valueOf(userId);
        snsUser.snsType = type;

        return snsUser;
    }
}
