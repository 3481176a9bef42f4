/*
 * Plain get/set pairs with no checks. Every field stays null until its setter runs, and status is
 * kept as text, not parsed.
 */
package com.alibaba.triver.kit.api.model;

/** One resource inside a subscription domain: its key, name and accept status. */
public class SubscribeResouceItemModel {

    private String resourceKey;
    private String name;
    private String status;

    public String getResourceKey() {
        return resourceKey;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
