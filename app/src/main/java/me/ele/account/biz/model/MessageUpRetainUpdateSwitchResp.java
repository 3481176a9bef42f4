/*
 * Response model for a switch update whose result is a raw fastjson object checked by isValid;
 * getData returns null.
 */
package me.ele.account.biz.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MessageUpRetainUpdateSwitchResp extends BaseOutDo {
    public Data data;

    @Override
    public Object getData() {
        return null;
    }

    @Keep
    public static class Data implements IMTOPDataObject {
        public JSONObject data;

        public boolean isValid() {
            // Returns false when data is null or lacks operateRes. getString turns the value into
            // text, so a boolean true or the string "true" both count.
            if (data != null && data.containsKey("operateRes")) {
                return "true".equals(data.getString("operateRes"));
            }
            return false;
        }
    }
}
