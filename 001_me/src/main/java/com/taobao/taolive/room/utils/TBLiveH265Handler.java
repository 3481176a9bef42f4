/*
 * Chooses and switches live-stream play URLs for a video frame, falling back from the alternative
 * protocol URLs (rtcLive, bfrtc, artp) to the FLV URL of a quality tier when playback fails or a
 * server message asks for H.264. getPlayUrl2 is the central step: it stores the current VideoInfo
 * and tier index in fields, and once an alternative URL is recorded it keeps it until a fallback
 * clears all three. Player errors arrive through the status listener attached in the constructor,
 * and system messages arrive through the engine listener registered there. Both paths reuse
 * getPlayUrl2 and then call playStreamUrl on the frame. A -403 error triggers at most one network
 * refetch of the URL list, and destroy unregisters the listeners.
 */
package com.taobao.taolive.room.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.room.business.liveurl.LiveUrlGetBusiness;
import com.taobao.taolive.room.business.liveurl.LiveUrlGetResponse;
import com.taobao.taolive.room.business.liveurl.LiveUrlGetResponseData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.QualitySelectItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.LiveSystemMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;
import com.taobao.taolive.sdk.ui.media.VideoStatusImpl;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * h265相关 handle 控制类
 *
 */
public class TBLiveH265Handler implements TBMessageProvider.IMessageListener {

    private static final String TAG = TBLiveH265Handler.class.getSimpleName();
    private static final int MAX_RETRY_TIME = 3;
    private static final int MAX_REFETCH_NUM = 1;//防止-403错误无限refetch HLS地址
    private Activity mActivity;
    private VideoFrame mVideoFrame;
    private VideoInfo mVideoInfo;
    private boolean mIsTimeShift;
    /**
     * Counts -403 refetches; it is only incremented in handlePlayError and never reset, so one
     * handler instance refetches at most MAX_REFETCH_NUM times.
     */
    private int mCurRefetchNum = 0;
    private LiveUrlGetBusiness mLiveUrlBusiness;
    /**
     * Tier last passed to getPlayUrl2; fallbacks and silent switches replay this index together
     * with mVideoInfo.
     */
    private int mQualityIndex = 0;
    /**
     * If they are empty,then we will use FLV directly.
     */
    private String artpPlayUrl = null;
    /**
     * Each of these three is set by getPlayUrl2 only while it is null and its config switch is on;
     * handlePlayError treats any non-empty one as a sign that an alternative protocol is in use.
     */
    private String bfrtcPlayUrl = null;
    private String rtcLivePlayUrl = null;

    /**
     * Player status callbacks for mVideoFrame; only errors get custom handling, while completion
     * and info go to the base implementation.
     */
    private VideoStatusImpl mStatusImpl = new VideoStatusImpl() {

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            return handlePlayError(mp, what, extra);
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            super.onCompletion(mp);
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, long what, long extra, Object obj) {
            return super.onInfo(mp, what, extra, obj);
        }
    };

    public TBLiveH265Handler(VideoFrame videoFrame, Activity activity, boolean isTimeShift) {
        mActivity = activity;
        mVideoFrame = videoFrame;
        if (mVideoFrame != null) {
            // Without this listener, handlePlayError is never reached for this frame.
            mVideoFrame.setOnVideoStatusListener(mStatusImpl);
        }
        // Limits delivery to the three message types that onMessageReceived handles; other types
        // never reach it.
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                // 1024: h264 fallback, 1026: navigate to url, 1017: quality change
                if (type == 1024
                    || type == 1026
                    || type == 1017) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public void setTimeShift(boolean isTimeShift) {
        mIsTimeShift = isTimeShift;
    }

    /**
     * In TBTV mode the TBTV list wins when present; otherwise, including TBTV mode without TBTV
     * data, the ordinary liveUrlList is used. videoInfo must not be null.
     */
    private static ArrayList<QualitySelectItem> getLiveUrlList(VideoInfo videoInfo) {
        if (TBLiveGlobals.isTBTV()
            && videoInfo.tbtvLiveDO != null
            && videoInfo.tbtvLiveDO.liveUrlList != null) {
            return videoInfo.tbtvLiveDO.liveUrlList;
        }
        return videoInfo.liveUrlList;
    }

    /**
     * 返回默认清晰度档位
     */
    public int startSmoothSwitchTimer(VideoInfo videoInfo, boolean isUseForTaLog) {
        // Returns getDefalutQualityIndex for the info, or -1 when the info is null.
        if (videoInfo != null) {
            int defalutIndex = getDefalutQualityIndex(videoInfo);
            return defalutIndex;
        }
        return -1;
    }

    /**
     * 判断是不是支持新的直播清晰度列表结构，如果支持返回默认清晰度档位
     */
    public static int getDefalutQualityIndex(VideoInfo videoInfo) {
        if (videoInfo != null) {
            // Resolves the list through getLiveUrlList, so TBTV mode may count a different list.
            return getDefalutQualityIndex(getLiveUrlList(videoInfo));
        }
        return -1;
    }

    /**
     * 获取直播地址
     *
     * @param mVideoInfoJsonObject livelist返回对象
     */
    public static String getDirectPlayUrl(JSONObject mVideoInfoJsonObject) {
        if (mVideoInfoJsonObject == null) {
            return null;
        }
        JSONArray mUrlListArray = mVideoInfoJsonObject.getJSONArray("liveUrlList");
        ArrayList<QualitySelectItem> mQualityItems = new ArrayList<QualitySelectItem>();
        // A missing "liveUrlList" gives an empty list, so the default index is -1 and the plain
        // "liveUrl" field is returned instead.
        int length = mUrlListArray == null ? 0 : mUrlListArray.size();
        for (int i = 0; i < length; i++) {
            // Each element is read back as a JSON string and parsed into a QualitySelectItem with
            // fastjson.
            QualitySelectItem mQualitySelectItem = JSONObject.parseObject(mUrlListArray.getString(i), QualitySelectItem.class);
            mQualityItems.add(mQualitySelectItem);
        }
        int defalutIndex = getDefalutQualityIndex(mQualityItems);
        if (defalutIndex >= 0) {
            // With two or more tiers this is the second tier's FLV URL; for example, three tiers
            // give index 1.
            return mQualityItems.get(defalutIndex).flvUrl;
        }
        // 不支持多清晰度赋值

        Object oLiveUrl = mVideoInfoJsonObject.get("liveUrl");
        String liveUrl = null;
        if (oLiveUrl != null) {
            // Direct cast, so a non-string "liveUrl" value throws ClassCastException.
            liveUrl = (String) oLiveUrl;
        }
        return liveUrl;
    }

    /**
     * 判断不支持新的直播清晰度列表结构的默认清晰度
     */
    public static int getDefalutQualityIndex(ArrayList<QualitySelectItem> mQualityItems) {
        // One tier gives 0, two or more give 1, and a null or empty list gives -1; for example, a
        // four-item list yields 1.
        if (mQualityItems != null
            && mQualityItems.size() > 0) {
            if (mQualityItems.size() == 1) {
                return 0;
            } else if (mQualityItems.size() >= 2) {
                return 1;
            }
        }
        return -1;
    }

    public boolean handleArtpPlayError(int what) {
        // Called before the fields are cleared: while artpPlayUrl is still set, getPlayUrl2 skips
        // its artp branch and returns the FLV URL of the current tier.
        String playUrl2 = getPlayUrl2(mVideoInfo, mQualityIndex);

        if (mVideoFrame != null) {
            // All three protocol flags are off, forcing the frame onto the plain URL.
            mVideoFrame.playStreamUrl(playUrl2, false, false, false, TBLiveGlobals.isTBTV());
        }
        // Clearing afterwards lets the next getPlayUrl2 call select alternative URLs again when
        // config allows.
        artpPlayUrl = null;
        bfrtcPlayUrl = null;
        rtcLivePlayUrl = null;
        return true;
    }

    public boolean handlePlayError(IMediaPlayer mp, int what, int extra) {
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "handlePlayError  what = " + what + " extra = " + extra);
        // Starts from the config check and is forced true when the frame's liveId equals the
        // global VideoInfo's liveId.
        boolean sameLiveId = TaoLiveConfig.checkSameId();
        if (mVideoFrame != null
            && mVideoFrame.getMediaData() != null
            && TBLiveGlobals.getVideoInfo() != null
            && mVideoFrame.getMediaData().liveId != null
            && mVideoFrame.getMediaData().liveId.equals(TBLiveGlobals.getVideoInfo().liveId)) {
            sameLiveId = true;
        }
        // Falls back only while at least one alternative URL is recorded and the live matches; for
        // what == -10610 it still falls back but reports the error as not handled.
        if (!(TextUtils.isEmpty(artpPlayUrl) && TextUtils.isEmpty(bfrtcPlayUrl) && TextUtils.isEmpty(rtcLivePlayUrl)) && sameLiveId) {
            handleArtpPlayError(what);
            return what != -10610;
        } else {
            // Otherwise the error is tracked with the global live info, when it has a broadcaster,
            // and reported as not handled.
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && videoInfo.broadCaster != null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("feedId", videoInfo.liveId);
                map.put("feed_id", videoInfo.liveId);
                map.put("account_id", videoInfo.broadCaster.accountId);
                map.put("livestatus", "" + videoInfo.status);
                map.put("errorCode", "" + what);
                TrackUtils.trackBtnWithExtras("PlayError", map);
            }
            //在新链路回退FLV后，播放HLS地址返回403错误，等liveUrlList重构建后，重新拿直播地址
            if (what == -403 && mCurRefetchNum < MAX_REFETCH_NUM) {
                mCurRefetchNum++;
                // For example, the first -403 raises the count to 1 and refetches, while a second
                // -403 fails the 1 < 1 check and is only tracked.
                refetchUrl();
            }
            return false;
        }
    }

    private void refetchUrl() {
        // Uses the global VideoInfo rather than mVideoInfo, and does nothing when it is not set.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null) {
            return;
        }
        // Created once and reused on later refetches; its listener writes into this handler's
        // fields.
        if (mLiveUrlBusiness == null) {
            mLiveUrlBusiness = new LiveUrlGetBusiness(new INetworkListener() {

                @Override
                public void onSystemError(int id, NetResponse response, Object info) {
                    // System errors go to onError, which ignores them, so a failed refetch leaves
                    // the current playback as it is.
                    onError(id, response, info);
                }

                @Override
                public void onSuccess(int id, NetResponse response, NetBaseOutDo data, Object info) {
                    if (data instanceof LiveUrlGetResponse) {
                        LiveUrlGetResponseData result = ((LiveUrlGetResponse) data).getData();
                        if (result != null
                            && result.result != null
                            && result.result.size() > 0) {
                            // Replaces the global list, so later getLiveUrlList and
                            // getDefalutQualityIndex calls see the refetched tiers.
                            TBLiveGlobals.getVideoInfo().liveUrlList = result.result;
                            // Cleared before getPlayUrl2 so that it may select alternative URLs
                            // from the fresh list.
                            artpPlayUrl = null;
                            bfrtcPlayUrl = null;
                            rtcLivePlayUrl = null;
                            String url = getPlayUrl2(TBLiveGlobals.getVideoInfo(), getDefalutQualityIndex(TBLiveGlobals.getVideoInfo()));//播放默认档位的rtmp地址
                            if (mVideoFrame != null) {
                                // Unlike the fallback paths, this call passes the config flags, so
                                // the frame may use an alternative protocol again.
                                mVideoFrame.playStreamUrl(url, TaoLiveConfig.checkIfUseArtp(), TaoLiveConfig.checkIfUseBfrtc(), TaoLiveConfig.checkIfUseRtcLive(), TBLiveGlobals.isTBTV());
                            }
                        }
                    }
                }

                @Override
                public void onError(int id, NetResponse response, Object info) {

                }
            });
        }
        mLiveUrlBusiness.getUrl(videoInfo.liveId);
    }

    private boolean checkIfUseArtp() {
        boolean result = TaoLiveConfig.checkIfUseArtp();
        return result;
    }

    /**
     * 构造播放地址
     */
    public String getPlayUrl2(VideoInfo videoInfo, int previousdefinition) {
        // Requires a non-empty videoInfo.liveUrlList even though the tier is read from
        // getLiveUrlList; the index must be valid for the resolved list.
        if (videoInfo == null
            || videoInfo.liveUrlList == null
            || videoInfo.liveUrlList.size() == 0) {
            return null;
        }
        // Stored even when the index is negative, so fallbacks replay whatever was last requested.
        mVideoInfo = videoInfo;
        mQualityIndex = previousdefinition;
        // A negative index skips the tier list and returns videoInfo.liveUrl.
        if (previousdefinition >= 0) {
            ArrayList<QualitySelectItem> mLiveUrlList = getLiveUrlList(videoInfo);
            if (mLiveUrlList != null) {

                // rtcLive and bfrtc URLs are only recorded here, never returned; the result is
                // either the artp URL or the FLV URL.
                if (rtcLivePlayUrl == null
                    && TaoLiveConfig.checkIfUseRtcLive()
                    && mLiveUrlList.get(previousdefinition).rtcLiveUrl != null) {
                    rtcLivePlayUrl = mLiveUrlList.get(previousdefinition).rtcLiveUrl;
                }

                if (bfrtcPlayUrl == null
                    && TaoLiveConfig.checkIfUseBfrtc()
                    && mLiveUrlList.get(previousdefinition).bfrtcUrl != null) {
                    bfrtcPlayUrl = mLiveUrlList.get(previousdefinition).bfrtcUrl;
                }

                // A non-null artpPlayUrl, including the placeholder set in onMessageReceived,
                // blocks this branch and leads to the FLV return.
                if (artpPlayUrl == null
                    && checkIfUseArtp()
                    && mLiveUrlList.get(previousdefinition).artpUrl != null) {
                    artpPlayUrl = mLiveUrlList.get(previousdefinition).artpUrl;
                    return artpPlayUrl;
                }

                String playUrl = mLiveUrlList.get(previousdefinition).flvUrl;
                return playUrl;
            }
        }
        return videoInfo.liveUrl;
    }

    /**
     * 根据清晰度档位获取清晰度标题
     */
    public String getVideoDefinition(VideoInfo videoInfo, int definition) {
        ArrayList<QualitySelectItem> mQualityItems = getLiveUrlList(videoInfo);
        // Out-of-range tiers give null; for example, tier 2 of a two-item list.
        if (mQualityItems == null || definition < 0 || definition >= mQualityItems.size()) {
            return null;
        }
        return mQualityItems.get(definition).name;
    }

    public void destroy() {
        // Clears the app lifecycle listener on the shared VideoViewManager.
        VideoViewManager.getInstance().setAppLifecyclerListener(null);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
        if (mLiveUrlBusiness != null) {
            mLiveUrlBusiness.destroy();
        }
    }

    @Override
    public void onMessageReceived(int msgType, Object message) {
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onMessageReceived----- msgType = " + msgType);
        // Null payloads are logged above and then ignored.
        if (message == null) {
            return;
        }
        if (msgType == 1024) {
            // The 1024 payload must be a LiveSystemMessage; any other object throws
            // ClassCastException.
            LiveSystemMessage data = (LiveSystemMessage) message;
            if ("useH264".equals(data.type)) {
                TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "useH264");
                if (!mIsTimeShift) {
                    //时移回放下不支持播放Artp
                    artpPlayUrl = "DEFAULT";
                    String url = getPlayUrl2(mVideoInfo, mQualityIndex);//播放当前档位的flv地址
                    artpPlayUrl = null;
                    bfrtcPlayUrl = null;
                    rtcLivePlayUrl = null;
                    if (mVideoFrame != null) {
                        // Passes -1 and false as the last two arguments, whereas the silent switch
                        // passes the tier and true.
                        mVideoFrame.playStreamUrl(url, false, false, false, TBLiveGlobals.isTBTV(), -1, false);
                    }
                }
            }
        } else if (msgType == 1026) {
            // The 1026 payload is a JSON string; a non-empty "url" navigates and finishes
            // mActivity, while malformed JSON is only printed.
            String msg = (String) message;
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(msg);
                String targetUrl = jsonObject.optString("url");
                if (!TextUtils.isEmpty(targetUrl)) {
                    NavUtils.nav(mActivity, targetUrl);
                    mActivity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgType == 1017) {
            LiveSystemMessage liveSystemMessage = (LiveSystemMessage)message;
            if (liveSystemMessage == null) {
                return;
            }
            // Time-shift playback ignores quality dispatch.
            if (mIsTimeShift) {
                return;
            }
            //当前使用高帧率回退FLV，无法通过调度切换清晰度
            if (artpPlayUrl != null) {
                // The config value defaults to "true", so without a stored value the handler falls
                // back to FLV.
                boolean supportArtpDowngrade = StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "supportArtpDowngradeFlv", "true"));
                if (supportArtpDowngrade) {
                    handleArtpPlayError(0);
                }
                return;
            }
            // Switches only for users whose bucket falls inside the message's range.
            if (mVideoFrame != null && isInSwitchRange(liveSystemMessage)) {
                changeQualitySilently(liveSystemMessage.playerQuality);
            }
        }
    }

    private boolean isInSwitchRange(LiveSystemMessage liveSystemMessage) {
        if (liveSystemMessage == null) {
            return false;
        }
        // Both bounds must be non-empty digit strings; otherwise there is no switch.
        if (TextUtils.isEmpty(liveSystemMessage.low)
                || TextUtils.isEmpty(liveSystemMessage.high)
                || !TextUtils.isDigitsOnly(liveSystemMessage.low)
                || !TextUtils.isDigitsOnly(liveSystemMessage.high)) {
            return false;
        }
        if (TLiveAdapter.getInstance().getLoginAdapter() == null) {
            return false;
        }
        String userId = TLiveAdapter.getInstance().getLoginAdapter().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        try {
            // Digit strings too large for int throw here and count as out of range. For example,
            // userId "100123457" gives tag 57, which is outside "0".."49" but inside "0".."60"; an
            // id of one character is used as it is.
            int low = Integer.valueOf(liveSystemMessage.low);
            int high = Integer.valueOf(liveSystemMessage.high);
            // the last two digits of the user id decide the bucket
            if (userId.length() >= 2) {
                userId = userId.substring(userId.length() - 2, userId.length());
            }
            int userTag = Integer.valueOf(userId);
            return low <= userTag && userTag <= high;
        } catch (Exception e) {
            // a non-numeric id counts as out of range
        }

        return false;
    }

    private void changeQualitySilently(String quality) {
        // The same quality string serves as the tier index and as the int passed to playStreamUrl.
        String url = getChangeQualitySilentlyUrl(quality);
        if (!TextUtils.isEmpty(url)) {
            if (mVideoFrame != null) {
                mVideoFrame.playStreamUrl(url, false, false, false, TBLiveGlobals.isTBTV(), StringUtil.parserTypeInt(quality), true);
            }
        }
    }

    private String getChangeQualitySilentlyUrl(String quality) {
        if (TextUtils.isEmpty(quality)) {
            return null;
        }
        // Only an index inside the list resolved from mVideoInfo yields a URL; anything else
        // returns null, and nothing is played.
        int index = StringUtil.parserTypeInt(quality);
        ArrayList<QualitySelectItem> liveUrlList = getLiveUrlList(mVideoInfo);
        if (liveUrlList != null && index >= 0 && index < liveUrlList.size()) {
            if (mVideoFrame != null) {
                // Updates mQualityIndex first so later fallbacks replay the new tier, then shows
                // that tier's name on the frame.
                mQualityIndex = index;
                String playUrl = getPlayUrl2(mVideoInfo, mQualityIndex);
                mVideoFrame.setVideoDefinition(getVideoDefinition(mVideoInfo, mQualityIndex));
                return playUrl;
            }
        }
        return null;
    }
}
