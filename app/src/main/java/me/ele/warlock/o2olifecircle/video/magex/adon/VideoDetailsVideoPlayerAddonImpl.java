/*
 * Bridges a Mist display node and the short-video player view. createView picks a preloading or a
 * plain video view from remote configuration. handleStyle stores the node's style values in
 * fields. applyAttribute then fills more fields from the item's business JSON, builds a
 * click-tracking map, and hands everything to the view's initVideoInfoData. Style values stored
 * before applyAttribute runs decide the cover choice, rank and index, but business data overwrites
 * the URL, content id and author type.
 */
package me.ele.warlock.o2olifecircle.video.magex.adon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.taobaoavsdk.util.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.warlock.o2olifecircle.util.MyLog;
import me.ele.warlock.o2olifecircle.video.magex.BaseVideoView;
import me.ele.warlock.o2olifecircle.video.magex.PreloadVideoDetailsVideoView;
import me.ele.warlock.o2olifecircle.video.magex.VideoDetailsVideoPlayerHelper;
import me.ele.warlock.o2olifecircle.video.magex.VideoDetailsVideoView;

/**
 * 短视频类 和视频播放控制器的桥梁
 *
 */
public class VideoDetailsVideoPlayerAddonImpl extends AbsAddonStub {
    /**
     * When this hook is set and supports a method's key, that method forwards its arguments to the
     * hook and returns its result without running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Set from the click_track style only when the value is a Map, otherwise null; passed
     * unchanged to the view.
     */
    private Map mMistClickUtParams;

    /**
     * Raw ut_ext style value, stored without conversion.
     */
    private Object mUtParams;

    /**
     * Cached maxPlayerNums setting; zero means not yet read, so a configured value of 0 is read
     * again on every call.
     */
    private static int mMaxCoreNums = 0;
    static {
        ReportUtil.addClassCallTime(-749104512);
    }
    private static final String LOG_TAG = "VideoDetailsVideoPlayerAddonImpl";
    @Override
    @SuppressLint("LongLogTag")
    public View createView(Context context, DisplayAddonNode addonNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39882")) {
            return (View) ipChange.ipc$dispatch("39882", new Object[]{this, context, addonNode});
        }
        // The choice is made again for each view created, so a configuration change affects later
        // views only.
        if (isPreloadVideo()){
            return  new PreloadVideoDetailsVideoView(context);
        }else{
            return new VideoDetailsVideoView(context);
        }
    }

    /**
     * True only when preloading is switched on, short-video play is enabled, and more than two
     * player cores are allowed.
     */
    public static boolean isPreloadVideo(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39951")) {
            return ((Boolean) ipChange.ipc$dispatch("39951", new Object[0])).booleanValue();
        }
        // Only the exact text "1" enables preloading; the default "0" or any other value disables
        // it.
        String isEnablePreload = OrangeConfig.getInstance().getConfig("MediaLive", "preLoadEnable", "0");

        if (mMaxCoreNums==0){
            int max = 2;
            // A parse failure keeps the default of 2, which fails the check below.
            try {
                max = AndroidUtils.parseInt(OrangeConfig.getInstance().getConfig("MediaLive", "maxPlayerNums", "2"));
            } catch (Throwable e) {

            }
            mMaxCoreNums = max;
        }
        // Strictly greater than two: maxPlayerNums "3" gives true, while "2" or the default gives
        // false.
        Boolean isMaxCoreNums = (mMaxCoreNums>2);
        return (isEnablePreload.equals("1") && VideoDetailsVideoPlayerHelper.isShortVideoPlayEnabled() && isMaxCoreNums);
    }
    @SuppressLint("LongLogTag")
    @Override
    public boolean handleStyle(String name, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39934")) {
            return ((Boolean) ipChange.ipc$dispatch("39934", new Object[]{this, name, value})).booleanValue();
        }

        // Each known style name is stored in its field and unknown names are ignored; the method
        // always returns false.
        if ("rankId".equals(name)) {
            mRankId = value != null ? value.toString() : null;
        } else if ("videoUrl".equals(name)) {
            mVideoUrl = value != null ? value.toString() : null;
        } else if ("ratioHw".equals(name)) {
            // Only a Double is kept, so an Integer ratio such as 1 becomes 0.
            mRadioHw = converObj2Double(value);
        } else if ("sortIndex".equals(name)) {
            mSortIndex = value != null ? value.toString() : null;
        } else if ("author_type".equals(name)) {
            mAuthorType = value != null ? value.toString() : null;
        } else if ("content_id".equals(name)) {
            mContentId = value != null ? value.toString() : null;
        } else if ("ut_ext".equals(name)) {
            mUtParams = value;
        } else if ("click_track".equals(name)) {
            if ((value != null) && (value instanceof Map)) {
                mMistClickUtParams = (Map) value;
            } else {
                mMistClickUtParams = null;
            }
        }else if ("authorJumpurl".equalsIgnoreCase(name)) {
            mAuthorJumpUrl = value != null ? value.toString() : null;
        }
        return false;
    }

    @SuppressLint("LongLogTag")
    @Override
    public Object getViewTypeKey(DisplayAddonNode addonNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39917")) {
            return ipChange.ipc$dispatch("39917", new Object[]{this, addonNode});
        }
        // Every node handled by this addon yields the same key, the class itself.
        return VideoDetailsVideoPlayerAddonImpl.class;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void applyAttribute(View view, DisplayAddonNode addonNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39853")) {
            ipChange.ipc$dispatch("39853", new Object[]{this, view, addonNode});
            return;
        }
        BaseVideoView mVideoView = (BaseVideoView) view;
        // initItemData runs first and overwrites style-set fields with business data;
        // doNetworkDataParse then adds the redirect URL and the click map.
        initItemData();
        doNetworkDataParse();
        MyLog.LogS("applyAttribute  " + addonNode);
        mVideoView.initVideoInfoData(mVideoUrl, mCoverImageUrl, mRadioHw, mAuthorId, mAuthorType, mContentId, mUtParams, mRedirectUrl, mClickUtMap, mMistClickUtParams, mAuthorJumpUrl);
    }

    @SuppressLint("LongLogTag")
    @Override
    public boolean handleAttribute(String name, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39924")) {
            return ((Boolean) ipChange.ipc$dispatch("39924", new Object[]{this, name, value})).booleanValue();
        }
        // Attributes are not handled here, so every name returns false.
        return false;
    }

    // item 数据赋值
    private void initItemData(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39946")) {
            ipChange.ipc$dispatch("39946", new Object[]{this});
            return;
        }
        // Casts the business data directly, so the display node, its context and item must exist
        // and the data must be a JSONObject.
        JSONObject data = (JSONObject)getDisplayNode().getMistContext().item.getBizData();
        JSONObject video = data.getJSONObject("video");
        // Without a video object, mVideoUrl keeps its style value and mCoverImageUrl keeps
        // whatever it held before.
        if(video != null){
            mVideoUrl = data.getJSONObject("video").getString("videoUrl");
            // The cover follows the style ratio: 1.5 picks cover9x16, 0.5 or an unset 0 picks
            // cover16x9, and exactly 1.0 picks cover1x1.
            if(mRadioHw > 1.0){
                mCoverImageUrl = data.getJSONObject("video").getString("cover9x16");
            }else if(mRadioHw < 1.0){
                mCoverImageUrl = data.getJSONObject("video").getString("cover16x9");
            }else{
                mCoverImageUrl = data.getJSONObject("video").getString("cover1x1");
            }
        }
        // Always overwritten, becoming null when contentId is absent from the data.
        mContentId = data.getString("contentId"); // 短视频ID
        JSONObject author = data.getJSONObject("author");
        // Without an author object, the author id and type keep their earlier values.
        if(author != null){
            mAuthorId = data.getJSONObject("author").getString("havanaIdString"); // 作者ID
            mAuthorType = data.getJSONObject("author").getString("type"); // 作者类型
        }

    }


    /**
     * 处理网络数据数据
     */
    private void doNetworkDataParse() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39888")) {
            ipChange.ipc$dispatch("39888", new Object[]{this});
            return;
        }

        try {
            // On any missing or non-JSON link, the method returns early and the redirect URL and
            // click map keep their previous values.
            if (getDisplayNode() == null || getDisplayNode().getMistContext() == null
                    || getDisplayNode().getMistContext().item == null
                    || getDisplayNode().getMistContext().item.getBizData() == null
                    || !(getDisplayNode().getMistContext().item.getBizData() instanceof JSONObject)) {
                return;
            }
            JSONObject data = (JSONObject) getDisplayNode().getMistContext().item.getBizData();
            Object jumpUrlObj = data.get("jumpUrl");
            // An absent jumpUrl leaves the previous redirect URL in place.
            if (jumpUrlObj != null) {
                mRedirectUrl = jumpUrlObj.toString();
            }

            mClickUtMap = getTrackClickEventMap(getDisplayNode().getMistContext().item);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取视频点击埋点数据
     *
     * @return clickUtMap
     */
    private Map<String, String> getTrackClickEventMap(MistItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39905")) {
            return (Map<String, String>) ipChange.ipc$dispatch("39905", new Object[]{this, item});
        }
        //埋点字段
        Object contentIdObj = ((JSONObject) item.getBizData()).get("contentId");
        Object authorObj = ((JSONObject) item.getBizData()).get("author");
        Object trackMapObj = ((JSONObject) item.getBizData()).get("trackMap");
        Object restaurant_idObj = null;
        Object shopObj = ((JSONObject) item.getBizData()).get("shop");
        Object kocId = null;
        Object kocType = null;
        // Author and shop fields are read only when those entries are Maps; otherwise the id, type
        // and restaurant id stay null.
        if (authorObj != null && (authorObj instanceof Map)) {
            kocId = ((Map) authorObj).get("havanaIdString");
            kocType = ((Map) authorObj).get("type");
        }
        if(shopObj != null && (shopObj instanceof Map)){
            restaurant_idObj = ((Map) shopObj).get("id");
        }

        // 短视频属性埋点
        Object lable_titleObj = ((JSONObject) item.getBizData()).get("tagList");

        Map<String, String> clickUtMap = new HashMap<>();
        // Block title and card type are fixed for every click.
        clickUtMap.put("block_title", "真香");

        clickUtMap.put("card_type", "6");


        // Missing values become empty strings, so a contentId of 123 gives "123" and an absent one
        // gives "".
        clickUtMap.put("avid", contentIdObj == null ? "" : "" + contentIdObj);

        clickUtMap.put("author_id", kocId == null ? "" : "" + kocId);

       clickUtMap.put("author_type", kocType == null ? "" : "" + kocType);

        // Rank and index come from the handleStyle fields, not from the business data.
        clickUtMap.put("rank_id", "" + mRankId);

        // The trackMap's own text form is stored, which for a JSONObject is its JSON text.
        clickUtMap.put("content", trackMapObj == null ? "" : trackMapObj.toString());

        clickUtMap.put("index", "" + mSortIndex);

        clickUtMap.put("restaurant_id", restaurant_idObj == null ? "" : restaurant_idObj.toString());

        // The tag list is stored as its text form, or empty when absent.
        clickUtMap.put("lable_title", lable_titleObj != null ? lable_titleObj.toString() : "");

        return clickUtMap;

    }

    /**
     * 将 数据 强制类型转换 float
     *
     * @param object
     * @return
     */
    private float converObjToRadius(Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39876")) {
            return ((Float) ipChange.ipc$dispatch("39876", new Object[]{this, object})).floatValue();
        }
        float radio = 0f;
        if (object != null) {
            if (object instanceof Integer) {
                radio = ((Integer) object).floatValue();
            } else if (object instanceof Double) {
                radio = ((Double) object).floatValue();
            } else if (object instanceof Float) {
                radio = (float) object;
            } else if (object instanceof String) {
                try {
                    radio = Float.parseFloat(object.toString());
                } catch (Exception e) {

                }

            }
        }
        return radio;
    }

    /**
     * 将 数据 强制类型转换 double
     *
     * @param object
     * @return
     */
    private double converObj2Double(Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39860")) {
            return ((Double) ipChange.ipc$dispatch("39860", new Object[]{this, object})).doubleValue();
        }
        double radio = 0d;
        if (object != null && (object instanceof Double)) {
            radio = (double) object;
        }
        return radio;
    }


    // 视频服务端数据
    private String mVideoUrl;
    private String mCoverImageUrl;
    /**
     * Height-to-width ratio from the style; stays 0 until a Double ratioHw arrives.
     */
    private double mRadioHw;
    // 视频行为埋点数据
    private String mAuthorId;
    private String mAuthorType;
    private String mContentId;
    private String mRankId;
    /**
     * Holds the text of the sortIndex style, or null; written into the click map's index entry.
     */
    private Object mSortIndex;
    // 跳转连接
    private String mRedirectUrl;
    // 点击跳转连接 需要埋点的数据
    private Map<String, String> mClickUtMap;
    /**
     * Author link from the authorJumpurl style, passed unchanged to the view.
     */
    private String mAuthorJumpUrl;
}
