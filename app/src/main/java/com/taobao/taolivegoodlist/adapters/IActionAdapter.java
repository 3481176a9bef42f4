package com.taobao.taolivegoodlist.adapters;

import android.app.Activity;
import android.content.Context;

import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.Map;

/** What the goods list asks of the room that hosts it; the host sets it on TBLiveGoodsManager. */
public interface IActionAdapter {
    void closeGoodsList();

    void goToCommonDetail(Activity activity, LiveItem liveItem, String trackName, Map<String, String> paramMap);

    void addCart(Context context, int requestCode, LiveItem liveItem);

    void gotoTimeShift(Context context, LiveItem liveItem, String trackName);

    void openRightsPanel();
}
