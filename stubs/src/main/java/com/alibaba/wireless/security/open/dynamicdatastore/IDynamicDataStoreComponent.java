/*
 * Stand-in for the security SDK's dynamic data store: strings kept in the app's private
 * preferences, each encrypted under this installation's key.
 */
package com.alibaba.wireless.security.open.dynamicdatastore;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.security.open.LocalCrypto;
import com.alibaba.wireless.security.open.SecException;

public interface IDynamicDataStoreComponent {

    /** 1 when the value is stored, 0 when it is not. */
    int putString(String key, String value) throws SecException;

    String getString(String key) throws SecException;

    void removeString(String key) throws SecException;

    /** The same store; the mode selects nothing more here. */
    boolean putStringDDpEx(String key, String value, int mode) throws SecException;

    String getStringDDpEx(String key, int mode) throws SecException;

    void removeStringDDpEx(String key, int mode) throws SecException;

    class Local implements IDynamicDataStoreComponent {

        private final Context context;

        public Local(Context context) {
            this.context = context;
        }

        private SharedPreferences prefs() {
            return context.getSharedPreferences(LocalCrypto.PREFS + "_store", Context.MODE_PRIVATE);
        }

        @Override
        public int putString(String key, String value) throws SecException {
            if (key == null || value == null) {
                return 0;
            }
            String sealed = LocalCrypto.encrypt(LocalCrypto.installationKey(context), value);
            return prefs().edit().putString(key, sealed).commit() ? 1 : 0;
        }

        @Override
        public String getString(String key) throws SecException {
            String sealed = key == null ? null : prefs().getString(key, null);
            return sealed == null ? null : LocalCrypto.decrypt(LocalCrypto.installationKey(context), sealed);
        }

        @Override
        public boolean putStringDDpEx(String key, String value, int mode) throws SecException {
            return putString(key, value) == 1;
        }

        @Override
        public String getStringDDpEx(String key, int mode) throws SecException {
            return getString(key);
        }

        @Override
        public void removeStringDDpEx(String key, int mode) {
            removeString(key);
        }

        @Override
        public void removeString(String key) {
            if (key != null) {
                prefs().edit().remove(key).apply();
            }
        }
    }
}
