/*
 * Gson model of the floating ad: its image URL and click target, read from the imageUrl and
 * clickUrl keys.
 */
package me.ele.newretail.channel.tabimage;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FloatAd {

    @SerializedName("imageUrl")
    public String imageUrl; //图片url
    @SerializedName("clickUrl")
    public String clickUrl; //点击跳转

    static {
        ReportUtil.addClassCallTime(-1607523004);
    }

}
