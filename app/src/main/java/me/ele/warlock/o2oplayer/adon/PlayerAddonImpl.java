/*
 * Bridges a Mist flex display node to a VideoViewPlayer. The framework feeds style keys into
 * handleStyle, which stores them in fields; createView builds the player with a reference back to
 * this stub, and applyAttribute pushes every stored value into it in one initVideoInfoData call.
 * Because the values live in fields, styles must arrive before applyAttribute for the view to see
 * them, and each value persists across later applies until it is overwritten.
 */
package me.ele.warlock.o2oplayer.adon;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import java.util.HashMap;
import java.util.Map;

import me.ele.warlock.o2oplayer.VideoViewPlayer;

public class PlayerAddonImpl extends AbsAddonStub {

    private static final String LOG_TAG = "PlayerAddonImpl";
    private String mVideoUrl;
    private String mCoverImageUrl;
    //ut参数
    private Object mUtParams;
    private Map<String, String> mClickUtMap;
    private Map mMistClickUtParams;
    /**
     * Height-to-width ratio from the "ratioHw" style; it stays 0 when the style is absent or is
     * not a Double.
     */
    private double mRadioHw;
    private String mRedirectUrl;
    private String coverImageMode;

    private boolean isMuted = false;

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        VideoViewPlayer rootView = new VideoViewPlayer(context);
        rootView.setPlayerAddonImpl(this);
        return rootView;
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode displayAddonNode) {
        // Every node handled by this stub returns the same key, so all of them share a single view
        // type.
        return PlayerAddonImpl.class;
    }

    @Override
    public boolean handleAttribute(String s, Object o) {
        return false;
    }

    @Override
    public boolean handleStyle(String s, Object o) {
        // Each recognized key overwrites its field and unknown keys are ignored; the method
        // returns false in every branch, recognized or not.
        if ("ratioHw".equals(s)) {
            mRadioHw = converObj2Double(o);
        } else if ("coverImageUrl".equals(s)) {
            mCoverImageUrl = o != null
                    ? o.toString()
                    : null;
        } else if ("videoUrl".equals(s)) {
            mVideoUrl = o != null
                    ? o.toString()
                    : null;
        } else if ("muted".equals(s)) {
            // Only a value whose string form is exactly "1" mutes: a String "1" or an Integer 1
            // gives true, while "true" or null gives false.
            isMuted = o != null
                    ? o.toString().equals("1")
                    : false;
        } else if ("coverImage_mode".equals(s)) {
            coverImageMode = o != null
                    ? o.toString()
                    : null;
        }
        return false;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode displayAddonNode) {
        ((VideoViewPlayer)view).initVideoInfoData(mVideoUrl, mCoverImageUrl, mRadioHw, mUtParams,
                mClickUtMap, mMistClickUtParams, coverImageMode, isMuted);
    }

    @Override
    public String[] eventNames() {
        // Playback lifecycle events this addon exposes to its node.
        return new String[]{"on-playStart", "on-playPause",
                "on-playFinished", "on-playProgress"};
    }

    /**
     * Builds a flat String map from the item's biz data, which must be a JSONObject or the casts
     * fail. Author and shop fields are read only when those values are Maps, and absent values
     * become empty strings, so all eight keys are always present; e.g. biz data without "shop"
     * yields restaurant_id "".
     */
    private Map<String, String> getTrackClickEventMap(MistItem item) {
        Object contentId = ((JSONObject)item.getBizData()).get("contentId");
        Object authorId = null;
        Object authorType = null;
        Object author = ((JSONObject)item.getBizData()).get("author");
        if (author != null && author instanceof Map) {
            Map mapAuthor = (Map)author;
            authorId = mapAuthor.get("havanaIdString");
            authorType = mapAuthor.get("type");
        }
        Object trackMap = ((JSONObject)item.getBizData()).get("trackMap");
        Object restaurantId = null;
        Object shop = ((JSONObject)item.getBizData()).get("shop");
        Object tags = null;
        if (shop != null && shop instanceof Map) {
            Map mapShop = (Map)shop;
            restaurantId = mapShop.get("id");
        }
        tags = ((JSONObject)item.getBizData()).get("tagList");
        Map<String, String> trackMap2 = new HashMap<>();
        trackMap2.put("block_title", "真香");
        trackMap2.put("card_type", "6");
        trackMap2.put("avid", contentId == null
                ? ""
                : contentId + "");
        trackMap2.put("author_id", authorId == null
                ? ""
                : authorId + "");
        trackMap2.put("author_type", authorType == null
                ? ""
                : authorType + "");
        trackMap2.put("content", trackMap == null
                ? ""
                : trackMap.toString());
        trackMap2.put("restaurant_id", restaurantId == null
                ? ""
                : restaurantId.toString());
        trackMap2.put("lable_title", tags != null
                ? tags.toString()
                : "");
        return trackMap2;
    }


    /**
     * Accepts only Double instances; an Integer 2 or the String "1.5" both yield 0 rather than
     * being converted.
     */
    private double converObj2Double(Object o) {
        if (o != null && o instanceof Double) {
            return (Double)o;
        } else {
            return 0;
        }
    }
}
