/*
 * Holds the settings for the greeting input and turns them into a RemarkLabel for the shared label
 * page. Fields are package-private, each with a getter and setter. Each of these first offers the
 * call to the $ipChange handler and uses its result instead when one is registered.
 * buildLabelModel builds a fresh model on every call from the stored values. It copies the two
 * remark lists, fixes the title and passes the limit, line-break flag, required flag and AI object
 * through.
 */
package me.ele.echeckout.placeorder.biz.subpage.blessing;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.echeckout.placeorder.biz.subpage.remark.label.RemarkLabel;

public class BlessingConfig {
    private static transient IpChange $ipChange;
    String defaultText;
    String hint;
    List<String> recommendedRemarks;
    List<String> userRemarks;
    /**
     * 50 only with the no-argument constructor; the full constructor and setLimitCount store any
     * int unchanged, zero and negatives included.
     */
    int limitCount = 50;
    /**
     * Line breaks are allowed unless turned off; buildLabelModel passes the flag to the model as
     * is.
     */
    boolean supportBreakLine = true;
    /**
     * Off by default; buildLabelModel hands it to the RemarkLabel constructor.
     */
    boolean required = false;
    /**
     * The greeting page reads keys such as aiScheme, imageHash, tag and aiGreeting from an AI
     * object; this one stays null until setAiObj is called.
     */
    JSONObject aiObj;
    /**
     * Default false; the full constructor does not set it, so only setEnabled changes it.
     */
    boolean enabled = false;
    /**
     * Default 1.0; like enabled, it is set only through its setter.
     */
    float scale = 1.0F;

    public BlessingConfig() { }

    /**
     * Sets the seven text, list and flag settings; aiObj stays null, enabled false and scale 1.0.
     * Both lists are stored by reference, so later changes by the caller show through here.
     */
    public BlessingConfig(String defaultText, String hint, List<String> recommendedRemarks, List<String> userRemarks, int limitCount, boolean supportBreakLine, boolean required) {
        this.defaultText = defaultText;
        this.hint = hint;
        this.recommendedRemarks = recommendedRemarks;
        this.userRemarks = userRemarks;
        this.limitCount = limitCount;
        this.supportBreakLine = supportBreakLine;
        this.required = required;
    }

    public String getDefaultText() {
        if (AndroidInstantRuntime.support($ipChange, "31788")) {
            return (String) $ipChange.ipc$dispatch("31788", new Object[]{this});
        }

        return defaultText;
    }

    public void setDefaultText(String defaultText) {
        if (AndroidInstantRuntime.support($ipChange, "31807")) {
            $ipChange.ipc$dispatch("31807", new Object[]{this, defaultText});
            return;
        }

        this.defaultText = defaultText;
    }

    public String getHint() {
        if (AndroidInstantRuntime.support($ipChange, "31791")) {
            return (String) $ipChange.ipc$dispatch("31791", new Object[]{this});
        }

        return hint;
    }

    public void setHint(String hint) {
        if (AndroidInstantRuntime.support($ipChange, "31811")) {
            $ipChange.ipc$dispatch("31811", new Object[]{this, hint});
            return;
        }

        this.hint = hint;
    }

    /**
     * Returns the stored list itself, not a copy, or null when never set.
     */
    public List<String> getRecommendedRemarks() {
        if (AndroidInstantRuntime.support($ipChange, "31796")) {
            return (List<String>) $ipChange.ipc$dispatch("31796", new Object[]{this});
        }

        return recommendedRemarks;
    }

    public void setRecommendedRemarks(List<String> recommendedRemarks) {
        if (AndroidInstantRuntime.support($ipChange, "31815")) {
            $ipChange.ipc$dispatch("31815", new Object[]{this, recommendedRemarks});
            return;
        }

        this.recommendedRemarks = recommendedRemarks;
    }

    /**
     * buildLabelModel reads the AI object through this getter, so a registered handler's result is
     * what the model receives.
     */
    public JSONObject getAiObj() {
        if (AndroidInstantRuntime.support($ipChange, "31783")) {
            return (JSONObject) $ipChange.ipc$dispatch("31783", new Object[]{this});
        }

        return aiObj;
    }

    public void setAiObj(JSONObject aiObj) {
        if (AndroidInstantRuntime.support($ipChange, "31806")) {
            $ipChange.ipc$dispatch("31806", new Object[]{this, aiObj});
            return;
        }

        this.aiObj = aiObj;
    }

    public boolean isEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "31802")) {
            return (boolean) $ipChange.ipc$dispatch("31802", new Object[]{this});
        }

        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (AndroidInstantRuntime.support($ipChange, "31814")) {
            $ipChange.ipc$dispatch("31814", new Object[]{this, enabled});
            return;
        }

        this.enabled = enabled;
    }

    public float getScale() {
        if (AndroidInstantRuntime.support($ipChange, "31789")) {
            return (float) $ipChange.ipc$dispatch("31789", new Object[]{this});
        }

        return scale;
    }

    public void setScale(float scale) {
        if (AndroidInstantRuntime.support($ipChange, "31809")) {
            $ipChange.ipc$dispatch("31809", new Object[]{this, scale});
            return;
        }

        this.scale = scale;
    }

    /**
     * Returns the stored list itself, not a copy, or null when never set.
     */
    public List<String> getUserRemarks() {
        if (AndroidInstantRuntime.support($ipChange, "31798")) {
            return (List<String>) $ipChange.ipc$dispatch("31798", new Object[]{this});
        }

        return userRemarks;
    }

    public void setUserRemarks(List<String> userRemarks) {
        if (AndroidInstantRuntime.support($ipChange, "31819")) {
            $ipChange.ipc$dispatch("31819", new Object[]{this, userRemarks});
            return;
        }

        this.userRemarks = userRemarks;
    }

    public int getLimitCount() {
        if (AndroidInstantRuntime.support($ipChange, "31793")) {
            return (int) $ipChange.ipc$dispatch("31793", new Object[]{this});
        }

        return limitCount;
    }

    public void setLimitCount(int limitCount) {
        if (AndroidInstantRuntime.support($ipChange, "31812")) {
            $ipChange.ipc$dispatch("31812", new Object[]{this, limitCount});
            return;
        }

        this.limitCount = limitCount;
    }

    public boolean isSupportBreakLine() {
        if (AndroidInstantRuntime.support($ipChange, "31804")) {
            return (boolean) $ipChange.ipc$dispatch("31804", new Object[]{this});
        }

        return supportBreakLine;
    }

    public void setSupportBreakLine(boolean supportBreakLine) {
        if (AndroidInstantRuntime.support($ipChange, "31817")) {
            $ipChange.ipc$dispatch("31817", new Object[]{this, supportBreakLine});
            return;
        }

        this.supportBreakLine = supportBreakLine;
    }

    public boolean isRequired() {
        if (AndroidInstantRuntime.support($ipChange, "31800")) {
            return (boolean) $ipChange.ipc$dispatch("31800", new Object[]{this});
        }

        return required;
    }

    public void setRequired(boolean required) {
        if (AndroidInstantRuntime.support($ipChange, "31808")) {
            $ipChange.ipc$dispatch("31808", new Object[]{this, required});
            return;
        }

        this.required = required;
    }

    /**
     * Builds a new RemarkLabel on each call from the current field values, so setter changes made
     * after a call do not reach a model already built.
     */
    public RemarkLabel buildLabelModel() {
        if (AndroidInstantRuntime.support($ipChange, "31821")) {
            return (RemarkLabel) $ipChange.ipc$dispatch("31821", new Object[]{this});
        }

        // Two new empty lists are passed in and filled below through the model's getters;
        // defaultText and hint pass through as stored, null included, and required is fixed at
        // construction.
        RemarkLabel model = new RemarkLabel(defaultText, hint, new ArrayList<>(), new ArrayList<>(), "", "", required);
        // A null stored list is skipped rather than added, so the model keeps its empty list.
        if (userRemarks != null) {
            // User remarks are added before recommended ones, each list keeping its own order and
            // duplicates.
            model.getUserRemarks().addAll(userRemarks);
        }
        if (recommendedRemarks != null) {
            model.getRecommendedRemarks().addAll(recommendedRemarks);
        }
        model.setAiObj(getAiObj());
        // The title is always the fixed greeting title, whatever else the config holds.
        model.setTitle("祝福语");
        // Example: a config from the no-argument constructor yields a model with limit 50, line
        // breaks allowed and required off.
        model.setLimitCount(limitCount);
        model.setSupportBreakLine(supportBreakLine);
        return model;
    }
}
