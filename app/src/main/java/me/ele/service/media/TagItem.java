/*
 * Serializable tag made of a name and a position held as two doubles, mapped by Gson from the
 * posX, posY and name keys.
 */
package me.ele.service.media;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 图片打标
 */
public class TagItem implements Serializable {
    @SerializedName("posX")
    public double posX;
    @SerializedName("posY")
    public double posY;
    @SerializedName("name")
    public String name;

    static {
        ReportUtil.addClassCallTime(1336523821);
        ReportUtil.addClassCallTime(1028243835);
    }

    public TagItem() {
    }

    /**
     * Leaves posX and posY at their default of 0.0.
     */
    public TagItem(String str) {
        this.name = str;
    }

    public TagItem(String str, double x, double y) {
        this.name = str;
        this.posX = x;
        this.posY = y;
    }
}
