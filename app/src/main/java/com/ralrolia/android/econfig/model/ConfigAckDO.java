/*
 * Holds one config acknowledgement, reported as a statistics object under module
 * private_easyconfig, point config_ack, with its four string fields as dimensions. Two records are
 * equal when name, namespaceId, updateTime and version all match. hashCode mixes the same four
 * fields, so equal records hash alike and can be deduplicated in hash-based collections.
 */
package com.ralrolia.android.econfig.model;

import anet.channel.statist.Dimension;
import anet.channel.statist.Monitor;
import anet.channel.statist.StatObject;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

@Monitor(module = "private_easyconfig", monitorPoint = "config_ack")
public class ConfigAckDO extends StatObject implements Serializable {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 143206824961377707L;
    @Dimension
    public String name;
    @Dimension
    public String namespaceId;
    @Dimension
    public String updateTime;
    @Dimension
    public String version;

    /**
     * Leaves every field null; equals and hashCode call methods on each field, so all four must be
     * set before a record is compared or hashed.
     */
    public ConfigAckDO() {
    }

    public ConfigAckDO(String name, String namespaceId, String updateTime, String version) {
        this.name = name;
        this.namespaceId = namespaceId;
        this.updateTime = updateTime;
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (!AndroidInstantRuntime.support($ipChange, "88767")) {
            if (this == o) {
                return true;
            }
            // Comparing getClass means a subclass instance never equals a plain ConfigAckDO, which
            // keeps equals symmetric.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ConfigAckDO that = (ConfigAckDO) o;
            if (!this.name.equals(that.name)) {
                return false;
            }
            if (!this.namespaceId.equals(that.namespaceId)) {
                return false;
            }
            if (!this.updateTime.equals(that.updateTime)) {
                return false;
            }
            return this.version.equals(that.version);
        }
        return ((Boolean) $ipChange.ipc$dispatch("88767", new Object[]{this, o})).booleanValue();
    }

    @Override
    public int hashCode() {
        if (AndroidInstantRuntime.support($ipChange, "88783")) {
            return ((Integer) $ipChange.ipc$dispatch("88783", new Object[]{this})).intValue();
        }
        // Folds the field hashes with multiplier 31 in field order; if each field's hash were 1,
        // the result is ((1*31+1)*31+1)*31+1 = 30784.
        return (((((this.name.hashCode() * 31) + this.namespaceId.hashCode()) * 31) + this.updateTime.hashCode()) * 31) + this.version.hashCode();
    }
}
