/*
 * Subscribes a Mist instance to the broadcast channels listed in the event and relays each
 * incoming message to the instance action of the same name. Each subscription is stored as a
 * stateful object under a per-channel key, so repeated calls do not open a second channel for the
 * same name. ChannelSubscription holds the open channel and closes it through Releasable.release.
 */
package me.ele.android.emagex.action;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.Releasable;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.weaver.broadcast.MessageCallback;
import com.taobao.weaver.broadcast.MessageChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.mist.LMagexMistInstance;

public class SubscribeChannelAction implements Action3 {

    private static final String NAME = "subscribeChannel";


    @Override
    public Object invoke(PageContext2 pageContext, Object event, Map arg, ActionCallback callback) {
        if (!(event instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        JSONObject jsonEvent = (JSONObject) event;

        // args must supply a NodeEvent under "MistEvent" and an LMagexMistInstance under "target";
        // "channelList" must be present, since a null list makes the loop throw.
        NodeEvent nodeEvent = (NodeEvent) arg.get("MistEvent");
        LMagexMistInstance instance = (LMagexMistInstance) arg.get("target");
        List<String> channels = (List<String>) jsonEvent.get("channelList");
        for (String channelName : channels) {
            // Channels with no action of the same name are skipped, since their messages would
            // have no action to run.
            if (!instance.isActionDefined(channelName)) {
                continue;
            }
            // For example, channel "cartUpdate" gives the key "subscribeChannel_cartUpdate"; a
            // stored object under that key means the channel is already subscribed.
            String statefulKey = "subscribeChannel_" + channelName;
            Object statefulObject = instance.getStatefulObject(statefulKey);

            if (statefulObject == null) {
                Context context = pageContext.getContext();
                MessageCallback msgCallback = new MessageCallback() {
                    @Override
                    public void onMessage(Object msg) {
                        // Each message is wrapped as the "message" param and run against the
                        // event's view. The callback fires once per message, so a single invoke
                        // can produce many onComplete calls.
                        Map<String, Object> params = new HashMap<>();
                        params.put("message", msg);
                        instance.runAction(channelName, params, nodeEvent.view);
                        if (callback != null) {
                            callback.onComplete(pageContext, params, null);
                        }
                    }
                };
                MessageChannel channel = new MessageChannel(context, channelName, msgCallback);
                // Storing the subscription keeps the channel open after this call returns; it is
                // closed only through release.
                instance.putStatefulObject(statefulKey, new ChannelSubscription(channel));
            }

        }

        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Wraps an open channel so the instance's stateful-object store can close it via
     * Releasable.release.
     */
    public static class ChannelSubscription implements Releasable {
        MessageChannel channel;

        public ChannelSubscription(MessageChannel channel) {
            this.channel = channel;
        }

        @Override
        public void release() {
            channel.close();
        }

        public MessageChannel getChannel() {
            return channel;
        }
    }
}
