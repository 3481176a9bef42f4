/*
 * Holds a description string and an imageAddrs string read from JSON under the same key names. Its
 * read-only getters defer to $ipChange.ipc$dispatch when AndroidInstantRuntime reports support for
 * their key.
 */
package me.ele.application.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

public class ImageDescription {
    private static transient IpChange $ipChange;
    @SerializedName("description")
    private String description;
    /**
     * A single String, and nothing here splits it or checks its format.
     */
    @SerializedName("imageAddrs")
    private String imageAddrs;

    public String getDescription() {
        if (AndroidInstantRuntime.support($ipChange, "37504")) {
            return (String) $ipChange.ipc$dispatch("37504", new Object[]{this});
        }
        return this.description;
    }

    public String getImageAddrs() {
        if (AndroidInstantRuntime.support($ipChange, "37511")) {
            return (String) $ipChange.ipc$dispatch("37511", new Object[]{this});
        }
        return this.imageAddrs;
    }
}
