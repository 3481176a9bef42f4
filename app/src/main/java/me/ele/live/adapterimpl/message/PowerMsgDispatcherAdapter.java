/*
 * Receives PowerMessage pushes and errors from PowerMsgService and hands them to whichever
 * live-SDK dispatcher was last set. Each message is first converted into a TLiveMsg. While no
 * dispatcher is set, messages and errors are dropped.
 */
package me.ele.live.adapterimpl.message;

import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgDispatcher;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

public class PowerMsgDispatcherAdapter implements IPowerMsgDispatcher {

    /**
     * Set by the owning PowerMsgAdapter on each registration, replacing the previous value.
     */
    private ITLiveMsgDispatcher liveDispatcher;

    public ITLiveMsgDispatcher getLiveDispatcher() {
        return liveDispatcher;
    }

    public void setLiveDispatcher(ITLiveMsgDispatcher liveDispatcher) {
        this.liveDispatcher = liveDispatcher;
    }

    @Override
    public void onDispatch(PowerMessage powerMsg) {
        // The conversion runs only when a dispatcher is present.
        if (liveDispatcher != null) {
            liveDispatcher.onDispatch(toTLiveMsg(powerMsg));
        }
    }

    @Override
    public void onError(int reason, Object args) {
        // The reason code and args are passed along without conversion.
        if (liveDispatcher != null) {
            liveDispatcher.onError(reason, args);
        }
    }

    /**
     * If powerMsg is null, the TLiveMsg already exists when reading powerMsg.data throws. The
     * catch prints the trace, and an empty TLiveMsg with default field values is returned instead
     * of null.
     */
    private TLiveMsg toTLiveMsg(PowerMessage powerMsg) {
        TLiveMsg live = null;
        try {
            live = new TLiveMsg();
            live.data = powerMsg.data;
            live.type = powerMsg.type;
            live.bizCode = powerMsg.bizCode;
            live.from = powerMsg.from;
            live.messageId = powerMsg.messageId;
            live.needAck = powerMsg.needAck;
            live.priority = powerMsg.priority;
            live.qosLevel = powerMsg.qosLevel;
            live.sendFullTags = powerMsg.sendFullTags;
            live.tags = powerMsg.tags;
            live.timestamp = powerMsg.timestamp;
            live.to = powerMsg.to;
            live.topic = powerMsg.topic;
            live.userId = powerMsg.userId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return live;
    }


}
