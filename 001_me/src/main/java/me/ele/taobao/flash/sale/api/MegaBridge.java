package me.ele.taobao.flash.sale.api;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import me.ele.taobao.flash.sale.ability.FlashSaleHost;

/**
 * Parameters carry either NonNull or NotNull; both mean the argument must not be null.
 */
public interface MegaBridge {
    String getParam(@NonNull String key);

    void sendEvent(@NonNull JSONObject target, @NonNull String event, @NonNull JSONObject data);

    void trackEvent(@NonNull String name, @NonNull JSONObject data, @NonNull Map<String, Object> extras);

    void putValue(@NonNull String namespace, @NonNull String key, @NonNull Object value);

    void invokeAbility(@NonNull String name, @NonNull FlashSaleHost host, @NonNull JSONObject params, int index, int count, @NonNull MegaBridge.DoneCallback callback);

    boolean tryLoad(@NonNull Map<String, Object> params, @NonNull String name, int timeout, @NonNull MegaBridge.DoneCallback callback);

    void saveString(@NotNull String namespace, @NotNull String key, @NotNull String value);

    void logInfo(@NotNull String message);

    void logError(@NonNull String message);

    String getConfig(@NotNull String ns, @NotNull String key);

    /**
     * Completion callback for invokeAbility and tryLoad. Success carries no data, and failure
     * carries a code and a message.
     */
    public interface DoneCallback {
        void onSuccess();

        void onFailure(String code, String msg);
    }
}
