/*
 * Exposes key-value storage operations to script-side callers. Each operation checks its
 * arguments, resolves a storage adapter, and relays the adapter's asynchronous result map to the
 * caller's MUSCallback. The adapter comes from ability(), which takes the one passed in or falls
 * back to the SDK-wide adapter from MUSDKManager. Failures never throw here: they go to
 * StorageResultHandler as either an invalid-parameter or a no-handler error. At module destroy,
 * the passed-in adapter, if any, is closed.
 */
package com.taobao.android.muise_sdk.module.builtin.storage;

import com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_annotations.MUSModuleSpec;
import com.taobao.android.muise_annotations.MUSVariable;
import com.taobao.android.muise_annotations.OnDispatchMethod;
import com.taobao.android.muise_annotations.OnModuleDestroy;
import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.muise_sdk.util.Output;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/**
 * Holds only static methods. Each handler receives the adapter through a parameter tagged as the
 * variable storageAdapter, along with an Output through which ability() can hand back a fallback
 * adapter.
 */
@MUSModuleSpec
public class MUSStorageModuleSpec {
    /**
     * Checked at the top of each method of this class. When it holds an IpChange, the call is
     * passed to it with a signature string and the argument array, and the rest of the method body
     * is skipped.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1610743366);
    }

    /**
     * Stores value under key through the adapter. Key must be non-empty and value non-null, but an
     * empty string value is accepted. So key "a" with value "" reaches the adapter, while key ""
     * or a null key goes to handleInvalidParam without resolving any adapter.
     */
    @OnDispatchMethod(uiThread = false)
    public static void setItem(MUSModule module, String key, String value, @Nullable final MUSCallback callback, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter adapter, Output<IMUSStorageAdapter> output) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setItem.(Lcom/taobao/android/muise_sdk/module/MUSModule;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/android/muise_sdk/bridge/MUSCallback;Lcom/taobao/android/muise_sdk/module/builtin/storage/IMUSStorageAdapter;Lcom/taobao/android/muise_sdk/util/Output;)V", new Object[]{module, key, value, callback, adapter, output});
        } else if (!TextUtils.isEmpty(key) && value != null) {
            // Resolving the adapter only after validation means a bad request never triggers the
            // fallback lookup or writes to output.
            IMUSStorageAdapter storageAdapter = ability(adapter, output);
            if (storageAdapter == null) {
                StorageResultHandler.handleNoHandlerError(callback);
            } else {
                // The adapter may answer later, so the listener captures callback, which is why
                // that parameter is final.
                storageAdapter.setItem(key, value, new IMUSStorageAdapter.OnResultReceivedListener() {
                    // Each anonymous listener has its own field, checked inside onReceived
                    // separately from the outer class's field.
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onReceived(Map<String, Object> result) {
                        IpChange ipChange$ = $ipChange;
                        if (ipChange$ instanceof IpChange) {
                            ipChange$.ipc$dispatch("onReceived.(Ljava/util/Map;)V", new Object[]{this, result});
                        } else if (callback != null) {
                            // The adapter's result map is passed through untouched. With a null
                            // callback the write still happens and the result is simply dropped.
                            callback.invoke(result);
                        }
                    }
                });
            }
        } else {
            // Reached for a null or empty key, or a null value. The callback, possibly null, is
            // handed to StorageResultHandler rather than invoked here.
            StorageResultHandler.handleInvalidParam(callback);
        }
    }

    /** Returns the given adapter, or the SDK's default one, which is then stored into the output. */
    private static IMUSStorageAdapter ability(IMUSStorageAdapter adapter, Output<IMUSStorageAdapter> output) {
        // Same dispatch check as the public methods. When it applies, its return value is cast and
        // used as the adapter.
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (IMUSStorageAdapter) ipChange$.ipc$dispatch("ability.(Lcom/taobao/android/muise_sdk/module/builtin/storage/IMUSStorageAdapter;Lcom/taobao/android/muise_sdk/util/Output;)Lcom/taobao/android/muise_sdk/module/builtin/storage/IMUSStorageAdapter;", new Object[]{adapter, output});
        } else if (adapter != null) {
            return adapter;
        } else {
            // Fallback to the SDK-wide adapter, which may itself be null; callers then report
            // handleNoHandlerError.
            IMUSStorageAdapter storageAdapter = MUSDKManager.getInstance().getStorageAdapter();
            // Written even when storageAdapter is null. Only this branch ever touches output.
            output.set(storageAdapter);
            return storageAdapter;
        }
    }

    /**
     * Reads the value stored under key. Only the key is checked. Otherwise the adapter's result
     * map, whatever it contains for a missing key, is relayed as is.
     */
    @OnDispatchMethod(uiThread = false)
    public static void getItem(MUSModule module, String key, @Nullable final MUSCallback callback, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter adapter, Output<IMUSStorageAdapter> output) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("getItem.(Lcom/taobao/android/muise_sdk/module/MUSModule;Ljava/lang/String;Lcom/taobao/android/muise_sdk/bridge/MUSCallback;Lcom/taobao/android/muise_sdk/module/builtin/storage/IMUSStorageAdapter;Lcom/taobao/android/muise_sdk/util/Output;)V", new Object[]{module, key, callback, adapter, output});
        } else if (TextUtils.isEmpty(key)) {
            // TextUtils.isEmpty treats null and "" alike, so both end here and no adapter is
            // resolved.
            StorageResultHandler.handleInvalidParam(callback);
        } else {
            IMUSStorageAdapter storageAdapter = ability(adapter, output);
            if (storageAdapter == null) {
                StorageResultHandler.handleNoHandlerError(callback);
            } else {
                storageAdapter.getItem(key, new IMUSStorageAdapter.OnResultReceivedListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onReceived(Map<String, Object> result) {
                        IpChange ipChange$ = $ipChange;
                        if (ipChange$ instanceof IpChange) {
                            ipChange$.ipc$dispatch("onReceived.(Ljava/util/Map;)V", new Object[]{this, result});
                        } else if (callback != null) {
                            callback.invoke(result);
                        }
                    }
                });
            }
        }
    }

    /**
     * Deletes the entry for key. Uses the same key check and adapter resolution as getItem, and
     * the adapter's result is forwarded unchanged.
     */
    @OnDispatchMethod(uiThread = false)
    public static void removeItem(MUSModule module, String key, @Nullable final MUSCallback callback, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter adapter, Output<IMUSStorageAdapter> output) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("removeItem.(Lcom/taobao/android/muise_sdk/module/MUSModule;Ljava/lang/String;Lcom/taobao/android/muise_sdk/bridge/MUSCallback;Lcom/taobao/android/muise_sdk/module/builtin/storage/IMUSStorageAdapter;Lcom/taobao/android/muise_sdk/util/Output;)V", new Object[]{module, key, callback, adapter, output});
        } else if (TextUtils.isEmpty(key)) {
            StorageResultHandler.handleInvalidParam(callback);
        } else {
            IMUSStorageAdapter storageAdapter = ability(adapter, output);
            if (storageAdapter == null) {
                StorageResultHandler.handleNoHandlerError(callback);
            } else {
                storageAdapter.removeItem(key, new IMUSStorageAdapter.OnResultReceivedListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onReceived(Map<String, Object> result) {
                        IpChange ipChange$ = $ipChange;
                        if (ipChange$ instanceof IpChange) {
                            ipChange$.ipc$dispatch("onReceived.(Ljava/util/Map;)V", new Object[]{this, result});
                        } else if (callback != null) {
                            callback.invoke(result);
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks the adapter for the number of stored entries. There is no argument to check, so the
     * only failure reported here is a missing adapter.
     */
    @OnDispatchMethod(uiThread = false)
    public static void length(MUSModule module, @Nullable final MUSCallback callback, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter adapter, Output<IMUSStorageAdapter> output) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("length.(Lcom/taobao/android/muise_sdk/module/MUSModule;Lcom/taobao/android/muise_sdk/bridge/MUSCallback;Lcom/taobao/android/muise_sdk/module/builtin/storage/IMUSStorageAdapter;Lcom/taobao/android/muise_sdk/util/Output;)V", new Object[]{module, callback, adapter, output});
            // This explicit return takes the place of the else-chain used by the key-taking
            // methods.
            return;
        }
        IMUSStorageAdapter storageAdapter = ability(adapter, output);
        if (storageAdapter == null) {
            StorageResultHandler.handleNoHandlerError(callback);
        } else {
            storageAdapter.length(new IMUSStorageAdapter.OnResultReceivedListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onReceived(Map<String, Object> result) {
                    IpChange ipChange$ = $ipChange;
                    if (ipChange$ instanceof IpChange) {
                        ipChange$.ipc$dispatch("onReceived.(Ljava/util/Map;)V", new Object[]{this, result});
                    } else if (callback != null) {
                        callback.invoke(result);
                    }
                }
            });
        }
    }

    /**
     * Asks the adapter for every stored key. Like length, it skips argument checks and only
     * reports a missing adapter.
     */
    @OnDispatchMethod(uiThread = false)
    public static void getAllKeys(MUSModule module, @Nullable final MUSCallback callback, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter adapter, Output<IMUSStorageAdapter> output) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("getAllKeys.(Lcom/taobao/android/muise_sdk/module/MUSModule;Lcom/taobao/android/muise_sdk/bridge/MUSCallback;Lcom/taobao/android/muise_sdk/module/builtin/storage/IMUSStorageAdapter;Lcom/taobao/android/muise_sdk/util/Output;)V", new Object[]{module, callback, adapter, output});
            return;
        }
        IMUSStorageAdapter storageAdapter = ability(adapter, output);
        if (storageAdapter == null) {
            StorageResultHandler.handleNoHandlerError(callback);
        } else {
            storageAdapter.getAllKeys(new IMUSStorageAdapter.OnResultReceivedListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onReceived(Map<String, Object> result) {
                    IpChange ipChange$ = $ipChange;
                    if (ipChange$ instanceof IpChange) {
                        ipChange$.ipc$dispatch("onReceived.(Ljava/util/Map;)V", new Object[]{this, result});
                    } else if (callback != null) {
                        callback.invoke(result);
                    }
                }
            });
        }
    }

    /**
     * Same checks and flow as setItem, but calls the adapter's setItemPersistent. Any difference
     * between the two calls is decided by the adapter, not here.
     */
    @OnDispatchMethod(uiThread = false)
    public static void setItemPersistent(MUSModule module, String key, String value, @Nullable final MUSCallback callback, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter adapter, Output<IMUSStorageAdapter> output) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setItemPersistent.(Lcom/taobao/android/muise_sdk/module/MUSModule;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/android/muise_sdk/bridge/MUSCallback;Lcom/taobao/android/muise_sdk/module/builtin/storage/IMUSStorageAdapter;Lcom/taobao/android/muise_sdk/util/Output;)V", new Object[]{module, key, value, callback, adapter, output});
        } else if (!TextUtils.isEmpty(key) && value != null) {
            IMUSStorageAdapter storageAdapter = ability(adapter, output);
            if (storageAdapter == null) {
                StorageResultHandler.handleNoHandlerError(callback);
            } else {
                storageAdapter.setItemPersistent(key, value, new IMUSStorageAdapter.OnResultReceivedListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onReceived(Map<String, Object> result) {
                        IpChange ipChange$ = $ipChange;
                        if (ipChange$ instanceof IpChange) {
                            ipChange$.ipc$dispatch("onReceived.(Ljava/util/Map;)V", new Object[]{this, result});
                        } else if (callback != null) {
                            callback.invoke(result);
                        }
                    }
                });
            }
        } else {
            StorageResultHandler.handleInvalidParam(callback);
        }
    }

    /**
     * Closes only the adapter passed in as storageAdapter; nothing is closed when that is null.
     */
    @OnModuleDestroy
    public static void onDestroy(MUSModule module, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter adapter) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onDestroy.(Lcom/taobao/android/muise_sdk/module/MUSModule;Lcom/taobao/android/muise_sdk/module/builtin/storage/IMUSStorageAdapter;)V", new Object[]{module, adapter});
        } else if (adapter != null) {
            // Any handler that still receives this adapter after close() would call into a closed
            // adapter. So teardown has to come after the last storage call.
            adapter.close();
        }
    }
}
