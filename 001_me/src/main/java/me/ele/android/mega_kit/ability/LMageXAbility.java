/*
 * Bridges a script-facing ability API onto the LMagex runtime. It covers four areas: a
 * process-wide key/value map, cached storage through a DataSource with a per-call strategy, local
 * broadcast notifications, and runtime message subscriptions. Listeners and subscribers live in
 * static maps keyed by hex ids from atomic counters. The ids returned by addNotificationListener
 * and subscribeMessage are the keys that removeNotificationListener and unsubscribeMessage look
 * up. These registries are shared by every instance. deleteCard always returns an unimplemented
 * error.
 */
package me.ele.android.mega_kit.ability;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import me.ele.android.abilityidl.ability.AbsLMageXAbility;
import me.ele.android.abilityidl.ability.ILMageXAddNotificationEvents;
import me.ele.android.abilityidl.ability.ILMageXSubscribeMessageEvents;
import me.ele.android.abilityidl.ability.LMageXAddGlobalDataParams;
import me.ele.android.abilityidl.ability.LMageXAddNotificationListenerParams;
import me.ele.android.abilityidl.ability.LMageXAddNotificationResult;
import me.ele.android.abilityidl.ability.LMageXDeleteCardParams;
import me.ele.android.abilityidl.ability.LMageXGetGlobalDataParams;
import me.ele.android.abilityidl.ability.LMageXGetStorageParams;
import me.ele.android.abilityidl.ability.LMageXMessageParams;
import me.ele.android.abilityidl.ability.LMageXMessageResult;
import me.ele.android.abilityidl.ability.LMageXNotificationResult;
import me.ele.android.abilityidl.ability.LMageXPostNotificationParams;
import me.ele.android.abilityidl.ability.LMageXRemoveNotificationListenerParams;
import me.ele.android.abilityidl.ability.LMageXSetStorageParams;
import me.ele.android.abilityidl.ability.LMageXStorageStrategy;
import me.ele.android.abilityidl.ability.LMageXSubscribeMessageParams;
import me.ele.android.abilityidl.ability.LMageXSubscribeMessageResult;
import me.ele.android.abilityidl.ability.LMageXUnsubscribeMessageParams;
import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.adapter.cache.DataSource;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CacheOptions;
import me.ele.android.lmagex.utils.MagexLogger;

public class LMageXAbility extends AbsLMageXAbility {

    /**
     * Static and concurrent, so every instance and thread sees the same listener registry. Keys
     * are the hex ids produced from broadcastReceiverId.
     */
    static final Map<String, BroadcastReceiver> broadcastReceivers = new ConcurrentHashMap<>();
    /**
     * getAndIncrement gives each call a distinct value starting at 0. Long.toHexString turns it
     * into the id, e.g. 10 becomes "a" and 255 becomes "ff".
     */
    static final AtomicLong broadcastReceiverId = new AtomicLong(0);
    static final Map<String, MessageListener> messageSubscribers = new ConcurrentHashMap<>();
    /**
     * A separate counter from the notification one, so a subscriber id and a listener id can be
     * equal (both start at "0").
     */
    static final AtomicLong messageSubscriberId = new AtomicLong(0);
    /**
     * Used as the log tag for every log line in this class.
     */
    public static final String NAME = "LMageXAbility";

    @NonNull
    @Override
    public Result<Boolean, ErrorResult> addGlobalData(@NonNull IAbilityContext abilityContext, @NonNull LMageXAddGlobalDataParams params) {
        // The value is stored as given and overwrites any earlier value under the same key.
        // Conversion to JSON happens only on read.
        LMagexController.GLOBAL_DATA.put(params.key, params.value);

        return new Result<>(true, null);
    }

    @NonNull
    @Override
    public Result<String, ErrorResult> getGlobalData(@NonNull IAbilityContext abilityContext, @NonNull LMageXGetGlobalDataParams params) {
        Object value = LMagexController.GLOBAL_DATA.get(params.key);
        String ret = null;
        // A missing key yields a null value with no error. Otherwise the value is serialized to
        // JSON text, e.g. a string x comes back quoted as "x" and a map {a:1} as {"a":1}.
        if (value != null) {
            ret = JSON.toJSONString(value);
        }
        MagexLogger.logInfo(NAME, "getGlobalData ret = " + ret + ", key = " + params.key);

        return new Result<>(ret, null);
    }

    @NonNull
    @Override
    public Result<String, ErrorResult> getStorageSync(@NonNull IAbilityContext abilityContext, @NonNull LMageXGetStorageParams params) {
        DataSource dataSource = LMagexInitializer.getService(DataSource.class);
        // With no strategy in the params, the CacheStrategy keeps its own defaults.
        // Boolean.TRUE.equals maps null flags to false, and a null expireDate or limitSize becomes
        // 0.
        CacheOptions.CacheStrategy strategy = new CacheOptions.CacheStrategy();
        LMageXStorageStrategy lMageXStorageStrategy = params.strategy;
        if (lMageXStorageStrategy != null) {
            strategy.address = Boolean.TRUE.equals(lMageXStorageStrategy.address);
            strategy.appversion = Boolean.TRUE.equals(lMageXStorageStrategy.appVersion);
            strategy.cachePolicy = lMageXStorageStrategy.cachePolicy;
            strategy.city = Boolean.TRUE.equals(lMageXStorageStrategy.city);
            strategy.expireDate = (lMageXStorageStrategy.expireDate != null ? lMageXStorageStrategy.expireDate.longValue() : 0.0);
            strategy.limitSize = (lMageXStorageStrategy.limitSize != null ? lMageXStorageStrategy.limitSize.longValue() : 0);
            strategy.user = Boolean.TRUE.equals(lMageXStorageStrategy.user);
        }
        // The cached entry is addressed by bizCode plus key, filtered through the strategy built
        // above.
        Object value = dataSource.load(params.bizCode, params.key, strategy);
        String ret = null;
        if (value != null) {
            ret = JSON.toJSONString(value);
        }
        MagexLogger.logInfo(NAME, "getStorageSync ret = " + ret + ", key = " + params.key);
        return new Result<>(ret, null);
    }

    @NonNull
    @Override
    public Result<Boolean, ErrorResult> setStorageSync(@NonNull IAbilityContext abilityContext, @NonNull LMageXSetStorageParams params) {
        try {
            // The strategy is built field for field the same way as in getStorageSync.
            CacheOptions.CacheStrategy strategy = new CacheOptions.CacheStrategy();
            LMageXStorageStrategy lMageXStorageStrategy = params.strategy;
            if (lMageXStorageStrategy != null) {
                strategy.address = Boolean.TRUE.equals(lMageXStorageStrategy.address);
                strategy.appversion = Boolean.TRUE.equals(lMageXStorageStrategy.appVersion);
                strategy.cachePolicy = lMageXStorageStrategy.cachePolicy;
                strategy.city = Boolean.TRUE.equals(lMageXStorageStrategy.city);
                strategy.expireDate = (lMageXStorageStrategy.expireDate != null ? lMageXStorageStrategy.expireDate.longValue() : 0.0);
                strategy.limitSize = (lMageXStorageStrategy.limitSize != null ? lMageXStorageStrategy.limitSize.longValue() : 0);
                strategy.user = Boolean.TRUE.equals(lMageXStorageStrategy.user);
            }
            DataSource dataSource = LMagexInitializer.getService(DataSource.class);
            boolean isSuccess = dataSource.store(params.bizCode, params.key, params.value, strategy);
            // The full stored value is written to the log along with bizCode and key.
            MagexLogger.logInfo(NAME, "setStorageSync isSuccess " + isSuccess + ", bizCode = " + params.bizCode + ", key = " + params.key + ", value = " + params.value);
            return new Result<>(isSuccess, null);
        } catch (Throwable e) {
            // Any storage failure is reported as an unsuccessful write
        }
        // Reached only after an exception, so a thrown store looks the same to callers as a store
        // that returned false.
        return new Result<>(false, null);
    }

    @Override
    public void addNotificationListener(@NonNull IAbilityContext abilityContext, @NonNull LMageXAddNotificationListenerParams params, @NonNull ILMageXAddNotificationEvents events) {
        // LocalBroadcastManager needs a Context, so a missing one is rejected before anything is
        // registered.
        if (abilityContext.getAbilityEnv().getContext() == null) {
            MagexLogger.logDebugPlain(NAME, "context is null. addNotificationListener fail!!!");
            events.onError(new ErrorResult("context is null"));
            return;
        }

        if (TextUtils.isEmpty(params.notificationName)) {
            MagexLogger.logDebugPlain(NAME, "notificationName is empty. addNotificationListener fail!!!");
            events.onError(new ErrorResult("notificationName is empty"));
            return;
        }
        final String notificationName = params.notificationName;

        // Converts the "params" extra into a map. A Map is used directly; anything else goes
        // through fastjson. If no map results, data stays null but the notification is still
        // delivered.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LMageXNotificationResult notificationResult = new LMageXNotificationResult();
                Serializable paramSer = intent.getSerializableExtra("params");
                if (paramSer instanceof Map) {
                    notificationResult.data = (Map<String, Object>) paramSer;
                } else {
                    Object paramObj = JSON.toJSON(paramSer);
                    if (paramObj instanceof Map) {
                        notificationResult.data = (Map<String, Object>) paramObj;
                    } else {
                        MagexLogger.logDebugPlain(NAME, "notification receive unrecognized format!!!");
                    }
                }
                MagexLogger.logInfo(NAME, "notification receive:" + notificationName);
                events.onNotification(notificationResult);
            }
        };

        // The id is allocated only after validation passes, so rejected calls do not consume ids.
        String rid = Long.toHexString(broadcastReceiverId.getAndIncrement());
        broadcastReceivers.put(rid, receiver);

        // The intent action to match is the notification name, and only local in-process
        // broadcasts are received.
        LocalBroadcastManager.getInstance(abilityContext.getAbilityEnv().getContext())
                .registerReceiver(receiver, new IntentFilter(params.notificationName));

        LMageXAddNotificationResult addNotificationResult = new LMageXAddNotificationResult();
        addNotificationResult.listenerId = rid;
        // The caller gets the id through onAdd and must pass it back to
        // removeNotificationListener.
        events.onAdd(addNotificationResult);
    }

    @NonNull
    @Override
    public Result<Object, ErrorResult> removeNotificationListener(@NonNull IAbilityContext abilityContext, @NonNull LMageXRemoveNotificationListenerParams params) {
        if (abilityContext.getAbilityEnv().getContext() == null) {
            MagexLogger.logDebugPlain(NAME, "context is null. addNotificationListener fail!!!");
            ErrorResult error = new ErrorResult("context is null");
            return new Result<>(null, error);
        }
        // The id must be one handed out by addNotificationListener. An unknown id returns an error
        // result.
        BroadcastReceiver receiver = broadcastReceivers.get(params.listenerId);
        if (receiver == null) {
            MagexLogger.logDebugPlain(NAME, "NotificationListener is not exist!!! id=" + params.listenerId);
            ErrorResult error = new ErrorResult("cant find NotificationListener with id " + params.listenerId);
            return new Result<>(null, error);
        }

        LocalBroadcastManager.getInstance(abilityContext.getAbilityEnv().getContext())
                .unregisterReceiver(receiver);

        // An empty Result signals success with no value.
        return new Result<>();
    }

    @NonNull
    @Override
    public Result<Object, ErrorResult> postNotification(@NonNull IAbilityContext abilityContext, @NonNull LMageXPostNotificationParams params) {
        if (abilityContext.getAbilityEnv().getContext() == null) {
            MagexLogger.logDebugPlain(NAME, "context is null. postNotification fail!!!");
            ErrorResult error = new ErrorResult("context is null");
            return new Result<>(null, error);
        }

        try {
            Intent intent = new Intent(params.notificationName);
            // Serializable data is attached as is. Anything else is wrapped in a JSONObject after
            // a cast to Map, and a non-Map throws ClassCastException, which the catch below turns
            // into an error.
            if (params.data instanceof Serializable) {
                intent.putExtra("params", (Serializable) params.data);
            } else {
                intent.putExtra("params", new JSONObject((Map) params.data));
            }
        } catch (Throwable tr) {
            MagexLogger.logDebugThrowable(NAME, "error occur while postNotification.", tr);
            ErrorResult error = new ErrorResult(tr.getMessage());
            return new Result<>(null, error);
        }

        return new Result<>();
    }

    @NonNull
    @Override
    public Result<Object, ErrorResult> postMessage(@NonNull IAbilityContext abilityContext, @NonNull LMageXMessageParams params) {
        // The message is built as a global message carrying the caller's type and data, then
        // handed to the service manager.
        Message2 message = Message2.createGlobal(params.messageType, params.data);
        LMagexInitializer.getServiceManager().dispatchMessage(message);
        return new Result<>();
    }

    @Override
    public void subscribeMessage(@NonNull IAbilityContext abilityContext, @NonNull LMageXSubscribeMessageParams params, @NonNull ILMageXSubscribeMessageEvents events) {
        if (TextUtils.isEmpty(params.messageType)) {
            events.onError(new ErrorResult("messageType is empty"));
            return;
        }

        // Normalizes the payload to a map: a Map is used as is, a String is parsed as a JSON
        // object, and anything else is converted through fastjson. A failed conversion is logged,
        // and the message is still delivered with null data.
        MessageListener messageSubscriber = (ctx, message) -> {
            LMageXMessageResult messageResult = new LMageXMessageResult();
            messageResult.messageType = message.getType();
            Object paramObj = message.getPayload();
            if (paramObj instanceof Map) {
                messageResult.data = (Map<String, Object>) paramObj;
            } else if (paramObj instanceof String) {
                messageResult.data = JSON.parseObject(String.valueOf(paramObj));
            } else {
                try {
                    messageResult.data = (JSONObject) JSON.toJSON(paramObj);
                } catch (Throwable t) {
                    MagexLogger.logDebugThrowable(NAME, "error occur while receive message.", t);
                }
            }

            events.onMessage(messageResult);
        };

        String mid = Long.toHexString(messageSubscriberId.getAndIncrement());
        messageSubscribers.put(mid, messageSubscriber);

        // The listener is registered under the requested message type.
        LMagexInitializer.getServiceManager().addMessageSubscriber(params.messageType, messageSubscriber);

        LMageXSubscribeMessageResult subscribeMessageResult = new LMageXSubscribeMessageResult();
        subscribeMessageResult.subscriberId = mid;
        events.onSubscribe(subscribeMessageResult);
    }


    @NonNull
    @Override
    public Result<Object, ErrorResult> unsubscribeMessage(@NonNull IAbilityContext abilityContext, @NonNull LMageXUnsubscribeMessageParams params) {
        // The registry lookup only confirms the id exists. The removal call passes the id and the
        // caller's messageType, not the listener object.
        MessageListener subscriber = messageSubscribers.get(params.subscriberId);
        if (subscriber == null) {
            MagexLogger.logDebugPlain(NAME, "MessageSubscriber is not exist!!! id=" + params.subscriberId);
            ErrorResult error = new ErrorResult("cant find MessageSubscriber with id " + params.subscriberId);
            return new Result<>(null, error);
        }

        LMagexInitializer.getServiceManager().removeMessageSubscriber(params.subscriberId, params.messageType);

        return new Result<>();
    }

    @NonNull
    @Override
    public Result<Object, ErrorResult> deleteCard(@NonNull IAbilityContext abilityContext, @NonNull LMageXDeleteCardParams params) {
        // Always answers with an error result, whatever the params.
        MagexLogger.logDebugPlain(NAME, "deleteCard not implemented");
        ErrorResult error = new ErrorResult("deleteCard not implemented");
        return new Result<>(null, error);
    }
}
