/*
 * Represents one endpoint on a named broadcast channel. Constructing it registers it with the
 * shared MessageChannelManager under its channel name. postMessage hands a message to that manager
 * for delivery to the other endpoints on the same name, and onMessage passes each incoming message
 * to the current callback. close unregisters the endpoint once, and finalize also calls close.
 * Each method first checks the static $ipChange hook and, if AndroidInstantRuntime supports it,
 * delegates the whole call there instead.
 */
package com.taobao.weaver.broadcast;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MessageChannel {
    /**
     * 实例成员
     */
    private final Context context;
    private final String  channel;
    private MessageCallback callback;
    /**
     * True from construction until the first close, so a second close skips the unregister call.
     */
    private boolean openState;

    /**
     * 实例方法
     */
    //构造函数
    public MessageChannel(Context context,String channel,MessageCallback callback){
        this.context = context;
        this.channel = channel;
        this.callback = callback;
        openState = true;
        // The manager keeps only a weak reference, so a channel that nothing else references can
        // be collected and then stops receiving.
        MessageChannelManager.getInstance(context).register(this);
    }

    //发送消息到广播频道(该频道其他接收者响应)
    public void postMessage(final Object message) {{IpChange ipChange = $ipChange;if (AndroidInstantRuntime.support(ipChange, "196970")) {ipChange.ipc$dispatch("196970", new Object[]{this, message});return;}}
       // The manager skips this instance when delivering, so a sender never receives its own post.
       MessageChannelManager.getInstance(context).postMessage(this,message);
    }
    //接收消息
    public final void onMessage(final Object message) {{IpChange ipChange = $ipChange;if (AndroidInstantRuntime.support(ipChange, "196964")) {ipChange.ipc$dispatch("196964", new Object[]{this, message});return;}}
        // With no callback set, the message is dropped.
        if (callback != null){
            callback.onMessage(message);
        }
    }

    public String getChannel() {{IpChange ipChange = $ipChange;if (AndroidInstantRuntime.support(ipChange, "196961")) {return (String)ipChange.ipc$dispatch("196961", new Object[]{this});}}
        return channel;
    }

    public void setCallback(MessageCallback callback) {{IpChange ipChange = $ipChange;if (AndroidInstantRuntime.support(ipChange, "196975")) {ipChange.ipc$dispatch("196975", new Object[]{this, callback});return;}}
        this.callback = callback;
    }

    @Override
    protected void finalize() throws Throwable {{IpChange ipChange = $ipChange;if (AndroidInstantRuntime.support(ipChange, "196952")) {ipChange.ipc$dispatch("196952", new Object[]{this});return;}}
        close();
        super.finalize();
    }

    public void close() {{IpChange ipChange = $ipChange;if (AndroidInstantRuntime.support(ipChange, "196943")) {ipChange.ipc$dispatch("196943", new Object[]{this});return;}}
        if (openState == true){
            MessageChannelManager.getInstance(context).unregister(this);
            openState = false;
        }
    }


    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1795828566);
    }
}
