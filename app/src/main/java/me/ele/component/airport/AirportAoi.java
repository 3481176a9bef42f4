/*
 * Holds one area of interest that Gson fills from JSON: its id, its name, and the address nodes
 * under it, which the JSON supplies under aoiAddressList.
 */
package me.ele.component.airport;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirportAoi implements Serializable {

    @SerializedName("aoiId")
    private String mAoiId;
    @SerializedName("aoiName")
    private String mAoiName;
    /**
     * The JSON key differs from the field name, so this annotation must stay when the field is
     * renamed.
     */
    @SerializedName("aoiAddressList")
    private List<AirportPoiNode> poiList;

    public String getAoiId() {
        return mAoiId;
    }

    public void setAoiId(String aoiId) {
        mAoiId = aoiId;
    }

    public String getAoiName() {
        return mAoiName;
    }

    public void setAoiName(String aoiName) {
        mAoiName = aoiName;
    }

    public List<AirportPoiNode> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<AirportPoiNode> poiList) {
        this.poiList = poiList;
    }
}
