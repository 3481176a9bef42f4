/*
 * Gson-mapped toolbar payload bundling the background and hot word lists with an interval and
 * tracking strings; both item types are Serializable, so the whole object serializes.
 */
package me.ele.homepage.view.component.toolbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ToolbarVO implements Serializable {

    @SerializedName("bgWordsInterval")
    public long bgWordsInterval;
    @SerializedName("guideTrack")
    public String guideTrack;
    @SerializedName("homeBgTextList")
    public List<HintTextItem> homeBgTextList;
    @SerializedName("homeHotTextList")
    public List<HotTextItem> homeHotTextList;
    @SerializedName("rankId")
    public String rankId;
}
