/*
 * Holds the barcode channel config for the current user in a process-wide singleton. The most
 * recently chosen config is kept in memory, and persistence is delegated to a CodeConfigStorage.
 * Configs enter as JSON strings (parsed by parseCodeConfig into the default or last slot) or as a
 * service Bundle delivered to CodeConfigManager$1 after updateDefaultCodeConfig. Reads go through
 * getCodeConfigByPolicy or getCodeConfig, which let resolveCodeConfig pick a source by
 * ChannelPolicy. getLastCodeValue returns tips only for the code remembered by setLastCodeInfo.
 * Every method first offers the call to the static $ipChange target and returns its result when
 * the target supports the id.
 */
package com.alipay.android.phone.inside.barcode.generate;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.generate.model.ChannelPolicy;
import com.alipay.android.phone.inside.barcode.generate.model.CodeConfig;
import com.alipay.android.phone.inside.barcode.generate.model.CodeInfo;
import com.alipay.android.phone.inside.common.util.MD5Util;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class CodeConfigManager {

    private static transient IpChange $ipChange;
    /**
     * Created lazily on the first getInstance call and reused afterwards, so every caller shares
     * the same storage caches and last code entry.
     */
    private static CodeConfigManager instance;
    private CodeConfigStorage storage = new CodeConfigStorage();
    /**
     * Kept in memory only; it holds the MD5 of the last code with its config, and
     * resolveCodeConfig prefers it over the persisted last config for LAST_SELECT.
     */
    private CodeInfo lastCodeInfo;

    static {
        ReportUtil.addClassCallTime(737092430);
    }

    // Lets CodeConfigManager$1 reach the private saveDefaultConfigFromBundle.
    static void accessSaveDefaultConfigFromBundle(CodeConfigManager manager, Context context, Bundle bundle) {
        manager.saveDefaultConfigFromBundle(context, bundle);
    }

    public static CodeConfigManager getInstance() {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160451")) {
            return (CodeConfigManager) redirectTarget.ipc$dispatch("160451", new Object[0]);
        }

        if (instance == null) {
            instance = new CodeConfigManager();
        }
        return instance;
    }

    public String getLastCodeValue(String code) {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160460")) {
            return (String) redirectTarget.ipc$dispatch("160460", new Object[]{this, code});
        }

        // The code is compared in the hashed form that setLastCodeInfo stores. For example, after
        // setLastCodeInfo("X", cfg), getLastCodeValue("X") returns cfg's tips, while any other
        // code returns an empty string.
        String codeKey = MD5Util.md5(code);
        CodeInfo codeInfo = getLastCodeInfo();
        if (codeInfo != null && codeInfo.config != null && TextUtils.equals(codeInfo.code, codeKey)) {
            return codeInfo.config.getChannelTips();
        }
        return "";
    }

    public CodeInfo getLastCodeInfo() {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160502")) {
            return (CodeInfo) redirectTarget.ipc$dispatch("160502", new Object[]{this});
        }

        return this.lastCodeInfo;
    }

    public void setLastCodeInfo(String code, CodeConfig codeConfig) {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160466")) {
            redirectTarget.ipc$dispatch("160466", new Object[]{this, code, codeConfig});
            return;
        }

        // A null config clears the remembered entry instead of storing a code without a config, so
        // LAST_SELECT then falls back to the persisted configs.
        if (codeConfig == null) {
            this.lastCodeInfo = null;
            LoggerFactory.getTraceLogger().info("inside", "setLastCodeInfo > codeConfig empty! ");
            return;
        }
        // A null or empty code is stored as "" without hashing; setLastCodeConfig passes "" and so
        // records its config under this unhashed key.
        code = !TextUtils.isEmpty(code) ? MD5Util.md5(code) : "";
        this.lastCodeInfo = new CodeInfo(code, codeConfig);
    }

    public void updateDefaultCodeConfig(final Context context) {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160475")) {
            redirectTarget.ipc$dispatch("160475", new Object[]{this, context});
            return;
        }

        LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "UpdateDefaultCodeConfig");
        // The request carries an empty Bundle, and nothing is saved before this method returns;
        // the result is handled later by CodeConfigManager$1.
        String operationType = "com.alipay.android.phone.inside.PHONE_CASHIER_UP_CODE_CONFIG";
        Bundle data = new Bundle();
        ServiceExecutor.execute(operationType, data, new CodeConfigManager$1(this, context));
    }

    private void saveDefaultConfigFromBundle(Context context, Bundle bundle) {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160478")) {
            redirectTarget.ipc$dispatch("160478", new Object[]{this, context, bundle});
            return;
        }

        // A null parse result is ignored here, so an unusable bundle leaves the stored default
        // unchanged.
        CodeConfig codeConfig = CodeConfig.fromBundle(bundle);
        if (codeConfig != null) {
            this.storage.saveDefaultCodeConfig(context, codeConfig);
        }
    }

    public void setDefaultCodeConfig(Context context, String codeConfigInfo) {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160486")) {
            redirectTarget.ipc$dispatch("160486", new Object[]{this, context, codeConfigInfo});
            return;
        }

        try {
            // parseCodeConfig returns null instead of throwing on malformed JSON, and that null is
            // passed on to storage as it is.
            CodeConfig codeConfig = this.parseCodeConfig(codeConfigInfo);
            this.storage.saveDefaultCodeConfig(context, codeConfig);
        } catch (Throwable t) {
            LoggerFactory.getExceptionLogger().addException("barcode", "SetDefaultCodeConfigEx", t);
        }
    }

    private CodeConfig parseCodeConfig(String codeConfigInfo) {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160505")) {
            return (CodeConfig) redirectTarget.ipc$dispatch("160505", new Object[]{this, codeConfigInfo});
        }

        // Missing keys become empty strings through optString, so only a string that does not
        // parse as a JSON object leaves the result null. For example, {"channelTips":"t"} gives a
        // config with tips "t" and the other four fields empty.
        CodeConfig codeConfig = null;
        try {
            JSONObject jsonObject = new JSONObject(codeConfigInfo);
            String channelIndex = jsonObject.optString("channelIndex", "");
            String channelFullName = jsonObject.optString("channelFullName", "");
            String assignedChannel = jsonObject.optString("assignedChannel", "");
            String channelTips = jsonObject.optString("channelTips", "");
            String logoUrl = jsonObject.optString("logoUrl", "");
            codeConfig = new CodeConfig();
            codeConfig.channelIndex = channelIndex;
            codeConfig.channelFullName = channelFullName;
            codeConfig.assignedChannel = assignedChannel;
            codeConfig.channelTips = channelTips;
            codeConfig.logoUrl = logoUrl;

        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("inside", t);
        }

        return codeConfig;
    }

    public CodeConfig setLastCodeConfig(Context context, String codeConfigInfo) {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160528")) {
            return (CodeConfig) redirectTarget.ipc$dispatch("160528", new Object[]{this, context, codeConfigInfo});
        }

        CodeConfig codeConfig = null;
        try {
            codeConfig = this.parseCodeConfig(codeConfigInfo);
            // The parsed config becomes the in-memory last entry before it is persisted; a null
            // parse clears that entry through setLastCodeInfo.
            setLastCodeInfo("", codeConfig);
            this.storage.saveLastCodeConfig(context, codeConfig);
        } catch (Throwable t) {
            LoggerFactory.getExceptionLogger().addException("barcode", "SetLastCodeConfigEx", t);
        }
        // Returns the parsed config, or null when the JSON could not be parsed.
        return codeConfig;
    }

    public CodeConfig getCodeConfigByPolicy(Context context, String channelPolicy) {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160543")) {
            return (CodeConfig) redirectTarget.ipc$dispatch("160543", new Object[]{this, context, channelPolicy});
        }

        // The policy string is parsed first; resolution and its exception handling are then shared
        // with getCodeConfig.
        ChannelPolicy policy = ChannelPolicy.parse(channelPolicy);
        return this.getCodeConfig(context, policy);
    }

    public CodeConfig getCodeConfig(Context context, ChannelPolicy channelPolicy) {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160492")) {
            return (CodeConfig) redirectTarget.ipc$dispatch("160492", new Object[]{this, context, channelPolicy});
        }

        CodeConfig codeConfig = null;
        // The storage reads declare Exception. Any failure during resolution is logged here and
        // reaches the caller as a null config.
        try {
            codeConfig = this.resolveCodeConfig(context, channelPolicy);
        } catch (Throwable t) {
            LoggerFactory.getExceptionLogger().addException("barcode", "GetCodeConfigEx", t);
        }

        return codeConfig;
    }

    private CodeConfig resolveCodeConfig(Context context, ChannelPolicy channelPolicy) throws Exception {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160533")) {
            return (CodeConfig) redirectTarget.ipc$dispatch("160533", new Object[]{this, context, channelPolicy});
        }

        CodeConfig codeConfig = null;
        // Null, NO_CHANNEL and any policy other than DEFAULT or LAST_SELECT all yield null.
        if (channelPolicy == null || channelPolicy == ChannelPolicy.NO_CHANNEL) {
            // no channel: no config is returned
        } else if (channelPolicy == ChannelPolicy.DEFAULT) {
            codeConfig = this.storage.getDefaultCodeConfig(context);
        } else if (channelPolicy == ChannelPolicy.LAST_SELECT) {
            // The default is read first because it serves both as the final fallback and as the
            // source of the tips text.
            CodeConfig defConfig = this.storage.getDefaultCodeConfig(context);
            CodeInfo codeInfo = this.lastCodeInfo;
            // LAST_SELECT tries its sources in this order: the in-memory last config, then the
            // persisted last config, then the default.
            codeConfig = codeInfo != null ? codeInfo.config : null;
            if (codeConfig == null) {
                codeConfig = this.storage.getLastCodeConfig(context);
            }
            if (codeConfig == null) {
                codeConfig = defConfig;
            }
            if (codeConfig != null && defConfig != null) {
                // Whenever a default exists, its tips replace the chosen config's own tips. The
                // object is changed in place, so the in-memory or cached instance keeps the new
                // tips afterwards.
                codeConfig.channelTips = defConfig.channelTips;
            }
        }

        return codeConfig;
    }
}
