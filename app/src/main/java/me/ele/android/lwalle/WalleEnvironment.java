/*
 * Supplies host-app context to Walle: environment id, top activity, biz name, beta flag, TTID and
 * UTDID, plus UT event sending and device evaluation. It also gives a ConfigProvider per task
 * group and gates L triggers and adds parameters to them. Implementations can override isDebug,
 * which by default follows appIsBetaVersion.
 */
package me.ele.android.lwalle;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.tmall.android.dai.adapter.ConfigProvider;

import me.ele.android.lwalle.adapter.OrangeConfigProvider2;
import me.ele.android.lwalle.model.EventDescriptor;
import me.ele.android.lwalle.value.IntConsumer;

import java.util.Map;

/**
 * Walle 环境
 */
public interface WalleEnvironment {

    /**
     * Fallback with inert values: id "LWalle", null activity, biz name, TTID and UTDID, and not a
     * beta build. Sending events, evaluating the device and binding params all do nothing here.
     */
    WalleEnvironment DEFAULT = new WalleEnvironment() {
        @Override
        public String getId() {
            return "LWalle";
        }

        @Override
        public Activity getTopActivity() {
            return null;
        }

        @Override
        public String getBizName() {
            return null;
        }

        @Override
        public boolean appIsBetaVersion() {
            return false;
        }

        @Override
        public String getTTID() {
            return null;
        }

        @Override
        public String getUTDID() {
            return null;
        }

        @Override
        public void sendUTEvent(EventDescriptor task) {

        }

        // The continuation is never invoked, so a caller waiting on it receives no value.
        @Override
        public void onEvaluateDevice(IntConsumer continuation) {

        }

        @NonNull
        @Override
        public ConfigProvider configProvider(@NonNull String taskGroup) {
            // Each call builds a new OrangeConfigProvider2 for the given task group instead of
            // reusing an earlier one.
            return new OrangeConfigProvider2(taskGroup);
        }

        @Override
        public boolean allowLTriggerBiz(String task) {
            // Every task is allowed by default.
            return true;
        }

        @Override
        public void bindLTriggerParams(Map<String, Object> paramMap) {

        }
    };

    /**
     * 获取环境id
     */
    String getId();

    /**
     * 获取当前页面
     */
    Activity getTopActivity();

    /**
     * 获取业务名称
     */
    String getBizName();

    /**
     * app是否是beta版本
     */
    boolean appIsBetaVersion();

    /**
     * Debug logging and checks run in beta builds.
     */
    default boolean isDebug() {
        // Debug mode follows the beta flag unless an implementation overrides this default.
        return appIsBetaVersion();
    }

    /**
     * 获取ttid
     */
    String getTTID();

    /**
     * 获取utdid
     */
    String getUTDID();

    /**
     * 发送ut事件
     */
    void sendUTEvent(EventDescriptor task);

    /**
     * 评估设备
     */
    void onEvaluateDevice(IntConsumer continuation);

    /**
     * 返回 ConfigProvider, 可以按配置目录 taskGroup 分组
     */
    @NonNull
    ConfigProvider configProvider(@NonNull String taskGroup);

    /**
     * 判断一个任务是否执行
     */
    boolean allowLTriggerBiz(String task);

    /**
     * 绑定 L 触发额外的自定义参数
     */
    void bindLTriggerParams(Map<String, Object> paramMap);
}
