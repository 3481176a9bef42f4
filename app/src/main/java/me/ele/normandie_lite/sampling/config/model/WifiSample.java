/*
 * Serializable wrapper whose item list Gson writes under the "wifi" key.
 */
package me.ele.normandie_lite.sampling.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.animation.codec.Keyframe2;

public class WifiSample implements Serializable {
    @SerializedName("wifi")
    List<Keyframe2> wifiItemList;

    /**
     * Starts with an empty list, so addWifiItem works without calling the setter first.
     */
    public WifiSample() {
        wifiItemList = new ArrayList<Keyframe2>();
    }

    public List<Keyframe2> getWifiItemList() {
        return wifiItemList;
    }

    /**
     * Replaces the list reference, so later adds go to the new list.
     */
    public void setWifiItemList(List<Keyframe2> wifiItemList) {
        this.wifiItemList = wifiItemList;
    }

    public void addWifiItem(Keyframe2 item) {
        wifiItemList.add(item);
    }
}
