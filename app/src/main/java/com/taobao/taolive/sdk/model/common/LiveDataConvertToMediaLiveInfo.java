/*
 * Builds a MediaData for the player from a live's JSON detail. It copies a fixed set of keys and
 * reads only two nested values: the broadcaster's account id, and the per-quality stream list,
 * which it binds to QualitySelectItem objects.
 */
package com.taobao.taolive.sdk.model.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.sdk.ui.media.MediaData;

import java.util.ArrayList;

/** Turns a live's detail, as JSON, into what a player needs to play it. */
public class LiveDataConvertToMediaLiveInfo {

    /** Null for null data; keys that are missing leave their fields empty. */
    public static MediaData convert(JSONObject data) {
        if (data == null) {
            return null;
        }
        MediaData mediaData = new MediaData();
        mediaData.liveId = data.getString("liveId");
        JSONObject broadCaster = data.getJSONObject("broadCaster");
        // The anchor id comes from broadCaster.accountId when broadCaster exists, and otherwise
        // from a top-level accountId. If broadCaster exists but lacks accountId, the top-level key
        // is not tried and anchorId stays null.
        mediaData.anchorId = broadCaster != null ? broadCaster.getString("accountId") : data.getString("accountId");
        // getBooleanValue yields false for a missing key, so absent flags read as off.
        mediaData.h265 = data.getBooleanValue("h265");
        mediaData.rateAdapte = data.getBooleanValue("rateAdapte");
        mediaData.edgePcdn = data.getBooleanValue("edgePcdn");
        mediaData.mediaConfig = data.getString("mediaConfig");
        // The media source type is read from the pushFeature key.
        mediaData.mediaSourceType = data.getString("pushFeature");
        JSONArray urls = data.getJSONArray("liveUrlList");
        // Without liveUrlList the list stays null rather than empty.
        if (urls != null) {
            mediaData.liveUrlList = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                mediaData.liveUrlList.add(urls.getObject(i, QualitySelectItem.class));
            }
        }
        return mediaData;
    }
}
