/*
 * Holds the shop header response as fastjson fills it, mapping each annotated JSON key onto a
 * field.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShopHeaderInfo implements Serializable {

    @JSONField(name = "appUserProfile")
    public AppUserProfile mAppUserProfileDO;
    @JSONField(name = "appHeadPoster")
    public HeaderPoster mHeaderPostVO;
    /**
     * Left as a raw JSONObject, so callers read its keys themselves.
     */
    @JSONField(name = "storeInfo")
    public JSONObject mStoreInfo;
    @JSONField(name = "promotionModule")
    public JSONObject promotionModule;
    @JSONField(name = "storeExclusiveHongbao")
    public JSONObject storeExclusiveHongbao;
    @JSONField(name = "superVipHongbaoPopup")
    public JSONObject superVipHongbaoPopup;

      /**
       * True only when a poster was parsed and it has a head label; a missing poster gives false.
       */
      public boolean hasAttractive() {
        return mHeaderPostVO != null && mHeaderPostVO.headLabel != null;
    }

}
