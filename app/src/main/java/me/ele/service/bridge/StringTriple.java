/*
 * Holds three strings that only the constructor sets and plain getters return; with no setters,
 * changing a value means building a new instance.
 */
package me.ele.service.bridge;

public class StringTriple {

    private String primary;

    private String secondary;

    private String tertiary;

    public StringTriple(String primary, String secondary, String tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getTertiary() {
        return tertiary;
    }
}
