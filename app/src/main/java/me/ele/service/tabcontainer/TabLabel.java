package me.ele.service.tabcontainer;

/**
 * Holds a tab's label, fixed at construction, and an optional detail that stays null until
 * setDetail is called.
 */
public class TabLabel {

    private String label;
    private String detail;

    public TabLabel(String label) {
        this.label = label;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLabel() {
        return label;
    }

    public String getDetail() {
        return detail;
    }
}
