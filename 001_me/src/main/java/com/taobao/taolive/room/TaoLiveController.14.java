package com.taobao.taolive.room;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.fastjson.JSONObject;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.alilive.aliliveframework.frame.FrameManager;
import com.taobao.alilive.aliliveframework.frame.IComponent;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.FullScreenFrame;
import com.taobao.taolive.room.ui.config.TLiveRoomConfig;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.UriUtils;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;

/**
 * Drives one live room: it turns the entry Intent into mInitParams and copies the room config into
 * the static TBLiveGlobals, which every room in the process shares.
 */
public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle,
        IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    public interface OnRoomFinishListener {
        void onFinish();
    }

    public interface OnScrollListener {
        void onScrollUp(Map<String, String> params);

        void onScrollDown(Map<String, String> params);
    }

    public interface UTDelegateCallback {
        void onGetProperties(Map properties);
    }

    private ViewGroup mRootView;

    private boolean hideCloseBtn = false;
    private int addTop = 0;
    private TLiveRoomConfig tLiveRoomConfig;
    
    private String mAliTrackId;
    private String mIgnorePv;
    private String mSpmUrl;
    private String mScm;
    private String mTrackInfo;
    /**
     * Defaults to "1" and is replaced only by a non-empty detailRcmd query parameter.
     */
    private String mRcmd = "1";
    private String mRecommendSource = null;
    private String mTransParams;

    private int mSeqId;
    private long mFirstTime = 0;

    private String mForceFandom;

    private boolean mForceFullScreen;

    private FrameManager mComponentManager;
    private BaseFrame mBaseFrame;
    private Map<String, String> mInitParams;

    private View btnClose;
    private String mSjsdItemId;

    /**
     * Starts as "" but initParams sets it straight from playerToken, so it is null when the URI
     * lacks that parameter.
     */
    private String mToken = "";

    private String mCoverImage;
    private String mId;
    private String mItemId;
    private boolean mLandscapeVideo;
    private long mLastStayTimeStamp;
    private String mLiveSource;
    private String mSharerId;
    private String mTimeMovingItemId;
    private String mTimeShiftUrl;
    private String mUserId;


    /**
     * Landscape uses the ubee container inside mRootView, inflated from its stub on demand.
     * Portrait uses the container owned by the frame. Returns null if mRootView is unset or the
     * frame is not a FullScreenFrame.
     */
    public View getUbeeContainer(boolean isLandscape) {
        if (isLandscape){
            if (mRootView != null) {
                ViewStub viewStub2 = (ViewStub) mRootView.findViewById(R.id.taolive_top_ubee_container_stub);

                // An inflated ViewStub removes itself from the hierarchy, so after the first call
                // the stub is not found and the container is only looked up.
                if (viewStub2 != null) {
                    viewStub2.inflate();
                }

                return mRootView.findViewById(R.id.taolive_ubee_container);
            }
        }else {
            if (mBaseFrame != null && mBaseFrame instanceof FullScreenFrame) {
                return ((FullScreenFrame) mBaseFrame).getUbeeContainer();
            }
        }
        return null;
    }

    /**
     * Most values go into static globals, so they outlive this controller and also affect other
     * rooms. A null config leaves the globals as they were but still clears tLiveRoomConfig.
     */
    public void setTLiveRoomConfig(TLiveRoomConfig config) {
        if (config != null){
            this.addTop = config.addTop;
            this.hideCloseBtn = config.hideClose;
            // If the button is not bound yet, only the flag is kept.
            if (hideCloseBtn && btnClose != null) {
                btnClose.setVisibility(View.GONE);
            }
            
            // initParams also writes hideCloseBtn, addTop and disableHorizontalScroll from the
            // URI. Whichever of the two methods runs later wins.
            TBLiveGlobals.customRecJump = config.customRecJump;
            TBLiveGlobals.hideTLiveBrand = config.disBrand;

            TBLiveGlobals.bizSource = config.bizSource;
            TBLiveGlobals.setEntrySource(config.bizSource);
            TBLiveGlobals.hideRecToHomeBtn = config.hideRecToHomeBtn;
            TBLiveGlobals.disableHorizontalScroll = config.disableHorizontalScroll;
            TBLiveGlobals.disableVerticalScroll = config.disableVerticalScroll;

            // Stored as an absolute deadline, not a delay. Example: now = 1,000,000 ms and
            // drawDelayed = 500 gives 1,000,500.
            TBLiveGlobals.drawDelayedTime = System.currentTimeMillis() + config.drawDelayed;
            TBLiveGlobals.enableLiveRoomZoom = config.enableLiveRoomZoom;
            TBLiveGlobals.enableLinkLive = config.enableLinkLive;
            TBLiveGlobals.isNeedUpdateUTPage = config.isNeedUpdateUTPage;
            TBLiveGlobals.enableClearScreen = config.enableClearScreen;
            TBLiveGlobals.disableMessageCard = config.disableMessageCard;
            TBLiveGlobals.hideLiveShareBtn = config.hideLiveShareBtn;
            TBLiveGlobals.isNeedPlayShopLive = config.isNeedPlayShopLive;
        }

        tLiveRoomConfig = config;
    }

    /**
     * Rebuilds mInitParams on every call. A null intent returns early and leaves the previous map,
     * or null, in place. Fields are assigned only on the paths that reach them, so values from an
     * earlier intent can remain.
     */
    private void initParams(Intent intent) {
        if (intent == null)
            return;
        Uri uri = intent.getData();
        // Set even without data; the global then becomes null.
        TBLiveGlobals.sOriginUrl = intent.getDataString();
        // 0 when the extra is absent.
        mFirstTime = intent.getLongExtra("firstTime", 0);
        String hideUI = null;
        String hideDynamic = null;

        String mediaInfo = null;
        String pass = null;
        JSONObject extJo = null;
        String utLogMap = null;

        String x_live_trackInfo = null;

        mInitParams = new HashMap<>();
        if (uri != null) {
            // On this host only wh_cid is read. All other fields keep what they held before, and
            // the common keys below are still written from them.
            if ("pages.tmall.com".equals(uri.getHost())) {
                mId = uri.getQueryParameter("wh_cid");
            } else {
                mId = uri.getQueryParameter("id");
                // Falls back to wh_cid when id is missing or empty.
                if (TextUtils.isEmpty(mId)) {
                    mId = uri.getQueryParameter("wh_cid");
                }
                mToken = uri.getQueryParameter("playerToken");

                mTransParams = UriUtils.getTransparentParams(uri);
                // Stored as "" rather than null, unlike most keys in this map.
                mInitParams.put("transparentParams", mTransParams == null ? "" : mTransParams);
                mUserId = uri.getQueryParameter("userId");
                mSpmUrl = uri.getQueryParameter("spm");
                mScm = uri.getQueryParameter("scm");
                mTrackInfo = uri.getQueryParameter("trackInfo");
                mAliTrackId = uri.getQueryParameter("clickid");
                mForceFullScreen = uri.getBooleanQueryParameter("forceFullScreen", false);
                // the path decides which parameter carries the live source
                if ("/app/mtb/content/pages/live".equals(uri.getPath())) {
                    mLiveSource = uri.getQueryParameter("bizFrom");
                } else {
                    mLiveSource = uri.getQueryParameter("livesource");
                }
                TBLiveGlobals.mFandomDefTab = uri.getQueryParameter("fandomDefTab");
                mInitParams.put("livesource", mLiveSource);
                mIgnorePv = uri.getQueryParameter("ignorePv");

                String sellerId = uri.getQueryParameter("sellerId");
                if (!TextUtils.isEmpty(sellerId)) {
                    mInitParams.put("sellerId", sellerId);
                }

                String mute = uri.getQueryParameter("mute");
                if (!TextUtils.isEmpty(mute)) {
                    mInitParams.put("mute", mute);
                }

                String coverImg = uri.getQueryParameter("coverImg");
                if (!TextUtils.isEmpty(coverImg)) {
                    mInitParams.put("coverImg", coverImg);
                }

                String embedViewVisible = uri.getQueryParameter("embedViewVisible");
                if (!TextUtils.isEmpty(embedViewVisible)) {
                    mInitParams.put("embedViewVisible", embedViewVisible);
                }

                String detailRcmd = uri.getQueryParameter("detailRcmd");
                if (!TextUtils.isEmpty(detailRcmd)) {
                    mInitParams.put("detailRcmd", detailRcmd);
                    mRcmd = detailRcmd;
                }

                String switchRtRcmd = uri.getQueryParameter("switchRtRcmd");
                if (!TextUtils.isEmpty(switchRtRcmd)) {
                    mInitParams.put("switchRtRcmd", switchRtRcmd);
                }

                // Query flags here are applied only when present, so an absent parameter keeps the
                // value set earlier, for example by setTLiveRoomConfig.
                String hideClose = uri.getQueryParameter("hideClose");
                if (!TextUtils.isEmpty(hideClose)) {
                    hideCloseBtn = StringUtil.parseBoolean(hideClose);
                }
                String disHS = uri.getQueryParameter("disHS");
                if (!TextUtils.isEmpty(disHS)) {
                    TBLiveGlobals.disableHorizontalScroll = StringUtil.parseBoolean(disHS);
                }

                String addTopParam = uri.getQueryParameter("addTop");
                if (!TextUtils.isEmpty(addTopParam)) {
                    addTop = StringUtil.parserTypeInt(addTopParam);
                }

                String rn = uri.getQueryParameter("rn");
                String pos = uri.getQueryParameter("pos");

                if (!TextUtils.isEmpty(rn)){
                    mInitParams.put("rn", rn);
                }
                if (!TextUtils.isEmpty(pos)){
                    mInitParams.put("pos", pos);
                }

                TBLiveGlobals.scmLive = uri.getQueryParameter("scm");
                TBLiveGlobals.spmLive = uri.getQueryParameter("spm");

                mItemId = uri.getQueryParameter("itemid");
                mTimeMovingItemId = uri.getQueryParameter("timeMovingItemId");
                mSjsdItemId = uri.getQueryParameter("sjsdItemId");
                hideUI = uri.getQueryParameter("hideUI");
                hideDynamic = uri.getQueryParameter("hideDynamic");
                mSharerId = uri.getQueryParameter("sharerId");
                mForceFandom = uri.getQueryParameter("forceFandom");

                // These keys are put even when the parameter is missing, so readers must expect
                // null values, which HashMap accepts.
                mInitParams.put("autoShare", uri.getQueryParameter("autoShare"));
                mInitParams.put("mock", uri.getQueryParameter("mock"));
                mInitParams.put("useCDN", uri.getQueryParameter("useCDN"));
                mInitParams.put("enableminilive", uri.getQueryParameter("enableminilive"));
                mInitParams.put("testComponentParams", uri.getQueryParameter("testComponentParams"));
                mInitParams.put("queryKey", uri.getQueryParameter("queryKey"));
                mInitParams.put("liveAdParams", uri.getQueryParameter("liveAdParams"));

                // initAnchorGuard never returns null, so on this path liveDetailExtJson is always
                // written, even as an empty object apart from sharerId.
                extJo = initAnchorGuard(uri);

                if (extJo != null) {
                    extJo.put("sharerId", mSharerId);
				}

                pass = uri.getQueryParameter("pass");
                utLogMap = uri.getQueryParameter("utLogMap");
                x_live_trackInfo = uri.getQueryParameter("x_live_trackInfo");

                TBLiveGlobals.sIsPerformance = uri.getBooleanQueryParameter("isperformance", false);
                TBLiveGlobals.setServerParams(uri.getQueryParameter("serverParams"));

                mInitParams.put("liveoprt_id", uri.getQueryParameter("liveoprt_id"));

                mInitParams.put("shareItemId", uri.getQueryParameter("shareItemId"));

                mInitParams.put("activityUrl", uri.getQueryParameter("activityUrl"));

                mInitParams.put("renderType", uri.getQueryParameter("renderType"));
                mInitParams.put("activityPosition", uri.getQueryParameter("activityPosition"));
                mInitParams.put("onlyOneOpen", uri.getQueryParameter("onlyOneOpen"));
                mInitParams.put("enterAnimation", uri.getQueryParameter("enterAnimation"));
                mInitParams.put("exitAnimation", uri.getQueryParameter("exitAnimation"));
                mInitParams.put("modal", uri.getQueryParameter("modal"));

                mTimeShiftUrl = uri.getQueryParameter("timePointPlayUrl");
                mRecommendSource = uri.getQueryParameter("recommendSource");
                if (!TextUtils.isEmpty(mRecommendSource)){
                    mInitParams.put("recommendSource", mRecommendSource);
                }

                // Reset before the extras are read so values from a previous intent do not carry
                // over when the bundle is missing.
                mCoverImage = null;
                mLandscapeVideo = false;
                try {
                    Bundle bundle = intent.getExtras();
                    // The URI value wins; the extra is only a fallback.
                    if (TextUtils.isEmpty(mTimeShiftUrl)) {
                        if (bundle != null) {
                            mTimeShiftUrl = bundle.getString("timePointPlayUrl");
                        }
                    }
                    // with ARTP enabled the URI parameter takes precedence over the extras
                    if (TaoLiveConfig.enableArtp()) {
                        mediaInfo = uri.getQueryParameter("customPlayCtrlParams");
                        if (TextUtils.isEmpty(mediaInfo)) {
                            if (bundle != null) {
                                mediaInfo = bundle.getString("mediaInfo");
                            }
                        }
                    } else {
                        if (bundle != null) {
                            mediaInfo = bundle.getString("mediaInfo");
                        }
                        if (TextUtils.isEmpty(mediaInfo)) {
                            mediaInfo = uri.getQueryParameter("customPlayCtrlParams");
                        }
                    }

                    if (bundle != null) {
                        mCoverImage = bundle.getString("coverImage");
                        mLandscapeVideo = bundle.getBoolean("landScapeVideo");
                        mInitParams.put("bubbleGoodInfoJson", bundle.getString("bubbleGoodInfoJson"));
                        // The cast throws if the extra is some other Serializable. The catch below
                        // then drops the remaining extras, but anything already assigned stays.
                        HashMap goodInfo = (HashMap) bundle.getSerializable("goodInfoWeitao");
                        if (goodInfo != null) {
                            mInitParams.put("goodInfoWeitao", JSONObject.toJSONString(goodInfo));
                        }
                    }
                } catch (Exception e) {
                    // malformed extras are ignored
                }
            }
        }

        mInitParams.put("spm", mSpmUrl);
        mInitParams.put("scm", mScm);
        mInitParams.put("trackInfo", mTrackInfo);
        mInitParams.put("clickid", mAliTrackId);
        mInitParams.put("itemid", mItemId);
        mInitParams.put("sjsdItemId", mSjsdItemId);
        mInitParams.put("sharerId", mSharerId);
        mInitParams.put("forceFandom", mForceFandom);
        mInitParams.put("timeMovingItemId", mTimeMovingItemId);
        mInitParams.put("timePointPlayUrl", mTimeShiftUrl);
        mInitParams.put("customPlayCtrlParams", mediaInfo);
        mInitParams.put("coverImage", mCoverImage);
        // Booleans are passed as the strings "true" or "false".
        mInitParams.put("landScapeVideo", Boolean.toString(mLandscapeVideo));
        mInitParams.put("forceFullScreen", Boolean.toString(mForceFullScreen));
        mInitParams.put("hideUI", hideUI);
        mInitParams.put("hideDynamic", hideDynamic);
        mInitParams.put("pass", pass);

        mInitParams.put("utLogMap", utLogMap);
        mInitParams.put("x_live_trackInfo", x_live_trackInfo);

        // Absent only when the URI is null or has the pages.tmall.com host.
        if (extJo != null) {
            mInitParams.put("liveDetailExtJson", extJo.toJSONString());
        }
    }

    /**
     * Collects only the non-empty guard parameters. The result is never null and may be empty.
     */
    private JSONObject initAnchorGuard(Uri uri) {
        String anchorGuard = uri.getQueryParameter("anchorGuard");
        String timestamp = uri.getQueryParameter("timestamp");
        String signature = uri.getQueryParameter("signature");
        JSONObject jo = new JSONObject();
        if (!TextUtils.isEmpty(anchorGuard)) {
            jo.put("anchorGuard", anchorGuard);
        }

        if (!TextUtils.isEmpty(timestamp)) {
            jo.put("timestamp", timestamp);
        }

        if (!TextUtils.isEmpty(signature)) {
            jo.put("signature", signature);
        }
        return jo;
    }

    private void sendLiveBroadCast(Context context) {
        Intent localIntent = new Intent("com.taobao.live.room.init");
        // The instance hash code serves as the sequence id, so a later call on the same controller
        // sends the same id.
        mSeqId = hashCode();
        localIntent.putExtra("seqId", mSeqId);
        // sendBroadcastSync runs all matching receivers before it returns. The application context
        // keeps the broadcast manager from holding onto an Activity.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcastSync(localIntent);
    }

    /**
     * Whole seconds since mLastStayTimeStamp, truncated. Example: 2,500 ms gives 2. While the
     * timestamp is still 0, the result is seconds since the epoch.
     */
    private long getTimeStep() {
        long step = ((System.currentTimeMillis() - mLastStayTimeStamp) / 1000L);
        return step;
    }

    /**
     * No null check; mRootView must already be set.
     */
    View findViewById(int viewId) {
        return mRootView.findViewById(viewId);
    }

    /**
     * The component is silently dropped when no frame manager exists.
     */
    void addComponent(IComponent component) {
        if (mComponentManager != null)
            mComponentManager.addComponent(component);
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }
}
