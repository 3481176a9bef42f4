/*
 * Pulls store and restaurant identifiers out of page data. The store id comes from a Mist item
 * controller: the item's own JSON biz data is checked first, then the shop context attached to its
 * Mist context. The restaurant id is read from the store header block of shop detail data. Both
 * methods return null when any link in the chain is missing.
 */
package me.ele.shopdetailv2.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;

import me.ele.component.magex.model.BizData;
import me.ele.component.magex.transform.PageData;
import me.ele.shopdetailv2.context.ShopContext;
import me.ele.shopdetailv2.model.ShopDetailData;

public class StoreIdUtils {

    @Nullable
    public static String getStoreId(ItemController controller) {
        if (controller == null) {
            return null;
        }
        try {
            MistItem mistItem = controller.getMistItem();
            if (mistItem == null) {
                return null;
            }
            Object bizData = mistItem.getBizData();
            // An empty storeId in the biz data is not returned. The lookup falls through to the
            // shop context instead.
            if (bizData instanceof JSONObject) {
                String storeId = ((JSONObject) bizData).getString("storeId");
                if (!TextUtils.isEmpty(storeId)) {
                    return storeId;
                }
            }
            MistContext mistContext = mistItem.getMistContext();
            if (mistContext == null) {
                return null;
            }
            Object context = mistContext.context;
            // A context of any other type yields null.
            if (context instanceof ShopContext) {
                String storeId = ((ShopContext) context).getStoreId();
                if (TextUtils.isEmpty(storeId)) {
                    return null;
                }
                return storeId;
            }
        } catch (Exception e) {
            // Any exception while reading the item becomes null, so callers only need a null
            // check.
            return null;
        }
        return null;
    }

    public static String getTbRestaurantId(ShopDetailData data) {
        if (data == null) {
            return null;
        }
        ShopDetailData.ShopDetailSection sectionData = data.getHeader();
        if (sectionData == null) {
            return null;
        }
        PageData pageData = sectionData.page;
        if (pageData == null) {
            return null;
        }

        // The path read is header section, page, biz data under wm_store_header_info, its
        // storeInfo object, then tbRestaurantId. A storeInfo that is not a JSON object gives null.
        BizData bizData = pageData.getBizData("wm_store_header_info");
        if (bizData == null) {
            return null;
        }

        JSONObject jsonObject = bizData.data;
        if (jsonObject == null) {
            return null;
        }

        Object storeInfo = jsonObject.get("storeInfo");
        if (storeInfo instanceof JSONObject) {
            return ((JSONObject) storeInfo).getString("tbRestaurantId");
        }
        return null;
    }
}
