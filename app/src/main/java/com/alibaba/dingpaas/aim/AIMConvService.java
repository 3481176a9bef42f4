/*
 * Defines the conversation service as a set of operations that all return void. Except for
 * setActiveCid and the listener add/remove calls, each takes a listener object, so callers get
 * results only through callbacks. CppProxy is the one concrete subclass here. It wraps a long
 * handle to a native object, set once in its constructor, and each override passes that handle as
 * the first argument to a matching private native method. Before forwarding, every override reads
 * the static $ipChange field; if AndroidInstantRuntime.support accepts it for that method's key,
 * the call goes to ipc$dispatch and the native path is skipped. The native object is released at
 * most once, through djinniPrivateDestroy or from finalize.
 */
package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSUserId;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** 会话服务模块，支持各种会话操作，包括会话创建、会话查询等。 */
public abstract class AIMConvService {

    /** importConversations
     * 导入会话列表。
     * 
     * @param conversations 需要导入的会话列表
     * @param resultListener 结果监听器
     */
    public abstract void importConversations(ArrayList<AIMConversation> conversations, AIMConvServiceCompleteListener resultListener);

    /** createSingleConversation
     * 创建单聊会话
     * 
     * @param param 创建单聊会话的参数
     * @param createListener 创建结果监听器
     * @param extensions 扩展参数
     */
    public abstract void createSingleConversation(AIMConvCreateSingleConvParam param, AIMConvCreateSingleConvListener createListener, HashMap<String, String> extensions);

    /** listLocalConversationsWithOffset
     * 按偏移量从本地查询会话列表。
     * 
     * @param offset 偏移量
     * @param count 拉取条数
     * @param getConvListener 结果监听器
     */
    public abstract void listLocalConversationsWithOffset(int offset, int count, AIMConvGetConvListener getConvListener);

    /** listLocalConversationsWithCid
     * 以会话 cid 为游标从本地查询会话列表。
     * 
     * @param cid 会话 cid
     * @param count 拉取的会话条数
     * @param getConvListener 结果监听器
     */
    public abstract void listLocalConversationsWithCid(String cid, int count, AIMConvGetConvListener getConvListener);

    /** listLocalSubConversationsByEntranceCid
     * 查询指定会话入口下的本地子会话列表。
     * 
     * @param entranceCid 子会话入口会话的 cid
     * @param cursor 游标
     * @param count 拉取的会话条数
     * @param getConvListener 结果监听器
     */
    public abstract void listLocalSubConversationsByEntranceCid(String entranceCid, long cursor, int count, AIMConvGetConvListener getConvListener);

    /** listAllStatusLocalConvs
     * 从本地查询所有状态的会话列表。
     * 
     * @param offset 偏移值
     * @param count 拉取的会话条数
     * @param getConvListener 结果监听器
     */
    public abstract void listAllStatusLocalConvs(int offset, int count, AIMConvGetConvListener getConvListener);

    /** listConversations
     * 分页获取会话列表
     * 
     * @param cursor 页游标
     * @param count 拉取的会话条数
     * @param listConvListener 结果监听器
     */
    public abstract void listConversations(long cursor, int count, AIMConvListConvListener listConvListener);

    /** getConversation
     * 获取单个会话信息
     * 
     * @param cid 会话 cid
     * @param getConvListener 结果监听器
     */
    public abstract void getConversation(String cid, AIMConvGetSingleConvListener getConvListener);

    /** getConversations
     * 获取多个会话信息。
     * 
     * @param cids 会话 cid 列表
     * @param getConvListener 结果监听器
     */
    public abstract void getConversations(ArrayList<String> cids, AIMConvGetConvListener getConvListener);

    /** getLocalConversations
     * 获取本地多个会话信息。
     * 
     * @param cids 会话 cid 列表
     * @param getConvListener 结果监听器
     */
    public abstract void getLocalConversations(ArrayList<String> cids, AIMConvGetConvListener getConvListener);

    /** getRemoteConversations
     * 从远端获取多个会话信息。
     * 
     * @param cids 会话 cid 列表
     * @param getConvListener 结果监听器
     */
    public abstract void getRemoteConversations(ArrayList<String> cids, AIMConvGetConvListener getConvListener);

    /** getRemoteSubConversationsByEntranceCid
     * 从远端获取指定会话入口下的子会话列表。
     * 
     * @param entranceCid 子会话入口会话的 cid
     * @param cursor 游标
     * @param count 拉取的会话条数
     * @param getConvListener 结果监听器
     */
    public abstract void getRemoteSubConversationsByEntranceCid(String entranceCid, long cursor, int count, AIMConvGetConvWithParamListener getConvListener);

    /** getSingleConversations
     * 获取某个用户对应的单聊会话列表
     * 
     * @param conversationId 用户标识
     * @param getConvListener 结果监听器
     */
    public abstract void getSingleConversations(DPSUserId conversationId, AIMConvGetConvListener getConvListener);

    /** getSingleConversationsWithUserIds
     * 批量获取多个用户对应的单聊会话列表
     * 
     * @param conversationIds 用户标识列表
     * @param getConvListener 结果监听器
     */
    public abstract void getSingleConversationsWithUserIds(ArrayList<DPSUserId> conversationIds, AIMConvGetConvListener getConvListener);

    /** removeLocalConversation
     * 删除本地的会话
     * 
     * @param cid 会话 cid
     * @param resultListener 结果监听器
     */
    public abstract void removeLocalConversation(String cid, AIMConvServiceCompleteListener resultListener);

    /** updateTypingStatus
     * 更新输入状态
     * 
     * @param conversationId 会话 cid
     * @param peerUserId 对端用户 ID
     * @param type 输入状态命令
     * @param content 输入状态消息体
     * @param resultListener 结果监听器
     */
    public abstract void updateTypingStatus(String conversationId, DPSUserId peerUserId, AIMConvTypingCommand type, AIMConvTypingMessageContent content, AIMConvServiceCompleteListener resultListener);

    /** updateDraftMessage
     * 修改指定会话草稿内容
     * 
     * @param conversationId 会话 cid
     * @param content 会话草稿
     * @param resultListener 结果监听器
     */
    public abstract void updateDraftMessage(String conversationId, String content, AIMConvServiceCompleteListener resultListener);

    /** updateLocalExtension
     * 更新本地会话扩展数据。
     * 
     * @param conversationId 会话 cid
     * @param extension 本地扩展信息
     * @param resultListener 结果监听器
     */
    public abstract void updateLocalExtension(String conversationId, HashMap<String, String> extension, AIMConvServiceCompleteListener resultListener);

    /** updateLocalExtensionByKeys
     * 按 key 更新本地会话扩展数据。
     * 
     * @param conversationId 会话 cid
     * @param extension 本地扩展信息
     * @param resultListener 结果监听器
     */
    public abstract void updateLocalExtensionByKeys(String conversationId, HashMap<String, String> extension, AIMConvServiceCompleteListener resultListener);

    /** bulkUpdateLocalExtensionByKeys
     * 批量按 key 更新本地会话扩展数据。
     * 
     * @param extensionsMap 会话 cid 到本地扩展信息的 Map
     * @param resultListener 结果监听器
     */
    public abstract void bulkUpdateLocalExtensionByKeys(HashMap<String, HashMap<String, String>> extensionsMap, AIMConvServiceCompleteListener resultListener);

    /** hide
     * 隐藏会话
     * 
     * @param conversationId 会话 cid
     * @param resultListener 结果监听器
     */
    public abstract void hide(String conversationId, AIMConvServiceCompleteListener resultListener);

    /** hideBatch
     * 批量隐藏会话。
     * 
     * @param conversationIds 需要隐藏的会话 cid 列表
     * @param resultListener 结果监听器
     */
    public abstract void hideBatch(ArrayList<String> conversationIds, AIMConvServiceCompleteListener resultListener);

    /** hideAll
     * 隐藏所有会话。
     * 
     * @param resultListener 结果监听器
     */
    public abstract void hideAll(AIMConvServiceCompleteListener resultListener);

    /** mute
     * 静音会话
     * 
     * @param conversationId 会话 cid
     * @param mute 是否静音
     * @param resultListener 结果监听器
     */
    public abstract void mute(String conversationId, boolean mute, AIMConvServiceCompleteListener resultListener);

    /** setTop
     * 会话置顶/取消置顶
     * 
     * @param conversationId 会话 cid
     * @param top 是否置顶
     * @param resultListener 结果监听器
     */
    public abstract void setTop(String conversationId, boolean top, AIMConvSetTopListener resultListener);

    /** setTopWithTimeStamp
     * 会话置顶/取消置顶
     * 
     * @param conversationId 会话 cid
     * @param top 是否置顶
     * @param extension 置顶扩展信息
     * @param resultListener 结果监听器
     */
    public abstract void setTopWithTimeStamp(String conversationId, boolean top, HashMap<String, String> extension, AIMConvSetTopListener resultListener);

    /** clearRedPoint
     * 清除指定会话的小红点
     * 
     * @param conversationId 会话 cid
     * @param subConversationId 子会话 cid
     * @param resultListener 结果监听器
     */
    public abstract void clearRedPoint(String conversationId, String subConversationId, AIMConvServiceCompleteListener resultListener);

    /** clearRedPointWithOption
     * 带选项清除指定会话的小红点。
     * 
     * @param conversationId 会话 cid
     * @param subConversationId 子会话 cid
     * @param withOption 清除小红点选项
     * @param resultListener 结果监听器
     */
    public abstract void clearRedPointWithOption(String conversationId, String subConversationId, boolean withOption, AIMConvServiceCompleteListener resultListener);

    /** clearAllConvsRedPoint
     * 清除所有会话的小红点
     * 
     * @param resultListener 结果监听器
     */
    public abstract void clearAllConvsRedPoint(AIMConvServiceCompleteListener resultListener);

    /** clear
     * 清空会话消息
     * 
     * @param conversationId 需要清空的会话 cid
     * @param resultListener 结果监听器
     */
    public abstract void clear(String conversationId, AIMConvServiceCompleteListener resultListener);

    /** setActiveCid
     * 设置当前的活动会话 cid
     * 
     * @param conversationId 会话 cid
     */
    public abstract void setActiveCid(String conversationId);

    /** parseConvListData
     * 解析会话列表数据
     * 
     * @param convListData 会话列表数据包
     * @param parseConvListener 结果监听器
     */
    public abstract void parseConvListData(byte[] convListData, AIMConvGetConvListener parseConvListener);

    /** addConvListListener
     * 添加会话列表监听器
     * 
     * @param listener 需要添加的会话列表监听器
     */
    public abstract void addConvListListener(AIMConvListListener listener);

    /** removeConvListListener
     * 移除会话列表监听器
     * 
     * @param listener 需要移除的会话列表监听器
     */
    public abstract void removeConvListListener(AIMConvListListener listener);

    /** addConvChangeListener
     * 添加会话信息变更监听器
     * 
     * @param listener 需要添加的会话监听器
     */
    public abstract void addConvChangeListener(AIMConvChangeListener listener);

    /** removeConvChangeListener
     * 移除会话信息变更监听器
     * 
     * @param listener 需要移除的会话监听器
     */
    public abstract void removeConvChangeListener(AIMConvChangeListener listener);

    /** removeAllConvListListener
     * 移除所有的会话列表监听器
     */
    public abstract void removeAllConvListListener();

    /** removeAllConvChangeListener
     * 移除所有会话信息变更监听器
     */
    public abstract void removeAllConvChangeListener();

    /** isConversationActive
     * 根据会话 cid 查询会话是否处于活跃状态
     * 
     * @param conversationId 会话 cid
     * @param queryListener 结果监听器
     */
    public abstract void isConversationActive(String conversationId, AIMQueryConvActiveStateListener queryListener);

    /**
     * Bridges the abstract service to native code and keeps no Java-side conversation state, only
     * the handle and a destroyed flag, so all behavior past the patch check lives behind the
     * native methods. Each override has the same shape, which a newly added method should follow.
     * It reads $ipChange into a local and tests support with a key of its own. If the test passes,
     * it dispatches and returns; otherwise it calls the native twin with nativeRef prepended.
     */
    public static final class CppProxy extends AIMConvService
    {
        /** 热修复运行时注入的补丁分发器，存在补丁时接管方法调用 */
        private static transient IpChange $ipChange;
        /**
         * Guards release of the native object. It starts false and is switched to true only by the
         * getAndSet in djinniPrivateDestroy, so it records whether nativeDestroy has already been
         * issued for this proxy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Handle to the native counterpart, passed as the leading argument of every native call.
         * It is final and checked at construction, so each instance carries the same non-zero
         * value for its whole life.
         */
        private final long nativeRef;

        /**
         * Private, and called neither from this class nor from its enclosing class, so an instance
         * can only be created through JNI or reflection, with the handle already obtained on the
         * native side.
         */
        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected before the field is assigned, so it surfaces as a
            // RuntimeException here rather than being passed to native methods later. A handle of
            // 0L throws and yields no object; any other long value is stored as given.
            if (nativeRef == 0L) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Releases the native object behind the given handle. This class calls it from one place
         * only, inside djinniPrivateDestroy after the destroyed flag flips, which limits it to one
         * call per proxy from this code.
         */
        private native void nativeDestroy(long nativeRef);
        /**
         * Public release entry point that finalize also uses. A caller can release the native side
         * early, and the later finalize call then finds the flag set and does nothing more.
         */
        public void djinniPrivateDestroy()
        {
            // Reading the static field once into a local means the support test and the dispatch
            // use the same dispatcher object, even if $ipChange is reassigned between the two
            // steps.
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247698")) {
                // When the patch path runs, this body returns without touching destroyed or
                // calling nativeDestroy, so whether the native object is freed then depends only
                // on the dispatched code.
                change.ipc$dispatch("247698", new Object[]{this});
                return;
            }
            // getAndSet returns the old value and stores true in one atomic step. The first call
            // sees false and frees the handle, and every later call sees true and does nothing. Of
            // two threads arriving here at once, exactly one gets false.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the garbage collector finalizes the proxy, giving the native object a release
         * path even if no caller invoked djinniPrivateDestroy.
         */
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            IpChange change = $ipChange;
            // A patched finalize returns early like the other overrides, which also skips both the
            // release below and super.finalize.
            if (AndroidInstantRuntime.support(change, "247705")) {
                change.ipc$dispatch("247705", new Object[]{this});
                return;
            }
            // Going through djinniPrivateDestroy instead of calling nativeDestroy directly reuses
            // the flag check, so a proxy already released explicitly is not released a second time
            // here.
            djinniPrivateDestroy();
            // Chains to the superclass finalizer only after the native release, keeping the usual
            // order of subclass cleanup before superclass cleanup.
            super.finalize();
        }

        /**
         * The list and listener are handed straight to the native method with no Java-side check,
         * so native code decides how an empty or null list is treated.
         */
        @Override
        public void importConversations(ArrayList<AIMConversation> conversations, AIMConvServiceCompleteListener resultListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247826")) {
                // The dispatcher's argument array always starts with this, followed by the
                // parameters in declaration order, here {this, conversations, resultListener}.
                // Every override in this class builds its array the same way.
                change.ipc$dispatch("247826", new Object[]{this, conversations, resultListener});
                return;
            }
            importConversationsNative(this.nativeRef, conversations, resultListener);
        }
        /**
         * Native twin of importConversations. Like every *Native method here, it takes the handle
         * as an extra leading long named _nativeRef and otherwise mirrors the public signature
         * parameter for parameter.
         */
        private native void importConversationsNative(long _nativeRef, ArrayList<AIMConversation> conversations, AIMConvServiceCompleteListener resultListener);

        /**
         * The listener sits in the middle of the parameter list and the extensions map comes last.
         * The dispatch array keeps that order, so patch code finds param at index 1,
         * createListener at index 2 and extensions at index 3. Reordering the parameters would
         * shift those indexes.
         */
        @Override
        public void createSingleConversation(AIMConvCreateSingleConvParam param, AIMConvCreateSingleConvListener createListener, HashMap<String, String> extensions)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247690")) {
                change.ipc$dispatch("247690", new Object[]{this, param, createListener, extensions});
                return;
            }
            createSingleConversationNative(this.nativeRef, param, createListener, extensions);
        }
        private native void createSingleConversationNative(long _nativeRef, AIMConvCreateSingleConvParam param, AIMConvCreateSingleConvListener createListener, HashMap<String, String> extensions);

        /**
         * Both int parameters are autoboxed to Integer inside the Object array. With offset 20 and
         * count 10, the dispatcher receives {this, Integer 20, Integer 10, getConvListener}, while
         * the native path gets the raw ints.
         */
        @Override
        public void listLocalConversationsWithOffset(int offset, int count, AIMConvGetConvListener getConvListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247892")) {
                change.ipc$dispatch("247892", new Object[]{this, offset, count, getConvListener});
                return;
            }
            // No range check happens in Java, so a negative offset or count reaches native code
            // exactly as the caller passed it.
            listLocalConversationsWithOffsetNative(this.nativeRef, offset, count, getConvListener);
        }
        private native void listLocalConversationsWithOffsetNative(long _nativeRef, int offset, int count, AIMConvGetConvListener getConvListener);

        /**
         * Uses a cid string as the position marker where the method above uses an int offset. The
         * value is passed through untouched, so native code decides what an empty or null cid
         * means.
         */
        @Override
        public void listLocalConversationsWithCid(String cid, int count, AIMConvGetConvListener getConvListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247878")) {
                change.ipc$dispatch("247878", new Object[]{this, cid, count, getConvListener});
                return;
            }
            listLocalConversationsWithCidNative(this.nativeRef, cid, count, getConvListener);
        }
        private native void listLocalConversationsWithCidNative(long _nativeRef, String cid, int count, AIMConvGetConvListener getConvListener);

        @Override
        public void listLocalSubConversationsByEntranceCid(String entranceCid, long cursor, int count, AIMConvGetConvListener getConvListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247903")) {
                // The long cursor boxes to Long and count boxes to Integer in this array. Cursor 0
                // with count 50 gives {this, entranceCid, Long 0, Integer 50, getConvListener}.
                // Patch code must cast index 2 to Long, not Integer, or the cast fails with
                // ClassCastException.
                change.ipc$dispatch("247903", new Object[]{this, entranceCid, cursor, count, getConvListener});
                return;
            }
            listLocalSubConversationsByEntranceCidNative(this.nativeRef, entranceCid, cursor, count, getConvListener);
        }
        private native void listLocalSubConversationsByEntranceCidNative(long _nativeRef, String entranceCid, long cursor, int count, AIMConvGetConvListener getConvListener);

        /**
         * Has the same offset/count parameters and listener type as
         * listLocalConversationsWithOffset but calls a separate native entry point. The two can
         * therefore behave differently even though their Java bodies match line for line.
         */
        @Override
        public void listAllStatusLocalConvs(int offset, int count, AIMConvGetConvListener getConvListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247849")) {
                change.ipc$dispatch("247849", new Object[]{this, offset, count, getConvListener});
                return;
            }
            listAllStatusLocalConvsNative(this.nativeRef, offset, count, getConvListener);
        }
        private native void listAllStatusLocalConvsNative(long _nativeRef, int offset, int count, AIMConvGetConvListener getConvListener);

        @Override
        public void listConversations(long cursor, int count, AIMConvListConvListener listConvListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247865")) {
                // Unlike the local list calls, this one takes a long cursor and reports through
                // AIMConvListConvListener. A cursor such as 123456789012L is boxed to Long for
                // dispatch and is never narrowed to int anywhere in this path.
                change.ipc$dispatch("247865", new Object[]{this, cursor, count, listConvListener});
                return;
            }
            listConversationsNative(this.nativeRef, cursor, count, listConvListener);
        }
        private native void listConversationsNative(long _nativeRef, long cursor, int count, AIMConvListConvListener listConvListener);

        /**
         * Single-cid lookup whose listener type, AIMConvGetSingleConvListener, differs from the
         * AIMConvGetConvListener used by the plural getters below, so one listener implementation
         * cannot be passed to both kinds.
         */
        @Override
        public void getConversation(String cid, AIMConvGetSingleConvListener getConvListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247716")) {
                change.ipc$dispatch("247716", new Object[]{this, cid, getConvListener});
                return;
            }
            getConversationNative(this.nativeRef, cid, getConvListener);
        }
        private native void getConversationNative(long _nativeRef, String cid, AIMConvGetSingleConvListener getConvListener);

        /**
         * getConversations, getLocalConversations and getRemoteConversations share an identical
         * Java signature and differ only in their native method and dispatch key. The compiler
         * therefore cannot catch a call written against the wrong one of the three.
         */
        @Override
        public void getConversations(ArrayList<String> cids, AIMConvGetConvListener getConvListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247735")) {
                change.ipc$dispatch("247735", new Object[]{this, cids, getConvListener});
                return;
            }
            getConversationsNative(this.nativeRef, cids, getConvListener);
        }
        private native void getConversationsNative(long _nativeRef, ArrayList<String> cids, AIMConvGetConvListener getConvListener);

        /**
         * Forwards the same ArrayList instance it receives; no copy is made in Java before the
         * native call.
         */
        @Override
        public void getLocalConversations(ArrayList<String> cids, AIMConvGetConvListener getConvListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247746")) {
                change.ipc$dispatch("247746", new Object[]{this, cids, getConvListener});
                return;
            }
            getLocalConversationsNative(this.nativeRef, cids, getConvListener);
        }
        private native void getLocalConversationsNative(long _nativeRef, ArrayList<String> cids, AIMConvGetConvListener getConvListener);

        /**
         * Stores nothing after the call returns. The listener is never kept in a field, only
         * passed on to native code along with the cids.
         */
        @Override
        public void getRemoteConversations(ArrayList<String> cids, AIMConvGetConvListener getConvListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247761")) {
                change.ipc$dispatch("247761", new Object[]{this, cids, getConvListener});
                return;
            }
            getRemoteConversationsNative(this.nativeRef, cids, getConvListener);
        }
        private native void getRemoteConversationsNative(long _nativeRef, ArrayList<String> cids, AIMConvGetConvListener getConvListener);

        /**
         * The only method in the class whose listener is AIMConvGetConvWithParamListener.
         * listLocalSubConversationsByEntranceCid takes the same entranceCid, cursor and count but
         * an AIMConvGetConvListener, so the two cannot share a listener object.
         */
        @Override
        public void getRemoteSubConversationsByEntranceCid(String entranceCid, long cursor, int count, AIMConvGetConvWithParamListener getConvListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247770")) {
                change.ipc$dispatch("247770", new Object[]{this, entranceCid, cursor, count, getConvListener});
                return;
            }
            getRemoteSubConversationsByEntranceCidNative(this.nativeRef, entranceCid, cursor, count, getConvListener);
        }
        private native void getRemoteSubConversationsByEntranceCidNative(long _nativeRef, String entranceCid, long cursor, int count, AIMConvGetConvWithParamListener getConvListener);

        /**
         * The parameter holds a DPSUserId rather than a cid string, despite its name, and it is
         * passed unchanged to native code.
         */
        @Override
        public void getSingleConversations(DPSUserId conversationId, AIMConvGetConvListener getConvListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247779")) {
                change.ipc$dispatch("247779", new Object[]{this, conversationId, getConvListener});
                return;
            }
            getSingleConversationsNative(this.nativeRef, conversationId, getConvListener);
        }
        private native void getSingleConversationsNative(long _nativeRef, DPSUserId conversationId, AIMConvGetConvListener getConvListener);

        /**
         * Batch form of the method above, taking an ArrayList of DPSUserId. Both deliver through
         * the same AIMConvGetConvListener type, so one listener implementation can serve either
         * call.
         */
        @Override
        public void getSingleConversationsWithUserIds(ArrayList<DPSUserId> conversationIds, AIMConvGetConvListener getConvListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247790")) {
                change.ipc$dispatch("247790", new Object[]{this, conversationIds, getConvListener});
                return;
            }
            getSingleConversationsWithUserIdsNative(this.nativeRef, conversationIds, getConvListener);
        }
        private native void getSingleConversationsWithUserIdsNative(long _nativeRef, ArrayList<DPSUserId> conversationIds, AIMConvGetConvListener getConvListener);

        /**
         * Reports through AIMConvServiceCompleteListener, the listener type shared by most
         * mutating calls here: import, the update calls, hide, mute, clear and the red-point
         * calls. setTop and setTopWithTimeStamp use AIMConvSetTopListener instead.
         */
        @Override
        public void removeLocalConversation(String cid, AIMConvServiceCompleteListener resultListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247975")) {
                change.ipc$dispatch("247975", new Object[]{this, cid, resultListener});
                return;
            }
            removeLocalConversationNative(this.nativeRef, cid, resultListener);
        }
        private native void removeLocalConversationNative(long _nativeRef, String cid, AIMConvServiceCompleteListener resultListener);

        @Override
        public void updateTypingStatus(String conversationId, DPSUserId peerUserId, AIMConvTypingCommand type, AIMConvTypingMessageContent content, AIMConvServiceCompleteListener resultListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "248087")) {
                // The dispatch array built here is the widest in the class, with six entries:
                // {this, conversationId, peerUserId, type, content, resultListener}. The
                // AIMConvTypingCommand value sits at index 3 and the content object at index 4.
                change.ipc$dispatch("248087", new Object[]{this, conversationId, peerUserId, type, content, resultListener});
                return;
            }
            updateTypingStatusNative(this.nativeRef, conversationId, peerUserId, type, content, resultListener);
        }
        private native void updateTypingStatusNative(long _nativeRef, String conversationId, DPSUserId peerUserId, AIMConvTypingCommand type, AIMConvTypingMessageContent content, AIMConvServiceCompleteListener resultListener);

        /**
         * Draft content travels as a plain String next to the cid. No trimming, length check or
         * null check happens in Java before the native call.
         */
        @Override
        public void updateDraftMessage(String conversationId, String content, AIMConvServiceCompleteListener resultListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "248052")) {
                change.ipc$dispatch("248052", new Object[]{this, conversationId, content, resultListener});
                return;
            }
            updateDraftMessageNative(this.nativeRef, conversationId, content, resultListener);
        }
        private native void updateDraftMessageNative(long _nativeRef, String conversationId, String content, AIMConvServiceCompleteListener resultListener);

        /**
         * Takes the same parameters as updateLocalExtensionByKeys below and differs only in its
         * native entry point and dispatch key, so whatever distinguishes the two is decided in
         * native code.
         */
        @Override
        public void updateLocalExtension(String conversationId, HashMap<String, String> extension, AIMConvServiceCompleteListener resultListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "248056")) {
                change.ipc$dispatch("248056", new Object[]{this, conversationId, extension, resultListener});
                return;
            }
            updateLocalExtensionNative(this.nativeRef, conversationId, extension, resultListener);
        }
        private native void updateLocalExtensionNative(long _nativeRef, String conversationId, HashMap<String, String> extension, AIMConvServiceCompleteListener resultListener);

        /**
         * Works on one cid at a time. bulkUpdateLocalExtensionByKeys below covers many cids in a
         * single call.
         */
        @Override
        public void updateLocalExtensionByKeys(String conversationId, HashMap<String, String> extension, AIMConvServiceCompleteListener resultListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "248074")) {
                change.ipc$dispatch("248074", new Object[]{this, conversationId, extension, resultListener});
                return;
            }
            updateLocalExtensionByKeysNative(this.nativeRef, conversationId, extension, resultListener);
        }
        private native void updateLocalExtensionByKeysNative(long _nativeRef, String conversationId, HashMap<String, String> extension, AIMConvServiceCompleteListener resultListener);

        /**
         * The outer map keys are cids and each value is that conversation's own extension map, for
         * example {"c1": {"k": "v"}, "c2": {"k2": "v2"}}. The whole nested structure goes to
         * native code in one call rather than being looped over in Java.
         */
        @Override
        public void bulkUpdateLocalExtensionByKeys(HashMap<String, HashMap<String, String>> extensionsMap, AIMConvServiceCompleteListener resultListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247619")) {
                change.ipc$dispatch("247619", new Object[]{this, extensionsMap, resultListener});
                return;
            }
            bulkUpdateLocalExtensionByKeysNative(this.nativeRef, extensionsMap, resultListener);
        }
        private native void bulkUpdateLocalExtensionByKeysNative(long _nativeRef, HashMap<String, HashMap<String, String>> extensionsMap, AIMConvServiceCompleteListener resultListener);

        /**
         * hideBatch and hideAll each have their own native method, so hiding several conversations
         * needs no Java loop over this single-cid form.
         */
        @Override
        public void hide(String conversationId, AIMConvServiceCompleteListener resultListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247799")) {
                change.ipc$dispatch("247799", new Object[]{this, conversationId, resultListener});
                return;
            }
            hideNative(this.nativeRef, conversationId, resultListener);
        }
        private native void hideNative(long _nativeRef, String conversationId, AIMConvServiceCompleteListener resultListener);

        @Override
        public void hideBatch(ArrayList<String> conversationIds, AIMConvServiceCompleteListener resultListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247817")) {
                change.ipc$dispatch("247817", new Object[]{this, conversationIds, resultListener});
                return;
            }
            hideBatchNative(this.nativeRef, conversationIds, resultListener);
        }
        private native void hideBatchNative(long _nativeRef, ArrayList<String> conversationIds, AIMConvServiceCompleteListener resultListener);

        @Override
        public void hideAll(AIMConvServiceCompleteListener resultListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247808")) {
                // With no argument besides the listener, the dispatch array holds just {this,
                // resultListener}.
                change.ipc$dispatch("247808", new Object[]{this, resultListener});
                return;
            }
            hideAllNative(this.nativeRef, resultListener);
        }
        private native void hideAllNative(long _nativeRef, AIMConvServiceCompleteListener resultListener);

        @Override
        public void mute(String conversationId, boolean mute, AIMConvServiceCompleteListener resultListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247918")) {
                // The one boolean covers both directions, so passing false takes exactly the same
                // path as passing true. In the dispatch array it appears boxed as Boolean at index
                // 2.
                change.ipc$dispatch("247918", new Object[]{this, conversationId, mute, resultListener});
                return;
            }
            muteNative(this.nativeRef, conversationId, mute, resultListener);
        }
        private native void muteNative(long _nativeRef, String conversationId, boolean mute, AIMConvServiceCompleteListener resultListener);

        /**
         * Like mute, a single boolean covers both setting and clearing. The outcome arrives
         * through AIMConvSetTopListener rather than the shared completion listener.
         */
        @Override
        public void setTop(String conversationId, boolean top, AIMConvSetTopListener resultListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "248030")) {
                change.ipc$dispatch("248030", new Object[]{this, conversationId, top, resultListener});
                return;
            }
            setTopNative(this.nativeRef, conversationId, top, resultListener);
        }
        private native void setTopNative(long _nativeRef, String conversationId, boolean top, AIMConvSetTopListener resultListener);

        /**
         * Inserts an extension map between the flag and the listener. This Java body adds no
         * timestamp of its own; the map is forwarded exactly as passed.
         */
        @Override
        public void setTopWithTimeStamp(String conversationId, boolean top, HashMap<String, String> extension, AIMConvSetTopListener resultListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "248044")) {
                change.ipc$dispatch("248044", new Object[]{this, conversationId, top, extension, resultListener});
                return;
            }
            setTopWithTimeStampNative(this.nativeRef, conversationId, top, extension, resultListener);
        }
        private native void setTopWithTimeStampNative(long _nativeRef, String conversationId, boolean top, HashMap<String, String> extension, AIMConvSetTopListener resultListener);

        /**
         * Takes both a conversation cid and a sub-conversation cid. clearRedPointWithOption adds
         * one boolean and otherwise matches, while clearAllConvsRedPoint takes neither id.
         */
        @Override
        public void clearRedPoint(String conversationId, String subConversationId, AIMConvServiceCompleteListener resultListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247665")) {
                change.ipc$dispatch("247665", new Object[]{this, conversationId, subConversationId, resultListener});
                return;
            }
            clearRedPointNative(this.nativeRef, conversationId, subConversationId, resultListener);
        }
        private native void clearRedPointNative(long _nativeRef, String conversationId, String subConversationId, AIMConvServiceCompleteListener resultListener);

        @Override
        public void clearRedPointWithOption(String conversationId, String subConversationId, boolean withOption, AIMConvServiceCompleteListener resultListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247673")) {
                // The extra boolean is boxed to Boolean at index 3, after the two id strings, so
                // patch code for this method reads one more slot than for clearRedPoint.
                change.ipc$dispatch("247673", new Object[]{this, conversationId, subConversationId, withOption, resultListener});
                return;
            }
            clearRedPointWithOptionNative(this.nativeRef, conversationId, subConversationId, withOption, resultListener);
        }
        private native void clearRedPointWithOptionNative(long _nativeRef, String conversationId, String subConversationId, boolean withOption, AIMConvServiceCompleteListener resultListener);

        @Override
        public void clearAllConvsRedPoint(AIMConvServiceCompleteListener resultListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247654")) {
                change.ipc$dispatch("247654", new Object[]{this, resultListener});
                return;
            }
            clearAllConvsRedPointNative(this.nativeRef, resultListener);
        }
        private native void clearAllConvsRedPointNative(long _nativeRef, AIMConvServiceCompleteListener resultListener);

        /**
         * Has the same Java signature as hide and removeLocalConversation, a cid plus a completion
         * listener. The compiler cannot tell these three calls apart if one is written where
         * another was meant.
         */
        @Override
        public void clear(String conversationId, AIMConvServiceCompleteListener resultListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247638")) {
                change.ipc$dispatch("247638", new Object[]{this, conversationId, resultListener});
                return;
            }
            clearNative(this.nativeRef, conversationId, resultListener);
        }
        private native void clearNative(long _nativeRef, String conversationId, AIMConvServiceCompleteListener resultListener);

        /**
         * Takes no listener at all, so nothing on this path reports success or failure back to the
         * caller; the cid simply goes to native code.
         */
        @Override
        public void setActiveCid(String conversationId)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "248018")) {
                change.ipc$dispatch("248018", new Object[]{this, conversationId});
                return;
            }
            setActiveCidNative(this.nativeRef, conversationId);
        }
        private native void setActiveCidNative(long _nativeRef, String conversationId);

        /**
         * Takes raw bytes rather than ids. The array is passed without any length or null check,
         * so an empty or null array reaches the native side unchanged.
         */
        @Override
        public void parseConvListData(byte[] convListData, AIMConvGetConvListener parseConvListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247929")) {
                change.ipc$dispatch("247929", new Object[]{this, convListData, parseConvListener});
                return;
            }
            parseConvListDataNative(this.nativeRef, convListData, parseConvListener);
        }
        private native void parseConvListDataNative(long _nativeRef, byte[] convListData, AIMConvGetConvListener parseConvListener);

        /**
         * Registration is handled entirely by native code. The proxy keeps no Java collection of
         * listeners, so nothing in this class can report which ones are attached.
         */
        @Override
        public void addConvListListener(AIMConvListListener listener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247587")) {
                change.ipc$dispatch("247587", new Object[]{this, listener});
                return;
            }
            addConvListListenerNative(this.nativeRef, listener);
        }
        private native void addConvListListenerNative(long _nativeRef, AIMConvListListener listener);

        /**
         * Removal goes through its own native method with the same listener object the caller
         * passes, and no Java-side lookup or comparison is done first.
         */
        @Override
        public void removeConvListListener(AIMConvListListener listener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247961")) {
                change.ipc$dispatch("247961", new Object[]{this, listener});
                return;
            }
            removeConvListListenerNative(this.nativeRef, listener);
        }
        private native void removeConvListListenerNative(long _nativeRef, AIMConvListListener listener);

        /**
         * Change listeners use their own add, remove and remove-all native methods, separate from
         * those used for list listeners.
         */
        @Override
        public void addConvChangeListener(AIMConvChangeListener listener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247573")) {
                change.ipc$dispatch("247573", new Object[]{this, listener});
                return;
            }
            addConvChangeListenerNative(this.nativeRef, listener);
        }
        private native void addConvChangeListenerNative(long _nativeRef, AIMConvChangeListener listener);

        @Override
        public void removeConvChangeListener(AIMConvChangeListener listener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247956")) {
                change.ipc$dispatch("247956", new Object[]{this, listener});
                return;
            }
            removeConvChangeListenerNative(this.nativeRef, listener);
        }
        private native void removeConvChangeListenerNative(long _nativeRef, AIMConvChangeListener listener);

        @Override
        public void removeAllConvListListener()
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247948")) {
                // Takes no parameters, so the dispatch array holds only this.
                change.ipc$dispatch("247948", new Object[]{this});
                return;
            }
            removeAllConvListListenerNative(this.nativeRef);
        }
        private native void removeAllConvListListenerNative(long _nativeRef);

        /**
         * Calls a different native method from removeAllConvListListener, so clearing one kind of
         * listener never goes through the other kind's entry point.
         */
        @Override
        public void removeAllConvChangeListener()
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247937")) {
                change.ipc$dispatch("247937", new Object[]{this});
                return;
            }
            removeAllConvChangeListenerNative(this.nativeRef);
        }
        private native void removeAllConvChangeListenerNative(long _nativeRef);

        /**
         * Even this query returns void, so its answer can only come back through queryListener,
         * not as a Java return value.
         */
        @Override
        public void isConversationActive(String conversationId, AIMQueryConvActiveStateListener queryListener)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247840")) {
                change.ipc$dispatch("247840", new Object[]{this, conversationId, queryListener});
                return;
            }
            isConversationActiveNative(this.nativeRef, conversationId, queryListener);
        }
        private native void isConversationActiveNative(long _nativeRef, String conversationId, AIMQueryConvActiveStateListener queryListener);
    }
}
