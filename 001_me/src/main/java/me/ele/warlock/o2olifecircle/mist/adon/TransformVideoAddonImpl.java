/*
 * Configures a TransformVideoView for a Mist display addon node. handleStyle and handleAttribute
 * store incoming properties in fields. applyAttribute first overwrites the video URL, cover,
 * content id and author fields from the item's JSON business data. It then reads the jump URL and
 * click tracking map, passes everything to initVideoInfo, and attaches the LMagex context when the
 * environment provides one. The cover choice depends on mRadioHw, so ratioHw must have been
 * handled before applyAttribute runs.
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

import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.warlock.o2olifecircle.video.ui.TransformVideoView;

public class TransformVideoAddonImpl extends AbsAddonStub {
    private static final String LOG_TAG = "TransformVideoAddonImpl";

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

    private String mRankId;
    // 埋点参数
    private Object mUtParams;

    private Object mSortIndex;

    // 点击埋点参数
    private Map mMistClickUtParams;

    /**
     * True when showPlayCompleteWindow is absent or false, and false when it is true.
     */
    private boolean mAutoPlay;

    // 无障碍标题
    private String mAccessTitle;

    /**
     * Holds only the view from the most recent createView call.
     */
    private TransformVideoView mTransfromVideoView;

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        mTransfromVideoView = new TransformVideoView(context);
        // Marks the view as important for accessibility, so it is exposed to accessibility
        // services; mAccessTitle carries its title.
        mTransfromVideoView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        return mTransfromVideoView;
    }

    @Override
    public boolean handleStyle(String property, Object value) {
        // videoUrl, content_id and author_type stored here can be replaced by initItemData when
        // the business data holds those values.
        if ("rankId".equals(property)) {
            mRankId = value != null ? value.toString() : null;
        } else if ("videoUrl".equals(property)) {
            mVideoUrl = value != null ? value.toString() : null;
        } else if ("ratioHw".equals(property)) {
            mRadioHw = converObj2Double(value);
        } else if ("sortIndex".equals(property)) {
            // Stored as text exactly as given, so the tracking index is not incremented here,
            // unlike sort_index in ShortVideoAddonImpl.
            mSortIndex = value != null ? value.toString() : null;
        } else if ("author_type".equals(property)) {
            mAuthorType = value != null ? value.toString() : null;
        } else if ("content_id".equals(property)) {
            mContentId = value != null ? value.toString() : null;
        } else if ("ut_track".equals(property)) {
            mUtParams = value;
        } else if ("click_track".equals(property)) {
            if (value != null && value instanceof Map) {
                mMistClickUtParams = (Map) value;
            } else {
                mMistClickUtParams = null;
            }
        } else if ("access_title".equals(property)) {
            mAccessTitle = value != null ? value.toString() : null;
        }

        return false;
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode displayAddonNode) {
        return TransformVideoAddonImpl.class;
    }

    @Override
    public boolean handleAttribute(String property, Object value) {
        if ("showPlayCompleteWindow".equals(property)) {
            // The value is cast to boolean, so a non-Boolean value throws ClassCastException: null
            // or false gives true, and true gives false.
            mAutoPlay = value == null || !((boolean) value) ? true : false;
        }
        return false;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode displayAddonNode) {
        TransformVideoView videoView = (TransformVideoView) view;
        // Must run before doNetworkDataParse and initVideoInfo. Unlike doNetworkDataParse, it has
        // no null or type guards. A missing display node, or business data that is not a
        // JSONObject, throws from here.
        initItemData();

        doNetworkDataParse();

        videoView.initVideoInfo(mVideoUrl, mCoverImageUrl, mRadioHw, mAuthorId, mAuthorType,
                mContentId, mUtParams, mRedirectUrl, mClickUtMap, mMistClickUtParams, mAutoPlay, mAccessTitle);
        // When the env is not an LMagexMistEnv, or a link in the chain is null, the exception is
        // swallowed and the view gets no LMagex context.
        try {
            videoView.setmLMagexContext(((LMagexMistEnv) getDisplayNode().getMistContext().env).getLMagexContext());
        } catch (Exception e) {

        }
    }


    private double converObj2Double(Object obj) {
        if (obj != null) {
            if (obj instanceof Double) {
                return (double) obj;
            }
        }
        return 0.0;
    }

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
     * Picks the cover by ratio. A ratio of 1.5 selects cover9x16, 0.5 selects cover16x9, and
     * exactly 1.0 selects cover1x1. An unset ratio stays 0.0 and so selects cover16x9.
     * mCoverImageUrl is only ever set here, so when "video" is absent it keeps its earlier value.
     */
    private void initItemData() {
        JSONObject jsonObject = (JSONObject) getDisplayNode().getMistContext().item.getBizData();
        if (jsonObject.getJSONObject("video") != null) {
            mVideoUrl = jsonObject.getJSONObject("video").getString("videoUrl");
            if (mRadioHw > 1.0) {
                mCoverImageUrl = jsonObject.getJSONObject("video").getString("cover9x16");
            } else if (mRadioHw < 1.0) {
                mCoverImageUrl = jsonObject.getJSONObject("video").getString("cover16x9");
            } else {
                mCoverImageUrl = jsonObject.getJSONObject("video").getString("cover1x1");
            }
        }
        // Always overwritten, even when contentId is absent, in which case getString yields null.
        // The author fields are replaced only when an author object exists.
        mContentId = jsonObject.getString("contentId");
        if (jsonObject.getJSONObject("author") != null) {
            mAuthorId = jsonObject.getJSONObject("author").getString("havanaIdString");
            mAuthorType = jsonObject.getJSONObject("author").getString("type");
        }
    }

    private void doNetworkDataParse() {
        try {
            if (getDisplayNode() == null
                    || getDisplayNode().getMistContext() == null
                    || getDisplayNode().getMistContext().item == null
                    || getDisplayNode().getMistContext().item.getBizData() == null
                    || !(getDisplayNode().getMistContext().item.getBizData() instanceof JSONObject)) {
                return;
            }

            mRedirectUrl = ((JSONObject) getDisplayNode().getMistContext().item.getBizData()).get("jumpUrl").toString();
            mClickUtMap = getTrackClickEventMap(getDisplayNode().getMistContext().item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The block title is a fixed string, while rank_id and index come from the style fields rather
     * than the JSON. When those fields were never set, "" + null puts the text "null" into the
     * map.
     */
    private Map<String, String> getTrackClickEventMap(MistItem mistItem) {
        Object avid = ((JSONObject) mistItem.getBizData()).get("contentId");

        String blockTitle = "真香";

        Object author = ((JSONObject) mistItem.getBizData()).get("author");

        Object content = ((JSONObject) mistItem.getBizData()).get("trackMap");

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

        Object tagList = ((JSONObject) mistItem.getBizData()).get("tagList");

        Map<String, String> params = new HashMap<String, String>();
        params.put("block_title", blockTitle);
        params.put("card_type", "6");
        params.put("avid", avid == null ? "" : ("" + avid));
        params.put("author_id", authorId == null ? "" : "" + authorId);
        params.put("author_type", authorType == null ? "" : "" + authorType);
        // For example, a rankId style value of 42 gives rank_id "42".
        params.put("rank_id", "" + mRankId);
        params.put("content", content == null ? "" : content.toString());
        params.put("index", "" + mSortIndex);
        params.put("restaurant_id", shopId == null ? "" : shopId.toString());
        params.put("lable_title", tagList == null ? "" : tagList.toString());

        return params;
    }


    /**
     * Both fields are set only by doNetworkDataParse. If that method returns early or throws, they
     * keep their earlier values.
     */
    private String mRedirectUrl;

    private Map<String, String> mClickUtMap;



}
