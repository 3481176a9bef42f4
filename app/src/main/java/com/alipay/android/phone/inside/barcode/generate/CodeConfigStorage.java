/*
 * Persists two barcode configs per user, a default one and a last-selected one, as JSON strings in
 * the security component's dynamic data store. The store keys are a fixed prefix plus
 * RunningConfig's user id. Each kind has a HashMap in front of the store. A save writes the map
 * first and then serialises and writes the store. A read returns a map hit directly; otherwise it
 * reads the store, parses the string with CodeConfig.fromJson and caches any non-null result. The
 * store component is fetched lazily and reused, and store failures are caught and logged.
 */
package com.alipay.android.phone.inside.barcode.generate;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alipay.android.phone.inside.barcode.generate.model.CodeConfig;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class CodeConfigStorage {

    private static transient IpChange $ipChange;
    /**
     * Null until the first successful lookup; a failed lookup leaves it null, and the next call
     * tries again.
     */
    private IDynamicDataStoreComponent dataStore;
    private final Map<String, CodeConfig> defaultConfigs = new HashMap<String, CodeConfig>();
    private final Map<String, CodeConfig> lastConfigs = new HashMap<String, CodeConfig>();

    static {
        ReportUtil.addClassCallTime(-1982441956);
    }

    private IDynamicDataStoreComponent getDataStore(Context context) {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160489")) {
            return (IDynamicDataStoreComponent) redirectTarget.ipc$dispatch("160489", new Object[]{this, context});
        }

        if (dataStore != null) {
            LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage:: 001");
            return dataStore;
        }

        LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage:: 001");
        try {
            // A failure is only logged here, so callers receive null and then fail on their own
            // putString or getString inside their own try blocks.
            dataStore = SecurityGuardManager.getInstance(context).getDynamicDataStoreComp();
        } catch (Throwable tx) {
            LoggerFactory.getTraceLogger().warn("inside", tx);
        }
        LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage:: 002");
        return dataStore;
    }

    public void saveDefaultCodeConfig(Context context, CodeConfig codeConfig) {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160408")) {
            redirectTarget.ipc$dispatch("160408", new Object[]{this, context, codeConfig});
            return;
        }

        // A null config is only logged, not rejected, so the save below still runs with it.
        if (codeConfig == null) {
            LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::saveDefautlCodeConfig > codeConfig is null");
        }
        try {
            String codeStoreKey = getDefaultCodeKey();
            // The map is updated before toJson and the store write. A save that fails to persist
            // therefore still changes what this instance returns. A null config ends up cached as
            // a null value, which getDefaultCodeConfig then returns without reading the store.
            this.defaultConfigs.put(codeStoreKey, codeConfig);
            String defConfigJsonStr = codeConfig.toJson();
            IDynamicDataStoreComponent dataStore = this.getDataStore(context);
            dataStore.putString(codeStoreKey, defConfigJsonStr);
        } catch (Throwable t) {
            LoggerFactory.getExceptionLogger().addException("barcode", "SaveDefaultCodeConfigEx", t);
        }
    }

    public void saveLastCodeConfig(Context context, CodeConfig codeConfig) {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160461")) {
            redirectTarget.ipc$dispatch("160461", new Object[]{this, context, codeConfig});
            return;
        }

        if (codeConfig == null) {
            LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::saveLastCodeConfig > codeConfig is null");
        }
        try {
            String codeStoreKey = getLastCodeKey();
            // Follows the same order as the default save: the map is updated first, so the
            // in-memory value changes even if serialising or writing fails.
            this.lastConfigs.put(codeStoreKey, codeConfig);
            String defConfigJsonStr = codeConfig.toJson();
            IDynamicDataStoreComponent dataStore = this.getDataStore(context);
            dataStore.putString(codeStoreKey, defConfigJsonStr);
        } catch (Throwable t) {
            LoggerFactory.getExceptionLogger().addException("barcode", "SaveLastCodeConfigEx", t);
        }
    }

    public CodeConfig getDefaultCodeConfig(Context context) throws Exception {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160423")) {
            return (CodeConfig) redirectTarget.ipc$dispatch("160423", new Object[]{this, context});
        }

        String codeStoreKey = getDefaultCodeKey();
        // The check uses containsKey rather than a null test, so a key mapped to null counts as a
        // hit and the store is not read.
        if (this.defaultConfigs.containsKey(codeStoreKey)) {
            LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getDefautlCodeConfig 000");
            return this.defaultConfigs.get(codeStoreKey);
        }

        CodeConfig result = null;
        try {
            IDynamicDataStoreComponent dataStore = this.getDataStore(context);
            LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getDefautlCodeConfig 003");
            String defConfig = dataStore.getString(codeStoreKey);
            LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getDefautlCodeConfig 004");
            // When fromJson yields null, nothing is cached, so the next call reads the store
            // again.
            result = CodeConfig.fromJson(defConfig);
        } catch (Throwable t) {
            // Read errors are logged and turned into a null result, although the method still
            // declares Exception.
            LoggerFactory.getTraceLogger().error("inside", t);
        }
        if (result != null) {
            this.defaultConfigs.put(codeStoreKey, result);
        }
        return result;
    }

    public CodeConfig getLastCodeConfig(Context context) throws Exception {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160467")) {
            return (CodeConfig) redirectTarget.ipc$dispatch("160467", new Object[]{this, context});
        }

        String codeStoreKey = getLastCodeKey();
        // Mirrors getDefaultCodeConfig, using the last-config key and map instead.
        if (this.lastConfigs.containsKey(codeStoreKey)) {
            LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getLastCodeConfig 000");
            return this.lastConfigs.get(codeStoreKey);
        }

        CodeConfig result = null;
        try {
            LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getLastCodeConfig 001");
            IDynamicDataStoreComponent dataStore = this.getDataStore(context);
            LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getLastCodeConfig 003");
            String lastConfig = dataStore.getString(codeStoreKey);
            LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getLastCodeConfig 004");
            result = CodeConfig.fromJson(lastConfig);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("inside", t);
        }
        if (result != null) {
            this.lastConfigs.put(codeStoreKey, result);
        }
        return result;
    }

    private String getDefaultCodeKey() {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160448")) {
            return (String) redirectTarget.ipc$dispatch("160448", new Object[]{this});
        }

        // An empty id is only logged; the key is still built, ending in just the prefix, or in
        // "null" when the id is null because StringBuilder appends a null String as "null".
        String userId = RunningConfig.getUserId();
        if (TextUtils.isEmpty(userId)) {
            LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getDefautlCodeKey > storeKey empty!");
        }
        return new StringBuilder("opt_def_code_config_").append(userId).toString();
    }

    private String getLastCodeKey() {

        IpChange redirectTarget = $ipChange;
        if (AndroidInstantRuntime.support(redirectTarget, "160480")) {
            return (String) redirectTarget.ipc$dispatch("160480", new Object[]{this});
        }

        String userId = RunningConfig.getUserId();
        if (TextUtils.isEmpty(userId)) {
            LoggerFactory.getTraceLogger().info("inside", "CodeConfigStorage::getDefautlCodeKey > storeKey empty!");
        }
        // A separate prefix keeps the two configs apart for the same id. For example, user id 42
        // gives opt_def_code_config_42 and opt_last_code_config_42.
        return new StringBuilder("opt_last_code_config_").append(userId).toString();
    }
}
