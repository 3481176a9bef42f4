/*
 * Plain holder that fastjson fills from JSON, each listed key mapping onto the public field of the
 * same name.
 */
package me.ele.shopping.agent.shoplist;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShopListResource {
    @JSONField(name = "version")
    public int version;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "md5")
    public String md5;
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "data")
    public JSONObject data;

    static {
        ReportUtil.addClassCallTime(-1090741090);
    }
}
