/*
 * Holds one domain's fields as plain get/set pairs for a parser or caller to fill. Nothing is
 * checked, so any field may be null until it is set. The list getter and setter hand over the same
 * list object, not a copy.
 */
package com.alibaba.triver.kit.api.model;

import java.util.List;

/** One subscription domain of an app's auth settings, as the server sends it, with its resources. */
public class SubscribeDomainItemModel {

    private String domainKey;
    private String domainName;
    private String status;
    private String tipLabel;
    /**
     * Null until setResourceItems is called; each entry is a SubscribeResouceItemModel.
     */
    private List<SubscribeResouceItemModel> resourceItems;

    public String getDomainKey() {
        return domainKey;
    }

    public void setDomainKey(String domainKey) {
        this.domainKey = domainKey;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTipLabel() {
        return tipLabel;
    }

    public void setTipLabel(String tipLabel) {
        this.tipLabel = tipLabel;
    }

    public List<SubscribeResouceItemModel> getResourceItems() {
        return resourceItems;
    }

    public void setResourceItems(List<SubscribeResouceItemModel> resourceItems) {
        this.resourceItems = resourceItems;
    }
}
