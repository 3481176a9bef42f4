/*
 * Bridge contract for key/value storage, prerendering and ability calls. The one-argument getItem
 * and setItem work on single keys, while putString, clear and the two-argument getItem work within
 * a namespace; prerender and cancelPrerender pair by url.
 */
package me.ele.taobao.flash.sale.api;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import me.ele.taobao.flash.sale.ability.FlashSaleHost;

public interface MegaBridge {
    String getItem(@NonNull String key);

    void prerender(@NonNull JSONObject navData, @NonNull String url, @NonNull JSONObject prerenderConfig);

    void setItem(@NonNull String key, @NonNull JSONObject data, @NonNull Map<String, Object> extras);

    void putInstanceData(@NonNull String url, @NonNull String path, @NonNull Object value);

    void invokeAbility(@NonNull String name, @NonNull FlashSaleHost host, @NonNull JSONObject params, int index, int count, @NonNull MegaBridge.DoneCallback callback);

    boolean tryLoad(@NonNull Map<String, Object> params, @NonNull String name, int timeout, @NonNull MegaBridge.DoneCallback callback);

    void putString(@NotNull String namespace, @NotNull String key, @NotNull String value);

    void clear(@NotNull String namespace);

    void cancelPrerender(@NonNull String url);

    String getItem(@NotNull String ns, @NotNull String key);

    /**
     * Shared by invokeAbility and tryLoad to report completion: onSuccess carries no data,
     * onFailure a code and message.
     */
    public interface DoneCallback {
        void onSuccess();

        void onFailure(String code, String msg);
    }
}
