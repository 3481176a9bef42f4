/*
 * Process-wide registry that groups channels by name and relays messages among them. Channels add
 * themselves on construction and remove themselves on close; because the registry holds weak
 * references, a collected channel leaves a cleared entry that a later unregister for the same name
 * prunes. Every operation locks mReceivers, and delivery calls each receiver's callback
 * synchronously on the posting thread while that lock is held.
 */
package com.taobao.windmill.api.basic.broadcast;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageChannelManager {

    private static final String TAG = "MessageChannelManager";


    /**
     * Created once by getInstance from the application context of the first caller; contexts
     * passed later are ignored.
     */
    private static MessageChannelManager mInstance;
    private static final Object mLock = new Object();
    /**
     * Name to list of weak references; a channel registered twice appears twice and gets each
     * message twice.
     */
    private final HashMap<String, ArrayList<WeakReference<MessageChannel>>> mReceivers = new HashMap<String, ArrayList<WeakReference<MessageChannel>>>();

    public static MessageChannelManager getInstance(Context context) {
        // The unlocked test skips the lock once the instance exists, and the locked test stops two
        // threads from each building one.
        if (null == mInstance) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new MessageChannelManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private Context context;

    private MessageChannelManager(Context context) {
        this.context = context;
    }


    /**
     * 注册当前的通道和回调
     */
    void register(MessageChannel messageChannel) {
        synchronized (mReceivers) {
            if (null != messageChannel) {
                ArrayList<WeakReference<MessageChannel>> registerList = mReceivers.get(messageChannel.getChannel());
                if (null == registerList) {
                    registerList = new ArrayList<WeakReference<MessageChannel>>();
                    mReceivers.put(messageChannel.getChannel(), registerList);
                }
                // Appended in registration order, which is the order messages are delivered in.
                registerList.add(new WeakReference<MessageChannel>(messageChannel));
            }
        }
    }

    /**
     * 注销掉当前的引用
     */
    void unregister(MessageChannel messageChannel) {
        synchronized (mReceivers) {
            if (null != messageChannel) {
                ArrayList<WeakReference<MessageChannel>> messageList = mReceivers.get(messageChannel.getChannel());
                if (null != messageList) {
                    Iterator<WeakReference<MessageChannel>> messageIterator = messageList.iterator();
                    while (messageIterator.hasNext()) {
                        WeakReference<MessageChannel> weakReference = messageIterator.next();
                        MessageChannel storeMessageChannel = weakReference.get();
                        // Cleared references are pruned here too, while scanning for the channel
                        // being removed.
                        if (null == storeMessageChannel || storeMessageChannel == messageChannel) {
                            messageIterator.remove();
                        }
                    }
                    // Dropping the empty list keeps getAllChannel from reporting a name that has
                    // no members left.
                    if (0 == messageList.size()) {
                        mReceivers.remove(messageChannel.getChannel());
                    }
                }
            }
        }
    }

    /**
     * 该方法不需要对外提供
     */
    void postMessage(MessageChannel messageChannel, Object o) {
        synchronized (mReceivers) {
            if (null != messageChannel) {
                String channel = messageChannel.getChannel();
                ArrayList<WeakReference<MessageChannel>> messageList = mReceivers.get(channel);
                try {
                    if (null != messageList) {
                        //中转当前的通道
                        for (WeakReference<MessageChannel> weakReference : messageList) {
                            MessageChannel storeMessageChannel = weakReference.get();
                            // Skips the sender by identity. Example: channels A, B and C are named
                            // "x"; A posts and only B and C receive, in registration order.
                            if (null != storeMessageChannel && storeMessageChannel != messageChannel) {
                                storeMessageChannel.onMessage(o);
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception from any callback ends delivery to the rest of the list and is
                    // logged without details; a callback that registers or unregisters the same
                    // name during delivery changes the list mid-loop and lands here too.
                    Log.e(TAG, TAG);
                }
            }
        }
    }

    /**
     * 发送数据到指定的channel
     *
     * @param channel 通道名称
     * @param o       数据
     */
    public void postMessageAll(String channel, Object o) {
        // There is no sender here, so every live channel with this name receives the message.
        synchronized (mReceivers) {
            ArrayList<WeakReference<MessageChannel>> messageList = mReceivers.get(channel);
            try {
                if (null != messageList) {
                    //中转当前的通道
                    for (WeakReference<MessageChannel> weakReference : messageList) {
                        MessageChannel storeMessageChannel = weakReference.get();
                        if (null != storeMessageChannel) {
                            storeMessageChannel.onMessage(o);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, TAG);
            }
        }
    }

    /**
     * 获得所有的通道
     */
    public List<String> getAllChannel() {
        synchronized (mReceivers) {
            // Returns a copy of the names; a name can still be listed while all its references are
            // cleared.
            List<String> list = new ArrayList<String>(mReceivers.size());
            for (Map.Entry<String, ArrayList<WeakReference<MessageChannel>>> entry : mReceivers.entrySet()) {
                list.add(entry.getKey());
            }
            return list;
        }
    }
}
