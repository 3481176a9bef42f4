package me.ele.eriver.api.basic;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONObject;

/**
 * 广告上报
 */
public interface IAdsProxy extends Proxiable {

    /**
     * 点击上报
     */
    String click(JSONObject data);

    /**
     * 曝光上报
     */
    void expo(JSONObject data);


}
