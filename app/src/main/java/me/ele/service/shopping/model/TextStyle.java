/*
 * Stores a text run's content, color, background and integer size as Gson reads them, each field
 * with a plain getter and setter. Each accessor first checks whether the static $ipChange hook
 * supports its key. If it does, the accessor returns or applies the result of ipc$dispatch instead
 * of touching the field.
 */
package me.ele.service.shopping.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextStyle implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("background")
    private String backgroud;
    @SerializedName("color")
    private String color;
    @SerializedName("size")
    private int size;
    @SerializedName("text")
    private String text;

    public void setText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151635")) {
            ipChange.ipc$dispatch("151635", new Object[]{this, text});
            return;
        }
        this.text = text;
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151624")) {
            return (String) ipChange.ipc$dispatch("151624", new Object[]{this});
        }
        return this.text;
    }

    public void setColor(String color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151629")) {
            ipChange.ipc$dispatch("151629", new Object[]{this, color});
            return;
        }
        this.color = color;
    }

    public String getColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151614")) {
            return (String) ipChange.ipc$dispatch("151614", new Object[]{this});
        }
        return this.color;
    }

    public void setBackgroud(String backgroud) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151626")) {
            ipChange.ipc$dispatch("151626", new Object[]{this, backgroud});
            return;
        }
        this.backgroud = backgroud;
    }

    public String getBackgroud() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151610")) {
            return (String) ipChange.ipc$dispatch("151610", new Object[]{this});
        }
        return this.backgroud;
    }

    public void setSize(int size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151632")) {
            // The int is boxed with Integer.valueOf because ipc$dispatch takes an Object array.
            ipChange.ipc$dispatch("151632", new Object[]{this, Integer.valueOf(size)});
            return;
        }
        this.size = size;
    }

    public int getSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151619")) {
            return ((Integer) ipChange.ipc$dispatch("151619", new Object[]{this})).intValue();
        }
        return this.size;
    }
}
