package com.taobao.taolive.sdk.model.common;

/** A dimension that a monitor point's values are grouped by. */
public class MonitorDimension {
    public String name;
    public String value;

    public MonitorDimension(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
