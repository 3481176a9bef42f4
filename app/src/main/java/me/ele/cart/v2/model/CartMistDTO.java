/*
 * Response model for a cart request, extending the mtop BaseOutDo, with the JSON "data" object
 * deserialized into CartV2ResponseData. Each accessor walks a nested path, mostly
 * data.pageExt.bizData and its checkout block, and returns a default (null, "", 0 or an empty
 * list) when a link in that path is absent. getBusinessType, getSceneCode and hasRecords read the
 * top-level data.bizData instead, and hasAction reads data.action, so those accessors can disagree
 * with the pageExt-based ones.
 */
package me.ele.cart.v2.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class CartMistDTO extends BaseOutDo {


    @JSONField(name = "data")
    public CartV2ResponseData data;


    public void setData(CartV2ResponseData data) {
        this.data = data;
    }

    /**
     * Returns the same object stored by setData or by deserialization, so the base class sees the
     * typed response.
     */
    @Override
    public Object getData() {
        return data;
    }

    public String getShopId() {
        if (data != null && data.pageExt != null && data.pageExt.bizData != null) {
            return data.pageExt.bizData.restaurantId;
        }
        return null;
    }

    /**
     * Delegates to CartV2ResponseData.getCount; gives 0 when no data arrived.
     */
    public int getCount() {
        return data == null ? 0 : data.getCount();
    }


    /**
     * Returns the response's own records list when present, so changes a caller makes to it alter
     * this response; otherwise a new empty list is built on each call.
     */
    @NonNull
    public List<JSONObject> getBizRecords() {
        if (data != null && data.pageExt != null && data.pageExt.bizData != null && data.pageExt.bizData.records != null) {
            // 确保返回一个非 null 的列表
            return data.pageExt.bizData.records;
        } else {
            // 返回一个空的列表而不是 null
            return new ArrayList<>();
        }

    }


    /**
     * Unlike getBizRecords, this yields null when the path is missing or when records itself is
     * null.
     */
    public List<JSONObject> getList() {
        if (data != null && data.pageExt != null && data.pageExt.bizData != null) {
            return data.pageExt.bizData.records;
        }
        return null;
    }

    public String getCheckoutUrl() {
        if (data.pageExt != null && data.pageExt.bizData != null) {
            if (data.pageExt.bizData.checkout != null && data.pageExt.bizData.checkout.url != null) {
                return data.pageExt.bizData.checkout.url;
            }
        }
        return "";
    }

    public String getToastString() {
        if (data.pageExt != null && data.pageExt.bizData != null) {
            if (data.pageExt.bizData.checkout != null && data.pageExt.bizData.checkout.toast != null) {
                return data.pageExt.bizData.checkout.toast;
            }
        }
        return "";
    }

    /**
     * Checks each step from data down to postEvent.name and gives "" if any step is null;
     * getEventParams reads the same postEvent but gives null instead.
     */
    public String getEventName() {
        if (data != null && data.pageExt != null && data.pageExt.bizData != null) {
            if (data.pageExt.bizData != null && data.pageExt.bizData.checkout != null) {
                if (data.pageExt.bizData.checkout.postEvent != null && data.pageExt.bizData.checkout.postEvent.name != null) {
                    return data.pageExt.bizData.checkout.postEvent.name;
                }
            }
        }
        return "";
    }

    /**
     * The checkout remind object, or null when data, pageExt, bizData, checkout or remind is
     * missing.
     */
    public CartV2ResponseData.PageExt.Remind getRemind() {
        if (data != null && data.pageExt != null
                && data.pageExt.bizData != null) {
            if (data.pageExt.bizData.checkout != null) {
                if (data.pageExt.bizData.checkout.remind != null) {
                    return data.pageExt.bizData.checkout.remind;
                }

            }
        }
        return null;
    }


    public HashMap getEventParams() {
        if (data.pageExt != null && data.pageExt.bizData != null) {
            if (data.pageExt.bizData.checkout != null) {
                if (data.pageExt.bizData.checkout.postEvent != null && data.pageExt.bizData.checkout.postEvent.params != null) {
                    return data.pageExt.bizData.checkout.postEvent.params;
                }
            }
        }
        return null;
    }


    public boolean hasAction() {
        return data.action != null && data.action.hasAnyIssue();
    }

    /**
     * True only when top-level data.bizData has at least one record; pageExt.bizData.records is
     * not consulted.
     */
    public boolean hasRecords() {
        return data.bizData != null && data.bizData.records != null && data.bizData.records.size() > 0;
    }

    /**
     * Top-level bizData wins: if data.bizData.businessType is 2 and pageExt.bizData.businessType
     * is 5, the result is 2. pageExt.bizData is used only when data.bizData is null, and 0 comes
     * back when neither exists.
     */
    public int getBusinessType() {
        if (data != null && data.bizData != null) {
            return data.bizData.businessType;
        } else if (data != null && data.pageExt != null && data.pageExt.bizData != null) {
            return data.pageExt.bizData.businessType;
        }
        return 0;
    }

    /**
     * sceneCode is read only from top-level bizData, with "" when it or the value is missing.
     */
    public String getSceneCode() {
        if (data != null && data.bizData != null) {
            if (data.bizData.sceneCode != null) {
                return data.bizData.sceneCode;
            }
        }
        return "";
    }


    public String getCartTag() {
        if (data != null && data.pageExt != null && data.pageExt.bizData != null) {
            return data.pageExt.bizData.cartTag;
        }
        return null;
    }

    /**
     * Gives pageExt's BizData, not the top-level data.bizData used by hasRecords and getSceneCode.
     */
    public CartV2ResponseData.PageExt.BizData getBizData() {
        if (data != null && data.pageExt != null) {
            return data.pageExt.bizData;
        }
        return null;
    }

}
