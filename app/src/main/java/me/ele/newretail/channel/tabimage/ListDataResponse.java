/*
 * Status envelope whose data is a list of CartItem; the field has no @SerializedName, so Gson
 * reads the "data" key by field name.
 */
package me.ele.newretail.channel.tabimage;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

import me.ele.newretail.mist.cart.CartItem;

public class ListDataResponse extends BaseResponse2 implements Serializable {

    public List<CartItem> data;

    static {
        ReportUtil.addClassCallTime(-1572920277);
        ReportUtil.addClassCallTime(1028243835);
    }
}
