/*
 * Wraps a JSON item record and exposes its fields through lazy getters. Each getter reads the
 * backing object on its first call and caches the result in a field visible to the package. A
 * string getter reads again whenever its cached value is empty, so a missing key is looked up on
 * every call. The promotion icon size getters use -1 to mean not yet read.
 */
package com.taobao.avplayer.core.protocol;

import android.text.TextUtils;

import org.json.JSONObject;

public class DWItemObject {

  private JSONObject mData;
  String mItemId;
  String mItemUrl;
  String mItemPiclUrl;
  String mItemPrice;
  String mItemPromotionIconUrl;
  /**
   * Once promotionInfo exists, optInt replaces -1, giving 0 when picWidth is absent or not
   * numeric, so the value is not read again.
   */
  int mItemPromotionIconWidth = -1;
  int mItemPromotionIconHeight = -1;
  String mItemPromotionTitle;
  String mItemTitle;

  public DWItemObject(JSONObject data) {
    mData = data;
  }


  public String getItemId() {
    if (mData != null && TextUtils.isEmpty(mItemId)) {
      // opt returns null for a missing key; any present value, number or string, is stored through
      // toString, so 12345 becomes "12345".
      Object itemId = mData.opt("bizId");
      mItemId = itemId == null ? null : itemId.toString();
    }
    return mItemId;
  }

  public String getItemUrl() {
    if (mData != null && TextUtils.isEmpty(mItemUrl)) {
      Object itemUrl = mData.opt("bizUrl");
      mItemUrl = itemUrl == null ? null : itemUrl.toString();
    }
    return mItemUrl;
  }

  public String getItemPiclUrl() {
    if (mData != null && TextUtils.isEmpty(mItemPiclUrl)) {
      Object itemPiclUrl = mData.opt("coverUrl");
      mItemPiclUrl = itemPiclUrl == null ? null : itemPiclUrl.toString();
    }
    return mItemPiclUrl;
  }


  public String getItemPrice() {
    if (mData != null && TextUtils.isEmpty(mItemPrice)) {
      Object itemPrice = mData.opt("price");
      mItemPrice = itemPrice == null ? null : itemPrice.toString();
    }
    return mItemPrice;
  }

  public String getItemPromotionIconUrl() {
    if (mData != null && TextUtils.isEmpty(mItemPromotionIconUrl)) {
      JSONObject promotionInfoObject = mData.optJSONObject("promotionInfo");
      if (promotionInfoObject != null) {
        // optString gives an empty string when pic is missing, which keeps the field empty and
        // causes another read on the next call.
        mItemPromotionIconUrl = promotionInfoObject.optString("pic");
      }
    }
    return mItemPromotionIconUrl;
  }

  public int getItemPromotionIconWidth() {
    if (mData != null && -1 == mItemPromotionIconWidth) {
      JSONObject promotionInfoObject = mData.optJSONObject("promotionInfo");
      if (promotionInfoObject != null) {
        mItemPromotionIconWidth = promotionInfoObject.optInt("picWidth");
      }
    }
    return mItemPromotionIconWidth;
  }

  public int getItemPromotionIconHeight() {
    if (mData != null && -1 == mItemPromotionIconHeight) {
      JSONObject promotionInfoObject = mData.optJSONObject("promotionInfo");
      if (promotionInfoObject != null) {
        mItemPromotionIconHeight = promotionInfoObject.optInt("picHeight");
      }
    }
    return mItemPromotionIconHeight;
  }

  public String getItemPromotionTitle() {
    if (mData != null && TextUtils.isEmpty(mItemPromotionTitle)) {
      // The title comes from promotionIcon, not from promotionInfo as the icon URL and size do.
      JSONObject promotionIconObject = mData.optJSONObject("promotionIcon");
      if (promotionIconObject != null) {
        mItemPromotionTitle = promotionIconObject.optString("promotionTitle");
      }
    }
    return mItemPromotionTitle;
  }


  public String getItemTitle() {
    if (mData != null && TextUtils.isEmpty(mItemTitle)) {
      Object itemTitle = mData.opt("title");
      mItemTitle = itemTitle == null ? null : itemTitle.toString();
    }
    return mItemTitle;
  }

  public Object getData(){
    return mData;
  }

}
