package me.ele.base.http.mtop.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * 单次用户会话检查的结果与事件回调。
 */
public interface SessionCallback {

    /**
     * 检查开始。
     *
     * @param sourceTag 触发场景标识。
     */
    void onStart(@Nullable String sourceTag);

    /**
     * 检查被跳过。
     *
     * @param reason    跳过原因。
     * @param dailyCalls 已调用次数。
     * @param sourceTag 触发场景标识。
     */
    void onSkipped(@Nullable String reason, int dailyCalls, @Nullable String sourceTag);

    /**
     * 会话检查结果。
     *
     * @param status      检查结果状态。
     * @param errorCode   结果码。
     * @param errorMessage 结果信息。
     * @param data        接口 data 字段。
     * @param elapsedMs   本次检查耗时，单位毫秒。
     * @param sourceTag   触发场景标识。
     * @param eagleEyeId  eagleEyeId 响应头值；无或取值失败为 null。
     */
    void onResult(@NonNull SessionCheckStatus status,
                  @Nullable String errorCode,
                  @Nullable String errorMessage,
                  @Nullable JSONObject data,
                  long elapsedMs,
                  @Nullable String sourceTag,
                  @Nullable String eagleEyeId);

    /**
     * Cookie 清理开始。
     */
    void onCleanupStart();

    /**
     * Cookie 清理结束。
     *
     * @param success 是否清理成功。
     * @param result  清理结果说明。
     */
    void onCleanupFinished(boolean success, @Nullable String result);
}
