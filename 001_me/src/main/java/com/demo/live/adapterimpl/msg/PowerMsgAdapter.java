/*
 * Implements the live SDK's message service on top of the static PowerMsgService. Outgoing calls
 * forward their arguments and wrap the caller's ITLiveMsgCallback in an anonymous
 * IPowerMsgCallback that relays code, param and args, dropping the result when no listener was
 * given. Outgoing TLiveMsg objects are copied field by field into PowerMessage by convert2PM,
 * while incoming traffic flows back through one PowerMsgDispatcher that registerDispatcher creates
 * lazily and reuses. Because that single dispatcher's target is replaced on each registration, the
 * most recent ITLiveMsgDispatcher receives dispatches for every bizCode and type registered
 * through this adapter.
 */
package com.demo.live.adapterimpl.msg;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgCallback;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgDispatcher;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgService;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.Map;

/**
 * Each method first hands the call to a hot-fix patch if InstantFixClassMap has one loaded.
 */
public class PowerMsgAdapter implements ITLiveMsgService {

    /**
     * Stays null until the first registerDispatcher call, then holds the one dispatcher handed to
     * PowerMsgService for every registration. Being public, any code holding the adapter can read
     * or replace it.
     */
    public PowerMsgDispatcher powerMsgDispatcher;

    public PowerMsgAdapter() {
        InstantFixClassMap.get(5574, 28033);
    }

    @Override
    public int registerDispatcher(int bizCode, String type, ITLiveMsgDispatcher liveMsgDispatcher) {
        IncrementalChange change = InstantFixClassMap.get(5574, 28034);
        if (change != null) {
            // A patch hands back a boxed Number, which is unboxed to the int result.
            return ((Number) change._access$dispatch(28034, this, bizCode, type, liveMsgDispatcher)).intValue();
        }

        // Created once and reused, so repeated registrations share the same dispatcher object.
        if (powerMsgDispatcher == null) {
            powerMsgDispatcher = new PowerMsgDispatcher();
        }
        // Overwrites the previous target. Registering bizCode 1 with dispatcher A and then bizCode
        // 2 with B leaves both registrations pointing at the same PowerMsgDispatcher, which now
        // forwards everything to B.
        powerMsgDispatcher.setLiveMsgDispatcher(liveMsgDispatcher);
        // PowerMsgService's return value is passed back to the caller unchanged.
        return PowerMsgService.registerDispatcher(bizCode, type, powerMsgDispatcher);
    }

    @Override
    public void setSubscribeMode(int bizCode, String type, int subscribeMode) {
        IncrementalChange change = InstantFixClassMap.get(5574, 28035);
        if (change != null) {
            change._access$dispatch(28035, this, bizCode, type, subscribeMode);
            return;
        }

        // Mode values are forwarded as-is; their meaning is defined by PowerMsgService.
        PowerMsgService.setSubscribeMode(bizCode, type, subscribeMode);

    }

    @Override
    public void setMsgFetchMode(int bizCode, String type, int msgFetchMode) {
        IncrementalChange change = InstantFixClassMap.get(5574, 28036);
        if (change != null) {
            change._access$dispatch(28036, this, bizCode, type, msgFetchMode);
            return;
        }

        // Forwarded unchanged, like setSubscribeMode.
        PowerMsgService.setMsgFetchMode(bizCode, type, msgFetchMode);

    }

    @Override
    public void subscribe(int bizCode, String type, String params, String userId, String meta, final ITLiveMsgCallback listener, Object... args) {
        IncrementalChange change = InstantFixClassMap.get(5574, 28037);
        if (change != null) {
            change._access$dispatch(28037, this, bizCode, type, params, userId, meta, listener, args);
            return;
        }

        // This overload carries meta and maps onto PowerMsgService's matching meta overload; the
        // trailing args are forwarded as well.
        PowerMsgService.subscribe(bizCode, type, params, userId, meta, new IPowerMsgCallback() {
            {
                // Each anonymous callback's instance initializer performs the same patch lookup a
                // constructor would.
                InstantFixClassMap.get(5565, 28015);
            }

            @Override
            public void onResult(int code, Map<String, Object> param, Object... args) {
                IncrementalChange change = InstantFixClassMap.get(5565, 28016);
                if (change != null) {
                    change._access$dispatch(28016, this, code, param, args);
                    return;
                }
                // With a null listener the result is silently dropped; the subscription itself
                // still goes ahead.
                if (listener != null) {
                    listener.onResult(code, param, args);
                }
            }
        }, args);

    }

    @Override
    public void subscribe(int bizCode, String type, String params, String userId, final ITLiveMsgCallback listener, Object... args) {
        IncrementalChange change = InstantFixClassMap.get(5574, 28038);
        if (change != null) {
            change._access$dispatch(28038, this, bizCode, type, params, userId, listener, args);
            return;
        }

        // Same relay as the meta overload, but routed to PowerMsgService's overload without meta.
        PowerMsgService.subscribe(bizCode, type, params, userId, new IPowerMsgCallback() {
            {
                InstantFixClassMap.get(5566, 28017);
            }

            @Override
            public void onResult(int code, Map<String, Object> param, Object... args) {
                IncrementalChange change = InstantFixClassMap.get(5566, 28018);
                if (change != null) {
                    change._access$dispatch(28018, this, code, param, args);
                    return;
                }
                if (listener != null) {
                    listener.onResult(code, param, args);
                }
            }
        }, args);

    }

    @Override
    public void unSubscribe(int bizCode, String type, String params, String userId, String meta, final ITLiveMsgCallback listener, Object... args) {
        IncrementalChange change = InstantFixClassMap.get(5574, 28039);
        if (change != null) {
            change._access$dispatch(28039, this, bizCode, type, params, userId, meta, listener, args);
            return;
        }

        // Unsubscribe mirrors subscribe: same arguments, same null-tolerant result relay.
        PowerMsgService.unSubscribe(bizCode, type, params, userId, meta, new IPowerMsgCallback() {
            {
                InstantFixClassMap.get(5567, 28019);
            }

            @Override
            public void onResult(int code, Map<String, Object> param, Object... args) {
                IncrementalChange change = InstantFixClassMap.get(5567, 28020);
                if (change != null) {
                    change._access$dispatch(28020, this, code, param, args);
                    return;
                }
                if (listener != null) {
                    listener.onResult(code, param, args);

                }

            }
        }, args);

    }

    @Override
    public void unSubscribe(int bizCode, String type, String params, String userId, final ITLiveMsgCallback listener, Object... args) {
        IncrementalChange change = InstantFixClassMap.get(5574, 28040);
        if (change != null) {
            change._access$dispatch(28040, this, bizCode, type, params, userId, listener, args);
            return;
        }

        // Variant without meta, routed to the matching PowerMsgService overload.
        PowerMsgService.unSubscribe(bizCode, type, params, userId, new IPowerMsgCallback() {
            {
                InstantFixClassMap.get(5568, 28021);
            }

            @Override
            public void onResult(int code, Map<String, Object> param, Object... args) {
                IncrementalChange change = InstantFixClassMap.get(5568, 28022);
                if (change != null) {
                    change._access$dispatch(28022, this, code, param, args);
                    return;
                }
                if (listener != null) {
                    listener.onResult(code, param, args);

                }

            }
        }, args);

    }

    @Override
    public void sendMessage(int bizCode, final TLiveMsg msg, final ITLiveMsgCallback listener, Object... args) {
        IncrementalChange change = InstantFixClassMap.get(5574, 28041);
        if (change != null) {
            change._access$dispatch(28041, this, bizCode, msg, listener, args);
            return;
        }

        // A null message sends nothing and the listener is never called, so callers waiting on it
        // get no result at all.
        if (msg != null) {
            // The message is converted before sending; the original TLiveMsg is not modified.
            PowerMsgService.sendMessage(bizCode, convert2PM(msg), new IPowerMsgCallback() {
                {
                    InstantFixClassMap.get(5569, 28023);
                }

                @Override
                public void onResult(int code, Map<String, Object> param, Object... args) {
                    IncrementalChange change = InstantFixClassMap.get(5569, 28024);
                    if (change != null) {
                        change._access$dispatch(28024, this, code, param, args);
                        return;
                    }
                    if (listener != null) {
                        listener.onResult(code, param, args);
                    }

                }
            }, args);

        }

    }

    /**
     * Requires a non-null msg, and each caller checks that before calling. The plain assignments
     * mean any object-typed fields such as tags and data are shared with msg rather than
     * duplicated.
     */
    private PowerMessage convert2PM(TLiveMsg msg) {
        IncrementalChange change = InstantFixClassMap.get(5574, 28042);
        if (change != null) {
            return (PowerMessage) change._access$dispatch(28042, this, msg);
        }

        // Every field is copied across by name, so a field added to both types would be lost
        // unless it is also assigned here.
        PowerMessage pm = new PowerMessage();
        pm.bizCode = msg.bizCode;
        pm.from = msg.from;
        pm.messageId = msg.messageId;
        pm.qosLevel = msg.qosLevel;
        pm.priority = msg.priority;
        pm.type = msg.type;
        pm.userId = msg.userId;
        pm.needAck = msg.needAck;
        pm.topic = msg.topic;
        pm.to = msg.to;
        pm.timestamp = msg.timestamp;
        pm.sendFullTags = msg.sendFullTags;
        pm.tags = msg.tags;
        pm.data = msg.data;
        return pm;

    }

    @Override
    public void sendText(int bizCode, final TLiveMsg msg, final ITLiveMsgCallback listener, Object... args) {
        IncrementalChange change = InstantFixClassMap.get(5574, 28043);
        if (change != null) {
            change._access$dispatch(28043, this, bizCode, msg, listener, args);
            return;
        }

        if (msg != null) {
            PowerMessage pm = convert2PM(msg);
            // Unpatched, convert2PM always returns a new object; only a patched version could
            // return null here.
            if (pm != null) {
                // sendText goes through PowerMsgService.sendMessage just like sendMessage,
                // differing only in the extra null check above.
                PowerMsgService.sendMessage(bizCode, pm, new IPowerMsgCallback() {
                    {
                        InstantFixClassMap.get(5570, 28025);
                    }

                    @Override
                    public void onResult(int code, Map<String, Object> param, Object... args) {
                        IncrementalChange change = InstantFixClassMap.get(5570, 28026);
                        if (change != null) {
                            change._access$dispatch(28026, this, code, param, args);
                            return;
                        }
                        if (listener != null) {
                            listener.onResult(code, param, args);
                        }

                    }
                }, args);
            }

        }

    }

    @Override
    public void countValue(int bizCode, String type, Map<String, Double> countValueMap, boolean needAck, final ITLiveMsgCallback listener, Object... args) {
        IncrementalChange change = InstantFixClassMap.get(5574, 28044);
        if (change != null) {
            change._access$dispatch(28044, this, bizCode, type, countValueMap, needAck, listener, args);
            return;
        }

        // The counter map and the ack flag are handed to PowerMsgService without inspection or
        // copying.
        PowerMsgService.countValue(bizCode, type, countValueMap, needAck, new IPowerMsgCallback() {
            {
                InstantFixClassMap.get(5571, 28027);
            }

            @Override
            public void onResult(int code, Map<String, Object> param, Object... args) {
                IncrementalChange change = InstantFixClassMap.get(5571, 28028);
                if (change != null) {
                    change._access$dispatch(28028, this, code, param, args);
                    return;
                }
                if (listener != null) {
                    listener.onResult(code, param, args);

                }

            }
        }, args);

    }

    @Override
    public void report(int bizCode, TLiveMsg msg, int errorCode) {
        IncrementalChange change = InstantFixClassMap.get(5574, 28045);
        if (change != null) {
            change._access$dispatch(28045, this, bizCode, msg, errorCode);
            return;
        }

        // Null messages are ignored; report has no callback, so nothing signals that the report
        // was skipped.
        if (msg != null) {
            PowerMsgService.report(bizCode, convert2PM(msg), errorCode);

        }

    }

    @Override
    public void sendRequest(int bizCode, String type, int resId, int reqType, int timeout, final ITLiveMsgCallback listener, Object... args) {
        IncrementalChange change = InstantFixClassMap.get(5574, 28046);
        if (change != null) {
            change._access$dispatch(28046, this, bizCode, type, resId, reqType, timeout, listener, args);
            return;
        }

        // resId, reqType and timeout are passed through as given; their units and ranges are
        // defined by PowerMsgService.
        PowerMsgService.sendRequest(bizCode, type, resId, reqType, timeout, new IPowerMsgCallback() {
            {
                InstantFixClassMap.get(5572, 28029);
            }

            @Override
            public void onResult(int code, Map<String, Object> param, Object... args) {
                IncrementalChange change = InstantFixClassMap.get(5572, 28030);
                if (change != null) {
                    change._access$dispatch(28030, this, code, param, args);
                    return;
                }
                if (listener != null) {
                    listener.onResult(code, param, args);

                }

            }
        }, args);

    }

    @Override
    public void pullMessages(int bizCode, String topic, int needPullNum, final ITLiveMsgCallback listener, Object... args) {
        IncrementalChange change = InstantFixClassMap.get(5574, 28047);
        if (change != null) {
            change._access$dispatch(28047, this, bizCode, topic, needPullNum, listener, args);
            return;
        }

        // needPullNum is not validated here, so zero or negative counts reach PowerMsgService
        // unchanged.
        PowerMsgService.pullMessages(bizCode, topic, needPullNum, new IPowerMsgCallback() {
            {
                InstantFixClassMap.get(5573, 28031);
            }

            @Override
            public void onResult(int code, Map<String, Object> param, Object... args) {
                IncrementalChange change = InstantFixClassMap.get(5573, 28032);
                if (change != null) {
                    change._access$dispatch(28032, this, code, param, args);
                    return;
                }
                if (listener != null) {
                    listener.onResult(code, param, args);

                }

            }
        }, args);

    }

}
