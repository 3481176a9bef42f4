/*
 * Holds one navigator menu entry as a serializable bean. Gson fills its annotated fields from JSON
 * under the keys type, name, imageId and action. Each getter and setter first asks
 * AndroidInstantRuntime whether the shared $ipChange hook supports that method's own string key.
 * If it does, the call and its arguments go to ipc$dispatch and that result is used; otherwise the
 * field is read or written directly.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuItem2 implements Serializable {

    /**
     * Shared by all instances, and being static and transient it is not part of any instance's
     * serialized state.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    @SerializedName("type")
    private int type;
    @SerializedName("name")
    private String name;
    @SerializedName("imageId")
    private int imageId;
    /**
     * Unlike its neighbours this field has no SerializedName, so Gson maps it by the field name
     * under whatever naming policy the Gson instance uses.
     */
    private String imageUrl;
    @SerializedName("action")
    private String action;

    public int getType() {
        IpChange ipChange = $ipChange;
        // The dispatched value comes back as an Object, so it is cast to Integer and unboxed
        // before being returned.
        return AndroidInstantRuntime.support(ipChange, "305") ? ((Integer) ipChange.ipc$dispatch("305", new Object[]{this})).intValue() : type;
    }

    public void setType(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "349")) {
            ipChange.ipc$dispatch("349", new Object[]{this, Integer.valueOf(type)});
            // Returning here leaves the field untouched, so only the dispatched code decides what,
            // if anything, is stored.
            return;
        }
        this.type = type;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "291") ? (String) ipChange.ipc$dispatch("291", new Object[]{this}) : name;
    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "340")) {
            ipChange.ipc$dispatch("340", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public int getImageId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "277") ? ((Integer) ipChange.ipc$dispatch("277", new Object[]{this})).intValue() : imageId;
    }

    public void setImageId(int imageId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "320")) {
            ipChange.ipc$dispatch("320", new Object[]{this, Integer.valueOf(imageId)});
            return;
        }
        // The id is stored exactly as given, with no range or zero check.
        this.imageId = imageId;
    }

    public String getImageUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "284") ? (String) ipChange.ipc$dispatch("284", new Object[]{this}) : imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "334")) {
            ipChange.ipc$dispatch("334", new Object[]{this, imageUrl});
            return;
        }
        this.imageUrl = imageUrl;
    }

    public String getAction() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "264") ? (String) ipChange.ipc$dispatch("264", new Object[]{this}) : action;
    }

    public void setAction(String action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "313")) {
            ipChange.ipc$dispatch("313", new Object[]{this, action});
            return;
        }
        this.action = action;
    }
}
