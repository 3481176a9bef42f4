/*
 * Holds a description string and an image-address string that Gson fills from the JSON keys
 * "description" and "imageAddrs"; both are exposed only through getters.
 */
package me.ele.application.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

public class DescriptionImages {
    private static transient IpChange $ipChange;

    @SerializedName("description")
    private String description;
    @SerializedName("imageAddrs")
    private String imageAddrs;

    public String getDescription() {
        IpChange change = $ipChange;
        // When a patch is registered in $ipChange for this method's key, the call goes to that
        // patch and the field is not read.
        if (AndroidInstantRuntime.support(change, "34935")) {
            return (String) change.ipc$dispatch("34935", new Object[]{this});
        }
        return description;
    }

    public String getImageAddrs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34952")) {
            return (String) change.ipc$dispatch("34952", new Object[]{this});
        }
        return imageAddrs;
    }

}
