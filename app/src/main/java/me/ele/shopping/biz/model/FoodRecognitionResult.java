/*
 * Serializable Gson model of one food recognition outcome: an image hash, the recognized food
 * names and the linked food items. Instances come either from Gson or from one of three
 * constructors that fill zero, two or all three fields. Setters can replace any field later.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class FoodRecognitionResult implements Serializable {

    private static transient IpChange $ipChange;

    /**
     * A fixed serialVersionUID keeps Java serialization of stored instances compatible across
     * class changes, as long as the value is kept.
     */
    private static final long serialVersionUID = -3695702936110932384L;

    @SerializedName("image_hash")
    private String imageHash;

    @SerializedName("food_names")
    private List<String> foodNames;

    @SerializedName("associatedItems")
    private List<FoodItemInfo> associatedItems;

    static {
        ReportUtil.addClassCallTime(1711500494);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Leaves all three fields null until setters or Gson fill them.
     */
    public FoodRecognitionResult() {

    }

    /**
     * associatedItems stays null here, so getAssociatedItems returns null for results built this
     * way.
     */
    public FoodRecognitionResult(String imageHash, List<String> foodNames) {
        this.imageHash = imageHash;
        this.foodNames = foodNames;
    }

    public FoodRecognitionResult(String imageHash, List<String> foodNames, List<FoodItemInfo> associatedItems) {
        this.imageHash = imageHash;
        this.foodNames = foodNames;
        this.associatedItems = associatedItems;
    }

    public String getImageHash() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5093")) {
            return (String) ipChange.ipc$dispatch("5093", new Object[]{this});
        }
        // Returned as is; the object never derives or validates the hash.
        return imageHash;
    }

    public List<String> getFoodNames() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5071")) {
            return (List) ipChange.ipc$dispatch("5071", new Object[]{this});
        }
        return foodNames;
    }

    public List<FoodItemInfo> getAssociatedItems() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5049")) {
            return (List) ipChange.ipc$dispatch("5049", new Object[]{this});
        }
        // Returns the stored reference, which may be null, so callers must check it before
        // iterating.
        return associatedItems;
    }

    public void setImageHash(String imageHash) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5155")) {
            ipChange.ipc$dispatch("5155", new Object[]{this, imageHash});
            return;
        }
        this.imageHash = imageHash;

    }

    public void setFoodNames(List<String> foodNames) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5113")) {
            ipChange.ipc$dispatch("5113", new Object[]{this, foodNames});
            return;
        }
        this.foodNames = foodNames;

    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here as well.
     */
    public void setAssociatedItems(List<FoodItemInfo> associatedItems) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5104")) {
            ipChange.ipc$dispatch("5104", new Object[]{this, associatedItems});
            return;
        }
        this.associatedItems = associatedItems;

    }

}
