// Stand-in for the media SDK's monitor dimension (com.taobao.adapter.MonitorDimension).
package com.taobao.adapter;

/** A named dimension of a monitor point. */
public class MonitorDimension {
    public String name;
    public String value;

    public MonitorDimension(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
