/*
 * Mutable tab model whose string getters filter their fields through StringUtils.getNoNullString,
 * and which derives a corner-mark bubble text from the tab type and its two angle marks.
 */
package me.ele.warlock.o2olifecircle.model;

import android.text.TextUtils;

import me.ele.warlock.o2olifecircle.utils.StringUtils;

public class TabModel {

    private String imgUrl;
    private String angleMarkOne;
    private String angleMarkTwo;
    private String tabType;
    private String bizInf;
    private String tabAccessMode;

    public String getImgUrl() {
        return StringUtils.getNoNullString(imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAngleMarkOne() {
        return StringUtils.getNoNullString(angleMarkOne);
    }

    public void setAngleMarkOne(String angleMarkOne) {
        this.angleMarkOne = angleMarkOne;
    }

    public String getAngleMarkTwo() {
        return StringUtils.getNoNullString(angleMarkTwo);
    }

    public void setAngleMarkTwo(String angleMarkTwo) {
        this.angleMarkTwo = angleMarkTwo;
    }

    public String getTabType() {
        return StringUtils.getNoNullString(tabType);
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public String getBizInf() {
        return StringUtils.getNoNullString(bizInf);
    }

    public void setBizInf(String bizInf) {
        this.bizInf = bizInf;
    }

    /**
     * Builds the bubble from the raw fields, not the getters, and returns an empty string unless a
     * known tab type has the marks it needs.
     */
    public String getBubble() {
        String bubble = "";
        if (tabType != null) {
            // Dynamic marks need both parts non-empty and join them with a hyphen, e.g. "3" and
            // "5" give "3-5"; if either is empty the bubble stays empty.
            if (tabType.equals("dynamicAngleMark")) {
                if (!TextUtils.isEmpty(angleMarkOne) && !TextUtils.isEmpty(angleMarkTwo)) {
                    bubble = angleMarkOne + "-" + angleMarkTwo;
                }
            }
            // Static marks use only angleMarkOne. Matching is exact and case sensitive, so any
            // other tabType yields an empty string.
            if (tabType.equals("staticAngleMark")) {
                if (!TextUtils.isEmpty(angleMarkOne)) {
                    bubble = angleMarkOne;
                }
            }
        }
        return bubble;
    }

    public String getTabAccessMode() {
        return StringUtils.getNoNullString(tabAccessMode);
    }

    public void setTabAccessMode(String tabAccessMode) {
        this.tabAccessMode = tabAccessMode;
    }


}
