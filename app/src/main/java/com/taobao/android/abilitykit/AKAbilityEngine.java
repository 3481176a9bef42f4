/*
 * Hosts abilities for one caller and runs them by type. Each engine owns an AKAbilityCenter, a
 * JSON storage object, a key/object context map, a message center, and lazily created dialog
 * manager, mega environment and mega adapter. executeAbility resolves the type through the center
 * and calls executeWithData. A missing type or any thrown error becomes an AKAbilityErrorResult
 * and is reported through AppMonitorUtils. The static init runs at most once per process. The mega
 * environment starts as a default "AbilityKit" env and can be swapped once for a caller's env.
 */
package com.taobao.android.abilitykit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.InitMgr;
import com.alibaba.ability.builder.AbilityBuilder;
import com.alibaba.ability.builder.ApiSpec;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.env.IAbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.ability.AbilityMsgCenter;
import com.taobao.android.abilitykit.mega.Mega2AKBuilder;
import com.taobao.android.abilitykit.utils.AbilityUtils;
import com.taobao.android.abilitykit.utils.AppMonitorUtils;

import java.util.HashMap;

public class AKAbilityEngine {

    private static final String TAG = "AKAbilityEngine";

    /**
     * Static, so it is shared by every engine in the process.
     */
    private static boolean hasInit = false;

    @NonNull
    private AbilityMsgCenter abilityMsgCenter;

    private AKDialogManager dialogManager;

    public AbilityMsgCenter getAbilityMsgCenter() {
        return abilityMsgCenter;
    }

    public void sendEngineMsg(@NonNull final String msg, @Nullable final JSONObject data){
        abilityMsgCenter.sendMessage(msg,data);
    }

    @NonNull
    public AbilityEnv getMegaEnv() {
        if (megaEnv == null) {
            megaEnv = new AbilityEnv("AbilityKit", "AbilityKit");
        }
        megaEnv.withUserEnv(this);

        return megaEnv;
    }

    /**
     * Replaces the env only when none exists or the current one is the default, matched
     * case-insensitively on both IDs. In the default case the center's namespace is also switched,
     * so namespace-map lookups use the new env. A non-default env is never replaced.
     */
    public void setMegaEnvIfUnset(AbilityEnv env) {
        if (megaEnv == null) {
            megaEnv = env;
        } else if ("AbilityKit".equalsIgnoreCase(megaEnv.getBusinessID()) && "AbilityKit".equalsIgnoreCase(megaEnv.getNamespace())) {
            megaEnv = env;
            abilityCenter.updateNameSpace(megaEnv.getNamespace());
        }
    }

    public static void init(@Nullable AKAbilityGlobalInitConfig abilityGlobalInitConfig) {
        // The flag is set before the null check, so a first call with null still uses up the
        // one-time init, and later calls with a real config are ignored.
        if (hasInit) {
            return;
        }

        hasInit = true;

        if (abilityGlobalInitConfig == null) {
            return;
        }

        AKAbilityCenter.init(abilityGlobalInitConfig);
    }

    private AKAbilityCenter abilityCenter;
    private JSONObject engineStorage;
    private HashMap<String, Object> engineContext;

    private AbilityHubAdapter megaAdpt = null;

    private AbilityEnv megaEnv;

    public AKAbilityEngine() {
        this(null);
    }

    public AKAbilityEngine(@NonNull AbilityEnv megaEnv, @Nullable AKAbilityEngineConfig engineConfig) {
        this(engineConfig);
        // The delegated constructor has already built the center from the default env's namespace;
        // this assignment replaces only the env.
        this.megaEnv = megaEnv;
    }

    public AKAbilityEngine(@NonNull IAbilityEnv userEnv, @Nullable AKAbilityEngineConfig engineConfig) {
        this(engineConfig);
    }

    public AKAbilityEngine(@Nullable AKAbilityEngineConfig engineConfig) {
        // InitMgr.init runs before getMegaEnv, which at this point creates the default env, so the
        // center starts with namespace "AbilityKit".
        InitMgr.init();

        abilityCenter = new AKAbilityCenter(getMegaEnv().getNamespace());
        engineStorage = new JSONObject();
        engineContext = new HashMap<>();
        abilityMsgCenter = new AbilityMsgCenter();
    }

    public AKAbilityCenter getAbilityCenter() {
        return abilityCenter;
    }

    public JSONObject getEngineStorage() {
        return engineStorage;
    }

    public AKDialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new AKDialogManager();
        }
        return dialogManager;
    }

    public boolean registerAbility(String abilityType, AKIBuilderAbility builderAbility) {
        return abilityCenter.registerAbility(abilityType, builderAbility);
    }

    public boolean registerMegability(String abilityType, Class<? extends IAbility> megaClz, String megaNS) {
        // Wraps the class in an AbilityBuilder with 0 and an empty ApiSpec map, then adapts it
        // with the given namespace. It follows the same acceptance rules as registerAbility.
        return abilityCenter.registerAbility(abilityType, new Mega2AKBuilder(new AbilityBuilder(megaClz, 0, new HashMap<String, ApiSpec>()), megaNS));
    }

    public boolean registerMegability(String abilityType, AbilityBuilder megaB, String megaNS) {
        return abilityCenter.registerAbility(abilityType, new Mega2AKBuilder(megaB, megaNS));
    }

    public AKBaseAbility<AKAbilityRuntimeContext> getAbility(String abilityType) {
        return abilityCenter.getAbility(abilityType);
    }

    public void reset() {
        // Clears only the JSON storage; engineContext entries and the message center are left as
        // they are.
        engineStorage.clear();
    }

    public void putObject(String key, Object obj) {
        engineContext.put(key, obj);
    }

    public <T> T getObject(String key) {
        // A null key returns null without consulting the map.
        if (key == null) {
            return null;
        }

        try {
            return (T) engineContext.get(key);
        } catch (ClassCastException e) {
            return null;
        }

    }

    public Object removeObject(String key) {
        return engineContext.remove(key);
    }

    public AKAbilityExecuteResult executeAbility(@NonNull JSONObject jsonObject, @Nullable AKAbilityRuntimeContext abilityRuntimeContext, @Nullable AKIAbilityCallback callback) {
        // A null input yields error 10002 with message "NULL" and the extra true flag, and is
        // reported before returning.
        if (jsonObject == null) {
            AKAbilityExecuteResult result = new AKAbilityErrorResult(new AKAbilityError(10002, "NULL"), true);
            AppMonitorUtils.alarmFail(abilityRuntimeContext, null, result);
            return result;
        }

        AKBaseAbilityData abilityData = new AKBaseAbilityData(jsonObject);
        return executeAbility(abilityData, abilityRuntimeContext, callback);
    }

    public AKAbilityExecuteResult executeAbility(AKBaseAbilityData data, AKAbilityRuntimeContext abilityRuntimeContext, AKIAbilityCallback callback) {
        // A fresh context replaces null. The engine is attached before execution so the ability
        // can reach it.
        if (abilityRuntimeContext == null) {
            abilityRuntimeContext = new AKAbilityRuntimeContext();
        }
        abilityRuntimeContext.setAbilityEngine(this);

        AKAbilityExecuteResult executeResult = null;

        String abilityType = data.getAbilityType();

        try {
            AKBaseAbility<AKAbilityRuntimeContext> ability = null;

            // A null type skips lookup and falls into the not-found branch. For example, an
            // unregistered type "foo" gives error 10002 with message "TypeNotFound：foo".
            if (abilityType != null) {
                ability = this.abilityCenter.getAbility(abilityType);
            }

            if (ability != null) {
                executeResult = ability.executeWithData(data, abilityRuntimeContext, callback);
            } else {
                executeResult = new AKAbilityErrorResult(new AKAbilityError(10002, "TypeNotFound：" + abilityType));
                AppMonitorUtils.alarmFail(abilityRuntimeContext, data, executeResult);
            }
        } catch (Throwable e) {
            executeResult = new AKAbilityErrorResult(new AKAbilityError(10000, "type " + abilityType + ", exp=" + AbilityUtils.getStackTrace(e)));
            AppMonitorUtils.alarmFail(abilityRuntimeContext, data, executeResult);
        }

        return executeResult;
    }

    @NonNull
    public AbilityHubAdapter getMegaAdapter() {
        // Built once from getMegaEnv. An env swapped in later through setMegaEnvIfUnset does not
        // reach an already created adapter.
        if (megaAdpt == null) {
            AbilityEnv megaEnv = getMegaEnv();
            megaAdpt = new AbilityHubAdapter(megaEnv);
        }
        return megaAdpt;
    }
}
