/*
 * Relays callbacks from the PowerMsg channel to a live-SDK dispatcher. onDispatch copies each
 * PowerMessage into a new TLiveMsg through convertLiveMg and passes it on. onError forwards type
 * and extend unchanged. The target is held in a public field, set through setLiveMsgDispatcher or
 * by direct assignment, and read on every callback. Until a target is set, both callbacks drop
 * their input without any effect, and replacing the target redirects later callbacks.
 */
package com.demo.live.adapterimpl.msg;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgDispatcher;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

/**
 * Each method first hands the call to a hot-fix patch if InstantFixClassMap has one loaded.
 */
public class PowerMsgDispatcher implements IPowerMsgDispatcher {

    /**
     * Public, so it can be assigned without the setter; both callbacks read it fresh on each call.
     */
    public ITLiveMsgDispatcher liveMsgDispatcher;

    public PowerMsgDispatcher() {
        InstantFixClassMap.get(5575, 28048);
    }

    public ITLiveMsgDispatcher getLiveMsgDispatcher() {
        IncrementalChange change = InstantFixClassMap.get(5575, 28049);
        if (change != null) {
            return (ITLiveMsgDispatcher) change._access$dispatch(28049, this);
        }

        return liveMsgDispatcher;
    }

    public void setLiveMsgDispatcher(ITLiveMsgDispatcher liveMsgDispatcher) {
        IncrementalChange change = InstantFixClassMap.get(5575, 28050);
        if (change != null) {
            change._access$dispatch(28050, this, liveMsgDispatcher);
            return;
        }

        this.liveMsgDispatcher = liveMsgDispatcher;
    }

    @Override
    public void onDispatch(PowerMessage message) {
        IncrementalChange change = InstantFixClassMap.get(5575, 28051);
        if (change != null) {
            change._access$dispatch(28051, this, message);
            return;
        }

        if (liveMsgDispatcher != null) {
            // convertLiveMg can return null if building the TLiveMsg throws, so the target may
            // receive null.
            liveMsgDispatcher.onDispatch(convertLiveMg(message));
        }

    }

    @Override
    public void onError(int type, Object extend) {
        IncrementalChange change = InstantFixClassMap.get(5575, 28052);
        if (change != null) {
            change._access$dispatch(28052, this, type, extend);
            return;
        }

        if (liveMsgDispatcher != null) {
            liveMsgDispatcher.onError(type, extend);
        }

    }

    private TLiveMsg convertLiveMg(PowerMessage pm) {
        // Starts as null so that a failure inside the TLiveMsg constructor returns null.
        TLiveMsg liveMg = null;
        IncrementalChange change = InstantFixClassMap.get(5575, 28053);
        if (change != null) {
            return (TLiveMsg) change._access$dispatch(28053, this, pm);
        }

        // The copy is shallow. Any object-typed field ends up shared between pm and the new
        // TLiveMsg. If pm is null, the TLiveMsg is already built when pm.data throws, so the catch
        // returns that object with every field still at its default.
        try {
            liveMg = new TLiveMsg();
            liveMg.data = pm.data;
            liveMg.type = pm.type;
            liveMg.bizCode = pm.bizCode;
            liveMg.from = pm.from;
            liveMg.messageId = pm.messageId;
            liveMg.needAck = pm.needAck;
            liveMg.priority = pm.priority;
            liveMg.qosLevel = pm.qosLevel;
            liveMg.sendFullTags = pm.sendFullTags;
            liveMg.tags = pm.tags;
            liveMg.timestamp = pm.timestamp;
            liveMg.to = pm.to;
            liveMg.topic = pm.topic;
            liveMg.userId = pm.userId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return liveMg;

    }

}
