/*
 * Registers a JS bridge named __megabilityBridge with the Weex engine so that script code can
 * invoke abilities through an AbilityHubAdapter. For each bridge it creates, the factory chooses a
 * namespace and a biz code, then builds one environment and one adapter that every call on that
 * bridge shares. callAsync turns the options into JSON parameters and forwards the call to the
 * adapter. It then sends each result, by its status code, to the fail, success or progress
 * callback.
 */
package com.taobao.android.weex_ability;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.env.IAbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IWeexJSBridge;
import com.taobao.android.weex_framework.IWeexJSBridgeFactory;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.util.MUSLog;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * WeexAbility拓展点，自定义WeexAbilityHub的能力调用
 */
public class WeexAbilityHubAdapter {

    /**
     * Package-private and without instance state; the class is used only through the static init
     * method.
     */
    WeexAbilityHubAdapter() {}

    /**
     * Each call registers a new factory under the same bridge name with MUSEngine.
     */
    static void init() {
        MUSEngine.registerJSBridge("__megabilityBridge", new IWeexJSBridgeFactory() {
            @Override
            public IWeexJSBridge create(Map<String, Object> options, MUSInstance musInstance) {
                String namespace = "Weex";
                String bizCode = null;
                // A present options map overrides both defaults. A map without a "namespace" key
                // therefore sets namespace to null, and the check below restores "Weex".
                if (options != null) {
                    namespace = (String) options.get("namespace");
                    bizCode = (String) options.get("biz");
                }
                if (namespace == null)
                    namespace = "Weex";
                if (bizCode == null) {
                    String url = musInstance.getMonitorInfo().getBundleUrl();
                    if (url != null) {
                        try {
                            bizCode = Uri.parse(url).buildUpon().clearQuery().toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            bizCode = "";
                        }
                    } else {
                        bizCode = "";
                    }
                }
                // The env carries the instance's UI context and, like the adapter, is shared by
                // every callAsync on this bridge.
                final IAbilityEnv env = new AbilityEnv(bizCode, namespace).withContext(musInstance.getUIContext());
                final AbilityHubAdapter adapter = new AbilityHubAdapter(env);
                return new IWeexJSBridge() {
                    @WorkerThread
                    @Override
                    public void callAsync(String apiName, @Nullable String moduleName, @Nullable String methodName, @Nullable Object input,
                                          @Nullable final MUSValue options,
                                          @Nullable final MUSCallback succCallback,
                                          @Nullable final MUSCallback failCallback,
                                          @Nullable final MUSCallback progressCallback) {
                        // Only calls naming both a module and a method reach the adapter.
                        // Otherwise failCallback gets code "0" with msg "invalid ability", sent
                        // through invoke instead of invokeAndKeepAlive.
                        if (moduleName != null && methodName != null) {
                            // With no input, a fresh AbilityContext on the shared env is used,
                            // holding the owning instance under "instance". A non-null input must
                            // already be an IAbilityContext, because it is cast below.
                            if (input == null) {
                                input = new AbilityContext(env);
                                ((IAbilityContext) input).withUserData("instance", musInstance);
                            }
                            // params stays an empty object unless options has type 8 and its JSON
                            // string parses; a parse failure is logged and params stays empty.
                            JSONObject params = new JSONObject();
                            if (options != null) {
                                try {
                                    if (options.getType() == 8) {
                                        params = JSON.parseObject(options.getJSONStringValue());
                                    }
                                } catch (Exception e) {
                                    MUSLog.e(musInstance, "Weex AbilityHubAdapter convert params error: ", e);
                                }
                            }
                            // Each result is delivered through invokeAndKeepAlive, which keeps the
                            // callback for later results of the same call.
                            adapter.asyncCall(moduleName, methodName, (IAbilityContext) input, params, new IOnCallbackListener() {
                                @Override
                                public void onCallback(@NotNull ExecuteResult executeResult) {
                                    // Codes of 100 and above are handled as ErrorResult, 0 as
                                    // FinishResult and 1 as ExecutingResult. Any other code
                                    // matches no branch and invokes no callback.
                                    if (executeResult.getStatusCode() >= 100) {
                                        ErrorResult errorResult = (ErrorResult) executeResult;
                                        JSONObject errorObj = new JSONObject();
                                        errorObj.put("code", errorResult.getCode());
                                        errorObj.put("msg", errorResult.getMsg());
                                        // If the data cannot be converted, the error is still sent
                                        // with code and msg, just without a data key.
                                        try {
                                            errorObj.put("data", JSON.toJSON(errorResult.getData()));
                                        } catch (Exception e) {
                                            MUSLog.e(musInstance, "Weex AbilityHubAdapter convert data error: ", e);
                                        }
                                        // Without a fail callback the error is dropped after the
                                        // object is built.
                                        if (failCallback != null) {
                                            failCallback.invokeAndKeepAlive(errorObj);
                                        }
                                    } else if (executeResult.getStatusCode() == 0) {
                                        FinishResult finishResult = (FinishResult) executeResult;
                                        JSONObject finishObj = new JSONObject();
                                        finishObj.put("type", finishResult.getType());
                                        try {
                                            // A conversion failure here is only logged; the
                                            // success callback still gets the object with its type
                                            // but no data.
                                            finishObj.put("data", JSON.toJSON(finishResult.getData()));
                                        } catch (Exception e) {
                                            MUSLog.e(musInstance, "Weex AbilityHubAdapter convert data error: ", e);
                                        }
                                        if (succCallback != null) {
                                            succCallback.invokeAndKeepAlive(finishObj);
                                        }
                                    } else if (executeResult.getStatusCode() == 1) {
                                        ExecutingResult executingResult = (ExecutingResult) executeResult;
                                        JSONObject executeObj = new JSONObject();
                                        executeObj.put("type", executingResult.getType());
                                        try {
                                            // Progress data follows the same rule: on a conversion
                                            // failure, only the type reaches progressCallback.
                                            executeObj.put("data", JSON.toJSON(executingResult.getData()));
                                        } catch (Exception e) {
                                            MUSLog.e(musInstance, "Weex AbilityHubAdapter convert data error: ", e);
                                        }
                                        if (progressCallback != null) {
                                            progressCallback.invokeAndKeepAlive(executeObj);
                                        }
                                    }
                                }
                            });
                        } else {
                            JSONObject errorObj = new JSONObject();
                            errorObj.put("code", "0");
                            errorObj.put("msg", "invalid ability");
                            if (failCallback != null) {
                                failCallback.invoke(errorObj);
                            }
                        }
                    }
                };
            }
        });
    }
}
