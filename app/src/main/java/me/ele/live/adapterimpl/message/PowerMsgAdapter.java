/*
 * Bridges the live SDK's message-service interfaces onto the static PowerMsgService calls. Most
 * methods forward their arguments unchanged and wrap the caller's ITLiveMsgCallback in an
 * IPowerMsgCallback that relays the result code, context and result args. Outgoing TLiveMsg
 * objects are converted field by field into PowerMessage before sending. Incoming traffic returns
 * through one PowerMsgDispatcherAdapter per instance, which is created by the first
 * registerDispatcher call. The seven-topic-argument subscribe and unSubscribe, doFullLink,
 * onResume, onPause and setLiveMessageConfig only log a warning with a stack trace.
 */
package me.ele.live.adapterimpl.message;

import android.util.Log;

import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.taolive.sdk.adapter.message.IHeartParamsListener;
import com.taobao.taolive.sdk.adapter.message.IMsgServiceFactory;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgCallback;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgDispatcher;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgService;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.Map;

public class PowerMsgAdapter implements IMsgServiceFactory, ITLiveMsgService {
    /**
     * Null until the first registerDispatcher call, then reused. Every registration from this
     * instance hands this same object to PowerMsgService, so it holds only one live dispatcher at
     * a time.
     */
    private PowerMsgDispatcherAdapter dispatcherAdapter;

    @Override
    public void subscribe(int flag, String topicType, String topicCategory, String owner, String sender, String receiver, ITLiveMsgCallback callback, Object... args) {
        // Only the first two topic arguments are forwarded; the result is logged, not passed to the callback.
        PowerMsgService.subscribe(flag, topicType, topicCategory, new IPowerMsgCallback() {
            @Override
            public void onResult(int retcode, Map<String, Object> ctx, Object... args) {
                Log.w("TEST", "subscribe on result " + retcode + ", " + ctx);
            }
        }, args);
        // Logging a newly created Exception attaches the current stack trace, so the warning shows
        // who called this overload. Nothing is thrown.
        Log.w("TEST", "subscribe 5", new Exception());
    }

    @Override
    public void unSubscribe(int flag, String topicType, String topicCategory, String owner, String sender, String receiver, ITLiveMsgCallback callback, Object... args) {
        // Only logs the caller's stack trace. PowerMsgService is not contacted and the callback is
        // never invoked.
        Log.w("TEST", "unSubscribe 5", new Exception());
    }

    @Override
    public void doFullLink(TLiveMsg msg, int flag, boolean nButton) {
        Log.w("TEST", "doFullLink 5", new Exception());
    }

    @Override
    public void onResume() {
        Log.w("TEST", "onResume 5", new Exception());
    }

    @Override
    public void onPause() {
        Log.w("TEST", "onPause 5", new Exception());
    }

    @Override
    public int getIMsgServiceVersion() {
        Log.w("TEST", "getIMsgServiceVersion 3", new Exception());
        // Reports version 0 to the caller.
        return 0;
    }

    @Override
    public ITLiveMsgService constructor() {
        Log.w("TEST", "constructor 3", new Exception());
        // Each call yields a new adapter whose dispatcher adapter is not yet created, so
        // dispatchers registered on one instance are not seen by another.
        return new PowerMsgAdapter();
    }

    @Override
    public void setLiveMessageConfig(boolean switcher, boolean durability, IHeartParamsListener iHeartParamsListener) {
        Log.w("TEST", "setLiveMessageConfig 3", new Exception());
    }

    @Override
    public int registerDispatcher(int flag, String bizCode, ITLiveMsgDispatcher dispatcher) {
        if (dispatcherAdapter == null) {
            dispatcherAdapter = new PowerMsgDispatcherAdapter();
        }
        // Overwrites any dispatcher set earlier. The same adapter object is registered for every
        // bizCode, so messages for earlier registrations also go to the newest dispatcher from
        // then on.
        dispatcherAdapter.setLiveDispatcher(dispatcher);
        // The service's result code is returned unchanged.
        return PowerMsgService.registerDispatcher(flag, bizCode, dispatcherAdapter);
    }

    @Override
    public void setSubscribeMode(int mode, String topicType, int recivieOnForegroud) {
        PowerMsgService.setSubscribeMode(mode, topicType, recivieOnForegroud);
    }

    @Override
    public void setMsgFetchMode(int mode, String topicType, int fetchMode) {
        PowerMsgService.setMsgFetchMode(mode, topicType, fetchMode);
    }

    @Override
    public void subscribe(int flag, String topicType, String topicCategory, String fromDomain, String toDomain, final ITLiveMsgCallback callback, Object... args) {
        // This overload passes both domains through. Inside the wrapper, args refers to the result
        // args supplied by the service, which shadow the request args of the outer method.
        PowerMsgService.subscribe(flag, topicType, topicCategory, fromDomain, toDomain, new IPowerMsgCallback() {
            @Override
            public void onResult(int retcode, Map<String, Object> ctx, Object... args) {
                // A null callback is allowed, and the result is then dropped.
                if (callback != null) {
                    callback.onResult(retcode, ctx, args);
                }
            }
        }, args);
    }

    @Override
    public void subscribe(int flag, String topicType, String topicCategory, String toDomain, final ITLiveMsgCallback callback, Object... args) {
        // Takes only the destination domain. Otherwise it behaves like the five-topic-argument
        // overload above.
        PowerMsgService.subscribe(flag, topicType, topicCategory, toDomain, new IPowerMsgCallback() {
            @Override
            public void onResult(int retcode, Map<String, Object> ctx, Object... args) {
                if (callback != null) {
                    callback.onResult(retcode, ctx, args);
                }
            }
        }, args);
    }

    @Override
    public void unSubscribe(int flag, String topicType, String topicCategory, String fromDomain, String toDomain, final ITLiveMsgCallback callback, Object... args) {
        // Mirrors the matching subscribe overload: both domains are passed through and the result
        // is relayed the same way.
        PowerMsgService.unSubscribe(flag, topicType, topicCategory, fromDomain, toDomain, new IPowerMsgCallback() {
            @Override
            public void onResult(int retcode, Map<String, Object> ctx, Object... args) {
                if (callback != null) {
                    callback.onResult(retcode, ctx, args);
                }
            }
        }, args);
    }

    @Override
    public void unSubscribe(int flag, String topicType, String topicCategory, String toDomain, final ITLiveMsgCallback callback, Object... args) {
        // Takes only the destination domain, like the matching subscribe overload.
        PowerMsgService.unSubscribe(flag, topicType, topicCategory, toDomain, new IPowerMsgCallback() {
            @Override
            public void onResult(int retcode, Map<String, Object> ctx, Object... args) {
                if (callback != null) {
                    callback.onResult(retcode, ctx, args);
                }
            }
        }, args);
    }

    @Override
    public void sendMessage(int flag, TLiveMsg tLiveMsg, final ITLiveMsgCallback callback, Object... args) {
        // A null message returns before any service call, so the callback is not invoked either.
        if (tLiveMsg == null) return;
        PowerMsgService.sendMessage(flag, toPowerMessage(tLiveMsg), new IPowerMsgCallback() {
            @Override
            public void onResult(int retcode, Map<String, Object> ctx, Object... args) {
                if (callback != null) {
                    callback.onResult(retcode, ctx, args);
                }
            }

        }, args);
    }

    /**
     * Copies fourteen fields one to one. Reference-typed fields such as data and tags are
     * assigned, not cloned, so both messages share those objects afterwards. It expects a non-null
     * argument, and each caller checks for null first.
     */
    private PowerMessage toPowerMessage(TLiveMsg tLiveMsg) {
        PowerMessage push = new PowerMessage();
        push.bizCode = tLiveMsg.bizCode;
        push.from = tLiveMsg.from;
        push.messageId = tLiveMsg.messageId;
        push.qosLevel = tLiveMsg.qosLevel;
        push.priority = tLiveMsg.priority;
        push.type = tLiveMsg.type;
        push.userId = tLiveMsg.userId;
        push.needAck = tLiveMsg.needAck;
        push.topic = tLiveMsg.topic;
        push.to = tLiveMsg.to;
        push.timestamp = tLiveMsg.timestamp;
        push.sendFullTags = tLiveMsg.sendFullTags;
        push.tags = tLiveMsg.tags;
        push.data = tLiveMsg.data;
        return push;
    }

    @Override
    public void sendText(int flag, TLiveMsg text, final ITLiveMsgCallback callback, Object... args) {
        if (text == null) return;
        // Goes through the same PowerMsgService.sendMessage call as sendMessage, so text and
        // general messages take an identical path.
        PowerMessage push = toPowerMessage(text);
        if (push == null) return;
        PowerMsgService.sendMessage(flag, push, new IPowerMsgCallback() {
            @Override
            public void onResult(int retcode, Map<String, Object> ctx, Object... args) {
                if (callback != null) {
                    callback.onResult(retcode, ctx, args);
                }
            }
        }, args);
    }

    @Override
    public void countValue(int flag, String topicType, Map<String, Double> kvs, boolean enable, final ITLiveMsgCallback callback, Object... args) {
        // The key-value map and the enable flag are passed as given.
        PowerMsgService.countValue(flag, topicType, kvs, enable, new IPowerMsgCallback() {
            @Override
            public void onResult(int retcode, Map<String, Object> ctx, Object... args) {
                if (callback != null) {
                    callback.onResult(retcode, ctx, args);
                }
            }
        }, args);
    }

    @Override
    public void report(int flag, TLiveMsg msg, int method) {
        if (msg == null) return;
        // No callback is involved, so the outcome of the report is not passed back to the caller.
        PowerMsgService.report(flag, toPowerMessage(msg), method);
    }

    @Override
    public void sendRequest(int qosLevel, final String topicType, final int priority, final int timeout, int times, final ITLiveMsgCallback callback, final Object... args) {
        // qosLevel, priority, timeout and times are handed over unvalidated. The callback receives
        // the service's result args, not the request args.
        PowerMsgService.sendRequest(qosLevel, topicType, priority, timeout, times, new IPowerMsgCallback() {
            @Override
            public void onResult(int retcode, Map<String, Object> ctx, Object... args) {
                if (callback != null) {
                    callback.onResult(retcode, ctx, args);
                }
            }
        }, args);
    }

    @Override
    public void pullMessages(int flag, String topicType, int durability, final ITLiveMsgCallback callback, Object... args) {
        // The durability value is forwarded as is. Any pulled messages reach the caller only
        // through the relayed callback arguments.
        PowerMsgService.pullMessages(flag, topicType, durability, new IPowerMsgCallback() {
            @Override
            public void onResult(int retcode, Map<String, Object> ctx, Object... args) {
                if (callback != null) {
                    callback.onResult(retcode, ctx, args);
                }
            }
        }, args);
    }

}
