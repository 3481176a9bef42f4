/*
 * Holds a payment option read by Gson: a title, styled description lines, one explanation, a pay
 * channel and a pay code. It also has a useEatChant flag, which, unlike the other fields, callers
 * can change through setUseEatChant.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.base.utils.StringUtils;

public class EatChantPayment implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("pay_channel")
    private String payChannel;
    @SerializedName("pay_code")
    private String payCode;
    @SerializedName("description")
    private List<StyledText> descriptions;
    @SerializedName("explanation")
    private StyledText explanations;
    /**
     * This defaults to false when the JSON omits use_eat_chant.
     */
    @SerializedName("use_eat_chant")
    private boolean useEatChant;

    public String getTitle() {
        return title;
    }

    public boolean isUseEatChant() {
        return useEatChant;
    }

    public void setUseEatChant(boolean useEatChant) {
        this.useEatChant = useEatChant;
    }

    public List<StyledText> getDescriptions() {
        return descriptions;
    }

    public StyledText getExplanations() {
        return explanations;
    }

    /**
     * Returns the server value when isNotEmpty accepts it, and the fixed code "CHIBEI_PAY"
     * otherwise. getPayChannel does the same with the fallback "APP".
     */
    public String getPayCode() {
        if (StringUtils.isNotEmpty(payCode)) {
            return payCode;
        }
        return "CHIBEI_PAY";
    }

    public String getPayChannel() {
        if (StringUtils.isNotEmpty(payChannel)) {
            return payChannel;
        }
        return "APP";
    }
}
