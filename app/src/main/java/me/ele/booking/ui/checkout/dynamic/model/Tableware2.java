/*
 * Gson model that overrides TablewareInfo's green-plan flag and reward accessors with its own
 * fields, filled from the notice_cancel_disposable_tableware and reward JSON keys.
 */
package me.ele.booking.ui.checkout.dynamic.model;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.biz.model.TablewareInfo;

public class Tableware2 extends TablewareInfo {

    /**
     * When a key is absent from the JSON, its field keeps the Java default, so the flag reads
     * false and reward reads null.
     */
    @SerializedName("notice_cancel_disposable_tableware")
    private boolean isGreenPlanAvailable;

    @SerializedName("reward")
    private String reward;

    @Override
    public boolean isGreenPlanAvailable() {
        return isGreenPlanAvailable;
    }

    public void setGreenPlanAvailable(boolean greenPlanAvailable) {
        isGreenPlanAvailable = greenPlanAvailable;
    }

    @Override
    public String getReward() {
        return reward;
    }

    @Override
    public void setReward(String reward) {
        this.reward = reward;
    }

    static {
        ReportUtil.addClassCallTime(-1031342551);
    }
}
