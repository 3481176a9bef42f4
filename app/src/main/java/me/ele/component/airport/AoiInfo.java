/*
 * Serializable Gson model of an area returned by the airport address request: its id, its display
 * name and the list of top-level poi trees read from aoiAddressList.
 */
package me.ele.component.airport;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AoiInfo implements Serializable {

    @SerializedName("aoiId")
    private String mAoiId;

    @SerializedName("aoiName")
    private String mAoiName;

    /**
     * May be null or empty in a reply; readers check both before use.
     */
    @SerializedName("aoiAddressList")
    private List<AirportPoi> poiList;

    public String getAoiId() {
        return mAoiId;
    }

    public void setAoiId(String aoiId) {
        this.mAoiId = aoiId;
    }

    public String getAoiName() {
        return mAoiName;
    }

    public void setAoiName(String aoiName) {
        this.mAoiName = aoiName;
    }

    public List<AirportPoi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<AirportPoi> poiList) {
        this.poiList = poiList;
    }

}
