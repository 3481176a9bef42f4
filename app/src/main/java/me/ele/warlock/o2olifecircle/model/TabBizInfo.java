/*
 * Mutable bean holding part of a tab's biz info as nine string fields, each with a plain getter
 * and setter. Setters store whatever they receive, null or empty included, with no checks. Every
 * getter passes its field through StringUtils.getNoNullString instead of returning it raw, so code
 * in this class that reads a field directly skips that step.
 */
package me.ele.warlock.o2olifecircle.model;

import me.ele.warlock.o2olifecircle.utils.StringUtils;

/**
 * 包含部分bizInfo信息
 */
public class TabBizInfo {

    /**
     * Fields stay null until a setter runs; only the getters apply the getNoNullString pass, never
     * the setters.
     */
    private String type;
    private String labelUrl;
    private String extInfo;
    private String jumpUrl;
    private String relationType;
    private String iconType;
    private String contentId;
    private String contentType;
    private String itemCategoryId;

    public String getContentId() {
        return StringUtils.getNoNullString(contentId);
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getType() {
        return StringUtils.getNoNullString(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabelUrl() {
        return StringUtils.getNoNullString(labelUrl);
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public String getExtInfo() {
        return StringUtils.getNoNullString(extInfo);
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getJumpUrl() {
        return StringUtils.getNoNullString(jumpUrl);
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getRelationType() {
        return StringUtils.getNoNullString(relationType);
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public String getIconType() {
        return StringUtils.getNoNullString(iconType);
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getContentType() {
        return StringUtils.getNoNullString(contentType);
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getItemCategoryId() {
        return StringUtils.getNoNullString(itemCategoryId);
    }

    public void setItemCategoryId(String itemCategoryId) {
        this.itemCategoryId = itemCategoryId;
    }
}
