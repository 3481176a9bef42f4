/*
 * Plain data holder that fastjson fills by the key named on each field; keys absent from the JSON
 * leave the field at its Java default, which is null, or 0 for version.
 */
package me.ele.shopping.agent.shoplist;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class ShopListBundle {



    /**
     * 资源包地址
     */
    @JSONField(name = "url")
    public String url;

    /**
     * 包名
     */
    @JSONField(name = "name")
    public String name;

    /**
     * 包的 md5
     */
    @JSONField(name = "md5")
    public String md5;

    /**
     * 包版本
     */
    @JSONField(name = "version")
    public int version;


    /**
     * 资源数据
     */
    @JSONField(name = "data")
    public JSONObject data;
}
