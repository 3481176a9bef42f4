/*
 * Renders a video-details card as a display addon: style values passed to handleStyle are kept in
 * fields, then applyAttribute reads the item's business JSON, builds a click-tracking map and
 * hands everything to VideoDetailsVideoView.initVideoInfoData. The fields are state shared between
 * these calls, so the ratio, rank id and sort index must arrive through handleStyle before
 * applyAttribute for the cover choice and tracking map to see them. Values read from the business
 * JSON then overwrite the video URL, content id and author type that may have come in as styles.
 */
package me.ele.warlock.o2olifecircle.mist.adon;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import java.util.HashMap;
import java.util.Map;

import me.ele.warlock.o2olifecircle.video.magex.VideoDetailsVideoView;

public class VideoDetailsVideoPlayerAddonImpl extends AbsAddonStub {

    private static final String LOG_TAG = "VideoDetailsVideoPlayerAddonImpl";

    public VideoDetailsVideoPlayerAddonImpl() {
        super();
    }

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        // A new view is built on each call; applyAttribute later casts the view it receives back
        // to this type.
        return new VideoDetailsVideoView(context);
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode node) {
        // Using the class object as the key gives every node of this addon the same view type, so
        // their views are interchangeable.
        return VideoDetailsVideoPlayerAddonImpl.class;
    }

    @Override
    public boolean handleAttribute(String attri, Object object) {
        return false;
    }

    private String mVideoUrl;
    private String mRankId;
    private String mRedirectUrl;
    private String mCoverImageUrl;
    private double mRadioHw;
    private String mAuthorId;
    private String mAuthorType;
    private String mContentId;

    private Object mSortIndex;
    private Object mUtParams;
    private Map<String, String> mClickUtMap;
    private Map mMistClickUtParams;

    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        VideoDetailsVideoView layout = (VideoDetailsVideoView) view;
        // initItemData must run first because it fills the URLs, ratio-based cover and author
        // fields. doNetworkDataParse then sets the redirect URL and click map, and both are passed
        // on together.
        initItemData();
        doNetworkDataParse();
        layout.initVideoInfoData(mVideoUrl, mCoverImageUrl, mRadioHw, mAuthorId, mAuthorType, mContentId, mUtParams, mRedirectUrl, mClickUtMap, mMistClickUtParams);
    }



    @Override
    public boolean handleStyle(String style, Object object) {
        // Each known key overwrites its field and unknown keys are ignored; the method returns
        // false on every path, including recognised keys.
        if ("rankId".equals(style)) {
            mRankId = object != null ? object.toString() : null;
        } else if ("videoUrl".equals(style)) {
            mVideoUrl = object != null ? object.toString() : null;
        } else if ("ratioHw".equals(style)) {
            // Only a Double is read here; any other type leaves the ratio at 0.
            mRadioHw = converObj2Double(object);
        } else if ("sortIndex".equals(style)) {
            mSortIndex = object != null ? object.toString() : null;
        } else if ("author_type".equals(style)) {
            mAuthorType = object != null ? object.toString() : null;
        } else if ("content_id".equals(style)) {
            mContentId = object != null ? object.toString() : null;
        } else if ("ut_ext".equals(style)) {
            mUtParams = object;
        } else if ("click_track".equals(style)) {
            // A missing or non-Map value clears the field, so click parameters from an earlier
            // bind are not carried over.
            if(object != null && object instanceof Map){
                mMistClickUtParams = (Map) object;
            } else {
                mMistClickUtParams = null;
            }
        }
        return false;
    }

    private float converObjToRadius(Object objH){
        float resultValue = 0f;
        if(objH != null){
            if(objH instanceof Integer){
                resultValue = ((Float) objH).floatValue();
            } else if(objH instanceof Double){
                resultValue = ((Float) objH).floatValue();
            } else if(objH instanceof Float){
                resultValue = ((Float) objH).floatValue();
            } else if(objH instanceof String){
                try {
                    resultValue = Float.parseFloat(objH.toString());
                } catch (Exception e){
                    // unparsable text keeps the default of 0
                }
            }
        }

        return resultValue;
    }

    private void initItemData(){
        // Unlike doNetworkDataParse, this reads the biz data without a guard and assumes it is a
        // JSONObject.
        JSONObject bizData = (JSONObject) getDisplayNode().getMistContext().item.getBizData();
        if (bizData.getJSONObject("video") != null){
            mVideoUrl = bizData.getJSONObject("video").getString("videoUrl");
            // pick the cover matching the height/width ratio
            if (mRadioHw > 1) {
                // With ratio 1.5 the 9x16 cover is chosen, with 0.5625 the 16x9 cover, and only an
                // exact 1.0 gives 1x1. If no ratio style arrived, the field is 0, so the 16x9
                // cover is used.
                mCoverImageUrl = bizData.getJSONObject("video").getString("cover9x16");
            } else if (mRadioHw < 1) {
                mCoverImageUrl = bizData.getJSONObject("video").getString("cover16x9");
            } else {
                mCoverImageUrl = bizData.getJSONObject("video").getString("cover1x1");
            }
        }
        // This replaces any content_id given as a style, even with null when the key is absent.
        mContentId = bizData.getString("contentId");
        if (bizData.getJSONObject("author") != null){
            mAuthorId = bizData.getJSONObject("author").getString("havanaId");
            mAuthorType = bizData.getJSONObject("author").getString("type");
        }
    }

    private void doNetworkDataParse(){
        try {
            // An early return leaves mRedirectUrl and mClickUtMap as they were after any earlier
            // call.
            if (getDisplayNode() == null || getDisplayNode().getMistContext() == null || getDisplayNode().getMistContext().item == null || getDisplayNode().getMistContext().item.getBizData() == null || !(getDisplayNode().getMistContext().item.getBizData() instanceof JSONObject)) {
                return;
            }
            Object redirectUrl = ((JSONObject) getDisplayNode().getMistContext().item.getBizData()).get("jumpUrl");
            mRedirectUrl = "";
            mClickUtMap = getTrackClickEventMap(getDisplayNode().getMistContext().item);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Every value is turned into a string, and a missing content id, author field, shop id,
     * trackMap or tagList becomes an empty string.
     */
    private Map<String,String> getTrackClickEventMap(MistItem item) {
        Object contentId = ((JSONObject) item.getBizData()).get("contentId");

        Object author = ((JSONObject) item.getBizData()).get("author");
        Object authorId = null;
        Object authorType = null;
        if(author != null && author instanceof Map){
            Map an = (Map) author;
            authorId = an.get("havanaId");
            authorType = an.get("type");
        }

        Object trackMap = ((JSONObject) item.getBizData()).get("trackMap");

        Object shop = ((JSONObject) item.getBizData()).get("shop");
        Object shopId = null;
        if(shop != null && shop instanceof Map){
            Map shopDic = (Map) shop;
            shopId = shopDic.get("id");
        }

        Object tagList = ((JSONObject) item.getBizData()).get("tagList");

        Map<String, String> map = new HashMap<>();
        map.put("block_title", "真香");
        map.put("card_type", "6");
        map.put("avid", contentId == null ? "" : (contentId + ""));
        map.put("author_id", authorId == null ? "" : (authorId + ""));
        map.put("author_type", authorType == null ? "" : (authorType + ""));
        // These two come from handleStyle, and string concatenation turns a null into the text
        // "null" rather than an empty string.
        map.put("rank_id", "" + mRankId);
        // Nested JSON values are flattened with toString.
        map.put("content", trackMap == null ? "" : trackMap.toString());
        map.put("index", "" + mSortIndex);
        map.put("restaurant_id", shopId == null ? "" : shopId.toString());
        map.put("lable_title", tagList == null ? "" : tagList.toString());
        return map;
    }

    /**
     * Only a boxed Double is accepted: an Integer 1 or the text "1.5" both yield 0.0.
     */
    private double converObj2Double(Object object) {
        if (object == null || !(object instanceof Double)) {
            return 0.0d;
        }
        return ((Double) object).doubleValue();
    }
}
