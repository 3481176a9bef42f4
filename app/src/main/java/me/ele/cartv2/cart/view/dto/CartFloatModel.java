/*
 * Fastjson-mapped model with a code, a tracking map, and extra params holding a template, a
 * height, display data, a request description and a promotion hint. Its getters turn absent nested
 * objects into fixed defaults, so callers need no null checks.
 */
package me.ele.cartv2.cart.view.dto;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CartFloatModel implements Serializable {
    @JSONField(name = "extraParams")
    public ExtraParamsDTO extraParams;
    @JSONField(name = "code")
    public String code;

    @JSONField(name = "utTrackMap")
    public JSONObject utTrackMap;


    /**
     * Returns -1 when extraParams is absent, while a present extraParams without a height key
     * gives 0, so callers can tell the two cases apart.
     */
    public int getHeight() {
        return extraParams != null ? extraParams.height : -1;
    }

    /**
     * False unless both extraParams and promotionHint exist and the hint's show flag is true.
     */
    public boolean showPromotionHint() {
        if (extraParams == null) return false;
        if (extraParams.promotionHint == null) return false;
        return extraParams.promotionHint.show;
    }

    public String getCode() {
        return code;
    }

    /**
     * Never returns null: when any level is missing, a new empty JSONObject stands in. Otherwise
     * the stored hint data object itself is returned, so edits to it change this model.
     */
    public JSONObject getHintData() {
        JSONObject jsonObject = new JSONObject();
        if (extraParams == null) return jsonObject;
        if (extraParams.promotionHint == null) return jsonObject;
        if (extraParams.promotionHint.data == null) {
            return jsonObject;
        }
        return extraParams.promotionHint.data;
    }

    public static class ExtraParamsDTO {

        @JSONField(name = "templateCode")
        public String templateCode;

        @JSONField(name = "height")
        public int height;

        @JSONField(name = "data")
        public JSONObject data;

        @JSONField(name = "mtopParams")
        public MtopParamsDTO mtopParams;

        @JSONField(name = "promotionHint")
        public PromotionHintDTO promotionHint;

        @JSONField(name = "displayDefault")
        public JSONObject displayDefault;

        public static class MtopParamsDTO {

            @JSONField(name = "bizName")
            public String bizName;

            @JSONField(name = "apiName")
            public String apiName;

            @JSONField(name = "apiVersion")
            public String apiVersion;

            @JSONField(name = "requestParams")
            public JSONObject requestParams;

            @JSONField(name = "method")
            public String method;
        }

        public static class PromotionHintDTO {

            @JSONField(name = "show")
            public boolean show;

            @JSONField(name = "data")
            public JSONObject data;
        }
    }


}
