/*
 * Stand-in for the app-monitoring SDK's Dimension: a named dimension of a monitor point, with the
 * value it takes when a commit gives none.
 */
package com.alibaba.mtl.appmonitor.model;

public class Dimension {

    private String name;
    private String constantValue;

    public Dimension() {
    }

    public Dimension(String name) {
        this(name, null);
    }

    public Dimension(String name, String constantValue) {
        this.name = name;
        this.constantValue = constantValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConstantValue() {
        return constantValue;
    }

    public void setConstantValue(String constantValue) {
        this.constantValue = constantValue;
    }
}
