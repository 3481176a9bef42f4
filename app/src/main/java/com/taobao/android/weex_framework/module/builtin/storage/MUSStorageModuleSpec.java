/*
 * Validates storage requests and routes them to an IMUSStorageAdapter, reporting results through
 * an optional script callback. Each operation checks its arguments first, then resolves an adapter
 * through ability, which prefers the one passed in and otherwise asks MUSDKManager for the global
 * one and records it in output. Invalid input and a missing adapter are each reported through
 * StorageResultHandler without calling the adapter. Otherwise the adapter's result map is passed
 * unchanged to callback.invoke, and onDestroy closes whatever adapter the module passes in.
 */
package com.taobao.android.weex_framework.module.builtin.storage;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.android.muise_annotations.MUSVariable;
import com.taobao.android.muise_annotations.OnModuleDestroy;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.util.Output;
import com.taobao.android.muise_sdk.module.builtin.storage.StorageResultHandler;

import java.util.Map;

public class MUSStorageModuleSpec {

    static void setItem(final MUSModule module, String key, String value, @Nullable final MUSCallback callback,
                        @MUSVariable(name = "storageAdapter") IMUSStorageAdapter adapter, Output<IMUSStorageAdapter> output) {
        // TextUtils.isEmpty rejects both a null and an empty key, while only a null value is
        // rejected. For example, key "a" with value "" passes, but key "" fails.
        if (TextUtils.isEmpty(key) || value == null) {
            StorageResultHandler.handleInvalidParam(callback);
            return;
        }
        // Validation runs first, so rejected calls never query MUSDKManager or touch output.
        final IMUSStorageAdapter storageAdapter = ability(adapter, output);
        // Null here means neither the module nor MUSDKManager had an adapter.
        if (storageAdapter == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        // The listener forwards the adapter's map as is; with a null callback the result is
        // dropped.
        storageAdapter.setItem(key, value, new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> data) {
                if (callback != null) {
                    callback.invoke(data);
                }
            }
        });
    }

    // Falls back to the global adapter and hands it back through output so the module keeps it.
    private static IMUSStorageAdapter ability(IMUSStorageAdapter adapter, Output<IMUSStorageAdapter> output) {
        if (adapter != null) {
            return adapter;
        }
        // Output is written only on this fallback path, so an adapter the caller already holds is
        // never replaced.
        IMUSStorageAdapter adapterInstance = MUSDKManager.getInstance().getStorageAdapter();
        output.set(adapterInstance);
        return adapterInstance;
    }

    static void getItem(MUSModule module, String key, @Nullable final MUSCallback callback, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter adapter, Output<IMUSStorageAdapter> output) {
        // Only the key is checked, because getItem takes no value.
        if (TextUtils.isEmpty(key)) {
            StorageResultHandler.handleInvalidParam(callback);
            return;
        }
        final IMUSStorageAdapter storageAdapter = ability(adapter, output);
        if (storageAdapter == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }

        storageAdapter.getItem(key, new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> data) {
                if (callback != null) {
                    callback.invoke(data);
                }
            }
        });
    }


    static void removeItem(MUSModule module, String key, @Nullable final MUSCallback callback, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter adapter, Output<IMUSStorageAdapter> output) {
        if (TextUtils.isEmpty(key)) {
            StorageResultHandler.handleInvalidParam(callback);
            return;
        }
        final IMUSStorageAdapter storageAdapter = ability(adapter, output);
        if (storageAdapter == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }

        storageAdapter.removeItem(key, new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> data) {
                if (callback != null) {
                    callback.invoke(data);
                }
            }
        });
    }

    /**
     * length has no arguments to validate, so the missing-adapter error is its only early exit.
     */
    static void length(MUSModule module, @Nullable final MUSCallback callback, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter adapter, Output<IMUSStorageAdapter> output) {
        final IMUSStorageAdapter storageAdapter = ability(adapter, output);
        if (storageAdapter == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }

        storageAdapter.length(new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> data) {
                if (callback != null) {
                    callback.invoke(data);
                }
            }
        });
    }

    /**
     * Like length, getAllKeys only needs an adapter and a callback.
     */
    static void getAllKeys(MUSModule module, @Nullable final MUSCallback callback, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter adapter, Output<IMUSStorageAdapter> output) {
        final IMUSStorageAdapter storageAdapter = ability(adapter, output);
        if (storageAdapter == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }

        storageAdapter.getAllKeys(new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> data) {
                if (callback != null) {
                    callback.invoke(data);
                }
            }
        });
    }

    static void setItemPersistent(MUSModule module, String key, String value, @Nullable final MUSCallback callback, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter adapter, Output<IMUSStorageAdapter> output) {
        // Uses the same key and value checks as setItem before calling the adapter's persistent
        // variant.
        if (TextUtils.isEmpty(key) || value == null) {
            StorageResultHandler.handleInvalidParam(callback);
            return;
        }
        final IMUSStorageAdapter storageAdapter = ability(adapter, output);
        if (storageAdapter == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        storageAdapter.setItemPersistent(key, value, new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> data) {
                if (callback != null) {
                    callback.invoke(data);
                }
            }
        });
    }

    @OnModuleDestroy
    static void onDestroy(MUSModule module, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter adapter) {
        if (adapter != null) {
            adapter.close();
        }
    }
}
