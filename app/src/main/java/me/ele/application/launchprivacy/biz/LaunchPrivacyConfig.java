/*
 * Gson model of the launch privacy configuration: a version number and a list of PrivacyDialogInfo
 * steps, read from the JSON keys "version" and "steps".
 */
package me.ele.application.launchprivacy.biz;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LaunchPrivacyConfig {
    @SerializedName("version")
    private long version;
    @SerializedName("steps")
    private List<PrivacyDialogInfo> steps;

    public List<PrivacyDialogInfo> getSteps() {
        return steps;
    }

    public void setSteps(List<PrivacyDialogInfo> steps) {
        this.steps = steps;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
