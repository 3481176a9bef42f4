/*
 * Builds a KeyValueStore from settings collected through a fluent Builder. build picks a custom
 * store for type 2 and the default path for every other type. The default path uses PrefsWrapper
 * for multi-process stores and the factory registered under "kv_store_factory" otherwise. The
 * custom path falls back to the default when KevaPreferences returns null.
 */
package com.lorradex.storage4;

import android.content.Context;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.prefs3.PrefsWrapper;
import com.lorradex.proxy.KvStoreFactory;
import com.lorradex.session.KeyValueStore;
import com.lorradex.storage2.KevaPreferences;

@VersionInfo({0,1,921,72})
public class KvStoreAccess {
    @VersionInfo({0,1,921,167})
    public static class Builder {
        // Fields are volatile so that a builder filled on one thread is seen fully by another
        // thread that calls build.
        public volatile Context appContext;
        public volatile boolean multiProcess;

        public volatile String name;
        public volatile int type;
        public volatile int mode;
        public volatile boolean fromCustom;

        public Builder(){
        }

        public Builder withContext(Context context) {
            if (context == null) {
                return this;
            }
            // The application context is kept rather than the caller's context and is also
            // registered once, process-wide, in AppContext2.
            this.appContext = context.getApplicationContext();
            AppContext2.setContext(appContext);
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withType(int type) {
            this.type = type;
            return this;
        }

        public Builder withMultiProcess(boolean multiProcess) {
            this.multiProcess = multiProcess;
            return this;
        }

        public Builder withMode(int mode) {
            this.mode = mode;
            return this;
        }

        public KeyValueStore build() {
            if (type != 2) {
                return createDefault();
            }
            return createCustom();
        }

        private KeyValueStore createDefault() {
            if (multiProcess) {
                return PrefsWrapper.get(name);
            }
            // ConfigHub must already hold a KvStoreFactory under this key, or the cast or the
            // create call fails.
            KeyValueStore store = ((KvStoreFactory) ConfigHub.get("kv_store_factory"))
                    .create(name);
            return store;
        }

        // Falls back to the default store when the custom one cannot be created.
        private KeyValueStore createCustom() {
            KeyValueStore store = KevaPreferences.getPreferences(appContext
                    , name, multiProcess, mode);
            // fromCustom ends up true only when the custom store was actually returned.
            fromCustom = true;
            if (store == null) {
                fromCustom = false;
                store = createDefault();
            }

            return store;
        }
    }
}
