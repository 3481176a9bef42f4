/*
 * Base for ad plugins that bridges AdBase lifecycle, reporting and media queries to a
 * host-supplied function. The host installs callback2 through applyFunction with id 8128. Until
 * then, each override either falls back to super or does nothing. Each forward builds a
 * SparseArray with EventBuilder that names an action id and an expected result type, then passes
 * it to callback2. applyFunction handles the generic setter ids first and then hands every id,
 * including 8128, to the subclass's dispatchCommand.
 */
package com.lorradex.nativead;

import android.text.TextUtils;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.ad.model.AdBase;
import com.lorradex.context.AdContext;
import com.lorradex.meta.VersionInfo;
import com.ad.readystatus.ReadyStatusMapper;
import com.lorradex.event.EventBuilder;

import java.util.Map;
import java.util.function.Function;

@VersionInfo(values = {0, 1, 854, 72})
public abstract class BasePlugin extends AdBase {

    // This holds the host callback that receives every event array. It stays null until function
    // 8128 arrives, and each forward checks it first.
    public Function<SparseArray<Object>, Object> callback2;

    // The context is queried by isEnabled. When it is null, the plugin counts as disabled.
    public AdContext environment;

    public BasePlugin(AdContext environment) {
        this.environment = environment;
    }

    public boolean isEnabled() {
        if (environment != null) {
            return environment.isEnabled();
        }
        return false;
    }

    // This is static so each subclass can pass its own callback. It sends action 8121 with key
    // 20068 set to 1 and maps the reply through ReadyStatusMapper. A null callback or a null
    // mapping both give 1.
    public static Integer resolveInteger(Function<SparseArray<Object>, Object> callback) {
        if (callback != null) {
            final SparseArray re = EventBuilder.create().action(8121).put(20068, 1).resultType(Object.class).build();
            final Integer ret = ReadyStatusMapper.toStatusCode(callback.apply(re));
            if (ret != null) {
                return ret;
            }
        }
        return 1;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (callback2 != null) {
            final SparseArray re = EventBuilder.create().action(8148).resultType(Void.class).build();
            callback2.apply(re);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callback2 != null) {
            final SparseArray re = EventBuilder.create().action(8149).resultType(Void.class).build();
            callback2.apply(re);
        }
    }

    @Override
    public void clearAdRefs() {
        super.clearAdRefs();
        if (callback2 != null) {
            final SparseArray re = EventBuilder.create().action(8109).resultType(Void.class).build();
            callback2.apply(re);
        }
    }

    @Override
    public boolean onStop() {
        // The host's Boolean reply is discarded, so this method returns false whatever the host
        // answers.
        if (callback2 != null) {
            final SparseArray re = EventBuilder.create().action(8120).resultType(Boolean.class).build();
            callback2.apply(re);
        }
        return false;
    }

    @Override
    public void onReport(Map<String, Object> extras) {
        // When reporting is disabled, reports are dropped even if a callback is set. onUpdate
        // follows the same rule.
        if (!isReportEnabled()) {
            return;
        }
        if (callback2 != null) {
            // The extras map is sent under key 8006, the same key onUpdate uses.
            final SparseArray re = EventBuilder.create().action(8142).resultType(Void.class).put(8006, extras).build();
            callback2.apply(re);
        }
    }

    @Override
    public void onUpdate(Map<String, Object> map) {
        if (!isReportEnabled()) {
            return;
        }
        if (callback2 != null) {
            final SparseArray re = EventBuilder.create().action(8144).resultType(Void.class).put(8006, map).build();
            callback2.apply(re);
        }
    }

    @Override
    public Map<String, Object> getExtraMap() {
        if (callback2 != null) {
            final SparseArray re = EventBuilder.create().action(8239).resultType(Map.class).build();
            final Object value = callback2.apply(re);
            // A non-Map reply becomes null before it is handed to addExtraAll. The host's entries
            // are merged into the base map, and super returns that merged map.
            Map extralMap = value instanceof Map ? (Map) value : null;
            addExtraAll(extralMap);
        }
        return super.getExtraMap();
    }

    @Override
    public long getDuration() {
        if (callback2 != null) {
            final SparseArray re = EventBuilder.create().action(8245).resultType(Long.class).build();
            final Object value = callback2.apply(re);
            // A null or non-Long reply gives 0. The base duration is used only when no callback
            // exists, and getPosition works the same way.
            return value instanceof Long ? (Long) value : 0L;
        }
        return super.getDuration();
    }

    @Override
    public long getPosition() {
        if (callback2 != null) {
            final SparseArray re = EventBuilder.create().action(8246).resultType(Long.class).build();
            final Object value = callback2.apply(re);
            return value instanceof Long ? (Long) value : 0L;
        }
        return super.getPosition();
    }

    @Override
    public <T> T applyFunction(int functionId, PluginValueSet cmd, Class<T> retCls) {
        if (8128 == functionId) {
            // A later 8128 command replaces the earlier callback, so all following events go to
            // the new function.
            callback2 = cmd.objectValue(8035, Function.class);
        } else if (functionId == 8208) {
            String iconUrl = cmd.stringValue(8058);
            // A null or empty icon URL leaves the current one unchanged.
            if (!TextUtils.isEmpty(iconUrl)) {
                this.setIconUrl(iconUrl);
            }
        } else if (functionId == 8209){
            this.setRank(cmd.intValue(8060));
        } else if (8140 == functionId){
            setOrderIndex(cmd.intValue(8059));
        }
        // This runs after the setters, so the subclass sees the updated state. Its result becomes
        // the return value for every function id.
        return dispatchCommand(functionId, cmd, retCls);
    }

    public abstract <T> T dispatchCommand(int eventId, PluginValueSet cmd, Class<T> retCls);
}
