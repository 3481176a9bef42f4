/*
 * Holds two booleans that are set once in the constructor and read through isPrimary and
 * isSecondary; the class has no setters.
 */
package me.ele.newretail.common.model;

public class BoolPair {
    private boolean primary;
    private boolean secondary;

    public BoolPair(boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isSecondary() {
        return secondary;
    }
}
