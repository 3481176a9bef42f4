/*
 * Reports cart timing measurements to APFAnswers as info-level timers named WMCart_UpperTimer
 * under the "waimai" module, tagged with a point name and the duration as text. The add/delete
 * helper always reports a networkTime point. It also reports networkTime_Add when the first
 * operating entity has a positive step.
 */
package me.ele.cartv2.cart.view.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.base.utils.CollectionUtils2;
import me.ele.cart.v2.model.CartMtopDTO;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class CartLog {

    public static final String TAG = "CartLog";
    public static final String MODULE = "waimai";

    public static void slsCartTiming(String name, long duration) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("point", name);
        tags.put("duration", duration + "");
        APFAnswers.getInstance().trackTimingWithBuilder("WMCart_UpperTimer", duration, null, tags, MODULE,
                LogLevel2.Info);

    }

    public static void slsCartAddDeleteTiming(CartMtopDTO cartMtopDTO, long duration) {

        if (cartMtopDTO != null && CollectionUtils2.isCollectionNotEmpty(cartMtopDTO.operatingEntities)) {
            Object o = cartMtopDTO.operatingEntities.get(0);
            // The entity is serialized to JSON and parsed again so its step field can be read
            // whatever its class. getIntValue gives 0 when step is absent, so step 2 reports both
            // points, while a missing or zero step reports only networkTime.
            String entityStr = JSON.toJSONString(o);
            JSONObject netData = JSONObject.parseObject(entityStr);
            if (netData != null) {
                if (netData.getIntValue("step") > 0) {
                    //step大于0时额外上报加购耗时
                    slsCartTiming("networkTime_Add", duration);

                }
            }
        }

        slsCartTiming("networkTime", duration);
    }

}
