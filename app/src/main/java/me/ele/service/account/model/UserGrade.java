/*
 * Gson-mapped user grade record, also registered under the route model alias "userGrade", holding
 * a level and three experience amounts as doubles. The upgrade flag arrives as an integer but is
 * exposed as a boolean. isShowUpgrade treats any nonzero value as true, and setShowUpgrade writes
 * back 1 or 0.
 */
package me.ele.service.account.model;

import com.google.gson.annotations.SerializedName;

import me.ele.router.RouteModelAlias;

@RouteModelAlias(value = "userGrade")
public class UserGrade {
    @SerializedName(value = "level")
    private int level;
    /**
     * Kept as an int to match the JSON number, where 0 means the upgrade is not shown.
     */
    @SerializedName(value = "is_show_upgrade")
    private int isShowUpgrade;
    @SerializedName(value = "this_month_exp")
    private double thisMonthExp;
    @SerializedName(value = "last_month_exp")
    private double lastMonthExp;
    @SerializedName(value = "upgrade_exp")
    private double upgradeExp;

    public int getLevel() {
        return level;
    }

    public boolean isShowUpgrade() {
        // Any nonzero value counts as true, for example 2 or -1.
        return isShowUpgrade != 0;
    }

    public double getThisMonthExp() {
        return thisMonthExp;
    }

    public void setThisMonthExp(double thisMonthExp) {
        this.thisMonthExp = thisMonthExp;
    }

    public double getLastMonthExp() {
        return lastMonthExp;
    }

    public void setLastMonthExp(double lastMonthExp) {
        this.lastMonthExp = lastMonthExp;
    }

    public double getUpgradeExp() {
        return upgradeExp;
    }

    public void setUpgradeExp(double upgradeExp) {
        this.upgradeExp = upgradeExp;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setShowUpgrade(boolean showUpgrade) {
        // Stores only 1 or 0, so a loaded value of 2 that is read and then set again becomes 1.
        isShowUpgrade = showUpgrade ? 1 : 0;
    }

}
