/*
 * Holds a template whose config carries variables, actions and a Base64-encoded compiled layout,
 * and exposes them through the TemplateModelImpl overrides. parseTemplateJsonConfigInternal is the
 * entry point. It fills variables and actions from getTemplateConfig(), may swap in a cloned Env
 * with its own bundle name, and decodes the layout bytes. It then loads the template's Java class
 * through the configured class loader. The getters only read fields that this parse sets, so
 * before it runs they return null, false or zero.
 */
package com.lorrezo.android.mist.core;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.bind.cfgattr.AttributeSet;
import com.lorrezo.android.mist.core.dex.DexInstance;

import java.util.HashMap;
import java.util.Map;

public class LegacyTemplateImpl extends TemplateModelImpl {
    /**
     * Every method checks this first: when the runtime reports support for the method's id, the
     * call is handed to this object and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    public static String KEY_ATTACH_LAYOUT = "attachLayout";
    public static String KEY_LAYOUT = "templateContent";
    public static String KEY_SUB_TEMPLATE = "sub_template";
    private Map<String, AttributeSet> actions;
    /**
     * Changed only when the layout key is present, so it stays false for templates without a
     * layout.
     */
    private boolean attachLayout = false;
    /**
     * Holds the decoded binary layout. setLayoutBytes can also replace it, and getEstimateSize
     * reports its length.
     */
    private byte[] layoutBytes;
    private AttributeSet variables;

    public LegacyTemplateImpl(Env env, TemplateModel parent, Map<String, String> templateFile) {
        super(env, parent, false, templateFile);
    }

    @Override
    protected boolean parseTemplateJsonConfigInternal(JSONObject templateJsonObject) {
        if (AndroidInstantRuntime.support($ipChange, "81942")) {
            return ((Boolean) $ipChange.ipc$dispatch("81942", new Object[]{this, templateJsonObject})).booleanValue();
        }
        // Both read getTemplateConfig() rather than the templateJsonObject argument.
        parseVariables();
        parseActions();
        if (templateJsonObject.containsKey("bundle")) {
            String bundleName = templateJsonObject.getString("bundle");
            if (!TextUtils.isEmpty(bundleName)) {
                // The bundle name is set on the clone, not on the Env returned by getEnv(), so the
                // class loader lookup below sees this template's bundle.
                this.mEnv = getEnv().clone();
                this.mEnv.bundleName = bundleName;
            }
        }
        if (templateJsonObject.containsKey(KEY_LAYOUT)) {
            // remove takes the Base64 text out of the JSON object as it is decoded. Flag 0 is
            // Base64.DEFAULT, and malformed text makes decode throw IllegalArgumentException,
            // which this method does not catch.
            this.layoutBytes = Base64.decode((String) templateJsonObject.remove(KEY_LAYOUT), 0);
            boolean z = true;
            // The flag is true only when the value equals Boolean true. A missing key, the string
            // "true" or any other value leaves it false.
            if (!templateJsonObject.containsKey(KEY_ATTACH_LAYOUT) || !templateJsonObject.get(KEY_ATTACH_LAYOUT).equals(true)) {
                z = false;
            }
            this.attachLayout = z;
        }
        Config.ClientInfoProvider clientInfoProvider = MistCore.getInstance().getConfig().getClientInfoProvider();
        // The class loader comes from mEnv, which is the cloned Env when a non-empty bundle name
        // was given.
        boolean res = initJavaClass(clientInfoProvider.getClassLoader(this.mEnv), clientInfoProvider.getApplicationContext());
        // A new DexInstance is built only when a class instance exists and the current dexInstance
        // does not already wrap that same object, so a repeat parse keeps the existing wrapper.
        if (!(this.classInstance == null || (this.dexInstance != null && this.dexInstance.instance == this.classInstance))) {
            this.dexInstance = new DexInstance(this.classInstance);
        }
        return res;
    }

    @Override
    protected void appendSubTemplate(JSONObject fileObject) {
        if (!AndroidInstantRuntime.support($ipChange, "81897")) {
            Map<String, TemplateModel> map = this.subTemplateModel;
            // For each sub-template with a non-empty apkPath, that path is written as KEY_DEX_PATH
            // into its entry under sub_template. Entries whose path is empty are left unchanged.
            if (map != null && !map.isEmpty()) {
                JSONObject subObj = fileObject.getJSONObject(KEY_SUB_TEMPLATE);
                for (Map.Entry<String, TemplateModel> entry : this.subTemplateModel.entrySet()) {
                    TemplateModelImpl subTemplate = (TemplateModelImpl) entry.getValue();
                    if (!TextUtils.isEmpty(subTemplate.apkPath)) {
                        subObj.getJSONObject(entry.getKey()).put(KEY_DEX_PATH, subTemplate.apkPath);
                    }
                }
            }
        } else {
            $ipChange.ipc$dispatch("81897", new Object[]{this, fileObject});
        }
    }

    void parseActions() {
        if (AndroidInstantRuntime.support($ipChange, "81940")) {
            $ipChange.ipc$dispatch("81940", new Object[]{this});
            return;
        }
        Map<String, Object> config = getTemplateConfig();
        // Each entry under actions becomes an AttributeSet keyed by its name, and any earlier map
        // is replaced. Without an actions key the field is left as it was, so getActions can
        // return null.
        if (config.containsKey("actions")) {
            this.actions = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((JSONObject) config.get("actions")).entrySet()) {
                this.actions.put(entry.getKey(), new AttributeSet((Map<String, Object>) (Map) entry.getValue()));
            }
        }
    }

    void parseVariables() {
        if (AndroidInstantRuntime.support($ipChange, "81944")) {
            $ipChange.ipc$dispatch("81944", new Object[]{this});
            return;
        }
        Map<String, Object> config = getTemplateConfig();
        // Variables may be a JSON object or a JSON array. Any other type leaves the field
        // unchanged.
        if (config.containsKey("variables")) {
            Object o = config.get("variables");
            if (o instanceof JSONObject) {
                this.variables = new AttributeSet((JSONObject) o);
            } else if (o instanceof JSONArray) {
                this.variables = new AttributeSet((JSONArray) o);
            }
        }
    }

    @Override
    public Map<String, AttributeSet> getActions() {
        if (AndroidInstantRuntime.support($ipChange, "81928")) {
            return (Map) $ipChange.ipc$dispatch("81928", new Object[]{this});
        }
        return this.actions;
    }

    @Override
    public AttributeSet getVariables() {
        if (AndroidInstantRuntime.support($ipChange, "81937")) {
            return (AttributeSet) $ipChange.ipc$dispatch("81937", new Object[]{this});
        }
        AttributeSet attributeSet = this.variables;
        // An empty set is reported as null, so callers need only a null check.
        if (attributeSet == null || attributeSet.isEmpty()) {
            return null;
        }
        return this.variables;
    }

    @Override
    public byte[] getLayoutBytes() {
        if (AndroidInstantRuntime.support($ipChange, "81935")) {
            return (byte[]) $ipChange.ipc$dispatch("81935", new Object[]{this});
        }
        return this.layoutBytes;
    }

    @Override
    public void setLayoutBytes(byte[] layoutBytes2) {
        if (AndroidInstantRuntime.support($ipChange, "81946")) {
            $ipChange.ipc$dispatch("81946", new Object[]{this, layoutBytes2});
            return;
        }
        this.layoutBytes = layoutBytes2;
    }

    @Override
    public boolean isAttachLayout() {
        if (AndroidInstantRuntime.support($ipChange, "81939")) {
            return ((Boolean) $ipChange.ipc$dispatch("81939", new Object[]{this})).booleanValue();
        }
        return this.attachLayout;
    }

    @Override
    public int getEstimateSize() {
        if (AndroidInstantRuntime.support($ipChange, "81932")) {
            return ((Integer) $ipChange.ipc$dispatch("81932", new Object[]{this})).intValue();
        }
        byte[] bArr = this.layoutBytes;
        // The estimate is the layout byte count, for example 2048 for a 2048-byte layout, and it
        // is 0 when no layout was decoded.
        return bArr != null ? bArr.length : 0;
    }
}
