/*
 * Holds the configuration for the order-remark subpage and turns it into a RemarkLabel through
 * createLabelConfig. Callers either use the full constructor or the no-arg constructor followed by
 * setters. Only createLabelConfig reads the fields together to build the label.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark;

import java.util.ArrayList;
import java.util.List;

import me.ele.echeckout.placeorder.biz.subpage.remark.label.RemarkLabel;

public class RemarkOptions {
    String name;
    String hint;
    List<String> recommendedRemarks;
    List<String> userRemarks;
    String defaultText;
    String subtitle;

    // 定制配置，例如限制字数上限
    int limitCount = 50;
    boolean supportBreakLine = true;
    boolean optional = false;
    /**
     * No constructor sets defaultEnabled or scale, so they keep these defaults unless their
     * setters are called. createLabelConfig reads neither of them.
     */
    boolean defaultEnabled = false;
    float scale = 1;

    /**
     * limitCount, supportBreakLine and optional are taken from the arguments. defaultEnabled stays
     * false and scale stays 1.
     */
    public RemarkOptions(String name, String hint,
                         List<String> recommendedRemarks, List<String> userRemarks,
                         String defaultText, String subtitle, int limitCount,
                         boolean supportBreakLine, boolean optional) {
        this.name = name;
        this.hint = hint;
        this.recommendedRemarks = recommendedRemarks;
        this.userRemarks = userRemarks;
        this.defaultText = defaultText;
        this.subtitle = subtitle;
        this.limitCount = limitCount;
        this.supportBreakLine = supportBreakLine;
        this.optional = optional;
    }

    /**
     * This keeps the field defaults: a limit of 50, line breaks allowed, not optional and scale 1.
     * The text fields and both lists stay null until a setter runs.
     */
    public RemarkOptions() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public List<String> getRecommendedRemarks() {
        return recommendedRemarks;
    }

    public void setRecommendedRemarks(List<String> recommendedRemarks) {
        this.recommendedRemarks = recommendedRemarks;
    }

    public List<String> getUserRemarks() {
        return userRemarks;
    }

    public void setUserRemarks(List<String> userRemarks) {
        this.userRemarks = userRemarks;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public boolean isDefaultEnabled() {
        return defaultEnabled;
    }

    public void setDefaultEnabled(boolean defaultEnabled) {
        this.defaultEnabled = defaultEnabled;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public RemarkLabel createLabelConfig() {
        // The label starts with two new empty lists, so a null remark list here still leaves the
        // label with an empty list rather than null.
        RemarkLabel labels = new RemarkLabel(name, hint, new ArrayList<String>(), new ArrayList<String>(), defaultText, subtitle,
                optional);

        labels.setEnableSetDefault(true); // 目前所有模块都可以设置默认备注

        // The remarks are copied into the label's list, so clearing userRemarks afterwards does
        // not empty the label.
        if (userRemarks != null) {
            labels.getUserRemarks().addAll(userRemarks);
        }

        if (recommendedRemarks != null) {
            labels.getRecommendedRemarks().addAll(recommendedRemarks);
        }

        // The title is always this fixed string, whatever name holds.
        labels.setTitle("订单备注");
        labels.setLimitCount(limitCount);
        labels.setSupportBreakLine(supportBreakLine);
        return labels;
    }
}
