/*
 * Mutable entry holding a shop's url, label, checked flag, icon, remark and title. Each
 * constructor sets a subset of these. The four-argument form leaves remark and title null. The
 * five-argument form leaves only title null. The boolean-only form leaves every string null.
 * Setters can fill any of them later. Every string except the title is returned as stored, which
 * may be null.
 */
package me.ele.newretail.common.model;

public class ShopInfo{
    private String url;
    private String label;
    private boolean checked;
    private String icon;
    private String remark;
    private String title;

    public ShopInfo(boolean checked, String url, String label, String icon) {
        this.checked = checked;
        this.url = url;
        this.label = label;
        this.icon = icon;
    }

    public ShopInfo(boolean checked, String url, String label, String icon, String remark) {
        this.checked = checked;
        this.url = url;
        this.label = label;
        this.icon = icon;
        this.remark = remark;
    }

    public ShopInfo(boolean checked) {
        this.checked = checked;
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The parameter is named selected, but it sets the same checked flag that isChecked reads.
     */
    public void setChecked(boolean selected) {
        this.checked = selected;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        // Only null becomes ""; an empty string set through setTitle is returned unchanged.
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRemark() {
        return remark;
    }
}
