package me.ele.android.mega_kit.ability.hub_bridge;

import android.content.Context;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Calls a Mega ability by name from native code, through one shared hub. Each call carries the
 * caller's Context, held weakly; the callback, when given, hears each result the ability sends.
 */
public final class AbilityHubBridge {

    public static final AbilityHubBridge INSTANCE = new AbilityHubBridge();

    private final AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("Megability", "ELM"));

    /** The shared hub, for callers that bring their own ability context. */
    public static final AbilityHubAdapter adapter = INSTANCE.hub;

    private AbilityHubBridge() {
    }

    public static AbilityHubAdapter getAdapter() {
        return adapter;
    }

    public void asyncCall(String ability, String action, Map<String, Object> params, Context context,
                          final Function1<Object, Unit> callback) {
        AbilityEnv env = new AbilityEnv("Megability", "ELM");
        env.setContextRef(new WeakReference<>(context));
        hub.asyncCall(ability, action, new AbilityContext(env), params, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        });
    }
}
