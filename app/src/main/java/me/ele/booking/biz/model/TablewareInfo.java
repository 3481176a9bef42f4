package me.ele.booking.biz.model;

import java.io.Serializable;

/**
 * Tableware choice of a checkout: whether the green plan (no disposable tableware) is offered and
 * the reward text shown for it.
 */
public class TablewareInfo implements Serializable {

    private boolean greenPlanAvailable;
    private String reward;

    public boolean isGreenPlanAvailable() {
        return greenPlanAvailable;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
