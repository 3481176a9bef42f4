/*
 * Bridges this SDK to a plugin through SparseArray messages built by EventBuilder. Outgoing
 * requests go through the sender function obtained at construction, and the plugin answers through
 * applyFunction with numeric actions. Those actions install paramProvider, set or query the
 * initialized flag, and store a count and timestamp. init clears the flag and sends the slot
 * request. The network id, bid token and ad info getters return null until paramProvider is
 * installed, and an empty string if it replies with a non-string.
 */
package com.lorradex.mediation;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.lorradex.dispatch.ValueSetFunction;
import com.lorradex.event.EventBuilder;
import com.lorradex.feed2.AdapterUtils;
import com.lorradex.meta.VersionInfo;
import com.lorradex.sdk.ComplianceInfoImpl;
import com.lorradex.sdk.SdkInitializer;
import com.lorradex.settings5.AppConfig2;
import com.lorradex.slot.SlotRequest;
import com.lorradex.util.DefaultValues;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

@VersionInfo(value = {0, 1, 1676, 39})
public class MediationAdapter extends ValueSetFunction {
    public static final String TAG = "TTMediationSDK_" + MediationAdapter.class.getSimpleName();
    public final Function<SparseArray<Object>, Object> sender;
    // Cleared by init and set by markInitialized, which applyFunction calls for action 8219.
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public Function<SparseArray<Object>, Object> paramProvider;
    public long timestamp = 0L;
    public int count = 0;
    public SlotRequest slot;

    public MediationAdapter() {
        // The sender is resolved once, at construction, from the plugin values in AppConfig2, so
        // creating an adapter needs AppConfig2 to be ready.
        sender = ComplianceInfoImpl.create(AppConfig2.getInstance().getPluginValues()).getFunction();
    }

    public final void markInitialized() {
        initialized.set(true);
    }

    public final boolean isInitialized() {
        return initialized.get();
    }

    public final void init(Context context, SlotRequest slot, Map<String, Object> params) {
        // The flag is cleared before sending, so isInitialized reports false until the plugin
        // reports back, even if an earlier init had set it.
        initialized.set(false);
        this.slot = slot;
        sendRequest(context, slot, params);
    }

    public void sendRequest(Context context, SlotRequest slot, Map<String, Object> params) {
        // A null slot sends nothing, though init has already cleared the flag and stored the null
        // slot.
        if (slot != null) {
            // The message carries the plugin values, the adapted slot parameters, the caller's
            // params and a reference to this adapter.
            EventBuilder eventBuilder = EventBuilder.create().action(8100).resultType(Void.class).put(8089, AppConfig2.getInstance().getPluginValues().sparseArray()).put(8545, AdapterUtils.adaptSparseArray(slot.getParams())).put(8400, params).put(8401, this).put(8098, Boolean.TRUE);
            SdkInitializer.send(eventBuilder);
            // The same builder is first handed to SdkInitializer.send and then built and applied
            // through sender.
            sender.apply(eventBuilder.build());
        }
    }

    public String getNetworkId() {
        if (paramProvider != null) {
            // The request goes straight to paramProvider, and its reply is returned only when it
            // is a String.
            SparseArray<Object> extra = EventBuilder.create().action(8218).action(String.class).build();
            Object retVal = paramProvider.apply(extra);
            return retVal instanceof String ? (String) retVal : "";
        }
        return null;
    }

    public String getSdkVersion() {
        return "0.0";
    }

    @Nullable
    public String getBidToken(Context context, Map<String, Object> params) {
        if (paramProvider != null) {
            SparseArray<Object> extra = EventBuilder.create().action(8139).action(String.class).put(8009, context).put(8075, params).build();
            Object retVal = paramProvider.apply(extra);
            return retVal instanceof String ? (String) retVal : "";
        }
        return null;
    }

    @Nullable
    public String getAdInfo(Context context, Map<String, Object> params) {
        if (paramProvider != null) {
            SparseArray<Object> extra = EventBuilder.create().action(8217).action(String.class).put(8009, context).put(8075, params).build();
            Object retVal = paramProvider.apply(extra);
            return retVal instanceof String ? (String) retVal : "";
        }
        return null;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public void reset() {
        count = 0;
        timestamp = 0;
    }

    @Override
    public <T> T applyFunction(int action, PluginValueSet data, Class<T> tClass) {
        // Every action except 8220 ends by returning DefaultValues' default for tClass, whether it
        // was handled or not; 8220 returns the initialized flag boxed as a Boolean.
        if (action == 8216) {
            // Replaces any earlier provider with the Function the plugin passes under key 8402.
            paramProvider = data.objectValue(8402, Function.class);
        } else if (action == 8219) {
            markInitialized();
        } else if (action == 8220) {
            return (T) Boolean.valueOf(isInitialized());
        } else if (action == 8270) {
            long time = data.longValue(8073);
            // The local count shadows the field, hence the explicit this.count assignment; reset
            // sets both values back to zero.
            int count = data.intValue(8557);
            this.count = count;
            timestamp = time;
        }
        return DefaultValues.defaultValue(tClass);
    }
}
