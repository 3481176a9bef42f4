/*
 * Converts between an AdRequest and a PluginValueSet keyed by integers. The constructor builds the
 * set from the same SparseArray passed to the AdRequest superclass. The getters read the title,
 * extras, callback flag and callback from that set, and return null or false when it is null.
 * toValueSetWithSlot goes the other way: it copies every AdRequest getter into a new bundle, then
 * searches the request's own fields by reflection for a PluginValueSet that supplies a callback.
 * getCallbackWrapper and toValueSetWithSlot share buildCallback, and the slot keys 8260029 and
 * 8260030 written by toValueSetWithSlot are the ones getTitle and isCallbackEnabled read.
 */
package com.lorradex.bridge4;

import android.text.TextUtils;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.mt.ConfigHolder;
import com.lorradex.adbridge.DataSource;
import com.lorradex.event4.ValueBundle;
import com.lorradex.request.AdRequest;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Function;

/**
 * {@link AdRequest}的桥接支持类，负责将AdRequest转换成汇编的ValueSet
 */
@VersionInfo(version = {0, 1, 997, 39})
public class BridgeRequest extends AdRequest {
    // Built once in the constructor and also exposed through getValueSetField.
    public final PluginValueSet valueSet;

    public BridgeRequest(SparseArray<Object> bundle, String str) {
        super(bundle, str);
        valueSet = ValueBundle.wrap(bundle).build();
    }

    public boolean isCallbackEnabled() {
        // Key 8260030 is written by toValueSetWithSlot only when it is given a non-empty slotId.
        return valueSet != null && valueSet.booleanValue(8260030) ;
    }

    // Key 8260028 is checked first and 260026 is the fallback. A failure while reading the
    // fallback is swallowed and treated as no callback. The result is passed through
    // DataSource.asFunction.
    private static Function<SparseArray<Object>, Object> buildCallback(PluginValueSet valueSet) {
        Object callback = null;
        if (valueSet != null) {
            callback = valueSet.objectValue(8260028, Object.class);
            if (callback == null) {
                try {
                    // Only this fallback read is inside the try, so an exception from the first
                    // read at 8260028 still propagates.
                    callback = valueSet.objectValue(260026, Function.class);
                } catch (Throwable t) {
                    // 忽略，按无回调处理
                }
            }
        }
        Function<SparseArray<Object>, Object> wrappedCallback = DataSource.asFunction(callback);
        return wrappedCallback;
    }

    public SettingsReader getCallbackWrapper() {
        Function<SparseArray<Object>, Object> callback = buildCallback(valueSet);
        // Returns null rather than a SettingsReader on the default factory, so callers must check
        // the result.
        if (callback != null) {
            return new SettingsReader(callback);
        }
        return null;
    }

    public String getTitle() {
        if (null == valueSet) {
            return null;
        }
        // 8260029 is the same key toValueSetWithSlot fills with its slotId argument.
        return valueSet.objectValue(8260029, String.class);
    }

    public Map getExtras() {
        if (null == valueSet) {
            return null;
        }
        // Same key under which toValueSetWithSlot stores request.getExtraMap().
        return valueSet.objectValue(8260032, Map.class);
    }

    /**
     * 将{@link AdRequest}绑定到ValueSet，其中部分key-val来自requset对象的反射解析
     */
    public static final PluginValueSet toValueSet(AdRequest request) {
        // With a null slotId, keys 8260029 and 8260030 are never written.
        return toValueSetWithSlot(request, null, false);
    }

    public static final PluginValueSet toValueSetWithSlot(AdRequest request, String slotId, boolean hasWrappedCallback) {
        ValueBundle builder = ValueBundle.create();
        // A null request yields a built set with nothing put into it, not null.
        if (null == request) {
            return builder.build();
        }

        builder.put(260001, request.getSlotType());
        builder.put(260002, request.getImageWidth());
        builder.put(260003, request.getImageHeight());
        builder.put(260004, request.getExpressWidth());
        builder.put(260005, request.getExpressHeight());
        builder.put(260006, request.isAutoPlay());
        builder.put(260007, request.isMuted());
        // Autoplay, muted, user id and deep-link are each written under two keys (260006/7,
        // 260007/8, 260008/10, 260009/9), so a reader of either key gets the same value.
        builder.put(7, request.isAutoPlay());
        builder.put(8, request.isMuted());
        builder.put(260008, request.getUserId());
        builder.put(260009, request.isSupportDeepLink());
        builder.put(10, request.getUserId());
        builder.put(9, request.isSupportDeepLink());
        builder.put(260010, request.getImageLoader());
        builder.put(260011, request.getDensity());
        builder.put(2600012, request.getTimeout());
        builder.put(260013, request.getTarget());
        builder.put(260014, request.getLabel());
        builder.put(260015, request.getCount());
        builder.put(260016, request.getPosition());
        builder.put(260017, request.getOrientation());
        builder.put(260018, request.getAllowStore());
        builder.put(260019, request.getAdLoaderType());
        builder.put(260020, request.getRetry());
        builder.put(260021, request.getFlagX());
        builder.put(260022, request.getOpenType());
        builder.put(260023, request.getReward());

        builder.put(8260032, request.getExtraMap());

        // 通过反射取出request中保存的ValueSet字段
        PluginValueSet callbackValueSet = null;
        try {
            // getDeclaredFields sees only fields declared on the runtime class, not inherited
            // ones. If several fields hold a PluginValueSet, the last one iterated wins. An
            // exception ends the scan, keeps whatever was found so far and skips the
            // setAccessible(false) reset.
            Field[] fields = request.getClass().getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                if (f.get(request) instanceof PluginValueSet) {
                    callbackValueSet = (PluginValueSet) f.get(request);
                }
                f.setAccessible(false);
            }
        } catch (Exception e) {
            //
        }

        if(callbackValueSet != null) {
            Function<SparseArray<Object>, Object> callbackWrapper = buildCallback(callbackValueSet);
            // The callback is stored already wrapped, so a later buildCallback on the resulting
            // set finds it at 8260028 before trying the 260026 fallback.
            builder.put(8260028, callbackWrapper);

            //历史版本情况处理
            if(ConfigHolder.getInstance().getCount() < 7400) {
                builder.put(260027, (Object) callbackValueSet.objectValue(260027, IMediationAdSlot.class));
            }
        }
        builder.put(260024, request.getBidPrice());
        builder.put(260025, request.getArea());
        // 260008 is written again with the same getUserId value after the reflection step.
        builder.put(260008, request.getUserId());

        // Both slot keys go in together, and only for a non-null, non-empty slotId.
        if(!TextUtils.isEmpty(slotId)) {
            builder.put(8260029, slotId);
            builder.put(8260030, hasWrappedCallback);
        }
        return builder.build();
    }

    public PluginValueSet getValueSetField() {
        return this.valueSet;
    }

    // Writes slotId under key 260022 into a bundle wrapped around the given set and returns the
    // newly built set.
    public static PluginValueSet withSlotId(PluginValueSet sourceValueSet, String slotId) {
        ValueBundle bundle = ValueBundle.wrap(sourceValueSet);
        bundle.put(260022, slotId);
        return bundle.build();
    }

}
