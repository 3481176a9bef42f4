/*
 * Holds the settings of one remark field and turns them into a RemarkLabel through toLabelConfig.
 * Most fields have getters and setters; the nine-argument constructor sets all but
 * enableSetDefault and scale, which keep their defaults.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark;

import java.util.ArrayList;
import java.util.List;

import me.ele.echeckout.placeorder.biz.subpage.remark.label.RemarkLabel;

/**
 * 备注Label的配置类.
 * <ul>
 *     <li>supportBreakLine:是否支持换行，默认支持换行
 *     <li>defaultSelected: 默认false
 * </ul>
 */
public class RemarkConfig {

    String key;
    String placeholder;
    List<String> recommendedRemarks;
    List<String> userRemarks;
    String defaultText;
    String hintText;
    /**
     * Passed to the label's setLimitCount; stays 50 unless the full constructor sets it, as there
     * is no setter.
     */
    int limitCount = 50;
    /**
     * Likewise settable only through the constructor, defaulting to true.
     */
    boolean supportBreakLine = true;
    boolean defaultSelected = false;

    /**
     * Not read by toLabelConfig, which always enables set-default on the label; scale is not
     * passed on either.
     */
    boolean enableSetDefault = false;
    float scale = 1f;

    public RemarkConfig() {
    }

    public RemarkConfig(String key, String placeholder, List<String> recommendedRemarks, List<String> userRemarks,
            String defaultText, String hintText, int limitCount, boolean supportBreakLine,
            boolean defaultSelected) {
        this.key = key;
        this.placeholder = placeholder;
        this.recommendedRemarks = recommendedRemarks;
        this.userRemarks = userRemarks;
        this.defaultText = defaultText;
        this.hintText = hintText;
        this.limitCount = limitCount;
        this.supportBreakLine = supportBreakLine;
        this.defaultSelected = defaultSelected;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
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

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public boolean isEnableSetDefault() {
        return enableSetDefault;
    }

    public void setEnableSetDefault(boolean enableSetDefault) {
        this.enableSetDefault = enableSetDefault;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public RemarkLabel toLabelConfig() {
        // The label gets fresh empty lists that are then filled with the config's entries, so the
        // config's own list objects are never handed over, and null lists simply leave them empty.
        RemarkLabel label = new RemarkLabel(key, placeholder,
                new ArrayList<>(),
                new ArrayList<>(),
                defaultText,
                hintText,
                defaultSelected);
        label.setEnableSetDefault(true);//强制打开
        if (userRemarks != null) {
            label.getUserRemarks().addAll(userRemarks);
        }
        if (recommendedRemarks != null) {
            label.getRecommendedRemarks().addAll(recommendedRemarks);
        }
        // Title, limit and line-break flag are applied after construction; the title is a fixed
        // string regardless of any config value.
        label.setTitle("订单备注");//强制设置
        label.setLimitCount(limitCount);
        label.setSupportBreakLine(supportBreakLine);
        return label;
    }
}
