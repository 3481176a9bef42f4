/*
 * A fastjson JSONObject subtype that adds no fields or behaviour of its own.
 */
package me.ele.shopdetailv2.menu.vos;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TyingData extends JSONObject {
    static {
        ReportUtil.addClassCallTime(1751369363);
    }
}
