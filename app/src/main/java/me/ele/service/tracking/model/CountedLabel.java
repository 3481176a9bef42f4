/*
 * Mutable pair of an integer count and a string label. Both values are set by the constructor and
 * can be replaced later through setters.
 */
package me.ele.service.tracking.model;

public class CountedLabel {

    /**
     * track的属性值
     */
    private int count;

    /**
     * track的属性名
     */
    private String label;

    /**
     * track的属性
     *
     * @param count track的属性值
     * @param label track的属性名
     */
    public CountedLabel(int count, String label) {
        this.count = count;
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
