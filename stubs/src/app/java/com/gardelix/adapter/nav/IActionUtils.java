// Stand-in for the live framework's action adapter (com.gardelix.adapter.nav.IActionUtils): the host app's goods, cart and shop pages, handed in through GardeLixAdapters.
package com.gardelix.adapter.nav;

import android.app.Activity;
import android.content.Context;

import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.ArrayList;
import java.util.HashMap;

public interface IActionUtils {

    IActionUtils constructor();

    void skipToGoodsDetail(Activity activity, long itemId, String title, String jumpURL, String pictUrl, boolean isReg, ArrayList<String> aliGouUrls);

    void skipToGoodsDetail(Activity activity, LiveItem goodsItem, String openid, HashMap<String, String> sourceInfo);

    void skipToGoodsDetail(Activity activity, String openid);

    void addToCart(Activity activity, LiveItem goodsItem, int requestCode, HashMap<String, String> map);

    void gotoShop(Context context, String jumpURL);
}
