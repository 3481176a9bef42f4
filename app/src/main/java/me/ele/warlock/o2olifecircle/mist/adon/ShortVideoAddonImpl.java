/*
 * Turns a Mist addon node into a short-video view. Style properties arrive one at a time through
 * handleStyle and are stored in fields. applyAttribute then reads the item's business JSON for the
 * jump URL and a click-tracking map, and passes all of it to MistShortVideoView.initVideoInfo.
 * Because the view is set up only in applyAttribute, every style value and the business data must
 * be in place before that call.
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

import me.ele.warlock.o2olifecircle.video.ui.MistShortVideoView;

public class ShortVideoAddonImpl extends AbsAddonStub {
    private static final String LOG_TAG = "ShortVideoAddonImpl";

    // 左上
    private float mRadiusTopLeft = 0;
    // 右上
    private float mRadiusTopRight = 0;
    // 左下
    private float mRadiusBottomLeft = 0;
    //右下
    private float mRadiusBottomRight = 0;

    private String mCoverImageUrl;

    private String mVideoUrl;

    // 视频+封面图宽高比
    private double mRadioHw;

    // 作者id
    private String mAuthorId;

    // 作者类型
    private String mAuthorType;

    // 内容id
    private String mContentId;

    // 埋点参数
    private Object mUtParams;

    /**
     * Each call builds a bare view; video, cover and tracking data are attached later by
     * applyAttribute.
     */
    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        return new MistShortVideoView(context);
    }

    @Override
    public boolean handleStyle(String property, Object value) {
        // Unknown properties are ignored. String-like values are stored through toString(), and a
        // null value clears the field. The method returns false on every path.
        if ("coverImageUrl".equals(property)) {
            mCoverImageUrl = value != null ? value.toString() : null;
        } else if ("videoUrl".equals(property)) {
            mVideoUrl = value != null ? value.toString() : null;
        } else if ("ratioHw".equals(property)) {
            // Only a Double is kept, so 0.75 stays 0.75, while an Integer 1 or the string "0.75"
            // becomes 0.0.
            mRadioHw = converObj2Double(value);
        } else if ("author_id".equals(property)) {
            mAuthorId = value != null ? value.toString() : null;
        } else if ("author_type".equals(property)) {
            mAuthorType = value != null ? value.toString() : null;
        } else if ("content_id".equals(property)) {
            mContentId = value != null ? value.toString() : null;
        } else if ("radius_top_left".equals(property)) {
            mRadiusTopLeft = converObjToRadius(value);
        } else if ("radius_top_right".equals(property)) {
            mRadiusTopRight = converObjToRadius(value);
        } else if ("radius_bottom_left".equals(property)) {
            mRadiusBottomLeft = converObjToRadius(value);
        } else if ("radius_bottom_right".equals(property)) {
            mRadiusBottomRight = converObjToRadius(value);
        } else if("ut_track".equals(property)){
            // The tracking value is kept as the raw object and handed unchanged to the view.
            mUtParams = value;
        }
        return false;
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode displayAddonNode) {
        // Every node of this addon returns the same key, so a view made for one node may be
        // applied to another. applyAttribute therefore resets all video fields each time.
        return ShortVideoAddonImpl.class;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode displayAddonNode) {
        MistShortVideoView videoView = (MistShortVideoView) view;
        // This runs first so the redirect URL and click map passed to the view come from the
        // current item's business data.
        doNetworkDataParse();
        videoView.initVideoInfo(mVideoUrl, mCoverImageUrl, mRadioHw, mAuthorId, mAuthorType,
                mContentId,mUtParams,mRedirectUrl,mClickUtMap);
    }

    @Override
    public boolean handleAttribute(String property, Object value) {
        return false;
    }

    /**
     * Integer, Double, Float and numeric String are converted, for example "8.5" gives 8.5f. Null,
     * other types such as Long, and unparsable strings like "abc" give 0.
     */
    private float converObjToRadius(Object obj) {
        float radius = 0f;
        if (obj != null) {
            if (obj instanceof Integer) {
                radius = (float) (Integer) obj;
            } else if (obj instanceof Double) {
                radius = ((Double) obj).floatValue();
            } else if (obj instanceof Float) {
                radius = (float) (Float) obj;
            } else if (obj instanceof String) {
                try {
                    radius = Float.parseFloat(obj.toString());
                } catch (Exception e) {
                    // 解析失败时保持默认值
                }
            }
        }
        return radius;
    }

    /**
     * Any value that is not a Double maps to 0.0.
     */
    private double converObj2Double(Object obj) {
        if (obj != null) {
            if (obj instanceof Double) {
                return (double) obj;
            }
        }
        return 0.0;
    }

    private void doNetworkDataParse() {
        try {
            // Returns early, leaving both fields unchanged, when any link from node to business
            // data is missing or the data is not a JSONObject.
            if (getDisplayNode() == null
                    || getDisplayNode().getMistContext() == null
                    || getDisplayNode().getMistContext().item == null
                    || getDisplayNode().getMistContext().item.getBizData() == null
                    || !(getDisplayNode().getMistContext().item.getBizData() instanceof JSONObject)) {
                return;
            }

            // If "jumpUrl" is absent, get() returns null and toString() throws. The catch then
            // leaves mRedirectUrl as it was, and mClickUtMap is not rebuilt.
            mRedirectUrl = ((JSONObject)getDisplayNode().getMistContext().item.getBizData()).get("jumpUrl").toString();
            mClickUtMap = getTrackClickEventMap(getDisplayNode().getMistContext().item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a string-only map from the business JSON. Nested "author" and "shop" maps supply the
     * author id/type and the shop id.
     */
    private Map<String, String> getTrackClickEventMap(MistItem mistItem) {
        Object avid = ((JSONObject) mistItem.getBizData()).get("contentId");

        String blockTitle = ((JSONObject) mistItem.getBizData()).getString("blockTitle");

        Object author = ((JSONObject) mistItem.getBizData()).get("author");

        Object content = ((JSONObject) mistItem.getBizData()).get("trackMap");

        Object sortIndex = ((JSONObject) mistItem.getBizData()).get("sort_index");
        // An Integer index is shifted to one-based, so 0 becomes "1". Other types pass through
        // unchanged as text.
        if (sortIndex != null && sortIndex instanceof Integer){
            int sortIndexIt = (int) sortIndex;
            sortIndex = ++sortIndexIt;
        }

        Object shop = ((JSONObject) mistItem.getBizData()).get("shop");

        Object authorId = null;
        Object authorType = null;
        if (author != null && author instanceof Map) {
            Map authorInfo = (Map) author;
            authorId = authorInfo.get("havanaIdString");
            authorType = authorInfo.get("type");
        }

        Object shopId = null;
        if (shop != null && shop instanceof Map) {
            Map shopInfo = (Map) shop;
            shopId = shopInfo.get("id");
        }

        Object rankId = ((JSONObject) mistItem.getBizData()).get("rankId");

        Object tagList = ((JSONObject) mistItem.getBizData()).get("tagList");

        Map<String, String> params = new HashMap<String, String>();
        // getString returns null when "blockTitle" is absent, so this entry may be null, unlike
        // the others, which default to "".
        params.put("block_title", blockTitle);
        // card_type is fixed at "6" for this addon.
        params.put("card_type", "6");
        params.put("avid", avid == null ? "" : "" + avid);
        params.put("author_id", authorId == null ? "" : "" + authorId);
        params.put("author_type", authorType == null ? "" : "" + authorType);
        params.put("rank_id", rankId == null ? "" : "" + rankId);
        params.put("content", content == null ? "" : content.toString());
        params.put("index", sortIndex == null ? "" : sortIndex.toString());
        params.put("restaurant_id", shopId == null ? "" : shopId.toString());
        params.put("lable_title", tagList == null ? "" : tagList.toString());

        return params;
    }

    /**
     * Set only by doNetworkDataParse and read in applyAttribute.
     */
    private String mRedirectUrl;

    private Map<String, String> mClickUtMap;

}
