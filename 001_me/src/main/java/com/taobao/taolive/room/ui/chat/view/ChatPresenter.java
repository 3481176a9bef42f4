/*
 * Drives a live room's chat panel: it feeds pushed room messages to the view and runs a loop that
 * pulls chat messages one at a time from the video engine's pool. init registers the engine
 * message listener and the event-center observer, chooses between the newer and older fetch calls,
 * and starts the loop, sometimes after a delay. Each pull posts an add_message event, which
 * returns through onEvent into preProcessChatMessage. There the message gets its spans, is shown,
 * and the next pull is scheduled. mStartMessageId is the shared cursor,
 * mRequestComponentListFinished gates the loop start, and destroy undoes init.
 */
package com.taobao.taolive.room.ui.chat.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponse;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponseData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.FandomInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.LiveSystemMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TLiveMsg;
import com.taobao.taolive.sdk.utils.MsgUtil;
import com.taobao.taolive.sdk.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Takes three roles: it is an event-center observer, the contract presenter the view calls, and
 * the IHandler target that the WeakHandler instances deliver to through handleMessage.
 */
public class ChatPresenter implements IEventObserver, ChatContract.Presenter, IHandler {


    /**
     * Every method first asks AndroidInstantRuntime.support whether this static holds a
     * replacement for the method's key; if so, the call is forwarded through ipc$dispatch and the
     * method body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final int DEFAULT_GET_CHAT_MESSAGES_COUNT = 2;
    /**
     * These what-codes are distinct, so the switch in handleMessage can tell which timer fired.
     */
    private static final int MSG_HOLDER_MESSAGE = 1001;
    private static final int MSG_ADD_MESSAGE_START_FANDOM = 1003;
    private static final int MSG_GET_CHAT_MESSAGES_NEW = 1004;

    /**
     * Delay before the pull loop restarts after a history batch has been handed to the view.
     */
    private static final int DEFAULT_GET_CHAT_MESSAGES_DELAY = 1000;
    /**
     * Minimum spacing between two pulls; preProcessChatMessage subtracts the preprocessing time
     * from it, and handleMessage uses it as the retry delay when the pool is empty.
     */
    private static final int DEFAULT_PROCESS_CHAT_MESSAGES_DELAY = 400;
    private Context mContext;
    private ChatContract.View mView;
    protected TBLiveDataModel mLiveDataModel;
    private WeakHandler mHandler;
    private ChatPreProcesser mChatPreProcesser;
    /**
     * Cursor passed as the start argument to getMessagesFromPool; getMessage and the type-1029
     * branch advance it to the last accepted message id, and reset sets it back to 0.
     */
    private Long mStartMessageId = 0L;
    /**
     * Set only by the component-list success callback and read only by isSupportRankComponent.
     */
    private MtopMediaplatformDetailComponentlistResponse mComponentlistResponse;
    /**
     * Starts true when no component list is requested; otherwise any of the three network
     * callbacks sets it, and init sets it for a fandom model without video info.
     */
    private boolean mRequestComponentListFinished;
    /**
     * When false, startLooper does nothing and no follow-up pull is scheduled, so the presenter
     * only reacts to pushed messages.
     */
    private boolean mStartMsgLoop = true;
    /**
     * True selects the engine's start/pause/resume/stopGetNewMessage calls around the loop; false
     * makes init call pullChatMessage once instead.
     */
    private boolean isNewApi = true;
    /**
     * Kept apart from mHandler because the loop clears every pending message on mHandler, and that
     * would cancel the delayed fandom notice.
     */
    private Handler startMessageHandler;

    static {
        ReportUtil.addClassCallTime(892868450);
        ReportUtil.addClassCallTime(100239868);
        ReportUtil.addClassCallTime(191318335);
        ReportUtil.addClassCallTime(-1905361424);
    }

    public ChatPresenter(Context context, ChatContract.View view, TBLiveDataModel model, boolean requestComponentList, boolean isStartMsgLoop) {
        mContext = context;
        mView = view;
        mLiveDataModel = model;
        mHandler = new WeakHandler(this);

        mStartMsgLoop = isStartMsgLoop;
        mChatPreProcesser = new ChatPreProcesser(mContext);
        // If the list is requested but a model is already given, no request is made and the flag
        // stays false; startMessageLoop and isRequestComponentListFinished still treat the
        // non-null model as finished.
        mRequestComponentListFinished = !requestComponentList;
        if (requestComponentList && mLiveDataModel == null) {
            ComponentListInfo.getInstance().getComponentList(new INetworkListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-946877585);
                    ReportUtil.addClassCallTime(-797454141);
                }

                @Override
                public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
                    if (AndroidInstantRuntime.support($ipChange, "92275")) {
                        $ipChange.ipc$dispatch("92275", new Object[]{this, new Integer(i), netResponse, netBaseOutDo, o});
                        return;
                    }
                    // Each callback sets the flag before calling startMessageLoop so that the gate
                    // there passes; the error paths still start the loop but leave
                    // mComponentlistResponse null.
                    mRequestComponentListFinished = true;
                    if (netBaseOutDo instanceof MtopMediaplatformDetailComponentlistResponse) {
                        mComponentlistResponse = (MtopMediaplatformDetailComponentlistResponse) netBaseOutDo;
                    }
                    // This can run before init; the loop then uses isNewApi's initial true value.
                    startMessageLoop();
                }

                @Override
                public void onError(int i, NetResponse netResponse, Object o) {
                    if (AndroidInstantRuntime.support($ipChange, "92265")) {
                        $ipChange.ipc$dispatch("92265", new Object[]{this, new Integer(i), netResponse, o});
                        return;
                    }
                    mRequestComponentListFinished = true;
                    startMessageLoop();
                }

                @Override
                public void onSystemError(int i, NetResponse netResponse, Object o) {
                    if (AndroidInstantRuntime.support($ipChange, "92284")) {
                        $ipChange.ipc$dispatch("92284", new Object[]{this, new Integer(i), netResponse, o});
                        return;
                    }
                    mRequestComponentListFinished = true;
                    startMessageLoop();
                }
            });
        }
    }

    @Override
    public void init() {
        if (AndroidInstantRuntime.support($ipChange, "92083")) {
            $ipChange.ipc$dispatch("92083", new Object[]{this});
            return;
        }
        // Types that have no branch of their own in onMessageReceived (1011, 1005, 1040, 1051,
        // 1057, 10035, 1062) reach its final else and go to showTopMessage.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-946877584);
            }

            @Override
            public boolean filter(int type) {
                if (AndroidInstantRuntime.support($ipChange, "92222")) {
                    return (Boolean) $ipChange.ipc$dispatch("92222", new Object[]{this, new Integer(type)});
                }
                //监听的消息类型,要与mMessageListener方法对应。
                return type == 1011 ||
                        type == 1015 ||
                        type == 1029 ||
                        type == 1005 ||
                        type == 1040 ||
                        type == 1051 ||
                        type == 1057 ||
                        type == 10035 ||
                        type == 1062 ||
                        type == 1043 ||
                        type == 1044 ||
                        type == 1068 ||
                        type == 1050 ||
                        type == 1993;
            }
        });
        TBLiveEventCenter.getInstance().registerObserver(this);

        // A model passed to the constructor or onBindData wins; otherwise the engine's current
        // model is used.
        final TBLiveDataModel model = mLiveDataModel == null ? TBLiveVideoEngine.getInstance().getLiveDataModel() : mLiveDataModel;
        if (model != null) {
            // Video info decides the fetch call; fandom info without video info forces the newer
            // call and opens the component-list gate.
            if (model.mVideoInfo != null) {
                isNewApi = model.mVideoInfo.fetchCommentsUseMtop;
            } else if (model.mFandomInfo != null) {
                isNewApi = true;
                mRequestComponentListFinished = true;
            }
        }
        if (!isNewApi) {
            TBLiveVideoEngine.getInstance().pullChatMessage();
        }
        // On device level 2 with the holder option on, the first pull waits 3000 ms through
        // MSG_HOLDER_MESSAGE, which then calls startMessageLoop; with mStartMsgLoop false, init
        // returns here and sendStartMessageFandom is skipped.
        boolean delayStartBarrageRefresh = (TBLiveGlobals.getDeviceLevel() == 2);
        if (TaoLiveConfig.enableHolderPM() && delayStartBarrageRefresh) {
            //延迟弹幕
            if (!mStartMsgLoop) {
                return;
            }
            if (mHandler == null) {
                mHandler = new WeakHandler(this);
            }
            // Clearing first leaves exactly one pending timer on mHandler.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(MSG_HOLDER_MESSAGE, 3000);
        } else {
            startMessageLoop();
        }
        sendStartMessageFandom();
    }

    /**
     * Schedules the fandom delay notice for the first pre-live start time, measured in server
     * time.
     */
    private void sendStartMessageFandom() {
        if (AndroidInstantRuntime.support($ipChange, "92139")) {
            $ipChange.ipc$dispatch("92139", new Object[]{this});
            return;
        }
        FandomInfo fandomInfo = TBLiveGlobals.getFandomInfo(mLiveDataModel);
        if (fandomInfo == null || fandomInfo.preLives == null || fandomInfo.preLives.isEmpty()) {
            return;
        }
        if (startMessageHandler == null) {
            startMessageHandler = new WeakHandler(this);
        }
        long preLiveStartTime = StringUtil.parseLong(fandomInfo.preLives.get(0).startTime);
        long current = GardeLixAdapters.getTimestampSynchronizer().getServerTime();
        // Clamped at zero: for a start of 10000 and a server time of 7000 the delay is 3000 ms,
        // and a start already past fires at once.
        long offset = Math.max(preLiveStartTime - current, 0);
        startMessageHandler.sendEmptyMessageDelayed(MSG_ADD_MESSAGE_START_FANDOM, offset);
    }

    private void startMessageLoop() {
        if (AndroidInstantRuntime.support($ipChange, "92146")) {
            $ipChange.ipc$dispatch("92146", new Object[]{this});
            return;
        }
        // The loop starts only once the component list has been answered or a model is bound; the
        // network callbacks call this again after an early return.
        if (!mRequestComponentListFinished && (mLiveDataModel == null)) {
            return;
        }
        if (isNewApi) {
            TBLiveVideoEngine.getInstance().startGetNewMessage();
        }
        startLooper();
    }

    /**
     * Pause and stop differ only in the engine call; both drop every pending message on mHandler,
     * a waiting MSG_HOLDER_MESSAGE included.
     */
    private void pauseMessageLoop() {
        if (AndroidInstantRuntime.support($ipChange, "92132")) {
            $ipChange.ipc$dispatch("92132", new Object[]{this});
            return;
        }
        if (isNewApi) {
            TBLiveVideoEngine.getInstance().pauseGetNewMessage();
        }
        stopLooper();
    }

    private void resumeMessageLoop() {
        if (AndroidInstantRuntime.support($ipChange, "92138")) {
            $ipChange.ipc$dispatch("92138", new Object[]{this});
            return;
        }
        if (isNewApi) {
            TBLiveVideoEngine.getInstance().resumeGetNewMessage();
        }
        startLooper();
    }

    private void stopMessageLoop() {
        if (AndroidInstantRuntime.support($ipChange, "92154")) {
            $ipChange.ipc$dispatch("92154", new Object[]{this});
            return;
        }
        if (isNewApi) {
            TBLiveVideoEngine.getInstance().stopGetNewMessage();
        }
        stopLooper();
    }

    private void startLooper() {
        if (AndroidInstantRuntime.support($ipChange, "92141")) {
            $ipChange.ipc$dispatch("92141", new Object[]{this});
            return;
        }
        startLooper(0);
    }

    /**
     * Removing everything before posting means repeated calls collapse into one pending pull after
     * duration ms.
     */
    private void startLooper(int duration) {
        if (AndroidInstantRuntime.support($ipChange, "92142")) {
            $ipChange.ipc$dispatch("92142", new Object[]{this, new Integer(duration)});
            return;
        }
        if (!mStartMsgLoop) {
            return;
        }
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(MSG_GET_CHAT_MESSAGES_NEW, duration);
    }

    private void stopLooper() {
        if (AndroidInstantRuntime.support($ipChange, "92148")) {
            $ipChange.ipc$dispatch("92148", new Object[]{this});
            return;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "92129")) {
            $ipChange.ipc$dispatch("92129", new Object[]{this});
            return;
        }
        resumeMessageLoop();
    }

    @Override
    public void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "92125")) {
            $ipChange.ipc$dispatch("92125", new Object[]{this});
            return;
        }
        pauseMessageLoop();
    }

    /**
     * Status 1 on the resolved model's video info counts as replay; a missing model or video info
     * gives false.
     */
    @Override
    public boolean isReplay() {
        if (AndroidInstantRuntime.support($ipChange, "92091")) {
            return (Boolean) $ipChange.ipc$dispatch("92091", new Object[]{this});
        }
        TBLiveDataModel model = (mLiveDataModel == null) ? TBLiveVideoEngine.getInstance().getLiveDataModel() : mLiveDataModel;
        return (model != null && model.mVideoInfo != null && model.mVideoInfo.status == 1);
    }

    @Override
    public boolean isRequestComponentListFinished() {
        if (AndroidInstantRuntime.support($ipChange, "92094")) {
            return (Boolean) $ipChange.ipc$dispatch("92094", new Object[]{this});
        }
        // A bound model counts as finished even if no request ever completed.
        return mRequestComponentListFinished || (mLiveDataModel != null);
    }

    @Override
    public boolean isSupportRankComponent() {
        if (AndroidInstantRuntime.support($ipChange, "92098")) {
            return (Boolean) $ipChange.ipc$dispatch("92098", new Object[]{this});
        }
        // A fandom room or any bound model is always supported; otherwise the component list must
        // contain one of the two intimacy components, and the scan stops at the first match.
        if (TBLiveGlobals.isFandomRoom(mLiveDataModel) || mLiveDataModel != null) {
            return true;
        }
        boolean isSupport = false;
        //根据是否包含亲密度榜组件来判断是否支持贡献榜
        if (mComponentlistResponse != null && mComponentlistResponse.getData() != null) {
            if (mComponentlistResponse.getData().result != null) {
                ArrayList<MtopMediaplatformDetailComponentlistResponseData.Component> components = mComponentlistResponse.getData().result;
                int size = components.size();
                for (int i = 0; i < size; i++) {
                    MtopMediaplatformDetailComponentlistResponseData.Component component = components.get(i);
                    if ("@ali/rax-live-intimacy-rank".equals(component.fedName)) {
                        isSupport = true;
                        break;
                    }
                    if ("@ali/alivemodx-common-intimacy".equals(component.fedName)) {
                        isSupport = true;
                        break;
                    }
                }
            }
        }
        return isSupport;
    }

    @Override
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "92051")) {
            $ipChange.ipc$dispatch("92051", new Object[]{this});
            return;
        }
        // The observer is unregistered before the loop stops, so no add_message event can restart
        // a pull after destroy.
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        stopMessageLoop();
        if (mChatPreProcesser != null) {
            mChatPreProcesser.destroy();
        }
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        if (startMessageHandler != null) {
            startMessageHandler.removeMessages(MSG_ADD_MESSAGE_START_FANDOM);
            startMessageHandler = null;
        }
    }

    @Override
    public void onEvent(String event, Object params) {
        if (AndroidInstantRuntime.support($ipChange, "92117")) {
            $ipChange.ipc$dispatch("92117", new Object[]{this, event, params});
            return;
        }
        // add_item goes straight to the view, while add_message, which handleMessage posts for
        // each pulled message, goes through preprocessing and keeps the loop going.
        if ("com.taobao.taolive.room.add_item_lists".equals(event)) {
            mView.addItemList(params);
        } else if ("com.taobao.taolive.room.update_chat_frame".equals(event)) {
            mView.updateForReplay(params);
        } else if ("com.taobao.taolive.room.add_item".equals(event)) {
            if (params instanceof ChatMessage) {
                mView.addItem((ChatMessage) params);
            }
        } else if ("com.taobao.taolive.room.add_price_from_auction".equals(event)) {
            mView.showTopMessage(2037, params);
        } else if ("com.taobao.taolive.room.timeshift_babylist_visibility".equals(event)) {
            if (params instanceof Map) {
                // The map's timeShiftListVisibility value decides visibility: true hides the chat
                // view and false shows it.
                boolean timeShiftListVisibility = (Boolean) ((Map) params).get("timeShiftListVisibility");
                if (timeShiftListVisibility) {
                    mView.hide();
                } else {
                    mView.show();
                }
            }
        } else if ("com.taobao.taolive.room.add_message".equals(event)) {
            if (params instanceof ChatMessage) {
                preProcessChatMessage((ChatMessage) params);
            }
        }
    }

    @Override
    public String[] observeEvents() {
        if (AndroidInstantRuntime.support($ipChange, "92107")) {
            return (String[]) $ipChange.ipc$dispatch("92107", new Object[]{this});
        }
        // These names must stay in step with the branches in onEvent.
        return new String[]{"com.taobao.taolive.room.add_item_lists"
                , "com.taobao.taolive.room.update_chat_frame"
                , "com.taobao.taolive.room.add_item"
                , "com.taobao.taolive.room.add_price_from_auction"
                , "com.taobao.taolive.room.timeshift_babylist_visibility"
                , "com.taobao.taolive.room.add_message"
        };
    }

    private ArrayList<ChatMessage> getMessages(long startMessageTimestamp) {
        if (AndroidInstantRuntime.support($ipChange, "92065")) {
            return (ArrayList<ChatMessage>) $ipChange.ipc$dispatch("92065", new Object[]{this, new Long(startMessageTimestamp)});
        }
        int chatCount = new Random().nextInt(4) + 1;
        ArrayList<ChatMessage> arrayList = TBLiveVideoEngine.getInstance().getMessagesFromPool(startMessageTimestamp, chatCount);
        if (arrayList != null && arrayList.size() > 0) {
            for (ChatMessage message : arrayList) {
                if (!TextUtils.isEmpty(message.mContent) && message.mContent.startsWith("\u2042\u2230\u23c7")) {
                    message.mType = ChatMessage.MessageType.FOLLOW;
                } else {
                    message.mType = ChatMessage.MessageType.TXT;
                }
            }
            mStartMessageId = arrayList.get(arrayList.size() - 1).mMessageId;
        }
        return arrayList;
    }

    /**
     * Takes at most one message after the cursor, marks it FOLLOW when its content starts with the
     * fixed prefix and TXT otherwise, and advances the cursor; it returns null when the pool has
     * nothing.
     */
    private ChatMessage getMessage(long startMessageTimestamp) {
        if (AndroidInstantRuntime.support($ipChange, "92058")) {
            return (ChatMessage) $ipChange.ipc$dispatch("92058", new Object[]{this, new Long(startMessageTimestamp)});
        }
        ArrayList<ChatMessage> arrayList = TBLiveVideoEngine.getInstance().getMessagesFromPool(startMessageTimestamp, 1);
        if (arrayList != null && arrayList.size() > 0) {
            ChatMessage message = arrayList.get(0);
            if (!TextUtils.isEmpty(message.mContent) && message.mContent.startsWith("\u2042\u2230\u23c7")) {
                message.mType = ChatMessage.MessageType.FOLLOW;
            } else {
                message.mType = ChatMessage.MessageType.TXT;
            }
            mStartMessageId = message.mMessageId;
            return message;
        }
        return null;
    }

    /**
     * If the view is detached, the batch is dropped and this path does not restart the looper.
     */
    private void onGetHistoryMessage(ArrayList<ChatMessage> messages) {
        if (AndroidInstantRuntime.support($ipChange, "92120")) {
            $ipChange.ipc$dispatch("92120", new Object[]{this, messages});
            return;
        }
        if (mView.isAttached()) {
            mView.onGetMessages(messages);
            startLooper(DEFAULT_GET_CHAT_MESSAGES_DELAY);
        }
    }

    @Override
    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "92136")) {
            $ipChange.ipc$dispatch("92136", new Object[]{this});
            return;
        }
        // With the cursor back at 0, the next pull asks the pool from its start.
        mStartMessageId = 0L;
        startMessageLoop();
    }

    @Override
    public void handleMessage(Message msg) {
        if (AndroidInstantRuntime.support($ipChange, "92075")) {
            $ipChange.ipc$dispatch("92075", new Object[]{this, msg});
            return;
        }
        switch (msg.what) {
            case MSG_HOLDER_MESSAGE:
                // The delayed first start from init.
                startMessageLoop();
                break;
            case MSG_ADD_MESSAGE_START_FANDOM:
                // The room type is checked when the timer fires, not when it was set.
                if (TBLiveGlobals.isFandomRoom(mLiveDataModel)) {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.mUserNick = "主播公告";
                    FandomInfo fandomInfo = TBLiveGlobals.getFandomInfo(mLiveDataModel);
                    if (fandomInfo != null && fandomInfo.broadCaster != null) {
                        chatMessage.mUserIcon = fandomInfo.broadCaster.headImg;
                    }
                    chatMessage.isAnchor = true;
                    chatMessage.mContent = "不好意思，我们的直播延迟一小会，马上开播";
                    chatMessage.mTimestamp = GardeLixAdapters.getTimestampSynchronizer().getServerTime();
                    mView.addItem(chatMessage);
                    TLiveAdapter.getInstance().getTLogAdapter().logi("Fandom", "MSG_ADD_MESSAGE_START_FANDOM");
                }
                break;
            case MSG_GET_CHAT_MESSAGES_NEW:
                // A found message does not reschedule here; preProcessChatMessage schedules the
                // next pull once the message is shown, so at most one message is in flight. An
                // empty pool retries after 400 ms.
                ChatMessage chatMessage = getMessage(mStartMessageId);
                if (chatMessage != null) {
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.add_message", chatMessage);
                } else if (mStartMsgLoop) {
                    mHandler.sendEmptyMessageDelayed(MSG_GET_CHAT_MESSAGES_NEW, DEFAULT_PROCESS_CHAT_MESSAGES_DELAY);
                }
                break;
            default:
                break;
        }
    }

    /**
     * FOLLOW messages go to the top-message area as type 1049 and every other type goes to the
     * chat list.
     */
    private void addMessage(ChatMessage chatMessage) {
        if (AndroidInstantRuntime.support($ipChange, "92043")) {
            $ipChange.ipc$dispatch("92043", new Object[]{this, chatMessage});
            return;
        }
        if (chatMessage.mType == ChatMessage.MessageType.FOLLOW) {
            mView.showTopMessage(1049, chatMessage);
        } else {
            mView.addItem(chatMessage);
        }
    }

    /**
     * Handles the types accepted by the filter in init.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-946877583);
            ReportUtil.addClassCallTime(-2101054629);
        }

        @Override
        public void onMessageReceived(int type, Object message) {
            if (AndroidInstantRuntime.support($ipChange, "92173")) {
                $ipChange.ipc$dispatch("92173", new Object[]{this, new Integer(type), message});
                return;
            }
            // Broadcast subtype "1" is always shown, "3" only when the view is not the anchor's,
            // and "2" is ignored.
            if (type == 1015) {
                //主播计划的消息分流到广播里面。
                LiveSystemMessage broadCastMessage = (LiveSystemMessage) message;
                if (broadCastMessage != null) {
                    if ("1".equals(broadCastMessage.type)) {
                        mView.doBroadCast(broadCastMessage.contentMap);
                    } else if ("2".equals(broadCastMessage.type)) {

                    } else if ("3".equals(broadCastMessage.type)) {
                        if (!mView.isAnchor()) {
                            mView.doBroadCast(broadCastMessage.contentMap);
                        }
                    }
                }
            } else if (type == 1029) {
                // Only inner type 10105 is converted, and only ids above the cursor are kept. With
                // cursor 5 and ids 4, 6, 7, the list keeps 6 and 7 and the cursor ends at 7; ids
                // 7, 6 keep only 7. onGetHistoryMessage runs even when nothing was kept.
                List<TLiveMsg> msgList = (List<TLiveMsg>) message;
                if (msgList != null && msgList.size() > 0) {
                    ArrayList<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();
                    for (final TLiveMsg msg : msgList) {
                        if (msg.type == 10105) {
                            final ChatMessage chatMessage = MsgUtil.PowerMessageToChatMessage(msg);
                            if (chatMessage != null) {
                                if (chatMessage.mMessageId > mStartMessageId) {
                                    if (!TextUtils.isEmpty(chatMessage.mContent) && chatMessage.mContent.startsWith("\u2042\u2230\u23c7")) {
                                        chatMessage.mType = ChatMessage.MessageType.FOLLOW;
                                    } else {
                                        chatMessage.mType = ChatMessage.MessageType.TXT;
                                    }
                                    chatMessageList.add(chatMessage);
                                    mStartMessageId = chatMessage.mMessageId;
                                }
                            }
                        }
                    }
                    onGetHistoryMessage(chatMessageList);
                }
            } else if (type == 1050) {
                // The raw payload bytes are read as JSON, and its headerline and content fields
                // feed the reply view.
                if (TaoLiveConfig.enableNewAnchorReply() && message instanceof TLiveMsg) {
                    TLiveMsg msg = (TLiveMsg) message;
                    String content = new String(msg.data);
                    JSONObject jsonObject = JSONObject.parseObject(content);
                    String text = jsonObject.getString("content");
                    String headerline = jsonObject.getString("headerline");
                    mView.showAiReply(headerline, text);
                }
            } else if (type == 1068) {
                // Shows the reply with an empty headline, then records an exposure carrying
                // requestId and the server time, plus liveId and userId when they are available.
                if (message instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) message;
                    String content = jsonObject.getString("content");
                    String requestId = jsonObject.getString("requestId");
                    mView.showAiReply("", content);
                    if (TLiveAdapter.getInstance().getUTAdapter() != null) {
                        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
                        Map<String, String> properties = new HashMap<>();
                        properties.put("requestId", requestId);
                        if (TBLiveGlobals.getVideoInfo(mLiveDataModel) != null) {
                            properties.put("liveId", videoInfo.liveId);
                        }
                        if (GardeLixAdapters.getLoginAdapter() != null) {
                            properties.put("userId", GardeLixAdapters.getLoginAdapter().getUserId());
                        }
                        properties.put("timeStamp", String.valueOf(GardeLixAdapters.getTimestampSynchronizer().getServerTime()));
                        TLiveAdapter.getInstance().getUTAdapter().track4Show("Page_TaobaoLiveAlime", "Page_TaobaoLiveAlime_REPLY_EXP", properties);
                    }
                }
            } else if (type == 1043) {
                // Shown only when the comment count option is on; 1044 below is gated the same
                // way.
                if (TaoLiveConfig.enableCommentCrit()) {
                    mView.showCommentCount(message);
                }
            } else if (type == 1044) {
                if (TaoLiveConfig.enableTopAtmosphere()) {
                    mView.showTopAtmosphere(message);
                }
            } else if (type == 1993) {
                // This batch is classified like pulled messages but leaves the cursor and the loop
                // alone and goes to the view as history.
                if (message instanceof ArrayList) {
                    ArrayList<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();
                    for (Object obj : (ArrayList<Object>) message) {
                        if (obj instanceof ChatMessage) {
                            ChatMessage chatMessage = (ChatMessage) obj;
                            if (!TextUtils.isEmpty(chatMessage.mContent) && chatMessage.mContent.startsWith("\u2042\u2230\u23c7")) {
                                chatMessage.mType = ChatMessage.MessageType.FOLLOW;
                            } else {
                                chatMessage.mType = ChatMessage.MessageType.TXT;
                            }
                            chatMessageList.add(chatMessage);
                        }
                    }
                    mView.addItemListHistory(chatMessageList);
                }
            } else {
                mView.showTopMessage(type, message);
            }
        }
    };

    //dispatch pre-process
    private void preProcessChatMessage(ChatMessage chatMessage) {
        if (AndroidInstantRuntime.support($ipChange, "92133")) {
            $ipChange.ipc$dispatch("92133", new Object[]{this, chatMessage});
            return;
        }
        // Only TXT messages with content get spans, built for a 16dp line height converted to
        // pixels.
        if (chatMessage.mType == ChatMessage.MessageType.TXT &&
                !TextUtils.isEmpty(chatMessage.mContent)) {
            int height = AndroidUtils.dip2px(mContext, 16f);
            mChatPreProcesser.preProcessChat(chatMessage, height, new ChatPreProcesser.TaskListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-946877582);
                    ReportUtil.addClassCallTime(-1701714690);
                }

                @Override
                public void onTaskFinished(List<SpannableString> commentIcons,
                                           SpannableString fansLight, List<SpannableString> content, long elapsedTime) {
                    if (AndroidInstantRuntime.support($ipChange, "92240")) {
                        $ipChange.ipc$dispatch("92240", new Object[]{this, commentIcons, fansLight, content, new Long(elapsedTime)});
                        return;
                    }
                    // The results are stored on the message before addMessage so that the view
                    // renders the prepared spans.
                    chatMessage.mCommentIcons = commentIcons;
                    chatMessage.mFansLight = fansLight;
                    chatMessage.mSpannableContent = content;
                    addMessage(chatMessage);
                    if (mStartMsgLoop) {
                        // The next pull keeps 400 ms spacing overall: 150 ms of preprocessing
                        // gives a 250 ms delay, and 500 ms gives an immediate send.
                        if (elapsedTime >= DEFAULT_PROCESS_CHAT_MESSAGES_DELAY) {
                            mHandler.sendEmptyMessage(MSG_GET_CHAT_MESSAGES_NEW);
                        } else {
                            mHandler.sendEmptyMessageDelayed(MSG_GET_CHAT_MESSAGES_NEW, DEFAULT_PROCESS_CHAT_MESSAGES_DELAY - elapsedTime);
                        }
                    }
                }
            });
        } else {
            // Messages without spans are shown at once and the next pull waits the full 400 ms.
            addMessage(chatMessage);
            if (mStartMsgLoop) {
                mHandler.sendEmptyMessageDelayed(MSG_GET_CHAT_MESSAGES_NEW, DEFAULT_PROCESS_CHAT_MESSAGES_DELAY);
            }
        }
    }

    /**
     * The new model affects later gate checks, isReplay, isSupportRankComponent and fandom
     * lookups, but it does not rerun init's choice of isNewApi and does not restart the loop.
     */
    public void onBindData(TBLiveDataModel newLiveDataModel) {
        if (AndroidInstantRuntime.support($ipChange, "92113")) {
            $ipChange.ipc$dispatch("92113", new Object[]{this, newLiveDataModel});
            return;
        }
        mLiveDataModel = newLiveDataModel;
    }

}
