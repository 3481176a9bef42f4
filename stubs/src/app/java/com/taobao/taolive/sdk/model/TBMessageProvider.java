// Stand-in for the live SDK's room message provider (com.taobao.taolive.sdk.model.TBMessageProvider).
// The message server can't be had: no comments or pushed messages arrive from it. Messages that the
// program dispatches itself reach the listener, and its own chat lines wait in the pool.
package com.taobao.taolive.sdk.model;

import com.taobao.taolive.sdk.adapter.message.IHeartParamsListener;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.TLiveMsg;
import com.taobao.taolive.sdk.model.message.TUserMsg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/** Brings the messages of one live room's topic to a listener. */
public class TBMessageProvider {

    /** Receives each message with its type. */
    public interface IMessageListener {
        void onMessageReceived(int type, Object message);
    }

    /** May take a pushed message before the listener sees it. */
    public interface IPowerMessageInterceptor {
        /** True when the message is consumed and must not be delivered. */
        boolean onInterceptPowerMessage(TLiveMsg msg);
    }

    protected final String mTopic;
    protected final IMessageListener mListener;
    private final List<IPowerMessageInterceptor> mInterceptors = new ArrayList<>();
    private final LinkedList<ChatMessage> mPool = new LinkedList<>();
    private final HashSet<String> mItemUUids = new HashSet<>();
    private IHeartParamsListener mHeartParamsListener;
    private LiveEmbedType mShopEmbedType = LiveEmbedType.NORMAL;
    private String mLiveId;
    private String mItemFetchUrl;
    private String mFetchMSGCdnUrl;
    private boolean mHolderPM;
    private boolean mStarted;
    private boolean mInChatRoom;
    private boolean mFetching;

    public TBMessageProvider(int type, String topic, String anchorSideKey, boolean fetchCommentsUseLMSDK,
                             boolean useMtop, boolean forceUseCdn, boolean isAnchor, IMessageListener listener) {
        mTopic = topic;
        mListener = listener;
    }

    public void addPowerMessageInterceptor(IPowerMessageInterceptor interceptor) {
        if (interceptor != null && !mInterceptors.contains(interceptor)) {
            mInterceptors.add(interceptor);
        }
    }

    public void setHeartParamsListener(IHeartParamsListener listener) {
        mHeartParamsListener = listener;
    }

    public void setShopEmbedType(LiveEmbedType type) {
        mShopEmbedType = type;
    }

    public void setLiveId(String liveId) {
        mLiveId = liveId;
    }

    public void setItemFetchUrl(String url) {
        mItemFetchUrl = url;
    }

    public void setFetchMSGCdnUrl(String url) {
        mFetchMSGCdnUrl = url;
    }

    /** While held, pushed messages are not delivered. */
    public void holderPM(boolean holder) {
        mHolderPM = holder;
    }

    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
        mFetching = false;
    }

    public void enterChatRoom() {
        mInChatRoom = true;
    }

    public void enterChatRoomSubscribePM() {
        mInChatRoom = true;
    }

    public void exitChatRoom() {
        mInChatRoom = false;
        mPool.clear();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void startGetNewMessage() {
        mFetching = true;
    }

    public void resumeGetNewMessage() {
        mFetching = true;
    }

    public void pauseGetNewMessage() {
        mFetching = false;
    }

    public void stopGetNewMessage() {
        mFetching = false;
    }

    public void dispatchUserMessage(TUserMsg msg) {
        if (msg != null && mListener != null) {
            mListener.onMessageReceived(msg.type, msg.data);
        }
    }

    /** Runs a pushed message through the interceptors and, unless one takes it, delivers it. */
    public void dispatchUserPowerMessage(TLiveMsg msg) {
        if (msg == null || mHolderPM) {
            return;
        }
        for (IPowerMessageInterceptor interceptor : new ArrayList<>(mInterceptors)) {
            if (interceptor.onInterceptPowerMessage(msg)) {
                return;
            }
        }
        if (mListener != null) {
            mListener.onMessageReceived(msg.type, msg);
        }
    }

    public void putDIYMessage(Long time, ChatMessage message) {
        if (message != null) {
            mPool.addLast(message);
        }
    }

    public void putDIYMessageAtFirst(Long time, ChatMessage message) {
        if (message != null) {
            mPool.addFirst(message);
        }
    }

    /**
     * Takes up to count waiting chat lines, oldest first, skipping those already read (a message
     * id not above id); null when none waits.
     */
    public ArrayList<ChatMessage> getMessagesFromPool(long id, int count) {
        ArrayList<ChatMessage> result = new ArrayList<>();
        while (!mPool.isEmpty() && result.size() < count) {
            ChatMessage message = mPool.removeFirst();
            if (message.mMessageId == 0 || message.mMessageId > id) {
                result.add(message);
            }
        }
        return result.isEmpty() ? null : result;
    }

    /** Forgets which comments were already fetched; with no server there are none. */
    public void clearLastCommentIds() {
    }

    /** Remembers the id of a product message, so that a repeat of it can be told apart. */
    public void addItemUUid(String uuid) {
        if (uuid != null) {
            mItemUUids.add(uuid);
        }
    }

    public boolean containUUid(String uuid) {
        return uuid != null && mItemUUids.contains(uuid);
    }

    public void clearAllUUid() {
        mItemUUids.clear();
    }
}
