/*
 * Stand-in for the security SDK's safe token store: each token is kept encrypted in the app's
 * private preferences under its name, and a one-time password is an HMAC-SHA256 under the token
 * of the current 30-second step, the context type and the context's keys and values.
 */
package com.alibaba.wireless.security.open.safetoken;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.security.open.LocalCrypto;
import com.alibaba.wireless.security.open.SecException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public interface ISafeTokenComponent {

    boolean saveToken(String tokenName, String token, String authCode, int type) throws SecException;

    boolean isTokenExisted(String tokenName) throws SecException;

    void removeToken(String tokenName) throws SecException;

    byte[] getOtp(String tokenName, int contextType, String[] contextKeys, byte[][] contextValues,
                  String authCode) throws SecException;

    class Local implements ISafeTokenComponent {

        private final Context context;

        public Local(Context context) {
            this.context = context;
        }

        private SharedPreferences prefs() {
            return context.getSharedPreferences(LocalCrypto.PREFS + "_token", Context.MODE_PRIVATE);
        }

        @Override
        public boolean saveToken(String tokenName, String token, String authCode, int type) throws SecException {
            if (tokenName == null || token == null) {
                throw new SecException("no token", 4);
            }
            String sealed = LocalCrypto.encrypt(LocalCrypto.installationKey(context), token);
            return prefs().edit().putString(tokenName, sealed).commit();
        }

        @Override
        public boolean isTokenExisted(String tokenName) {
            return tokenName != null && prefs().contains(tokenName);
        }

        @Override
        public void removeToken(String tokenName) {
            if (tokenName != null) {
                prefs().edit().remove(tokenName).apply();
            }
        }

        @Override
        public byte[] getOtp(String tokenName, int contextType, String[] contextKeys, byte[][] contextValues,
                             String authCode) throws SecException {
            String sealed = tokenName == null ? null : prefs().getString(tokenName, null);
            if (sealed == null) {
                throw new SecException("no token " + tokenName, 5);
            }
            String token = LocalCrypto.decrypt(LocalCrypto.installationKey(context), sealed);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] head = ((System.currentTimeMillis() / 30000L) + ":" + contextType)
                    .getBytes(StandardCharsets.UTF_8);
            data.write(head, 0, head.length);
            for (int i = 0; contextKeys != null && i < contextKeys.length; i++) {
                byte[] key = String.valueOf(contextKeys[i]).getBytes(StandardCharsets.UTF_8);
                data.write(key, 0, key.length);
                if (contextValues != null && i < contextValues.length && contextValues[i] != null) {
                    data.write(contextValues[i], 0, contextValues[i].length);
                }
            }
            return LocalCrypto.hmac(token.getBytes(StandardCharsets.UTF_8), data.toByteArray());
        }
    }
}
