/*
 * Keeps an in-memory map from VerifyScene to a token, shared through one lazily created instance.
 * Code in this package stores a token with putToken, and any caller reads it back with getToken,
 * which treats a missing or empty token as an error. Tokens live only in a HashMap, so they are
 * gone once the process ends.
 */
package me.ele.component.verification;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 已验证业务场景和token对应的内存缓存
 */
public class VerifyTokenStore {

    private static transient IpChange $ipChange;
    private static VerifyTokenStore instance;
    private Map<VerifyScene, String> tokens;

    static {
        ReportUtil.addClassCallTime(-1005582673);
    }

    private VerifyTokenStore() {
        tokens = new HashMap<>();
    }

    /**
     * The method is synchronized on the class, so two threads calling it at once cannot each
     * create an instance.
     */
    public synchronized static VerifyTokenStore getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49918")) {
            return (VerifyTokenStore) change.ipc$dispatch("49918", new Object[0]);
        }
        if (instance == null) {
            instance = new VerifyTokenStore();
        }
        return instance;
    }

    /**
     * 获取指定业务场景的token
     *
     * @param scene 业务场景
     * @return VerifyToken
     */
    public static String getToken(VerifyScene scene) throws TokenNotFoundException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49917")) {
            return (String) change.ipc$dispatch("49917", new Object[]{scene});
        }
        String token = getInstance().tokens.get(scene);
        // TextUtils.isEmpty covers both an absent scene (null) and a stored empty string, so
        // putting "" or null for a scene still makes this throw.
        if (TextUtils.isEmpty(token)) {
            throw new TokenNotFoundException(String.format("scene %s token not found", scene));
        }
        return token;
    }

    static void putToken(VerifyScene scene, String token) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49920")) {
            change.ipc$dispatch("49920", new Object[]{scene, token});
            return;
        }
        // Without this check, the HashMap would accept a null key.
        if (scene == null) {
            return;
        }
        getInstance().tokens.put(scene, token);
    }

    public static class TokenNotFoundException extends Exception {

        static {
            ReportUtil.addClassCallTime(1859971420);
        }

        public TokenNotFoundException(String message) {
            super(message);
        }
    }
}
