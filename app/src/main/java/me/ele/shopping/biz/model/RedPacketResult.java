/*
 * Gson-mapped result of opening a red packet: ret_code decides whether it counts as claimed and
 * which message shows, and the packet list is handed out null-safe.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.shopping.R;

public class RedPacketResult {

    /**
     * Only codes 2 and 4 map to constants; any other code leaves retCode null, which isClaimed
     * treats as not claimed.
     */
    enum RetCode {
        @SerializedName(value = "2")
        OPEND,
        @SerializedName(value = "4")
        SEND_TO_ACCOUNT
    }

    public static class RedPacket {
        @SerializedName(value = "amount")
        private double amount;

        @SerializedName(value = "name")
        private String name;

        @SerializedName(value = "sum_condition")
        private double sumCondition;

        @SerializedName(value = "validity_periods")
        private String validityPeriods;

        public double getAmount() {
            return amount;
        }

        /**
         * An exactly zero sumCondition yields "无门槛" (no threshold); any other value, e.g. 20, is
         * formatted by StringUtils2.formatNumber into the sp_search_hongbao_condition string.
         */
        public String getConditionText() {
            return Double.compare(sumCondition, 0) == 0 ? "无门槛" :
                    ResourceUtils.getString(R.string.sp_search_hongbao_condition, StringUtils2.formatNumber(sumCondition));
        }

        public String getValidityPeriods() {
            return validityPeriods == null ? "" : validityPeriods;
        }

        public String getName() {
            return name == null ? "" : name;
        }
    }

    @SerializedName(value = "ret_code")
    RetCode retCode;

    @SerializedName(value = "hongbao_list")
    List<RedPacket> redPackets;

    public boolean isClaimed() {
        return retCode == RetCode.OPEND || retCode == RetCode.SEND_TO_ACCOUNT;
    }

    public String getResultMessage() {
        // Only SEND_TO_ACCOUNT gets the congratulation text; OPEND, a null retCode and every other
        // case get the already-claimed text.
        return retCode == RetCode.SEND_TO_ACCOUNT ? "恭喜你获得红包" : "你已经领过红包啦";
    }

    public List<RedPacket> getRedPackets() {
        return redPackets == null ? new ArrayList<RedPacket>() : redPackets;
    }

}
