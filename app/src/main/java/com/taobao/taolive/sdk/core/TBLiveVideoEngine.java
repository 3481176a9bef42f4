/*
 * Keeps one shared engine per process that fetches a live room's video info, holds it in a data
 * model, and runs a message provider that delivers room events. start() either replays preloaded
 * video info whose liveId matches the current feed id, posting it to the main looper, or asks the
 * runtime's data provider to fetch it. The success callback fills mModel and, for statuses 0, 1, 3
 * and 4, builds and starts a message provider through initRoomInfo. Provider messages reach
 * onMessageReceived, which updates the model for some ids and fans them out to message listeners
 * through their type filters, while lifecycle events go to status listeners. setParams must run
 * before start, and destroy tears everything down and nulls the shared instance, so the next
 * getInstance builds a fresh engine.
 */
package com.taobao.taolive.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.message.IHeartParamsListener;
import com.taobao.taolive.sdk.business.IRemoteExtendListener;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.impl.TBLiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.IMessageProviderFactory;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.LiveEmbedType;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBLiveMessageProvider;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.QualitySelectItem;
import com.taobao.taolive.sdk.model.common.UserLevelAvatar;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.JoinNotifyMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.ShareGoodMessage;
import com.taobao.taolive.sdk.model.message.ShareGoodsListMessage;
import com.taobao.taolive.sdk.model.message.TBTVProgramMessage;
import com.taobao.taolive.sdk.model.message.TLiveMsg;
import com.taobao.taolive.sdk.model.message.TUserMsg;
import com.taobao.taolive.sdk.model.message.TaskStatusMsg;
import com.taobao.taolive.sdk.stability.StabilityManager;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.MsgUtil;
import com.taobao.taolive.sdk.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.utils.VideoStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the video-info, message, remote-extend and response-header callbacks so that it can
 * pass itself to both the data provider and the message provider and receive all their results
 * here.
 */
public class TBLiveVideoEngine implements ILiveDataProvider.IGetVideoInfoListener,
        TBMessageProvider.IMessageListener, IRemoteExtendListener, TBLiveDataProvider.ResponseHeaderListener {
    private static final String TAG = "TBLiveVideoEngine";
    /**
     * Created lazily by getInstance and set back to null by destroy.
     */
    private static TBLiveVideoEngine sInstance;
    /**
     * Main-looper handler, created on first use in start, that posts delivery of preloaded video
     * info.
     */
    private Handler mPreDataHandler;
    /**
     * Receives every notifyStatusChange call in registration order; duplicates are not filtered,
     * so a listener added twice is called twice. destroy nulls the list, after which registrations
     * on this object are dropped.
     */
    private ArrayList<IVideoStatusChangeListener> mStatusListeners =
            new ArrayList<>();
    /**
     * Taken from TBLiveRuntime on each start; preLoadNextData also sends its request through it.
     */
    private ILiveDataProvider mDataProvider;
    // LiveStream
    private HashMap<TBMessageProvider.IMessageListener, MessageTypeFilter> mMessageListeners = new HashMap<>();
    /**
     * Current provider; initRoomInfo stops it and replaces it, and destroyRoomInfo nulls it.
     */
    private TBMessageProvider mMessageProvider;
    /**
     * When set, it builds the provider instead of the built-in
     * TBMessageProvider/TBLiveMessageProvider choice.
     */
    private IMessageProviderFactory mMessageProviderFactory;

    // Data
    private TBLiveDataModel mModel = new TBLiveDataModel();

    /**
     * This field and the ones below through mForceFandom and mTransParams are written by setParams
     * and read only when start builds the video info request.
     */
    private String mFeedId;
    private String mUserId;
    private String mItemId;
    private String mTimeMovingItemId;
    private String mSjsdItemId;
    private String mLiveSource;
    /**
     * Default sent as rcmd until setParams overwrites it, even with null.
     */
    private String mRcmd = "0";
    private JSONObject mExtJson;
    private IHeartParamsListener mHeartParamsListener;
    private String mForceFandom;
    private String mTransParams;
    private boolean mIsAnchor = false;
    /**
     * Applied to TBLiveDataProvider in start and to the provider in the string-based initRoomInfo;
     * SHOP_CARD also turns off LMSDK comment fetching in onGetVideoInfoSuccess.
     */
    private LiveEmbedType mLiveEmbedType;

    // 以下为预加载的内容
    private VideoInfo mPreloadVideoInfo; // 预加载的videoInfo
    /**
     * Raw response paired with mPreloadVideoInfo; both are cleared together after start replays
     * them.
     */
    private String mPreloadRawData;// 预加载的原始数据
    /**
     * Created fresh by each preLoadNextData call and destroyed in destroy.
     */
    private ILiveDataProvider mPreloadDataProvider;// 数据拉取类

    /**
     * Remembered so that a provider built later by initRoomInfo gets the same holderPM value as
     * the current one.
     */
    private boolean mHolderPM;

    /**
     * Status codes passed to IVideoStatusChangeListener.onStatusChange. The payloads sent in this
     * class are null for INIT, ANCHOR_LEAVE and ANCHOR_BACK; mModel for ENTER_UT_TRACK and
     * INIT_SUCCESS; the error string for INIT_FAIL; the message object for ANCHOR_END; a Long for
     * PARSE_DATA_START; and the header map for HEADER_FIELD.
     */
    public static final int STATUS_IDLE = -1;
    public static final int STATUS_INIT = 0;
    public static final int STATUS_INIT_SUCCESS = 1;
    public static final int STATUS_INIT_FAIL = 2;
    public static final int STATUS_ANCHOR_LEAVE = 3;
    public static final int STATUS_ANCHOR_BACK = 4;
    public static final int STATUS_ANCHOR_END = 5;
    public static final int STATUS_TBTV_CHANGED = 6;
    public static final int STATUS_PARSE_DATA_START = 7;
    public static final int STATUS_HEADER_FIELD = 8;
    public static final int STATUS_FANDOM_INIT_SUCCESS = 9;
    public static final int STATUS_FANDOM_INIT_FAIL = 10;
    public static final int STATUS_ENTER_UT_TRACK = 11;

    // 是否主播中断过
    private boolean hasEnd = false;
    /**
     * Payload of an anchor-end event held back during time-shift playback; backToLive delivers it
     * later and clears it.
     */
    private Object mEndObj = null;

    /**
     * Both fields are set to the same map by setShowGoodsParams and cleared on every successful
     * video info load.
     */
    public Map<String, String> showGoodsListParams;
    public Map<String, String> showGoodsForWeexPullParams;

    private TBLiveVideoEngine() {
    }

    /**
     * After destroy nulls sInstance, this returns a new engine with empty listener collections and
     * default fields.
     */
    public static TBLiveVideoEngine getInstance() {
        if (sInstance == null) {
            sInstance = new TBLiveVideoEngine();
        }
        return sInstance;
    }

    /**
     * Forwarded only to the current provider; a provider built later by initRoomInfo does not get
     * it, so call this after the room is initialised.
     */
    public void addPowerMessageInterceptor(TBMessageProvider.IPowerMessageInterceptor powerMessageInterceptor) {
        if (mMessageProvider != null) {
            mMessageProvider.addPowerMessageInterceptor(powerMessageInterceptor);
        }
    }

    /**
     * 设置状态改变回调
     */
    public void registerStatusChangeListener(IVideoStatusChangeListener listener) {
        // A null listener is ignored.
        if (listener == null) {
            return;
        }

        // Null only after destroy, in which case the listener is silently dropped.
        if (mStatusListeners != null) {
            mStatusListeners.add(listener);
        }
    }

    /**
     * 移除状态改变回调
     */
    public void unRegisterStatusChangeListener(IVideoStatusChangeListener listener) {
        if (listener == null) {
            return;
        }

        if (mStatusListeners != null) {
            mStatusListeners.remove(listener);
        }
    }

    /**
     * 设置消息监听器
     */
    public void registerMessageListener(TBMessageProvider.IMessageListener listener, MessageTypeFilter messageTypeFilter) {
        // Recreated here because destroyRoomInfo nulls the map, so listeners can register again
        // after a room teardown.
        if (mMessageListeners == null) {
            mMessageListeners = new HashMap<>();
        }
        if (listener == null) {
            return;
        }
        // A null filter is stored, but dispatchMessage skips listeners whose filter is null, so
        // such a listener gets no messages.
        mMessageListeners.put(listener, messageTypeFilter);
    }

    /**
     * 移除消息回调
     */
    public void unRegisterMessageListener(TBMessageProvider.IMessageListener listener) {
        if (listener == null) {
            return;
        }
        if (mMessageListeners != null) {
            mMessageListeners.remove(listener);
        }
    }

    public void setShopEmbedType(LiveEmbedType shopEmbedType) {
        // Must be set before start and before initRoomInfo to reach the data and message
        // providers.
        mLiveEmbedType = shopEmbedType;
    }

    /**
     * 设置参数
     */
    public void setParams(String feedId, String userId, String itemId, String timeMovingItemId,
                          String sjsdItemId, String liveSource, String rcmd, JSONObject extJson,
                          String transParams, String forceFandom) {
        // Only stores the values; nothing is requested until start() runs.
        this.mFeedId = feedId;
        this.mUserId = userId;
        this.mItemId = itemId;
        this.mTimeMovingItemId = timeMovingItemId;
        this.mSjsdItemId = sjsdItemId;
        this.mLiveSource = liveSource;
        this.mRcmd = rcmd;
        this.mExtJson = extJson;
        this.mForceFandom = forceFandom;
        this.mTransParams = transParams;
    }

    public String getCreator() {
        // Returns the userId last passed to setParams.
        return mUserId;
    }

    public void setAnchor(boolean anchor) {
        // Read when TBLiveMessageProvider is constructed, so it must be set before initRoomInfo.
        mIsAnchor = anchor;
    }

    public void setMessageProviderFactory(IMessageProviderFactory factory) {
        mMessageProviderFactory = factory;
    }

    public void setHeartParamsListener(IHeartParamsListener listener) {
        // Stored for providers built later and also pushed to the current one.
        mHeartParamsListener = listener;
        if (mMessageProvider != null) {
            mMessageProvider.setHeartParamsListener(listener);
        }
    }

    /**
     * The parameter shadows the mModel field, so the new ChatRoomInfo is written into the passed
     * model, not necessarily the engine's. Nothing happens when the model or its video info is
     * null. Unlike the string overload, this one does not apply the shop embed type.
     */
    public void initRoomInfo(TBLiveDataModel mModel) {
        if (mModel != null && mModel.mVideoInfo != null) {
            String topic = mModel.mVideoInfo.topic;
            String accountId = mModel.mVideoInfo.channel;
            boolean useMtop = mModel.mVideoInfo.fetchCommentsUseMtop;
            boolean fetchCommentsUseLMSDK = mModel.mVideoInfo.fetchCommentsUseLMSDK;
            boolean forceUseCdn = mModel.mVideoInfo.forceCommentsUseCdn;
            // Status 1 selects the TBMessageProvider branch below and is passed to the factory as
            // its living flag.
            boolean isLiving = mModel.mVideoInfo.status == 1;

            mModel.mRoomInfo = new ChatRoomInfo();
            mModel.mRoomInfo.roomId = mModel.mVideoInfo.topic;
            // The old provider leaves the chat room and stops before it is replaced, so two
            // providers never poll at once.
            if (mMessageProvider != null) {
                mMessageProvider.exitChatRoom();
                mMessageProvider.stop();
            }

            if (mMessageProviderFactory != null) {
                // The factory takes precedence over the built-in provider choice.
                mMessageProvider = mMessageProviderFactory.construct(topic, accountId, useMtop, isLiving, this);
            } else {
                // Stays empty when the video info has no broadCaster.
                String anchorSideKey = "";
                if (mModel.mVideoInfo.broadCaster != null) {
                    anchorSideKey = mModel.mVideoInfo.broadCaster.anchorSideKey;
                }
                if (isLiving) {
                    mMessageProvider = new TBMessageProvider(1, mModel.mVideoInfo.topic, anchorSideKey,
                            fetchCommentsUseLMSDK, useMtop, forceUseCdn, false, this);
                } else {
                    // True when a message CDN URL is present, or when the item-CDN flag, the
                    // global fetchItemFromCDN config and a non-empty item CDN URL all hold.
                    // Example: empty fetchMSGCdnUrl, fetchItemUseCdn true, config true and a
                    // non-empty URL gives true; any one of those false gives false.
                    boolean fetchCdnType = !TextUtils.isEmpty(mModel.mVideoInfo.fetchMSGCdnUrl)
                            || (mModel.mVideoInfo.fetchItemUseCdn && TaoLiveConfig.fetchItemFromCDN() && !TextUtils.isEmpty(mModel.mVideoInfo.fetchItemUseCdnUrl));
                    // The flag after false is true for statuses 0 and 3.
                    mMessageProvider = new TBLiveMessageProvider(1, topic, anchorSideKey, accountId, fetchCommentsUseLMSDK, useMtop
                            , forceUseCdn, false,
                            mModel.mVideoInfo.status == 0 || mModel.mVideoInfo.status == 3
                            , mIsAnchor, fetchCdnType, this);
                    StabilityManager.getInstance().trackPoint("Page_TaobaoLiveWatch", "LiveRoomInit"
                            , StabilityManager.getInstance().getCommonUtPrams());
                }
            }

            // Configuration is applied first, then start, then enterChatRoom, so the provider has
            // its URLs and listeners before polling begins.
            mMessageProvider.setHeartParamsListener(mHeartParamsListener);
            mMessageProvider.holderPM(mHolderPM);
            mMessageProvider.setLiveId(mModel.mVideoInfo.liveId);
            mMessageProvider.setItemFetchUrl(mModel.mVideoInfo.fetchItemUseCdnUrl);
            mMessageProvider.setFetchMSGCdnUrl(mModel.mVideoInfo.fetchMSGCdnUrl);
            mMessageProvider.start();
            mMessageProvider.enterChatRoom();
        }
    }

    /**
     * 初始化导购模型
     */
    public void initRoomInfo(String topic, String accountId, boolean fetchCommentsUseLMSDK, boolean fetchCommentsUseMtop, boolean isPersonalGoods) {

        // Rebuilds the message provider from explicit arguments. onGetVideoInfoSuccess calls it
        // with isPersonalGoods set to status == 1, which selects TBMessageProvider, and any other
        // status selects TBLiveMessageProvider. A model is created if destroy left it null.
        if (mModel == null) {
            mModel = new TBLiveDataModel();
        }

        mModel.mRoomInfo = new ChatRoomInfo();
        mModel.mRoomInfo.roomId = topic;
        if (mMessageProvider != null) {
            mMessageProvider.exitChatRoom();
            mMessageProvider.stop();
        }
        if (mMessageProviderFactory != null) {
            mMessageProvider = mMessageProviderFactory.construct(topic, accountId, fetchCommentsUseMtop, isPersonalGoods, this);
        } else {
            String anchorSideKey = "";
            // Falls back to an empty key when no video info or broadCaster is loaded.
            if (mModel.mVideoInfo != null && mModel.mVideoInfo.broadCaster != null) {
                anchorSideKey = mModel.mVideoInfo.broadCaster.anchorSideKey;
            }

            if (isPersonalGoods) {
                // Without video info this branch returns after the old provider was stopped and
                // builds no new one.
                if (mModel.mVideoInfo == null) {
                    return;
                }

                // This branch takes the topic from the loaded video info rather than from the
                // topic argument.
                mMessageProvider = new TBMessageProvider(1, mModel.mVideoInfo.topic, anchorSideKey, fetchCommentsUseLMSDK, fetchCommentsUseMtop
                        , mModel.mVideoInfo.forceCommentsUseCdn, false, this);
            } else {
                // Same CDN rule as the model-based overload: a message CDN URL, or the item-CDN
                // flag, config and URL together.
                boolean fetchCdnType = !TextUtils.isEmpty(mModel.mVideoInfo.fetchMSGCdnUrl)
                        || (mModel.mVideoInfo.fetchItemUseCdn && TaoLiveConfig.fetchItemFromCDN() && !TextUtils.isEmpty(mModel.mVideoInfo.fetchItemUseCdnUrl));
                mMessageProvider = new TBLiveMessageProvider(1, topic, anchorSideKey, accountId, fetchCommentsUseLMSDK, fetchCommentsUseMtop
                        , mModel.mVideoInfo.forceCommentsUseCdn, false,
                        mModel.mVideoInfo.status == 0 || mModel.mVideoInfo.status == 3
                        , mIsAnchor, fetchCdnType, this);
                StabilityManager.getInstance().trackPoint("Page_TaobaoLiveWatch", "LiveRoomInit"
                        , StabilityManager.getInstance().getCommonUtPrams());
            }
        }
        // Only this overload passes the shop embed type to the provider.
        mMessageProvider.setShopEmbedType(mLiveEmbedType);
        mMessageProvider.setHeartParamsListener(mHeartParamsListener);
        mMessageProvider.holderPM(mHolderPM);
        // Live id and CDN URLs are set only when video info is loaded; otherwise the provider
        // starts without them.
        if (mModel.mVideoInfo != null) {
            mMessageProvider.setLiveId(mModel.mVideoInfo.liveId);
            mMessageProvider.setItemFetchUrl(mModel.mVideoInfo.fetchItemUseCdnUrl);
            mMessageProvider.setFetchMSGCdnUrl(mModel.mVideoInfo.fetchMSGCdnUrl);
        }
        mMessageProvider.start();
        mMessageProvider.enterChatRoom();
    }

    public void enterChatRoomSubscribePM() {
        if (mMessageProvider != null) {
            // Forwarded only when a provider exists; otherwise this does nothing.
            mMessageProvider.enterChatRoomSubscribePM();
        }
    }

    /**
     * 反初始化导购服务
     */
    public void destroyRoomInfo() {
        // Tears down only the message side: the provider, message listeners and heart-params
        // listener. Status listeners and the data model stay, so message listeners must register
        // again after the next initRoomInfo.
        if (mMessageProvider != null) {
            mMessageProvider.exitChatRoom();
            mMessageProvider.stop();
            mMessageProvider = null;
        }
        if (mMessageListeners != null) {
            mMessageListeners.clear();
            mMessageListeners = null;
        }
        mHeartParamsListener = null;
    }

    /**
     * 数据获取类
     */
    public TBLiveDataModel getLiveDataModel() {
        // Null after destroy until the next successful video info load or setLiveDataModel.
        return mModel;
    }

    public void setLiveDataModel(TBLiveDataModel model) {
        mModel = model;
    }

    /**
     * 拉取直播数据，有匹配的预加载数据时直接使用
     */
    public void start() {
        // Replays preloaded data only when the config switch is on, a preload exists, and its
        // liveId equals the feed id from setParams. Example: preloaded liveId "A" with feed id "A"
        // replays; feed id "B" fetches normally and leaves the preload in place.
        if (TaoLiveConfig.newLiveSwitch() && mPreloadVideoInfo != null
                && mPreloadVideoInfo.liveId.equals(mFeedId)) {
            if (mPreDataHandler == null) {
                mPreDataHandler = new Handler(Looper.getMainLooper());
            }

            // Sent synchronously before the posted replay, so listeners see STATUS_INIT before
            // STATUS_INIT_SUCCESS.
            notifyStatusChange(STATUS_INIT, null);

            // Drops any replay still pending from an earlier start, so only the latest one
            // delivers.
            mPreDataHandler.removeCallbacksAndMessages(null);
            mPreDataHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 这里进行延迟分发一下预拉取到的数据
                    onGetVideoInfoSuccess(mPreloadVideoInfo, mPreloadRawData);
                    // The runnable reads the fields when it runs and then clears them, so a
                    // preload is used at most once.
                    mPreloadVideoInfo = null;
                    mPreloadRawData = null;
                }
            });
        } else {
            // 数据拉取类
            mDataProvider = TBLiveRuntime.getInstance().getLiveDataProvider();

            if (mDataProvider != null) {

                if (mDataProvider instanceof TBLiveDataProvider) {
                    ((TBLiveDataProvider) mDataProvider).setShopEmbedType(mLiveEmbedType);
                }

                // Request extras: itemid only when non-empty, plus guardAnchorSwitch and version.
                // The caller's mExtJson is merged last, so its keys win; for example
                // {"version":"x"} replaces "202003".
                JSONObject extJsonObj = new JSONObject();
                if(!TextUtils.isEmpty(mItemId)) {
                    extJsonObj.put("itemid", mItemId);
                }

                extJsonObj.put("guardAnchorSwitch", TLiveAdapter.getInstance().isSupportFunction("enableAnchorGuard"));
                extJsonObj.put("version", "202003");

                if (mExtJson != null) {
                    extJsonObj.putAll(mExtJson);
                }

                // Set before the request so dataParseBegin can raise STATUS_PARSE_DATA_START for
                // this request.
                mDataProvider.setIRemoteExtendListener(this);
                mDataProvider.getVideoInfo(mFeedId, mUserId, mTimeMovingItemId, mSjsdItemId, mLiveSource, mRcmd, extJsonObj.toString(),
                        mTransParams, mForceFandom, this);

                // Header callbacks reach onGetHeaderFields and become STATUS_HEADER_FIELD.
                if (mDataProvider instanceof TBLiveDataProvider) {
                    ((TBLiveDataProvider) mDataProvider).setResponseHeaderListener(this);
                }
            }
            // Sent even when the runtime returned no provider, in which case no success or failure
            // status follows.
            notifyStatusChange(STATUS_INIT, null);
        }
    }

    /**
     * 预拉取videoInfo数据
     */
    public void preLoadNextData(String feedId, String userId, String itemId, String timeMovingItemId,
                                String sjsdItemId, String liveSource, String rcmd, String forceFandom,
                                JSONObject extJson, String transParams) {
        // Builds the same extras as start from its own arguments, but sends the request through
        // mDataProvider, so start must already have set a non-null provider. A failure is ignored
        // and leaves any earlier preload in place.
        mPreloadDataProvider = new TBLiveDataProvider();

        JSONObject extJsonObj = new JSONObject();
        if(!TextUtils.isEmpty(itemId)) {
            extJsonObj.put("itemid", itemId);
        }
        extJsonObj.put("guardAnchorSwitch", TLiveAdapter.getInstance().isSupportFunction("enableAnchorGuard"));
        extJsonObj.put("version", "202003");
        if (extJson != null) {
            extJsonObj.putAll(extJson);
        }

        mDataProvider.setIRemoteExtendListener(this);
        mDataProvider.getVideoInfo(feedId, userId, timeMovingItemId, sjsdItemId, liveSource, rcmd,
                extJsonObj.toString(), transParams, forceFandom, new ILiveDataProvider.IGetVideoInfoListener() {
                    @Override
                    public void onGetVideoInfoSuccess(VideoInfo videoInfo, String rawData) {
                        // Stored only; a later start consumes it if the liveId matches the feed id
                        // then current.
                        mPreloadVideoInfo = videoInfo;
                        mPreloadRawData = rawData;
                    }

                    @Override
                    public void onGetVideoInfoFail(String msg) {

                    }
                });
    }

    /**
     * 反初始化
     */
    public void destroy() {
        // Clears any held anchor-end event first, so a later backToLive on this object returns
        // false.
        mEndObj = null;
        hasEnd = false;

        if (mDataProvider != null) {
            mDataProvider.destroy();
            mDataProvider = null;
        }

        if (mPreloadDataProvider != null) {
            mPreloadDataProvider.destroy();
            mPreloadDataProvider = null;
        }

        // The model is nulled before the room is torn down; status listeners get no notification
        // of the teardown.
        mModel = null;
        destroyRoomInfo();
        if (mStatusListeners != null) {
            mStatusListeners.clear();
            mStatusListeners = null;
        }
        // Drops the shared reference, so the next getInstance builds a new engine.
        sInstance = null;
    }

    public void dispatchUserMessage(TUserMsg message) {
        if (mMessageProvider != null) {
            // Forwarded only when a provider exists; otherwise the message is dropped.
            mMessageProvider.dispatchUserMessage(message);
        }
    }

    public void dispatchUserPMMessage(TLiveMsg message) {
        if (mMessageProvider != null) {
            mMessageProvider.dispatchUserPowerMessage(message);
        }
    }

    public void holderPM(boolean holder) {
        // Stored so that providers built later inherit the same setting.
        mHolderPM = holder;
        if (mMessageProvider != null) {
            mMessageProvider.holderPM(holder);
        }
    }

    public void resume() {
        if (mMessageProvider != null) {
            // resume and pause only enter and leave the chat room and keep the provider; onResume
            // and onPause forward lifecycle calls separately.
            mMessageProvider.enterChatRoom();
        }
    }

    public void pause() {
        if (mMessageProvider != null) {
            mMessageProvider.exitChatRoom();
        }
    }

    public void onResume() {
        if (mMessageProvider != null) {
            // Forwarded to the provider's onResume; does nothing when no provider exists.
            mMessageProvider.onResume();
        }
    }

    public void onPause() {
        if (mMessageProvider != null) {
            // Forwarded to the provider's onPause; does nothing when no provider exists.
            mMessageProvider.onPause();
        }
    }

    public ArrayList<ChatMessage> getMessagesFromPool(long id, int leastMessageCount) {
        // Callers must handle null when no room is initialised.
        if (mMessageProvider == null) {
            return null;
        }
        return mMessageProvider.getMessagesFromPool(id, leastMessageCount);
    }

    public void startGetNewMessage() {
        // startGetNewMessage and the pause, resume and stop calls below are forwarded only when a
        // provider exists; otherwise they do nothing.
        if (mMessageProvider != null) {
            mMessageProvider.startGetNewMessage();
        }
    }

    public void pauseGetNewMessage() {
        if (mMessageProvider != null) {
            mMessageProvider.pauseGetNewMessage();
        }
    }

    public void resumeGetNewMessage() {
        if (mMessageProvider != null) {
            mMessageProvider.resumeGetNewMessage();
        }
    }

    public void stopGetNewMessage() {
        if (mMessageProvider != null) {
            mMessageProvider.stopGetNewMessage();
        }
    }

    public void putDIYMessage(Long time, ChatMessage objectMessage) {
        if (mMessageProvider != null) {
            // The DIY message is inserted only when a provider exists; otherwise it is dropped.
            mMessageProvider.putDIYMessage(time, objectMessage);
        }
    }

    public void putDIYMessageAtFirst(Long time, ChatMessage objectMessage) {
        if (mMessageProvider != null) {
            mMessageProvider.putDIYMessageAtFirst(time, objectMessage);
        }
    }

    public void pullChatMessage() {
        // Only TBLiveMessageProvider supports pulling, so this does nothing for other providers or
        // when none exists.
        if (mMessageProvider instanceof TBLiveMessageProvider) {
            ((TBLiveMessageProvider) mMessageProvider).pullChatMessage();
        }
    }

    public void clearLastCommentIds() {
        // The field is typed TBMessageProvider, so this instanceof check only guards against null.
        if (mMessageProvider instanceof TBMessageProvider) {
            ((TBMessageProvider) mMessageProvider).clearLastCommentIds();
        }
    }

    public void clearAllUUid() {
        if (mMessageProvider instanceof TBMessageProvider) {
            ((TBMessageProvider) mMessageProvider).clearAllUUid();
        }
    }

    public void addItemUUid(String content) {
        if (mMessageProvider instanceof TBMessageProvider) {
            ((TBMessageProvider) mMessageProvider).addItemUUid(content);
        }
    }

    public boolean isContainMsgUUid(String uuid) {
        // Returns false when no provider exists.
        if (mMessageProvider instanceof TBMessageProvider) {
            return ((TBMessageProvider) mMessageProvider).containUUid(uuid);
        }
        return false;
    }

    public static boolean isTBTV(VideoInfo videoInfo) {
        // True only for non-null info whose roomType is 13.
        return videoInfo != null && videoInfo.roomType == 13;
    }

    /**
     * 获取清晰度列表
     */
    private static ArrayList<QualitySelectItem> getLiveUrlList(VideoInfo data) {
        // Uses the TBTV program's list only when the room is TBTV and that list exists; otherwise
        // it uses the room's own list.
        ArrayList<QualitySelectItem> liveUrlList;
        if (isTBTV(data) &&
                data.tbtvLiveDO != null &&
                data.tbtvLiveDO.liveUrlList != null) {
            liveUrlList = data.tbtvLiveDO.liveUrlList;
        } else {
            liveUrlList = data.liveUrlList;
        }

        return liveUrlList;
    }

    @Override
    public void onGetVideoInfoSuccess(VideoInfo videoInfo, String rawData) {
        // A null result is ignored, and no status is sent for it.
        if (videoInfo == null) {
            return;
        }

        // Cleared on each load so that goods params from the previous room do not carry over.
        resetShowGoodsParams();

        if (mModel == null) {
            mModel = new TBLiveDataModel();
        }
        // Replaces the model's video info, room info and raw data; initRoomInfo below creates
        // another ChatRoomInfo with the same topic.
        mModel.mVideoInfo = videoInfo;
        mModel.mRoomInfo = new ChatRoomInfo();
        mModel.mRoomInfo.roomId = videoInfo.topic;
        mModel.mRawData = rawData;

        StabilityManager.getInstance().trackPoint("liveDetail", rawData);
        // Listeners get ENTER_UT_TRACK before the provider exists and INIT_SUCCESS after it is
        // built.
        notifyStatusChange(STATUS_ENTER_UT_TRACK, mModel);

        // Only these statuses start a message provider; any other status still reports
        // INIT_SUCCESS, but without a provider.
        if (videoInfo.status == 4
                || videoInfo.status == 0
                || videoInfo.status == 3
                || videoInfo.status == 1) {
            boolean fetchCommentsUseLMSDK = videoInfo.fetchCommentsUseLMSDK;
            // 店铺卡片嵌入时不使用lmsdk
            if (mLiveEmbedType == LiveEmbedType.SHOP_CARD) {
                fetchCommentsUseLMSDK = false;
            }
            initRoomInfo(videoInfo.topic, videoInfo.channel, fetchCommentsUseLMSDK,
                    videoInfo.fetchCommentsUseMtop, videoInfo.status == 1);
        }

        // Sent with the engine's model, so listeners read the updated video info from it.
        notifyStatusChange(STATUS_INIT_SUCCESS, mModel);
    }

    @Override
    public void onGetVideoInfoFail(String errorInfo) {
        // The error text from the data provider is passed through unchanged.
        notifyStatusChange(STATUS_INIT_FAIL, errorInfo);
    }

    @Override
    public void onMessageReceived(int msgId, Object msgObj) {
        // Every message id is counted before any handling.
        StabilityManager.getInstance().count("onMessageReceived", String.valueOf(msgId), 1.0);
        switch (msgId) {
            case 1004: //结束直播
                // Breaks rather than returns, so after the time-shift check below the message may
                // still be dispatched; notifyStatusChange may hold the status back.
                if (mModel != null && mModel.mVideoInfo != null) {
                    mModel.mVideoInfo.status = 1;
                }
                notifyStatusChange(STATUS_ANCHOR_END, msgObj);
                break;
            case 1007: //主播回来直播
                // 1007 and 1006 return early, so they reach status listeners only and are never
                // dispatched to message listeners.
                if (mModel != null && mModel.mVideoInfo != null) {
                    mModel.mVideoInfo.status = 0;
                }
                notifyStatusChange(STATUS_ANCHOR_BACK, null);
                return;
            case 1006: //主播离开直播
                if (mModel != null && mModel.mVideoInfo != null) {
                    mModel.mVideoInfo.status = 3;
                }
                notifyStatusChange(STATUS_ANCHOR_LEAVE, null);
                return;
            case 1002: //人气值
                // Updates the count only while status is not 1, but the message is still
                // dispatched either way.
                if (mModel != null && mModel.mVideoInfo != null
                        && mModel.mVideoInfo.status != 1) {
                    mModel.mVideoInfo.praiseCount = (Long) msgObj;
                }
                break;
            case 1009: //淘宝直播热推消息
                if (mModel != null && mModel.mVideoInfo != null
                        && mModel.mVideoInfo.status != 1) {
                    // The total count is always copied; the item list is rebuilt only when
                    // goodsList is non-null, otherwise the old list stays.
                    ShareGoodsListMessage listMsg = (ShareGoodsListMessage) msgObj;
                    if (listMsg != null) {
                        mModel.mVideoInfo.curItemNum = listMsg.totalCount;
                        if (listMsg.goodsList != null) {
                            mModel.mVideoInfo.curItemList = new ArrayList<LiveItem>();
                            for (ShareGoodMessage msg : listMsg.goodsList) {
                                LiveItem curItem = MsgUtil.parseLiveItem(msg);
                                mModel.mVideoInfo.curItemList.add(curItem);
                            }
                        }
                    }

                }
                break;
            case 102: //在线人数、累计点击量
                if (mModel != null && mModel.mVideoInfo != null
                        && mModel.mVideoInfo.status != 1) {
                    // Online, total and page-view counts are copied only while status is not 1.
                    JoinNotifyMessage onlineMessage = (JoinNotifyMessage) msgObj;
                    if (onlineMessage != null) {
                        mModel.mVideoInfo.joinCount = onlineMessage.onlineCount;
                        mModel.mVideoInfo.totalJoinCount = onlineMessage.totalCount;
                        mModel.mVideoInfo.viewCount = onlineMessage.pageViewCount;
                    }
                }
                break;
            case 1039: // 淘宝直播节目切换
                if (mModel != null && mModel.mVideoInfo != null && mModel.mVideoInfo.tbtvLiveDO != null) {
                    if (msgObj instanceof TBTVProgramMessage) {
                        TBTVProgramMessage programMessage = (TBTVProgramMessage) msgObj;
                        // A program whose liveId equals the room's or the current program's is
                        // ignored and not dispatched. Example: current program "p1" and message
                        // "p1" returns; message "p2" replaces the program.
                        if (TextUtils.equals(mModel.mVideoInfo.liveId, programMessage.liveDO.liveId)
                                || TextUtils.equals(mModel.mVideoInfo.tbtvLiveDO.liveId, programMessage.liveDO.liveId)) {
                            return;
                        }

                        mModel.mVideoInfo.tbtvLiveDO = programMessage.liveDO;
                        // The item count is reset to 0 because it belonged to the previous
                        // program.
                        mModel.mVideoInfo.curItemNum = 0;
                        mModel.mVideoInfo.millionBaby = programMessage.liveDO.millionBaby;
                        notifyStatusChange(STATUS_TBTV_CHANGED, null);
                    }
                }
                break;
            case 1053: // 任务状态，发送粉丝等级
                // Sends the logged-in user's id, nick and current fan level as studio message
                // 10033 when the broadcaster is known.
                VideoInfo info = null;
                if (mModel != null && mModel.mVideoInfo != null) {
                    info = mModel.mVideoInfo;
                }
                if (info != null && info.broadCaster != null && msgObj instanceof TaskStatusMsg) {
                    UserLevelAvatar avatar = new UserLevelAvatar();
                    avatar.userid = TLiveAdapter.getInstance().getLoginAdapter().getUserId();
                    avatar.nick = TLiveAdapter.getInstance().getLoginAdapter().getNick();
                    if (avatar.identify == null) {
                        avatar.identify = new HashMap<>();
                    }
                    avatar.identify.put("fanLevel", ((TaskStatusMsg) msgObj).currentLevel);
                    InteractBusiness.sendStudioMessage(info.liveId, info.broadCaster.accountId, info.topic,
                            10033, JSON.toJSONString(avatar), null, null);
                }
                break;
            case 1041: // 页面皮肤更新
                if (msgObj instanceof String) {
                    try {
                        // Parse errors are swallowed; the raw message is still dispatched below.
                        HashMap content = JSON.parseObject((String) msgObj, HashMap.class);
                        updateSkinConfig((String) content.get("themeAction"));
                    } catch (Exception e) {

                    }
                }
                break;
            default:
                break;
        }

        // 时移播放时暂不分发结束直播消息
        if (1004 == msgId) {
            // During time-shift playback the end message is not dispatched; notifyStatusChange has
            // already stored it for backToLive.
            if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
                return;
            }
        }

        dispatchMessage(msgId, msgObj);
    }

    /**
     * Each listener gets the message only when its filter accepts the id. Any exception, including
     * one from a listener or from the map changing during iteration, stops the loop silently, so
     * the remaining listeners miss that message.
     */
    private void dispatchMessage(int msgId, Object msgObj) {
        try {
            if (mMessageListeners != null && mMessageListeners.size() > 0) {
                Set<TBMessageProvider.IMessageListener> keySet = mMessageListeners.keySet();
                if (keySet != null && keySet.size() > 0) {
                    for (TBMessageProvider.IMessageListener listener : keySet) {
                        MessageTypeFilter filter = mMessageListeners.get(listener);
                        if (filter != null) {
                            if (filter.filter(msgId)) {
                                listener.onMessageReceived(msgId, msgObj);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 分发异常直接忽略
        }
    }

    private void notifyStatusChange(int status, Object statusData) {
        // During time-shift the anchor-end status is held rather than delivered; only the latest
        // payload is kept.
        if (STATUS_ANCHOR_END == status
                && VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
            hasEnd = true;
            mEndObj = statusData;
            return;
        }

        if (mStatusListeners != null && mStatusListeners.size() > 0) {
            // Exceptions from listeners are not caught here, and adding or removing a status
            // listener inside a callback breaks this iteration.
            for (IVideoStatusChangeListener listener : mStatusListeners) {
                listener.onStatusChange(status, statusData);
            }
        }
    }

    /**
     * Returns false when no end event is held. Otherwise it clears the held state before
     * delivering, so a nested call returns false, and it notifies listeners directly to skip the
     * time-shift hold in notifyStatusChange.
     */
    public boolean backToLive() {
        if (!hasEnd) {
            return false;
        }

        Object endObj = mEndObj;
        hasEnd = false;
        mEndObj = null;
        if (mStatusListeners != null && mStatusListeners.size() > 0) {
            for (IVideoStatusChangeListener listener : mStatusListeners) {
                listener.onStatusChange(STATUS_ANCHOR_END, endObj);
            }
        }
        // The end message skipped by onMessageReceived is dispatched here to message listeners.
        dispatchMessage(1004, endObj);
        return true;
    }

    private void updateSkinConfig(String themeAction) {
        // Acts only when themeAction equals "default": it resets the theme and tells listeners
        // through id 1042 with a null payload. Any other value is ignored.
        if (mModel != null && mModel.mVideoInfo != null && !TextUtils.isEmpty(themeAction)
                && TextUtils.equals(themeAction, "default")) {
            mModel.mVideoInfo.themeAction = themeAction;
            mModel.mVideoInfo.theme = null;
            dispatchMessage(1042, null);
        }
    }

    @Override
    public void dataParseBegin(long timeStart) {
        // The start time is boxed to a Long as the status payload.
        notifyStatusChange(STATUS_PARSE_DATA_START, timeStart);
    }

    @Override
    public void onGetHeaderFields(Map<String, List<String>> headerFields) {
        // The raw header map from TBLiveDataProvider is passed on unchanged.
        notifyStatusChange(STATUS_HEADER_FIELD, headerFields);
    }

    public void setShowGoodsParams(Map<String, String> showGoodsParams) {
        // Both fields reference the same map instance.
        this.showGoodsListParams = showGoodsParams;
        this.showGoodsForWeexPullParams = showGoodsParams;
    }

    public void resetShowGoodsParams() {
        // Called by onGetVideoInfoSuccess on every load.
        showGoodsListParams = null;
        showGoodsForWeexPullParams = null;
    }

}
