/*
 * Pulls shop identifiers out of Mist item data and shop detail data. It returns null rather than
 * throwing when any link in the lookup chain is absent.
 */
package me.ele.shopdetailv2.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;

import me.ele.component.magex.context.BlockInfo;
import me.ele.shopdetailv2.callback.ShopDetailCallback;
import me.ele.shopdetailv2.model.ShopDetailData;

public class MistItemUtils {

    /**
     * Tries two sources in order: first a non-empty storeId in the item's JSON biz data, then the
     * label of the Mist context's host if that host is a ShopDetailCallback. An empty label, any
     * other host or any exception gives null.
     */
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
            if (bizData instanceof JSONObject) {
                String storeId = ((JSONObject) bizData).getString("storeId");
                if (!TextUtils.isEmpty(storeId)) {
                    return storeId;
                }
            }
            // This point is reached only when the biz data is not a JSONObject or its storeId is
            // empty.
            MistContext mistContext = mistItem.getMistContext();
            if (mistContext == null) {
                return null;
            }
            if (mistContext.context instanceof ShopDetailCallback) {
                String label = ((ShopDetailCallback) mistContext.context).getLabel();
                if (TextUtils.isEmpty(label)) {
                    return null;
                }
                return label;
            }
        } catch (Exception ignock) {
        }
        return null;
    }

    /**
     * Walks from the header to its page, then the wm_store_header_info block, its fields and the
     * storeInfo entry. A null at any step, or a storeInfo that is not a JSONObject, leaves the
     * result null.
     */
    public static String getTbRestaurantId(ShopDetailData shopDetailData) {
        String tbRestaurantId = null;
        if (shopDetailData != null) {
            ShopDetailData.PageSection header = shopDetailData.getHeader();
            if (header != null && header.page != null) {
                BlockInfo blockInfo = header.page.getBizData("wm_store_header_info");
                if (blockInfo != null && blockInfo.fields != null) {
                    Object wmStoreHeader = blockInfo.fields.get("storeInfo");
                    tbRestaurantId = wmStoreHeader instanceof JSONObject ?
                            ((JSONObject) wmStoreHeader).getString("tbRestaurantId") : null;
                }
            }
        }
        return tbRestaurantId;
    }
}
