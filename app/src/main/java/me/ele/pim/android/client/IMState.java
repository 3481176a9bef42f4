/*
 * Holds the SDK's process-wide state as a lazily created singleton and routes every outgoing and
 * incoming message through one list of services. init logs any missing options and then builds the
 * store, the connect, group, message and conversation services, three single-thread executors, the
 * body parser and the transcoder, and queues a load of stored data. That load fills the in-memory
 * conversation list and group map and raises the highest known sequence number. It then marks the
 * SDK initialised, which releases service getters waiting in waitSDKInit. Decoded MQTT packets and
 * sent messages pass to the message, conversation and group services in that order, asynchronous
 * ones on the single message-processing thread.
 */
package me.ele.pim.android.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ele.MqttPacket;
import me.ele.pim.android.client.connect.IMConnectListener;
import me.ele.pim.android.client.connect.IMConnectService;
import me.ele.pim.android.client.connect.IMConnectServiceImpl;
import me.ele.pim.android.client.constant.IMOfflineMethodEnum;
import me.ele.pim.android.client.conversation.IMConversation;
import me.ele.pim.android.client.conversation.IMConversationImpl;
import me.ele.pim.android.client.conversation.IMConversationService;
import me.ele.pim.android.client.conversation.IMConversationServiceImpl;
import me.ele.pim.android.client.database.IMStore;
import me.ele.pim.android.client.database.IMStoreImpl;
import me.ele.pim.android.client.entity.IMUser;
import me.ele.pim.android.client.exception.SDKNotInitException;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.group.IMGroup;
import me.ele.pim.android.client.group.IMGroupService;
import me.ele.pim.android.client.group.IMGroupServiceImpl;
import me.ele.pim.android.client.log.IMLogService;
import me.ele.pim.android.client.log.IMLogServiceImpl;
import me.ele.pim.android.client.message.IMMessage;
import me.ele.pim.android.client.message.IMMessageImpl;
import me.ele.pim.android.client.message.IMMsgService;
import me.ele.pim.android.client.message.IMMsgServiceImpl;
import me.ele.pim.android.client.message.body.DefaultBodyParser;
import me.ele.pim.android.client.message.body.IMMsgAttachmentParser;
import me.ele.pim.android.client.message.offline.OfflineProcess;
import me.ele.pim.android.client.message.offline.PushAndPullOfflineAction;
import me.ele.pim.android.client.message.offline.PushOfflineAction;
import me.ele.pim.android.client.utils.PIMLogUtil;
import me.ele.pim.android.service.PIMMqttClient;

public class IMState {

    private static final String TAG = "IMState";
    private IMErrorReporter imErrorReporter;
    /**
     * Self-reference set in the constructor and passed to the offline strategy from inside the
     * queued runnable, where plain this would mean the runnable.
     */
    private IMState mThis;

    /**
     * The group listener list is created here rather than in init, so addGroupListener works
     * before init has run.
     */
    protected IMState() {
        mGroupListenerList = new ArrayList<IMGroupListener>();
        isInit = false;
        mThis = this;
    }

    /**
     * Holder idiom: the JVM creates the instance once, when getInstance first touches this class,
     * without explicit locking.
     */
    private static class HolderClass {
        private final static IMState instance = new IMState();

    }

    public static IMState getInstance() {
        return HolderClass.instance;
    }

    /**
     * 当前用户
     */
    private IMUser mCurUser;
    /**
     * SDK参数配置
     */
    private IMOption mOption;
    private Context mContext;

    /**
     * Created in initIMService and therefore null until init runs.
     */
    public IMStore mIMStore;
    /**
     * 连接状态的事件监听者
     */
    private IMConnectListener mConnectListener;
    /**
     * 新消息事件监听者
     */
    private IMMessageListener mMessageListener;
    /**
     * 群组添加事件监听者
     */
    private List<IMGroupListener> mGroupListenerList;
    /**
     * 新会话事件监听者
     */
    private IMConversationListener mConversationListener;

    public IMMsgAttachmentParser mMsgBodyParser;
    public IMMsgTranscoder mTranscoder;

    /**
     * Starts as PushOfflineAction in init; receiveOffline replaces it with
     * PushAndPullOfflineAction when the options ask for push-and-pull, and the replacement stays
     * for all later calls.
     */
    public OfflineProcess mOfflineProcess;

    /**
     * Filled on the message worker by initIMLocalData and changed directly by registConversation
     * and unRegistConversation.
     */
    public List<IMConversation> mConversationList;

    /**
     * Keyed by group id, so registering a group with an existing id replaces the earlier entry.
     */
    public Map<String, IMGroup> mGroupMap;
    /**
     * MQTT连接客户端
     */
    public PIMMqttClient mMqttClient;
    /**
     * 线程池，处理消息的收发，入库，出库操作，采用单线程
     */
    public ExecutorService mMessageProcessWorker;

    public ExecutorService mMessageReadWorker;

    public IMConversation mCurConversation;

    private List<IMService> mIMServiceList;
    private IMConnectService mConnectService;
    private IMGroupService mGroupService;
    private IMMsgService mMsgService;
    private IMConversationService mConversationService;
    /**
     * False after construction and again at the start of each init; set to true only by
     * notifySDKInitDone while holding this instance's lock.
     */
    public volatile Boolean isInit;
    public IMNotification mNotification;
    public ExecutorService mMsgLogWorker;
    public List<IMMessage> mOfflineMsgLogPool;

    private IMLogService mLogService;

    /**
     * The order matters: the log service is built first so getLogService works even if later steps
     * fail, and mContext is assigned before initIMService because IMNotification receives it. The
     * executors and the store must exist before initIMLocalData queues its load.
     */
    public void init(Context pContext, IMOption pIMOption) {

        mLogService = new IMLogServiceImpl(pContext,this);

        PIMLogUtil.d(TAG, "SDK初始化开始...");
        // checkInit only logs, so init continues even when required options are null or blank.
        checkInit(pIMOption);

        // Reset so that service getters called during a re-init wait for the new local load.
        isInit = false;

        mContext = pContext;
        mOption = pIMOption;
        mCurUser = new IMUser(pIMOption.getUserId(), pIMOption.getUserName());

        mConversationList = new ArrayList<IMConversation>();
        mGroupMap = new HashMap<String, IMGroup>();

        mMsgLogWorker = Executors.newSingleThreadExecutor();
        mMessageProcessWorker = Executors.newSingleThreadExecutor();
        mMessageReadWorker = Executors.newSingleThreadExecutor();
        mOfflineMsgLogPool = new ArrayList<IMMessage>();

        initIMService();

        mMsgBodyParser = new DefaultBodyParser();
        mTranscoder = new IMMsgTranscoder(mMsgBodyParser);
        mOfflineProcess = new PushOfflineAction();

        // Returns at once; the stored data is loaded later on mMessageProcessWorker.
        initIMLocalData();
    }

    /**
     * Each of the six options is reported when it is null or contains only whitespace; for example
     * a host of "  " trims to "" and logs the HOST error. Nothing is thrown or returned.
     */
    private void checkInit(IMOption pIMOption) {
        if (pIMOption.getHost() == null || "".equals(pIMOption.getHost().trim())) {
            PIMLogUtil.e(TAG, "SDK初始化错误:HOST为NULL/空串!");
        }
        if (pIMOption.getToken() == null || "".equals(pIMOption.getToken().trim())) {
            PIMLogUtil.e(TAG, "SDK初始化错误:TOKEN为NULL/空串!");
        }
        if (pIMOption.getUserId() == null || "".equals(pIMOption.getUserId().trim())) {
            PIMLogUtil.e(TAG, "SDK初始化错误:USER_ID为NULL/空串!");
        }
        if (pIMOption.getAppKey() == null || "".equals(pIMOption.getAppKey().trim())) {
            PIMLogUtil.e(TAG, "SDK初始化错误:APP_KEY为NULL/空串!");
        }
        if (pIMOption.getDevId() == null || "".equals(pIMOption.getDevId().trim())) {
            PIMLogUtil.e(TAG, "SDK初始化错误:DEV_ID为NULL/空串!");
        }
        if (pIMOption.getSharding() == null || "".equals(pIMOption.getSharding().trim())) {
            PIMLogUtil.e(TAG, "SDK初始化错误:SHARDING_KEY为NULL/空串！");

        }
    }

    /**
     * The connect service is built but not added to the list, so it never receives dispatched
     * messages. Services added later through registerService come after these three.
     */
    private void initIMService() {
        mIMServiceList = new ArrayList<IMService>();

        mIMStore = new IMStoreImpl(IMState.this);
        mConnectService = new IMConnectServiceImpl(this);
        mGroupService = new IMGroupServiceImpl(this);
        mMsgService = new IMMsgServiceImpl(this);
        mConversationService = new IMConversationServiceImpl(this);
        mNotification = new IMNotification(mContext,this);

        mIMServiceList.add(mMsgService);
        mIMServiceList.add(mConversationService);
        mIMServiceList.add(mGroupService);

    }

    /**
     * Runs on the caller's thread through the same service chain as incoming messages.
     */
    public void send(IMMessage pIMMessage) {
        dispatchMessage(pIMMessage);
    }

    public void receiveAsync(MqttPacket pMqttMessage) {
        if (pMqttMessage == null) {
            PIMLogUtil.e(TAG, "消息接收[MqttMessage]为NULL!");
        } else {
            // The packet's sequence is assigned, not compared, so a packet with sequence 3
            // arriving after one with 8 leaves mCurMaxSeq at 3. The assignment happens even when
            // decoding yields null and the message is dropped.
            mCurMaxSeq = pMqttMessage.getSeq();
            IMMessageImpl msg = mTranscoder.deCodeMqtt(this,pMqttMessage);
            if(msg != null) {
                receiveAsync(msg);
            }
        }
    }

    /**
     * Every message goes onto the single message-processing thread, so dispatches run in
     * submission order and never overlap the local data load or offline processing. Because init
     * queues the load first, messages received right after init are dispatched only after stored
     * conversations are in memory.
     */
    public void receiveAsync(final IMMessage pRet) {
        mMessageProcessWorker.submit(new Runnable() {
            @Override
            public void run() {
                IMState.this.dispatchMessage(pRet);
            }
        });
    }

    /**
     * Dispatches on the caller's thread, outside the order kept by mMessageProcessWorker.
     */
    public void receiveSync(IMMessage pRet) {
        dispatchMessage(pRet);

    }

    /**
     * An exception thrown by one service's handMessage leaves the loop, so the services after it
     * do not see that message.
     */
    private void dispatchMessage(IMMessage pRet) {
        for (int i = 0; i < mIMServiceList.size(); i++) {
            mIMServiceList.get(i).handMessage(pRet);
        }
    }

    /**
     * Highest known message sequence: raised by initIMLocalData from stored conversations and
     * overwritten by each received packet.
     */
    public long mCurMaxSeq;

    public void receiveOffline(final int unReadCount,final long pMaxSeq, final List<MqttPacket> pHisMsgList) {
        // A null or empty packet list only logs a warning; no offline work is queued.
        if (pHisMsgList == null || pHisMsgList.size() == 0) {
            PIMLogUtil.w(TAG, "离线消息接收[MqttMessageList]为NULL!");
        } else {
            if (IMOfflineMethodEnum.PUSH_PULL == mOption.getOfflineMethod()) {

                mOfflineProcess = new PushAndPullOfflineAction();
            }

            mMessageProcessWorker.submit(new Runnable() {
                @Override
                public void run() {
                    mOfflineProcess.doOffline(mThis,unReadCount,pMaxSeq, pHisMsgList);
                }
            });

        }
    }

    /**
     * On the worker, stored conversations are appended and marked with life cycle 1, the value
     * isNewConversation treats as already known. mCurMaxSeq rises to the largest last-message
     * sequence; for example stored sequences 5 and 9 with mCurMaxSeq at 7 leave 9. Groups then go
     * into mGroupMap, and any conversation whose id is also a group id takes that group's member
     * count.
     */
    public void initIMLocalData() {

        mMessageProcessWorker.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    List<IMConversation> list = mIMStore.queryConversationList();
                    mConversationList.addAll(list);
                    for (int i = 0; i < mConversationList.size(); i++) {
                        // The casts require the store to return IMConversationImpl objects holding
                        // IMMessageImpl messages; any other type throws ClassCastException.
                        IMConversationImpl c = (IMConversationImpl) mConversationList.get(i);
                        c.setLifeCycle(1);
                        IMMessageImpl msg = (IMMessageImpl)c.getMessage();
                        if(msg != null && msg.getSeq() > mCurMaxSeq) {
                            mCurMaxSeq = msg.getSeq();
                        }
                    }
                    List<IMGroup> groupList = mIMStore.queryGroupList();
                    // A null group list or null entries are skipped, so conversations keep their
                    // member counts.
                    if (groupList != null) {
                        int size = groupList.size();
                        for (int i = 0; i < size; i++) {
                            IMGroup group = groupList.get(i);
                            if (group != null) {
                                mGroupMap.put(group.getId(), group);
                            }
                        }
                    }
                    int size = mConversationList.size();
                    for (int i = 0; i < size; i++) {
                        IMConversation c = mConversationList.get(i);
                        if (c != null) {
                            String conversationID = c.getId();
                            IMGroup group = mGroupMap.get(conversationID);
                            if (group != null) {
                                ((IMConversationImpl) c).setAllPeopleNum(group.getMemeberCount());
                            }
                        }
                    }

                } catch (SDKStoreException e) {
                    PIMLogUtil.d(TAG,"SDK初始化异常!");
                    PIMLogUtil.e(TAG,"SDK初始化异常!",e);
                } finally {
                    notifySDKInitDone();
                    PIMLogUtil.d(TAG,"SDK初始化完成!");
                }

            }
        });
    }

    /**
     * Checks the flag once and does not loop, so it returns after a notifyAll, an interrupt or at
     * most about four seconds, even if the load is still running. Getters then go on with the
     * service fields, which init sets synchronously.
     */
    private synchronized void waitSDKInit() {
        if(!isInit){
            try {
                wait(4000L);
            } catch (InterruptedException pE) {
                pE.printStackTrace();
            }
        }
    }

    /**
     * Holding the lock is required by notifyAll, which wakes every thread blocked in waitSDKInit.
     */
    private synchronized void notifySDKInitDone() {
        isInit = true;
        notifyAll();
    }


    /**
     * @param: 会话的id ，Group的id
     * @return: 会话对象
     */
    public IMConversation getConversation(String pConversationID) {
        // The loop keeps going after a match, so with duplicate ids the last matching entry is
        // returned; null comes back when nothing matches or the id is null.
        IMConversation ret = null;
        if (pConversationID == null) {
            PIMLogUtil.w(TAG, "查找会话时参数为NULL!");
        } else {
            for (int i = 0; i < mConversationList.size(); i++) {
                ret = pConversationID.equals(mConversationList.get(i).getId()) ? mConversationList.get(i) : ret;
            }
        }
        return ret;
    }

    public boolean hasConversation(String pConversationID) {
        // Unlike getConversation this stops at the first match.
        boolean ret = false;
        if (pConversationID != null) {
            for (int i = 0; i < mConversationList.size(); i++) {
                ret = pConversationID.equals(mConversationList.get(i).getId());
                if (ret) {
                    break;
                }
            }

        } else {
            PIMLogUtil.w(TAG, "检测会话是否存在时参数为NULL!");
        }
        return ret;
    }

    /**
     * A conversation counts as new when absent or when its life cycle is anything but 1; loaded
     * ones are set to 1, so a conversation registered with life cycle 0 still counts as new.
     */
    public boolean isNewConversation(String pConversationID) {
        IMConversation ret = getConversation(pConversationID);
        return ret == null || ret.getLifeCycle() != 1;
    }

    /**
     * Duplicates are not checked; with two entries of one id, getConversation returns the later
     * one while unRegistConversation removes the earlier one.
     */
    public void registConversation(IMConversation pConversation) {
        if (pConversation == null) {
            PIMLogUtil.w(TAG, "注册会话时参数为Null");
        } else {
            mConversationList.add(pConversation);
        }
    }

    /**
     * Removes only the first entry with this id; the break also avoids skipping an element after
     * remove shifts the list.
     */
    public void unRegistConversation(String pConversationID) {
        if (pConversationID != null) {
            for (int i = 0; i < mConversationList.size(); i++) {
                if (pConversationID.equals(mConversationList.get(i).getId())) {
                    mConversationList.remove(i);
                    break;
                }
            }
        } else {
            PIMLogUtil.w(TAG, "注销会话时参数为NULL!");
        }
    }

    public void registGroup(IMGroup pImGroup) {
        if (pImGroup == null) {
            PIMLogUtil.w(TAG, "注册群信息时参数为NULL!");
        } else {
            mGroupMap.put(pImGroup.getId(), pImGroup);
        }
    }

    /**
     * Null elements reach the single-group overload, which logs and skips them.
     */
    public void registGroup(List<IMGroup> pImGroupList) {
        if (pImGroupList == null) {
            PIMLogUtil.w(TAG, "注册群列表信息时参数为NULL!");
        } else {
            for (int i = 0; i < pImGroupList.size(); i++) {
                registGroup(pImGroupList.get(i));
            }
        }
    }

    public void unRgistGroup(String pGroupID) {
        if (pGroupID == null) {
            PIMLogUtil.w(TAG, "注销群信息时参数为NULL!");
        } else {
            mGroupMap.remove(pGroupID);
        }
    }

    public IMGroup getGroup(String pGroupID) {
        IMGroup ret = null;
        if (pGroupID == null) {
            PIMLogUtil.w(TAG, "获取群信息时参数为NULL!");
        } else {
            ret = mGroupMap.get(pGroupID);
        }
        return ret;
    }

    public void setConversationListener(IMConversationListener pListener) {
        mConversationListener = pListener;
    }

    /**
     * Returns the field itself, so callers share the list that addGroupListener appends to.
     */
    public List<IMGroupListener> getGroupListener() {
        return mGroupListenerList;
    }

    /**
     * Neither null listeners nor duplicates are rejected.
     */
    public void addGroupListener(IMGroupListener pIMGroupListener) {
        mGroupListenerList.add(pIMGroupListener);

    }

    public void setMessageListener(IMMessageListener pListener) {
        mMessageListener = pListener;
    }

    public IMConversationListener getConversationListener() {
        return mConversationListener;
    }

    public IMMessageListener getMessageListener() {
        return mMessageListener;
    }

    public IMConnectListener getConnectListener() {
        return mConnectListener;
    }

    public void setConnectListener(IMConnectListener pListener) {
        mConnectListener = pListener;
    }

    public PIMMqttClient getMqttClient() {
        return mMqttClient;
    }

    public IMUser getCurUser() {
        return mCurUser;
    }

    public IMOption getOption() {
        return mOption;
    }

    public Context getContext() {
        return mContext;
    }

    public IMStore getIMStore() {
        return mIMStore;
    }

    /**
     * Waits for the local load first; the exception is thrown only when init never ran. For
     * example, calling this before init blocks for up to four seconds and then throws because the
     * field is null.
     */
    public IMConnectService getConnectService() throws SDKNotInitException {
        waitSDKInit();
        if (mConnectService == null) {
            PIMLogUtil.e(TAG, "SDK未初始化,连接服务为NULL!");
            throw new SDKNotInitException("连接服务为NULL!");
        } else {
            return mConnectService;
        }

    }

    public IMGroupService getGroupService() throws SDKNotInitException {
        waitSDKInit();
        if (mGroupService == null) {
            PIMLogUtil.e(TAG, "SDK未初始化,群组服务为NULL!");
            throw new SDKNotInitException("群组服务为NULL!");
        } else {
            return mGroupService;
        }

    }

    public IMMsgService getMsgService() throws SDKNotInitException {
        waitSDKInit();
        if (mMsgService == null) {
            PIMLogUtil.e(TAG, "SDK未初始化,消息服务为NULL!");
            throw new SDKNotInitException("消息服务为NULL!");
        } else {
            return mMsgService;
        }
    }

    public IMConversationService getConversationService() throws SDKNotInitException {
        waitSDKInit();
        if (mConversationService == null) {
            PIMLogUtil.e(TAG, "SDK未初始化,会话服务为NULL!");
            throw new SDKNotInitException("会话服务为NULL!");
        } else {
            return mConversationService;
        }
    }

    /**
     * mLogService is assigned at the very start of init, before option checks and service
     * construction.
     */
    public IMLogService getLogService() throws SDKNotInitException {
        waitSDKInit();
        if (mLogService == null) {
            PIMLogUtil.e(TAG, "SDK未初始化,日志服务为NULL!");
            throw new SDKNotInitException("日志服务为NULL!");
        } else {
            return mLogService;
        }
    }

    /**
     * Requires init to have run, because mIMStore is null until initIMService creates it.
     */
    void clean() {
        mIMStore.close();
    }

    /**
     * Appended services receive each dispatched message after the message, conversation and group
     * services.
     */
    public void registerService(IMService pIMService) {
        mIMServiceList.add(pIMService);
    }

    public IMErrorReporter getImErrorReporter() {
        return imErrorReporter;
    }

    /**
     * Plain field not set by init; getImErrorReporter returns null until a reporter is given here.
     */
    public void setImErrorReporter(IMErrorReporter imErrorReporter) {
        this.imErrorReporter = imErrorReporter;
    }
}
