/*
 * Connects a Mist flex addon node to a VideoViewPlayer. handleStyle stores incoming style values
 * in this stub's fields, createView builds the player and gives it a reference back to this stub,
 * and applyAttribute pushes the stored fields into the player. Values therefore reach a view only
 * if handleStyle ran before applyAttribute.
 */
package me.ele.warlock.o2oplayer.addon;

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

    private String coverImageUrl;
    private double ratioHw;
    private String videoUrl;
    private String coverImageMode;
    private Object extraData;
    private Map<String, String> trackParams;
    private Map extraParams;
    private boolean muted = false;
    private String title;
    private static final String TAG = "PlayerAddonImpl";

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        // The player gets this stub, so it can reach this stub's state after creation.
        VideoViewPlayer videoViewPlayer = new VideoViewPlayer(context);
        videoViewPlayer.setPlayerAddonImpl(this);
        return videoViewPlayer;
    }

    @Override
    public boolean handleStyle(String name, Object value) {
        if ("ratioHw".equals(name)) {
            // Only a boxed Double yields a ratio. An Integer or the string "1.5" becomes 0.
            ratioHw = parseRatio(value);
        } else if ("coverImageUrl".equals(name)) {
            coverImageUrl = value != null ? value.toString() : null;

        } else if ("videoUrl".equals(name)) {
            videoUrl = value != null ? value.toString() : null;

        } else if ("muted".equals(name)) {
            // Muting turns on only when the string form is exactly "1". For example, null, "true"
            // and a Double 1.0 (which reads as "1.0") all leave it false.
            String str = value == null ? "0" : value.toString();
            muted = str.equals("1");
        } else if ("coverImage_mode".equals(name)) {
            coverImageMode = value != null ? value.toString() : null;
        }
        return false;
    }

    @Override
    public String[] eventNames() {
        return new String[]{"on-playStart", "on-playPause", "on-playFinished", "on-playProgress"};
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode node) {
        return PlayerAddonImpl.class;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode fellow) {
        VideoViewPlayer videoViewPlayer = (VideoViewPlayer) view;
        videoViewPlayer.initVideoInfoData(videoUrl, coverImageUrl, ratioHw, extraData, trackParams, extraParams, coverImageMode, muted);
    }

    /**
     * Reads the item's biz data as a JSONObject. Each missing or non-map value becomes an empty
     * string, so all eight keys are always present. For example, an author map without "type"
     * gives author_type "".
     */
    private Map<String, String> buildTrackParams(MistItem item) {
        Object contentId = ((JSONObject) item.getBizData()).get("contentId");
        Object author = ((JSONObject) item.getBizData()).get("author");
        Object trackMap = ((JSONObject) item.getBizData()).get("trackMap");
        Object shop = ((JSONObject) item.getBizData()).get("shop");
        Object authorId = null;
        Object authorType = null;
        Object shopId = null;

        if (author != null && author instanceof Map) {
            authorId = ((Map) author).get("havanaIdString");
            authorType = ((Map) author).get("type");
        }
        if (shop != null && shop instanceof Map) {
            shopId = ((Map) shop).get("id");
        }

        Object tagList = ((JSONObject) item.getBizData()).get("tagList");

        Map<String, String> map = new HashMap<>();
        map.put("block_title", "真香");
        map.put("card_type", "6");
        map.put("avid", contentId == null ? "" : ("" + contentId));
        map.put("author_id", authorId == null ? "" : ("" + authorId));
        map.put("author_type", authorType == null ? "" : ("" + authorType));
        map.put("content", trackMap == null ? "" : trackMap.toString());
        map.put("restaurant_id", shopId == null ? "" : shopId.toString());
        map.put("lable_title", tagList != null ? tagList.toString() : "");

        return map;
    }

    private double parseRatio(Object value) {
        // The instanceof check alone already rejects null.
        if (value != null && value instanceof Double) {
            return ((Double) value).doubleValue();
        }
        return 0;
    }

    @Override
    public boolean handleAttribute(String name, Object value) {
        return false;
    }
}
