/*
 * Keeps a process-wide registry that maps channel names to weak references of MessageChannel
 * instances and fans messages out through it. One lazily created instance, built from an
 * application context, is shared by every channel. register appends to the list for a name.
 * unregister removes the given channel and any cleared references, then drops an emptied list.
 * postMessage delivers to each live channel on the sender's name except the sender, and
 * postMessageAll delivers to each live channel on a given name. All registry access, including the
 * callbacks run during delivery, happens while the mReceivers monitor is held.
 */
package com.taobao.weaver.broadcast;

import android.content.Context;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageChannelManager {

    private static final String TAG = "MessageChannelManager";
    private static MessageChannelManager mInstance = null;
    /**
     * 静态成员
     */
    private final static Object mLock = new Object();

    public static MessageChannelManager getInstance(Context context){{IpChange ipChange = $ipChange;if (AndroidInstantRuntime.support(ipChange, "196955")) {return (MessageChannelManager)ipChange.ipc$dispatch("196955", new Object[]{context});}}
        // Double-checked: the unlocked test avoids locking once the instance exists, and the
        // second test inside mLock stops two threads from both creating one.
        if(mInstance == null){
            synchronized(mLock){
                if(mInstance == null){
                    // Only the first caller's context is used, reduced to its application context;
                    // contexts passed by later calls are ignored.
                    mInstance = new MessageChannelManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    //频道注册表
    private final HashMap<String, ArrayList<WeakReference<MessageChannel>>> mReceivers = new HashMap<String, ArrayList<WeakReference<MessageChannel>>>();
    private Context context;

    //构造函数
    private MessageChannelManager(Context context){
        this.context = context;
    }

    //注册
    void register(final MessageChannel receiver) {{IpChange ipChange = $ipChange;if (AndroidInstantRuntime.support(ipChange, "196993")) {ipChange.ipc$dispatch("196993", new Object[]{this, receiver});return;}}
        synchronized(mReceivers){

            if (receiver == null)
                return;

            // Registering the same channel twice adds a second reference, so it then receives each
            // message once per entry.
            ArrayList<WeakReference<MessageChannel>> list = mReceivers.get(receiver.getChannel());
            if (list == null) {
                list = new ArrayList<WeakReference<MessageChannel>>();
                mReceivers.put(receiver.getChannel(), list);
            }
            // An unclosed channel can be collected; its cleared reference stays in the list until
            // an unregister on that name prunes it.
            list.add(new WeakReference<MessageChannel>(receiver));
        }
    }

    void unregister(final MessageChannel receiver) {{IpChange ipChange = $ipChange;if (AndroidInstantRuntime.support(ipChange, "197002")) {ipChange.ipc$dispatch("197002", new Object[]{this, receiver});return;}}
        synchronized (mReceivers) {

            if (receiver == null)
                return;

            final ArrayList<WeakReference<MessageChannel>> list = mReceivers.get(receiver.getChannel());
            if (list == null) {
                return;
            }

            Iterator<WeakReference<MessageChannel>> it = list.iterator();
            while(it.hasNext()){
                WeakReference<MessageChannel> ref = it.next();
                MessageChannel msg = ref.get();
                // Removes every entry for this receiver, duplicates included, and also prunes
                // references the collector has already cleared.
                if (msg == null || msg == receiver){
                    it.remove();
                }
            }

            // An emptied list is removed, so getAllChannel reports only names that still hold at
            // least one stored reference.
            if (list.size() == 0){
                mReceivers.remove(receiver.getChannel());
            }
        }
    }

    void postMessage(final MessageChannel source,final Object message) {{IpChange ipChange = $ipChange;if (AndroidInstantRuntime.support(ipChange, "196963")) {ipChange.ipc$dispatch("196963", new Object[]{this, source, message});return;}}
        synchronized (mReceivers) {

            if (source == null)
                return;

            final String sendChannel = source.getChannel();

            final ArrayList<WeakReference<MessageChannel>> list = mReceivers.get(sendChannel);
            if (list == null) {
                return;
            }

            try {
                // Callbacks run on this thread with the lock held. If one registers or closes a
                // channel on this name, the list changes mid-loop, the iterator throws
                // ConcurrentModificationException, and the catch below ends delivery.
                for (final WeakReference<MessageChannel> ref : list) {
                    final MessageChannel receiver = ref.get();
                    // Example: channels A, B and C share a name and A posts; B and C receive the
                    // message, A does not, and cleared references are skipped.
                    if (receiver != null && receiver != source)
                        receiver.onMessage(message);
                }
            }
            catch (Exception e){
                // An exception from any callback ends the loop, so receivers later in the list
                // miss this message; only the exception's message is logged.
                Log.e(TAG, e.getMessage());
            }
        }
    }

    public void postMessageAll(final String channel,Object message) {{IpChange ipChange = $ipChange;if (AndroidInstantRuntime.support(ipChange, "196979")) {ipChange.ipc$dispatch("196979", new Object[]{this, channel, message});return;}}
        synchronized (mReceivers) {

            // Unlike postMessage, this takes a bare name with no sender, so every live channel on
            // that name receives the message.
            final ArrayList<WeakReference<MessageChannel>> list = mReceivers.get(channel);
            if (list == null) {
                return;
            }

            try {
                for (final WeakReference<MessageChannel> ref : list) {
                    final MessageChannel receiver = ref.get();
                    if (receiver != null) {
                        receiver.onMessage(message);
                    }
                }
            }
            catch (Exception e){
                Log.e(TAG, e.getMessage());
            }

        }
    }

    public List<String> getAllChannel() {{IpChange ipChange = $ipChange;if (AndroidInstantRuntime.support(ipChange, "196950")) {return (List<String>)ipChange.ipc$dispatch("196950", new Object[]{this});}}
        synchronized (mReceivers) {
            // Builds a new list of names under the lock, so later registry changes don't alter the
            // returned list.
            List<String> channels = new ArrayList<String>(mReceivers.size());
            for (Map.Entry<String,ArrayList<WeakReference<MessageChannel>>> entry : mReceivers.entrySet()) {
                channels.add(entry.getKey());
            }
            return channels;
        }
    }


    /**
     * When AndroidInstantRuntime supports this hook for a method's id, that method delegates to
     * ipc$dispatch and returns without running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1122381687);
    }
}
