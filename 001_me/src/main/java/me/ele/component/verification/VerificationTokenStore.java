/*
 * Keeps one verification token per Scene in a lazily created, process-wide singleton map. Package
 * code stores tokens through putToken, and callers read them back through getToken, which turns a
 * missing or empty value into a checked TokenNotFoundException.
 */
package me.ele.component.verification;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class VerificationTokenStore {

    private static VerificationTokenStore instance;

    private Map<Scene, String> tokens = new HashMap<>();

    private VerificationTokenStore() {
    }

    public static synchronized VerificationTokenStore getInstance() {
        if (instance == null) {
            instance = new VerificationTokenStore();
        }
        return instance;
    }

    public static String getToken(Scene scene) throws TokenNotFoundException {
        String token = getInstance().tokens.get(scene);
        // A null token saved by putToken also ends up here, so it counts as missing instead of
        // being returned as null.
        if (TextUtils.isEmpty(token)) {
            throw new TokenNotFoundException(String.format("scene %s token not found", scene));
        }
        return token;
    }

    static void putToken(Scene scene, String token) {
        if (scene == null) {
            return;
        }
        getInstance().tokens.put(scene, token);
    }

    public static class TokenNotFoundException extends Exception {

        public TokenNotFoundException(String msg) {
            super(msg);
        }
    }
}
