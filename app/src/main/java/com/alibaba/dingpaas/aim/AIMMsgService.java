package com.alibaba.dingpaas.aim;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract message service API. CppProxy below is the implementation in this file, and it forwards
 * each call to native code.
 */
public abstract class AIMMsgService {
    /** Add msg listener
     * @param listener msg listener
     * @return success to add returns true, otherwise returns false
     */
    public abstract boolean addMsgListener(AIMMsgListener listener);

    /** Remove msg listener
     * @param listener msg listener
     * @return success to remove returns true, otherwise returns false
     */
    public abstract boolean removeMsgListener(AIMMsgListener listener);

    /** Clear all msg listeners.*/
    public abstract void removeAllMsgListener();

    /** Add msg change listener.
     * @param listener msg change listener.
     * @return true for success, false for fail.
     */
    public abstract boolean addMsgChangeListener(AIMMsgChangeListener listener);

    /** Remove msg change listener.
     * @param listener listener.
     * @return true for success, false for fail.
     */
    public abstract boolean removeMsgChangeListener(AIMMsgChangeListener listener);

    /** Clear all msg change listeners.*/
    public abstract void removeAllMsgChangeListener();

    /** Set the flag to return the receivers info when sending message.
     * @param needReceivers true if need receivers.
     */
    public abstract void setNeedReceivers(boolean needReceivers);

    /** Send a message
     * @param msg message to send
     * @param completionListener send result callback
     */
    public abstract void sendMessage(AIMMsgSendMessage msg, AIMMsgSendMsgListener completionListener, HashMap<String, String> config);

    /** Resend a message
     * @param msg message to resend
     * @param completionListener resend result callback
     */
    public abstract void resendMessage(AIMMsgReSendMessage msg, AIMMsgReSendMsgListener completionListener, HashMap<String, String> config);

    /** Send message to the device.
     * @param msg message to send
     * @param completionListener the send result callback.
     */
    public abstract void sendMessageTolocal(AIMMsgSendMessage msg, AIMMsgSendMsgToLocalListener completionListener);

    /** Send reply message
     * @param msg reply msg to send
     * @param completionListener send result callback
     */
    public abstract void replyMessage(AIMMsgSendReplyMessage msg, AIMMsgReSendMsgListener completionListener, HashMap<String, String> config);

    /** Send forward message
     * @param msg forward message to send
     * @param completionListener send result callback
     */
    public abstract void forwardMessage(AIMMsgSendForwardMessage msg, AIMMsgForwardMsgListener completionListener, HashMap<String, String> config);

    /** Send combine forward messages
     * @param msg forward message to send
     * @param completionListener send result callback
     */
    public abstract void combineForwardMessage(AIMMsgSendForwardMessage msg, AIMMsgCombineForwardMsgListener completionListener, HashMap<String, String> config);

    /** Get the message on the server by msg_id.
     * @param msgId the message ID.
     * @param completionListener the callback of getting the message on server by msg_id.
     */
    public abstract void getMessage(String chatId, String msgId, AIMMsgGetMsgListener completionListener);

    /** Get the local message by msg_id
     * @param msgId message ID
     * @param completionListener getting the local message by msg_id callback
     */
    public abstract void getLocalMessage(String chatId, String msgId, AIMMsgGetLocalMsgListener completionListener);

    /** Query local session messages
     * @param beginMsgCreatedTime Query start message time
     * @param count Query count
     * @param positiveOrder Order of the results
     * @param filter Message filter
     * @param completionListener the callback of getting the local messages.
     */
    public abstract void getLocalMessages(String chatId, long beginMsgCreatedTime, int count, boolean positiveOrder, AIMMsgFilter filter, AIMMsgGetLocalMsgsListener completionListener);

    /** Delete the message from the server.
     * @param msgIds deleted message ID
     * @param completionListener deleted message ID call back
     */
    public abstract void deleteMessage(String chatId, ArrayList<String> msgIds, AIMMsgDeleteMsgListener completionListener);

    /** Delete message from local database
     * @param msgIds Deleted message ID
     * @param completionListener Called back when the deleted message ID
     */
    public abstract void deleteLocalMessage(String chatId, ArrayList<String> msgIds, AIMMsgDeleteLocalMsgListener completionListener);

    /** Recall message
     * @param msgId the message ID.
     * @param completionListener recall callback
     */
    public abstract void recallMessage(String chatId, String msgId, AIMMsgRecallMsgListener completionListener);

    /** Update local message extension.
     * @param infoList the message info list.
     * @param completionListener update local message extension callback
     */
    public abstract void updateLocalExtension(ArrayList<AIMMsgLocalExtensionUpdateInfo> infoList, AIMMsgUpdateLocalExtensionListener completionListener);

    /** Update the local message extension by key.
     * @param infoList the message info list.
     * @param completionListener update local message extension by key callback.
     */
    public abstract void updateLocalExtensionByKey(ArrayList<AIMMsgLocalExtensionUpdateInfo> infoList, AIMMsgUpdateLocalExtensionListener completionListener);

    /** Update local messages BizInfo
     * @param infoList the message info list.
     * @param completionListener update local message BizInfo callback.
     */
    public abstract void updateLocalMessagesBizInfo(ArrayList<AIMMsgBizUpdateInfo> infoList, AIMMsgUpdateLocalMsgsBizInfoListener completionListener);

    /** Get message read and unread status
     * @param msgId message ID
     * @param completionListener getting message read and unread status listener.
     */
    public abstract void listMessagesReadStatus(String chatId, String msgId, AIMMsgListMsgsReadStatus completionListener);

    /** Mark messages as read
     * @param msgIds message ID
     */
    public abstract void updateMessageToRead(String chatId, ArrayList<String> msgIds);

    /** Generate local message ID
     * @return local message ID
     */
    public abstract long generateMsgLocalId();

    /** List next messages from the remote server.
     * @param chatId the chat ID.
     * @param nextCursor the cursor of querying messages.
     * @param count the count of querying messages.
     * @param completionListener the callback of getting the message on server.
     */
    public abstract void listNextMsgs(String chatId, long nextCursor, int count, AIMMsgListNextMsgsListener completionListener);

    /** List previous messages from the remote server.
     * @param chatId the chat ID.
     * @param prevCursor the cursor of querying messages.
     * @param count the count of querying messages.
     * @param completionListener the completion callback.
     */
    public abstract void listPreviousMsgs(String chatId, long prevCursor, int count, AIMMsgListPreviousMsgsListener completionListener);

    /** List next local messages from local database.
     * @param chatId the chat ID.
     * @param nextCursor the cursor of querying messages.
     * @param count the count of querying messages.
     * @param completionListener the completion callback.
     */
    public abstract void listNextLocalMsgs(String chatId, long nextCursor, int count, AIMMsgListLocalMsgsListener completionListener);

    /** List previous local messages from local database.
     * @param chatId the chat ID.
     * @param prevCursor the cursor of querying messages.
     * @param count the count of querying messages.
     * @param completionListener the completion callback.
     */
    public abstract void listPreviousLocalMsgs(String chatId, long prevCursor, int count, AIMMsgListLocalMsgsListener completionListener);

    /** Decrypt encrypted messages.
     * @param keyInfoList Encryption information
     * @param listener Decrypted feedback
     */
    public abstract void decryptMessage(ArrayList<AIMMsgKeyInfo> keyInfoList, AIMMsgDecryptMsgListener listener);

    /** Parse link message text
     * @param text Link message text information
     * @param listener Parse url result feedback
     */
    public abstract void parseUrl(String text, AIMMsgParseUrlListener listener);

    public static final long AIM_MAX_MSG_CURSOR = -1;

    /**
     * Java proxy around a native object. Each public method first offers the call to the IpChange
     * dispatcher. Only when that declines does it forward to a private native method, with
     * nativeRef as the first argument.
     */
    public static final class CppProxy extends AIMMsgService
    {
        /**
         * Static, so one dispatcher is shared by all instances. For any key the runtime does not
         * report as supported, the method takes its native path.
         */
        private static transient IpChange $ipChange;
        /**
         * Handle to the native object. It is fixed at construction, passed to every native call,
         * and released through nativeDestroy at most once.
         */
        private final long nativeRef;
        /**
         * Guards the release of nativeRef. It starts false and is only ever set to true.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so instances come only from inside this class or from native code through JNI.
         */
        private CppProxy(long nativeRef)
        {
            // Rejecting zero here means no later native call in this class ever receives a zero
            // handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * Releases the native object. It may be called more than once and from any thread, and
         * only the first call reaches nativeDestroy.
         */
        public void djinniPrivateDestroy()
        {
             IpChange change = $ipChange;
             // When the runtime supports this key, the dispatch replaces the whole body, so the
             // flag is not set and nativeDestroy is not called here.
             if (AndroidInstantRuntime.support(change, "247678")) {
               // For void methods the value returned by ipc$dispatch is ignored, and the method
               // returns right after dispatching.
               change.ipc$dispatch("247678", new Object[]{this});
               return;
             }

            // The local named destroyed shadows the field, and this.destroyed is the
            // AtomicBoolean. getAndSet reads and sets in one atomic step, so two racing calls, or
            // an explicit call followed by finalize, cannot both see false. Example: an explicit
            // call gets false and destroys, then finalize later gets true and skips.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Fallback release when the garbage collector finalizes the proxy. Its timing is up to the
         * collector, so callers that need the native object freed promptly call
         * djinniPrivateDestroy themselves.
         */
        @Override
        protected void finalize() throws Throwable
        {
             IpChange change = $ipChange;
             // When this key is dispatched, both the release and super.finalize are skipped.
             if (AndroidInstantRuntime.support(change, "247691")) {
               change.ipc$dispatch("247691", new Object[]{this});
               return;
             }

            // The native object is released before super.finalize runs. If djinniPrivateDestroy
            // was already called, this call does nothing because of the destroyed flag.
            djinniPrivateDestroy();
            super.finalize();
        }
        @Override
        public void listPreviousLocalMsgs(String chatId, long prevCursor, int count, AIMMsgListLocalMsgsListener completionListener)
        {
             // The pattern repeated in every method below: the same key string goes to support and
             // to ipc$dispatch, and the argument array holds this first, then the parameters in
             // declaration order. Changing a key in only one of the two places, or reordering the
             // array, breaks the match with the dispatched handler.
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247819")) {
               // The primitive prevCursor and count are boxed to Long and Integer in the array.
               change.ipc$dispatch("247819", new Object[]{this, chatId, prevCursor, count, completionListener});
               return;
             }

            // nativeRef is non-zero here because the constructor rejects zero.
            listPreviousLocalMsgsNative(this.nativeRef, chatId, prevCursor, count, completionListener);
        }
        private native void listPreviousLocalMsgsNative(long _nativeRef, String chatId, long prevCursor, int count, AIMMsgListLocalMsgsListener completionListener);

        @Override
        public void listNextLocalMsgs(String chatId, long nextCursor, int count, AIMMsgListLocalMsgsListener completionListener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247777")) {
               // nextCursor is boxed to Long and count to Integer, in parameter order.
               change.ipc$dispatch("247777", new Object[]{this, chatId, nextCursor, count, completionListener});
               return;
             }

            listNextLocalMsgsNative(this.nativeRef, chatId, nextCursor, count, completionListener);
        }
        private native void listNextLocalMsgsNative(long _nativeRef, String chatId, long nextCursor, int count, AIMMsgListLocalMsgsListener completionListener);

        @Override
        public void listNextMsgs(String chatId, long nextCursor, int count, AIMMsgListNextMsgsListener completionListener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247794")) {
               change.ipc$dispatch("247794", new Object[]{this, chatId, nextCursor, count, completionListener});
               return;
             }

            listNextMsgsNative(this.nativeRef, chatId, nextCursor, count, completionListener);
        }
        private native void listNextMsgsNative(long _nativeRef, String chatId, long nextCursor, int count, AIMMsgListNextMsgsListener completionListener);

        @Override
        public void listPreviousMsgs(String chatId, long prevCursor, int count, AIMMsgListPreviousMsgsListener completionListener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247835")) {
               change.ipc$dispatch("247835", new Object[]{this, chatId, prevCursor, count, completionListener});
               return;
             }

            listPreviousMsgsNative(this.nativeRef, chatId, prevCursor, count, completionListener);
        }
        private native void listPreviousMsgsNative(long _nativeRef, String chatId, long prevCursor, int count, AIMMsgListPreviousMsgsListener completionListener);

        @Override
        public void sendMessage(AIMMsgSendMessage msg, AIMMsgSendMsgListener completionListener, HashMap<String,String> config)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247920")) {
               // config is passed on as given, with no copy or check on the Java side.
               change.ipc$dispatch("247920", new Object[]{this, msg, completionListener, config});
               return;
             }

            sendMessageNative(this.nativeRef, msg, completionListener, config);
        }
        private native void sendMessageNative(long _nativeRef, AIMMsgSendMessage msg, AIMMsgSendMsgListener completionListener, HashMap<String,String> config);

        @Override
        public void resendMessage(AIMMsgReSendMessage msg, AIMMsgReSendMsgListener completionListener, HashMap<String,String> config)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247915")) {
               change.ipc$dispatch("247915", new Object[]{this, msg, completionListener, config});
               return;
             }

            resendMessageNative(this.nativeRef, msg, completionListener, config);
        }
        private native void resendMessageNative(long _nativeRef, AIMMsgReSendMessage msg, AIMMsgReSendMsgListener completionListener, HashMap<String,String> config);

        @Override
        public void sendMessageTolocal(AIMMsgSendMessage msg, AIMMsgSendMsgToLocalListener completionListener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247926")) {
               change.ipc$dispatch("247926", new Object[]{this, msg, completionListener});
               return;
             }

            sendMessageTolocalNative(this.nativeRef, msg, completionListener);
        }
        private native void sendMessageTolocalNative(long _nativeRef, AIMMsgSendMessage msg, AIMMsgSendMsgToLocalListener completionListener);

        @Override
        public void replyMessage(AIMMsgSendReplyMessage msg, AIMMsgReSendMsgListener completionListener, HashMap<String,String> config)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247910")) {
               change.ipc$dispatch("247910", new Object[]{this, msg, completionListener, config});
               return;
             }

            replyMessageNative(this.nativeRef, msg, completionListener, config);
        }
        private native void replyMessageNative(long _nativeRef, AIMMsgSendReplyMessage msg, AIMMsgReSendMsgListener completionListener, HashMap<String,String> config);

        @Override
        public void forwardMessage(AIMMsgSendForwardMessage msg, AIMMsgForwardMsgListener completionListener, HashMap<String,String> config)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247700")) {
               change.ipc$dispatch("247700", new Object[]{this, msg, completionListener, config});
               return;
             }

            forwardMessageNative(this.nativeRef, msg, completionListener, config);
        }
        private native void forwardMessageNative(long _nativeRef, AIMMsgSendForwardMessage msg, AIMMsgForwardMsgListener completionListener, HashMap<String,String> config);

        @Override
        public void combineForwardMessage(AIMMsgSendForwardMessage msg, AIMMsgCombineForwardMsgListener completionListener, HashMap<String,String> config)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247629")) {
               change.ipc$dispatch("247629", new Object[]{this, msg, completionListener, config});
               return;
             }

            combineForwardMessageNative(this.nativeRef, msg, completionListener, config);
        }
        private native void combineForwardMessageNative(long _nativeRef, AIMMsgSendForwardMessage msg, AIMMsgCombineForwardMsgListener completionListener, HashMap<String,String> config);

        @Override
        public void getMessage(String chatId, String msgId, AIMMsgGetMsgListener completionListener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247750")) {
               change.ipc$dispatch("247750", new Object[]{this, chatId, msgId, completionListener});
               return;
             }

            getMessageNative(this.nativeRef, chatId, msgId, completionListener);
        }
        private native void getMessageNative(long _nativeRef, String chatId, String msgId, AIMMsgGetMsgListener completionListener);

        @Override
        public void getLocalMessage(String chatId, String msgId, AIMMsgGetLocalMsgListener completionListener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247717")) {
               change.ipc$dispatch("247717", new Object[]{this, chatId, msgId, completionListener});
               return;
             }

            getLocalMessageNative(this.nativeRef, chatId, msgId, completionListener);
        }
        private native void getLocalMessageNative(long _nativeRef, String chatId, String msgId, AIMMsgGetLocalMsgListener completionListener);

        @Override
        public void getLocalMessages(String chatId, long beginMsgCreatedTime, int count, boolean positiveOrder, AIMMsgFilter filter, AIMMsgGetLocalMsgsListener completionListener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247727")) {
               // Primitive arguments are boxed in order: beginMsgCreatedTime to Long, count to
               // Integer, positiveOrder to Boolean.
               change.ipc$dispatch("247727", new Object[]{this, chatId, beginMsgCreatedTime, count, positiveOrder, filter, completionListener});
               return;
             }

            // The Java side does no range check on count or beginMsgCreatedTime, and both go to
            // native code as given.
            getLocalMessagesNative(this.nativeRef, chatId, beginMsgCreatedTime, count, positiveOrder, filter, completionListener);
        }
        private native void getLocalMessagesNative(long _nativeRef, String chatId, long beginMsgCreatedTime, int count, boolean positiveOrder, AIMMsgFilter filter, AIMMsgGetLocalMsgsListener completionListener);

        @Override
        public void deleteMessage(String chatId, ArrayList<String> msgIds, AIMMsgDeleteMsgListener completionListener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247659")) {
               change.ipc$dispatch("247659", new Object[]{this, chatId, msgIds, completionListener});
               return;
             }

            // msgIds is passed as the same list object, and no copy is made here.
            deleteMessageNative(this.nativeRef, chatId, msgIds, completionListener);
        }
        private native void deleteMessageNative(long _nativeRef, String chatId, ArrayList<String> msgIds, AIMMsgDeleteMsgListener completionListener);

        @Override
        public void deleteLocalMessage(String chatId, ArrayList<String> msgIds, AIMMsgDeleteLocalMsgListener completionListener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247647")) {
               change.ipc$dispatch("247647", new Object[]{this, chatId, msgIds, completionListener});
               return;
             }

            deleteLocalMessageNative(this.nativeRef, chatId, msgIds, completionListener);
        }
        private native void deleteLocalMessageNative(long _nativeRef, String chatId, ArrayList<String> msgIds, AIMMsgDeleteLocalMsgListener completionListener);

        @Override
        public void recallMessage(String chatId, String msgId, AIMMsgRecallMsgListener completionListener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247864")) {
               change.ipc$dispatch("247864", new Object[]{this, chatId, msgId, completionListener});
               return;
             }

            recallMessageNative(this.nativeRef, chatId, msgId, completionListener);
        }
        private native void recallMessageNative(long _nativeRef, String chatId, String msgId, AIMMsgRecallMsgListener completionListener);

        @Override
        public void updateLocalExtension(ArrayList<AIMMsgLocalExtensionUpdateInfo> infoList, AIMMsgUpdateLocalExtensionListener completionListener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247957")) {
               change.ipc$dispatch("247957", new Object[]{this, infoList, completionListener});
               return;
             }

            updateLocalExtensionNative(this.nativeRef, infoList, completionListener);
        }
        private native void updateLocalExtensionNative(long _nativeRef, ArrayList<AIMMsgLocalExtensionUpdateInfo> infoList, AIMMsgUpdateLocalExtensionListener completionListener);

        @Override
        public void updateLocalExtensionByKey(ArrayList<AIMMsgLocalExtensionUpdateInfo> infoList, AIMMsgUpdateLocalExtensionListener completionListener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247970")) {
               change.ipc$dispatch("247970", new Object[]{this, infoList, completionListener});
               return;
             }

            updateLocalExtensionByKeyNative(this.nativeRef, infoList, completionListener);
        }
        private native void updateLocalExtensionByKeyNative(long _nativeRef, ArrayList<AIMMsgLocalExtensionUpdateInfo> infoList, AIMMsgUpdateLocalExtensionListener completionListener);

        @Override
        public void updateLocalMessagesBizInfo(ArrayList<AIMMsgBizUpdateInfo> infoList, AIMMsgUpdateLocalMsgsBizInfoListener completionListener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247992")) {
               change.ipc$dispatch("247992", new Object[]{this, infoList, completionListener});
               return;
             }

            updateLocalMessagesBizInfoNative(this.nativeRef, infoList, completionListener);
        }
        private native void updateLocalMessagesBizInfoNative(long _nativeRef, ArrayList<AIMMsgBizUpdateInfo> infoList, AIMMsgUpdateLocalMsgsBizInfoListener completionListener);

        @Override
        public void listMessagesReadStatus(String chatId, String msgId, AIMMsgListMsgsReadStatus completionListener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247772")) {
               change.ipc$dispatch("247772", new Object[]{this, chatId, msgId, completionListener});
               return;
             }

            listMessagesReadStatusNative(this.nativeRef, chatId, msgId, completionListener);
        }
        private native void listMessagesReadStatusNative(long _nativeRef, String chatId, String msgId, AIMMsgListMsgsReadStatus completionListener);

        @Override
        public void updateMessageToRead(String chatId, ArrayList<String> msgIds)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "248005")) {
               // Unlike most methods here, this one takes no callback, so the caller gets no
               // result from this call.
               change.ipc$dispatch("248005", new Object[]{this, chatId, msgIds});
               return;
             }

            updateMessageToReadNative(this.nativeRef, chatId, msgIds);
        }
        private native void updateMessageToReadNative(long _nativeRef, String chatId, ArrayList<String> msgIds);

        @Override
        public long generateMsgLocalId()
        {
             // This path returns a value, so the dispatch result is used instead of being ignored.
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247710")) {
               // ipc$dispatch returns Object. The cast to Long unboxes to long, so a null result
               // throws NullPointerException and a non-Long result throws ClassCastException.
               return (Long) change.ipc$dispatch("247710", new Object[]{this});
             }

            // The id comes straight from native code, and this class keeps no state about it.
            return generateMsgLocalIdNative(this.nativeRef);
        }
        private native long generateMsgLocalIdNative(long _nativeRef);

        @Override
        public void decryptMessage(ArrayList<AIMMsgKeyInfo> keyInfoList, AIMMsgDecryptMsgListener listener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247637")) {
               change.ipc$dispatch("247637", new Object[]{this, keyInfoList, listener});
               return;
             }

            decryptMessageNative(this.nativeRef, keyInfoList, listener);
        }
        private native void decryptMessageNative(long _nativeRef, ArrayList<AIMMsgKeyInfo> keyInfoList, AIMMsgDecryptMsgListener listener);

        @Override
        public void parseUrl(String text, AIMMsgParseUrlListener listener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247850")) {
               change.ipc$dispatch("247850", new Object[]{this, text, listener});
               return;
             }

            parseUrlNative(this.nativeRef, text, listener);
        }
        private native void parseUrlNative(long _nativeRef, String text, AIMMsgParseUrlListener listener);

        @Override
        public boolean addMsgListener(AIMMsgListener listener)
        {
             // Same rule as for long results: the cast to Boolean unboxes, so the dispatched
             // handler must return a non-null Boolean.
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247617")) {
               return (Boolean) change.ipc$dispatch("247617", new Object[]{this, listener});
             }

            // The boolean success value comes from native code unchanged.
            return addMsgListenerNative(this.nativeRef, listener);
        }
        private native boolean addMsgListenerNative(long _nativeRef, AIMMsgListener listener);

        @Override
        public boolean removeMsgListener(AIMMsgListener listener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247906")) {
               // A null dispatch result would throw NullPointerException on unboxing here as well.
               return (Boolean) change.ipc$dispatch("247906", new Object[]{this, listener});
             }

            return removeMsgListenerNative(this.nativeRef, listener);
        }
        private native boolean removeMsgListenerNative(long _nativeRef, AIMMsgListener listener);

        @Override
        public void removeAllMsgListener()
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247886")) {
               change.ipc$dispatch("247886", new Object[]{this});
               return;
             }

            // Clears the listeners of the native object; the Java side holds no listener list of
            // its own.
            removeAllMsgListenerNative(this.nativeRef);
        }
        private native void removeAllMsgListenerNative(long _nativeRef);

        @Override
        public boolean addMsgChangeListener(AIMMsgChangeListener listener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247588")) {
               // Same unboxing rule as addMsgListener: a null or non-Boolean dispatch result
               // throws.
               return (Boolean) change.ipc$dispatch("247588", new Object[]{this, listener});
             }

            return addMsgChangeListenerNative(this.nativeRef, listener);
        }
        private native boolean addMsgChangeListenerNative(long _nativeRef, AIMMsgChangeListener listener);

        @Override
        public boolean removeMsgChangeListener(AIMMsgChangeListener listener)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247899")) {
               return (Boolean) change.ipc$dispatch("247899", new Object[]{this, listener});
             }

            return removeMsgChangeListenerNative(this.nativeRef, listener);
        }
        private native boolean removeMsgChangeListenerNative(long _nativeRef, AIMMsgChangeListener listener);

        @Override
        public void removeAllMsgChangeListener()
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247873")) {
               change.ipc$dispatch("247873", new Object[]{this});
               return;
             }

            removeAllMsgChangeListenerNative(this.nativeRef);
        }
        private native void removeAllMsgChangeListenerNative(long _nativeRef);

        @Override
        public void setNeedReceivers(boolean needReceivers)
        {
             IpChange change = $ipChange;
             if (AndroidInstantRuntime.support(change, "247935")) {
               // needReceivers is boxed to Boolean in the array.
               change.ipc$dispatch("247935", new Object[]{this, needReceivers});
               return;
             }

            // The flag is stored only on the native side, and this class keeps no Java copy to
            // read back.
            setNeedReceiversNative(this.nativeRef, needReceivers);
        }
        private native void setNeedReceiversNative(long _nativeRef, boolean needReceivers);
    }
}
