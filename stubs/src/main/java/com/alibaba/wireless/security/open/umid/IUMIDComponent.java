/*
 * Stand-in for the security SDK's device token. The real token comes from the maker's device
 * server; the stand-in makes a random token once and keeps it in the app's private preferences.
 */
package com.alibaba.wireless.security.open.umid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alibaba.wireless.security.open.LocalCrypto;
import com.alibaba.wireless.security.open.SecException;

import java.security.SecureRandom;

public interface IUMIDComponent {

    int RESULT_OK = 200;

    void initUMID(int env, IUMIDInitListenerEx listener) throws SecException;

    String initUMIDSync(int env) throws SecException;

    String getSecurityToken() throws SecException;

    class Local implements IUMIDComponent {

        private final Context context;

        public Local(Context context) {
            this.context = context;
        }

        @Override
        public void initUMID(int env, IUMIDInitListenerEx listener) throws SecException {
            String token = initUMIDSync(env);
            if (listener != null) {
                listener.onUMIDInitFinishedEx(token, RESULT_OK);
            }
        }

        @Override
        public synchronized String initUMIDSync(int env) {
            SharedPreferences prefs = context.getSharedPreferences(LocalCrypto.PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString("umid", null);
            if (token == null) {
                byte[] bytes = new byte[24];
                new SecureRandom().nextBytes(bytes);
                token = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
                prefs.edit().putString("umid", token).apply();
            }
            return token;
        }

        @Override
        public String getSecurityToken() {
            return initUMIDSync(0);
        }
    }
}
