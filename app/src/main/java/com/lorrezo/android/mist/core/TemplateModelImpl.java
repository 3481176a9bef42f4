/*
 * Builds a parsed template model around a caller-supplied TemplateModel, picking the concrete
 * subclass from the shape of the template data. The static createTemplateModelImpl factory routes
 * string data to MistTemplateModelImpl, LegacyTemplateImpl or TextTemplateModelImpl, and byte data
 * to MistTemplateModelImpl through one of three binary decoders. The parseTemplateConfig overloads
 * store a clone of the config in templateConfig and pass it to parseTemplateConfigInternal, which
 * dispatches on its runtime type to hooks that return false here and that subclasses may override.
 * When a hook returns true, the config with KEY_DEX_PATH filled in is written back to storage on a
 * pool thread. Name, info, extras and equality come from the wrapped model unless the instance is
 * a sub-template.
 */
package com.lorrezo.android.mist.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.bind.cfgattr.AttributeSet;
import com.lorrezo.android.mist.core.dex.DexInstance;
import com.lorrezo.android.mist.core.internal.MonitorUtils;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.bytecode.BCTemplate;
import com.lorrezo.android.mist.flex.mist3.Mist3Template;
import com.lorrezo.android.mist.flex.template.TemplateDecoder;
import com.lorrezo.android.mist.flex.template.TemplateEncoder;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.FileUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.KbdUtils;
import com.lorrezo.android.mist.util.ThreadPoolUtil;

import java.io.File;
import java.io.Serializable;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.log.LogUtil2;

import org.json.JSONObject;

/**
 * Abstract base that is also the wrapped model's implement. Every method first checks
 * AndroidInstantRuntime.support for its key; when that returns true, the IpChange dispatcher's
 * result is returned and the body below is skipped.
 */
public abstract class TemplateModelImpl extends TemplateModel implements Serializable {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final long serialVersionUID = -431143460815022076L;
    /**
     * Config keys read by initJavaClass: the resolver class name, its Base64 dex bytes, and the
     * path of an apk that already holds the class.
     */
    public static String KEY_CLASS_NAME = "resolver";
    public static String KEY_DEX_CONTENT = "resolver_content";
    public static String KEY_DEX_PATH = "apk_path";
    private static final String TYPE_BIRDNEST = "BirdNest";
    /**
     * Copied from Template.version by the factory after parsing; it is not read from the config.
     */
    private String actuallyVersion;
    /**
     * Set in the constructor to the MD5 of name followed by info; equalsUniqueKey compares against
     * it.
     */
    public String blockUniqueKey;
    protected String apkPath;
    /**
     * Resolver object built by initJavaClass; getClassInstance returns it only for a matching
     * type, and checkImplement counts a non-null value as implemented.
     */
    protected Object classInstance;
    protected String classname;
    protected DexInstance dexInstance;
    /**
     * When true the constructor leaves wrapped null, and the name, info and extras getters return
     * null.
     */
    protected boolean isSubTemplate = false;
    protected Env mEnv;
    private boolean isExisting;
    /**
     * Monitoring key/value pairs passed to MonitorUtils when creating the resolver fails; null
     * when info had no parseable entries.
     */
    private Map<String, String> monitorParams;
    protected TemplateModelImpl parentModel;
    private String templateCacheId;
    public String tmpFileData;
    /**
     * Not assigned in this class; getSubTemplate reads it directly.
     */
    protected Map<String, TemplateModel> subTemplateModel;
    /**
     * The caller's model, whose name, info and extras this object reports; it stays null for
     * sub-templates.
     */
    private TemplateModel wrapped;

    /**
     * Top-level model with no preset monitor params, so they are derived from the wrapped model's
     * info.
     */
    protected TemplateModelImpl(Env env, TemplateModel implement) {
        this(env, implement, false, null);
    }

    protected TemplateModelImpl(Env env, TemplateModel implement, boolean isSubTemplate, Map<String, String> monitorParams) {
        this.mEnv = env;
        // The inherited implement field points back at this object, so the model is its own
        // implementation.
        this.implement = this;
        this.isSubTemplate = isSubTemplate;
        // Sub-templates skip all wrapping, cache id, unique key and monitor-param setup.
        if (!isSubTemplate) {
            this.wrapped = implement;
            // Registers this object as the wrapped model's implementation, so the two now refer to
            // each other.
            implement.setImplement(this);
            this.isExisting = false;
            String name = this.wrapped.getName();
            String info = this.wrapped.getInfo();
            this.templateCacheId = TemplateSystem.createCacheIdWithTemplate(name, info);
            // Name and info are joined before hashing: name "a" with info "b" hashes "ab", and a
            // null part is joined as the text "null".
            this.blockUniqueKey = KbdUtils.md5Encrypt(name + info);
            // Params supplied by the caller take precedence; when none are supplied and info is
            // empty, monitorParams is left null.
            if (monitorParams != null || TextUtils.isEmpty(info)) {
                this.monitorParams = monitorParams;
                return;
            }
            try {
                this.monitorParams = new ArrayMap();
                // info is expected to be JSON object text; parsing uses org.json, not fastjson.
                JSONObject jsonObject = new JSONObject(info);
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // Only an entry whose key is the empty string is copied from the info JSON.
                    if ("".equals(key)) {
                        this.monitorParams.put(key, jsonObject.optString(key));
                    }
                }
                // Every extra is stored as String.valueOf of its value, overwriting a same-named
                // key; a null value becomes the text "null".
                if (this.wrapped.getExtras() != null) {
                    for (Map.Entry<String, Object> entry : this.wrapped.getExtras().entrySet()) {
                        this.monitorParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            } catch (Exception e) {
                if (MistCore.getInstance().isDebug()) {
                    KbdLog.e("error occur while parse templateJson.", e);
                } else {
                    KbdLog.e("error occur while parse templateJson : " + e.getMessage());
                }
                this.monitorParams = null;
            }
        }
    }

    @Override
    public void setBlockUniqueKey(String blockUniqueKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81964")) {
            ipChange.ipc$dispatch("81964", new Object[]{this, blockUniqueKey});
            return;
        }
        this.blockUniqueKey = blockUniqueKey;
    }

    /**
     * Loads the resolver named by KEY_CLASS_NAME and returns true only when it had to be written
     * to disk from embedded dex bytes and the load then succeeded, which tells parseTemplateConfig
     * to persist the config again. Example: a config with a class name and an apk_path to an
     * existing file whose class loads returns false at the first check, with the dex content
     * already stripped.
     */
    protected boolean initJavaClass(ClassLoader classLoader, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81904")) {
            return ((Boolean) ipChange.ipc$dispatch("81904", new Object[]{this, classLoader, context})).booleanValue();
        }
        if (this.templateConfig.containsKey(KEY_CLASS_NAME)) {
            this.classname = (String) this.templateConfig.get(KEY_CLASS_NAME);
            // The embedded dex content is taken out of the config whenever a class name is
            // present, even when the apk path later succeeds.
            Object remove = this.templateConfig.remove(KEY_DEX_CONTENT);
            if (this.templateConfig.containsKey(KEY_DEX_PATH)) {
                // The path is also taken out of the config and kept in apkPath, which the save
                // tasks write back under KEY_DEX_PATH.
                this.apkPath = String.valueOf(this.templateConfig.remove(KEY_DEX_PATH));
                if (new File(this.apkPath).exists()) {
                    this.classInstance = DexClassHelper.newResolverFromPath(this.apkPath, this.classname, classLoader);
                    // A non-null resolver from an existing file needs no re-save, so false is
                    // returned.
                    if (checkClassInstance(this.classInstance)) {
                        return false;
                    }
                }
            }
            // Reached when no path was given, the file is absent or loading from it failed: the
            // Base64 text is decoded with DEFAULT flags, saved to a new file, and the class is
            // loaded from that file.
            if (remove instanceof String) {
                this.apkPath = DexClassHelper.saveResolverFromBytes(context, this.classname, Base64.decode((String) remove, Base64.DEFAULT));
                this.classInstance = DexClassHelper.newResolverFromPath(this.apkPath, this.classname, classLoader);
                // the resolver was freshly written to disk, so the template has to be saved again
                if (checkClassInstance(this.classInstance)) {
                    return true;
                }
            } else if (!TextUtils.isEmpty(this.classname)) {
                this.classInstance = DexClassHelper.newResolverFromPath(null, this.classname, classLoader);
                checkClassInstance(this.classInstance);
            }
        }
        return false;
    }

    public String getTemplateCacheId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81898")) {
            return (String) ipChange.ipc$dispatch("81898", new Object[]{this});
        }
        return this.templateCacheId;
    }

    /**
     * Routes a config to the hook matching its runtime type, checked in this order: fastjson
     * JSONObject, TemplateObject, BCTemplate, Mist3Template, then any array, which is cast to
     * byte[]. Null or any other type returns false.
     */
    protected boolean parseTemplateConfigInternal(Object config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81954")) {
            return ((Boolean) ipChange.ipc$dispatch("81954", new Object[]{this, config})).booleanValue();
        }
        if (config instanceof com.alibaba.fastjson.JSONObject) {
            return parseTemplateJsonConfigInternal((com.alibaba.fastjson.JSONObject) config);
        }
        if (config instanceof TemplateObject) {
            return parseTemplateObjectConfigInternal((TemplateObject) config);
        }
        if (config instanceof BCTemplate) {
            return parseTemplateBinaryCodeInternal((BCTemplate) config);
        }
        if (config instanceof Mist3Template) {
            return parseTemplateMist3CodeInternal((Mist3Template) config);
        }
        if (config == null || !config.getClass().isArray()) {
            return false;
        }
        return parseTemplateBinaryCodeRawInternal((byte[]) config);
    }

    /**
     * The JSON is taken from templateObj.data, not from templateJson, which is passed along only
     * as the text handed to TemplateSystem.saveTemplate.
     */
    public void parseTemplateConfig(Template templateObj, String templateJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81921")) {
            ipChange.ipc$dispatch("81921", new Object[]{this, templateObj, templateJson});
            return;
        }
        parseTemplateConfig(templateObj, JSON.parseObject((String) templateObj.data), templateJson);
    }

    /**
     * Stores a clone of the JSON as templateConfig so hooks change only the clone; when the hook
     * returns true, the caller's original object is re-saved in the background.
     */
    public void parseTemplateConfig(final Template templateObj, final com.alibaba.fastjson.JSONObject templateJsonObject, final String templateJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81924")) {
            ipChange.ipc$dispatch("81924", new Object[]{this, templateObj, templateJsonObject, templateJson});
            return;
        }
        this.templateConfig = (com.alibaba.fastjson.JSONObject) templateJsonObject.clone();
        if (parseTemplateConfigInternal(this.templateConfig)) {
            ThreadPoolUtil.getInstance().execute(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "81999")) {
                        ipChange.ipc$dispatch("81999", new Object[]{this});
                        return;
                    }
                    // The name copy notwithstanding, this is the caller's uncloned object, which
                    // is changed in place: it gains the apk path and any sub-template entries
                    // before being serialized into templateObj.data.
                    com.alibaba.fastjson.JSONObject copy = templateJsonObject;
                    copy.put(TemplateModelImpl.KEY_DEX_PATH, TemplateModelImpl.this.apkPath);
                    TemplateModelImpl.this.appendSubTemplate(copy);
                    templateObj.data = JSON.toJSONString(copy);
                    // Saving runs on the pool thread, so templateObj.data may change after
                    // parseTemplateConfig has returned.
                    TemplateSystem.saveTemplate(TemplateModelImpl.this.mEnv, templateObj, templateJson);
                }
            });
        }
    }

    /**
     * TemplateObject variant: the clone becomes templateConfig and is shared with the wrapped
     * model, while the hook receives the original object.
     */
    public void parseTemplateConfig(final Template templateObj, final TemplateObject templateObject, String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81926")) {
            ipChange.ipc$dispatch("81926", new Object[]{this, templateObj, templateObject, json});
            return;
        }
        this.templateConfig = (Map) templateObject.clone();
        if (!this.isSubTemplate) {
            this.wrapped.templateConfig = this.templateConfig;
        }
        this.templateConfig = this.templateConfig;
        // A true result means a resolver file was just written, so the object is re-encoded with
        // its apk path and written over templateObj.file in the background.
        if (parseTemplateConfigInternal(templateObject)) {
            ThreadPoolUtil.getInstance().execute(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "81976")) {
                        ipChange.ipc$dispatch("81976", new Object[]{this});
                        return;
                    }
                    TemplateObject copy = templateObject;
                    copy.put(TemplateModelImpl.KEY_DEX_PATH, TemplateModelImpl.this.apkPath);
                    byte[] tempData = TemplateEncoder.encodeBytes(copy);
                    FileUtil.saveBytesToFile(templateObj.file, tempData);
                }
            });
        }
    }

    /**
     * In core mode the raw bytes go straight to the byte[] hook; otherwise they are decoded by the
     * bytecode TemplateDecoder into a BCTemplate and handled by the BCTemplate overload. The
     * decoder is written out in full because a TemplateDecoder from another package is imported.
     */
    public void parseTemplateConfig(Template templateObj, byte[] tempData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81930")) {
            ipChange.ipc$dispatch("81930", new Object[]{this, templateObj, tempData});
        } else if (getEnv().useCore) {
            parseTemplateConfigInternal(tempData);
        } else {
            parseTemplateConfig(templateObj, com.lorrezo.android.mist.flex.bytecode.TemplateDecoder.decode(tempData));
        }
    }

    /**
     * The config is shared with the wrapped model, but the hook's result is ignored, so nothing is
     * re-saved on this path.
     */
    public void parseTemplateConfig(Template templateObj, BCTemplate template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81951")) {
            ipChange.ipc$dispatch("81951", new Object[]{this, templateObj, template});
            return;
        }
        if (!this.isSubTemplate) {
            this.wrapped.templateConfig = this.templateConfig;
        }
        this.templateConfig = this.templateConfig;
        parseTemplateConfigInternal(template);
    }

    /**
     * Returns true for a non-null resolver; a null one is reported to monitoring as
     * "create_resolver_fail" with the template name and monitor params.
     */
    private boolean checkClassInstance(Object classInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81858")) {
            return ((Boolean) ipChange.ipc$dispatch("81858", new Object[]{this, classInstance})).booleanValue();
        } else if (classInstance != null) {
            return true;
        } else {
            MonitorUtils.failedDynamicRender(getName(), this.monitorParams, "create_resolver_fail");
            return false;
        }
    }

    @Override
    public String getActuallyVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81871")) {
            return (String) ipChange.ipc$dispatch("81871", new Object[]{this});
        }
        return this.actuallyVersion;
    }

    public String getBundleName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81873")) {
            return (String) ipChange.ipc$dispatch("81873", new Object[]{this});
        }
        return this.mEnv.bundleName;
    }

    public String getPackageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81893")) {
            return (String) ipChange.ipc$dispatch("81893", new Object[]{this});
        }
        return this.mEnv.packageName;
    }

    /**
     * The info string is used as the version.
     */
    public String getVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81902")) {
            return (String) ipChange.ipc$dispatch("81902", new Object[]{this});
        }
        return getInfo();
    }

    /**
     * The name, info, extras and extra-value getters below delegate to the wrapped model for
     * top-level models and return null for sub-templates.
     */
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81892")) {
            return (String) ipChange.ipc$dispatch("81892", new Object[]{this});
        } else if (!this.isSubTemplate) {
            return this.wrapped.getName();
        } else {
            return null;
        }
    }

    @Override
    public String getInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81887")) {
            return (String) ipChange.ipc$dispatch("81887", new Object[]{this});
        } else if (!this.isSubTemplate) {
            return this.wrapped.getInfo();
        } else {
            return null;
        }
    }

    @Override
    public Object getExtraValue(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81883")) {
            return ipChange.ipc$dispatch("81883", new Object[]{this, key});
        } else if (!this.isSubTemplate) {
            return this.wrapped.getExtraValue(key);
        } else {
            return null;
        }
    }

    @Override
    public Map<String, Object> getExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81885")) {
            return (Map) ipChange.ipc$dispatch("81885", new Object[]{this});
        } else if (!this.isSubTemplate) {
            return this.wrapped.getExtras();
        } else {
            return null;
        }
    }

    public boolean isSubTemplate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81915")) {
            return ((Boolean) ipChange.ipc$dispatch("81915", new Object[]{this})).booleanValue();
        }
        return this.isSubTemplate;
    }

    @Override
    public Env getEnv() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81880")) {
            return (Env) ipChange.ipc$dispatch("81880", new Object[]{this});
        }
        return this.mEnv;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a sub-template with no key matches a null
     * argument.
     */
    public boolean equalsUniqueKey(String blockUniqueKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81868")) {
            return ((Boolean) ipChange.ipc$dispatch("81868", new Object[]{this, blockUniqueKey})).booleanValue();
        }
        return TextUtils.equals(this.blockUniqueKey, blockUniqueKey);
    }

    /**
     * Combines the wrapped model's name and info with null counted as 0: both null gives (0 + 31)
     * * 31 + 0 = 961.
     */
    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81903")) {
            return ((Integer) ipChange.ipc$dispatch("81903", new Object[]{this})).intValue();
        }
        int i = 0;
        String name = this.wrapped.getName();
        String typename = this.wrapped.getInfo();
        int hashCode = ((name == null ? 0 : name.hashCode()) + 31) * 31;
        if (typename != null) {
            i = typename.hashCode();
        }
        return hashCode + i;
    }

    /**
     * Two models are equal when they have the same runtime class and their wrapped models are
     * equal by wrapped.equals; two sub-templates of one class, both with a null wrapped, are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81866")) {
            return ((Boolean) ipChange.ipc$dispatch("81866", new Object[]{this, obj})).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            TemplateModelImpl other = (TemplateModelImpl) obj;
            if (this.wrapped == null) {
                if (other.wrapped != null) {
                    return false;
                }
                return true;
            } else if (this.wrapped.equals(other.wrapped)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns null when no resolver was loaded or it is not an instance of clazz.
     */
    @Override
    public <T> T getClassInstance(Class<T> clazz) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "81875") ? (T) ipChange.ipc$dispatch("81875", new Object[]{this, clazz}) : clazz.isInstance(this.classInstance) ? (T) this.classInstance : null;
    }

    public DexInstance getDexInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81877")) {
            return (DexInstance) ipChange.ipc$dispatch("81877", new Object[]{this});
        }
        return this.dexInstance;
    }

    public boolean isExisting() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81910")) {
            return ((Boolean) ipChange.ipc$dispatch("81910", new Object[]{this})).booleanValue();
        }
        return this.isExisting;
    }

    /**
     * Reads "templateType" from the environment, logs it, and compares it with TYPE_BIRDNEST; a
     * missing type returns false.
     */
    public static boolean isFromBirdNest(Env env) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81912")) {
            return ((Boolean) ipChange.ipc$dispatch("81912", new Object[]{env})).booleanValue();
        }
        String type = (String) env.get("templateType");
        KbdLog.d("TemplateType >> " + type);
        return TYPE_BIRDNEST.equals(type);
    }

    public void setExisting(boolean existing) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81967")) {
            ipChange.ipc$dispatch("81967", new Object[]{this, Boolean.valueOf(existing)});
            return;
        }
        this.isExisting = existing;
    }

    public Map<String, String> obtainMonitorParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81917")) {
            return (Map) ipChange.ipc$dispatch("81917", new Object[]{this});
        }
        return this.monitorParams;
    }

    /**
     * True when layout bytes or a resolver exist; the base getLayoutBytes returns null, so here
     * only classInstance decides unless a subclass overrides it.
     */
    @Override
    protected boolean checkImplement() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81859")) {
            return ((Boolean) ipChange.ipc$dispatch("81859", new Object[]{this})).booleanValue();
        }
        return (getLayoutBytes() == null && this.classInstance == null) ? false : true;
    }

    @Override
    public TemplateModel getSubTemplate(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81895")) {
            return (TemplateModel) ipChange.ipc$dispatch("81895", new Object[]{this, name});
        }
        return (TemplateModel) this.subTemplateModel.get(name);
    }

    public TemplateModelImpl getParentModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81894")) {
            return (TemplateModelImpl) ipChange.ipc$dispatch("81894", new Object[]{this});
        }
        return this.parentModel;
    }

    @Override
    public String getBlockUniqueKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81872")) {
            return (String) ipChange.ipc$dispatch("81872", new Object[]{this});
        }
        return this.blockUniqueKey;
    }

    /**
     * Returns null when templateConfig is not a fastjson JSONObject, for example after the
     * TemplateObject overload stored a TemplateObject clone.
     */
    @Override
    public com.alibaba.fastjson.JSONObject getTemplateConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81899")) {
            return (com.alibaba.fastjson.JSONObject) ipChange.ipc$dispatch("81899", new Object[]{this});
        }
        if (this.templateConfig instanceof com.alibaba.fastjson.JSONObject) {
            return (com.alibaba.fastjson.JSONObject) this.templateConfig;
        }
        return null;
    }

    /**
     * Called on the pool thread just before a JSON config is re-saved; the base version adds
     * nothing.
     */
    protected void appendSubTemplate(com.alibaba.fastjson.JSONObject jsonConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81857")) {
            ipChange.ipc$dispatch("81857", new Object[]{this, jsonConfig});
        }
    }

    /**
     * The base version releases nothing.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81865")) {
            ipChange.ipc$dispatch("81865", new Object[]{this});
        }
    }

    /**
     * Base defaults: no actions, layout bytes or variables, and not an attached layout.
     */
    public Map<String, AttributeSet> getActions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81870")) {
            return (Map) ipChange.ipc$dispatch("81870", new Object[]{this});
        }
        return null;
    }

    public byte[] getLayoutBytes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81889")) {
            return (byte[]) ipChange.ipc$dispatch("81889", new Object[]{this});
        }
        return null;
    }

    public AttributeSet getVariables() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81900")) {
            return (AttributeSet) ipChange.ipc$dispatch("81900", new Object[]{this});
        }
        return null;
    }

    public boolean isAttachLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81905")) {
            return ((Boolean) ipChange.ipc$dispatch("81905", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * The base model reports itself as not cross-platform.
     */
    @Override
    public boolean isCrossplatform() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81909")) {
            return ((Boolean) ipChange.ipc$dispatch("81909", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * Parsing hooks reached through parseTemplateConfigInternal; each returns false here, meaning
     * nothing needs to be re-saved.
     */
    protected boolean parseTemplateBinaryCodeInternal(BCTemplate template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81918")) {
            return ((Boolean) ipChange.ipc$dispatch("81918", new Object[]{this, template})).booleanValue();
        }
        return false;
    }

    protected boolean parseTemplateBinaryCodeRawInternal(byte[] tempData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81920")) {
            return ((Boolean) ipChange.ipc$dispatch("81920", new Object[]{this, tempData})).booleanValue();
        }
        return false;
    }

    protected boolean parseTemplateJsonConfigInternal(com.alibaba.fastjson.JSONObject jsonConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81956")) {
            return ((Boolean) ipChange.ipc$dispatch("81956", new Object[]{this, jsonConfig})).booleanValue();
        }
        return false;
    }

    protected boolean parseTemplateMist3CodeInternal(Mist3Template template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81959")) {
            return ((Boolean) ipChange.ipc$dispatch("81959", new Object[]{this, template})).booleanValue();
        }
        return false;
    }

    protected boolean parseTemplateObjectConfigInternal(TemplateObject objectConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81961")) {
            return ((Boolean) ipChange.ipc$dispatch("81961", new Object[]{this, objectConfig})).booleanValue();
        }
        return false;
    }

    /**
     * The base version ignores the bytes, so getLayoutBytes still returns null.
     */
    public void setLayoutBytes(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81969")) {
            ipChange.ipc$dispatch("81969", new Object[]{this, bytes});
        }
    }

    /**
     * Same as the full factory with request id 0 for the performance lookup.
     */
    public static TemplateModelImpl createTemplateModelImpl(Env env, TemplateModel implement, Template templateObj, Map<String, String> flags) throws IllegalFormatException {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "81860") ? (TemplateModelImpl) ipChange.ipc$dispatch("81860", new Object[]{env, implement, templateObj, flags}) : createTemplateModelImpl(env, implement, templateObj, flags, 0L);
    }

    /**
     * Chooses and fills the model from templateObj.data: empty or null string data returns null,
     * core-mode strings and JSON with a "layout" object give MistTemplateModelImpl, a
     * LegacyTemplateImpl.KEY_LAYOUT key gives LegacyTemplateImpl, text that fails JSON parsing but
     * starts with the script marker gives TextTemplateModelImpl, and byte arrays are decoded by
     * format. JSON matching neither layout key returns null.
     */
    public static TemplateModelImpl createTemplateModelImpl(Env env, TemplateModel implement, Template templateObj, Map<String, String> flags, long reqId) throws IllegalFormatException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81861")) {
            return (TemplateModelImpl) ipChange.ipc$dispatch("81861", new Object[]{env, implement, templateObj, flags, Long.valueOf(reqId)});
        }
        // The performance record may be null; each timing update below is guarded.
        Performance performance = env.getPerformance(reqId);
        double startTime = Performance.currentTime();
        if (templateObj.data == null || !templateObj.data.getClass().isArray()) {
            if (TextUtils.isEmpty((String) templateObj.data)) {
                return null;
            }
            // In core mode the raw string goes to MistTemplateModelImpl without JSON parsing, with
            // its character length as the size estimate.
            if (env.useCore && (templateObj.data instanceof String)) {
                String config = (String) templateObj.data;
                int estimateSize = config.length();
                MistTemplateModelImpl model = new MistTemplateModelImpl(env, implement);
                model.setEstimateSize(estimateSize);
                double keyTime = Performance.currentTime();
                model.parseTemplateConfig(templateObj, config);
                if (performance != null) {
                    performance.templateLoadParseCrossPlatform = Performance.timeCost(keyTime) + performance.templateLoadParseCrossPlatform;
                }
                ((TemplateModelImpl) model).actuallyVersion = templateObj.version;
                return model;
            }
            TemplateModelImpl tempModel = null;
            com.alibaba.fastjson.JSONObject jsonConfig;
            int estimateSize2;
            try {
                // The log tag is changed for the JSON parse, and the finally block restores
                // logging whether parsing succeeds, throws or returns the text model.
                LogUtil2.setTag("");
                // An already parsed object on the template is reused instead of parsing data
                // again.
                if (templateObj.templateParsed != null) {
                    jsonConfig = templateObj.templateParsed;
                } else {
                    jsonConfig = JSON.parseObject((String) templateObj.data);
                }
                estimateSize2 = ((String) templateObj.data).length();
                if (performance != null) {
                    performance.templateLoadParseJson += Performance.timeCost(startTime);
                }
                if (MistCore.getInstance().isDebug() && performance != null) {
                    KbdLog.d("flex time >> parse template[" + implement.getName() + "].json = " + performance.templateLoadParseJson);
                }
            } catch (JSONException e) {
                if (templateObj.data == null || !((String) templateObj.data).startsWith("/******/")) {
                    throw new IllegalArgumentException("Error occur while parse JSONObject. err=" + e.getMessage(), e);
                }
                TextTemplateModelImpl m = new TextTemplateModelImpl(env, implement);
                m.setScript((String) templateObj.data);
                return m;
            } finally {
                LogUtil2.init();
            }
            LogUtil2.setTag("");
            // A "layout" entry whose value is a JSON object selects the Mist model; its
            // cross-platform time is measured from startTime, so it includes the JSON parse time.
            if (jsonConfig.containsKey("layout") && jsonConfig.get("layout") instanceof com.alibaba.fastjson.JSONObject) {
                double propsTime = Performance.currentTime();
                MistTemplateModelImpl model = new MistTemplateModelImpl(env, implement);
                tempModel = model;
                model.setEstimateSize(estimateSize2);
                tempModel.parseTemplateConfig(templateObj, jsonConfig, implement.getInfo());
                if (performance != null) {
                    performance.templateLoadParseCrossPlatform += Performance.timeCost(startTime);
                }
                tempModel.actuallyVersion = templateObj.version;
                if (MistCore.getInstance().isDebug() && performance != null) {
                    KbdLog.d("flex time >> parse template[" + tempModel.getName() + "].props = " + Performance.timeCost(propsTime));
                    KbdLog.d("flex time >> parse template[" + tempModel.getName() + "].total = " + Performance.timeCost(startTime));
                } else {
                    KbdLog.i("flex time >> parse template[" + tempModel.getName() + "].total = " + Performance.timeCost(startTime));
                }
            }
            // The legacy model is built only when the Mist model was not chosen and the config has
            // the legacy layout key.
            if (tempModel == null && jsonConfig.containsKey(LegacyTemplateImpl.KEY_LAYOUT)) {
                double startTimeXML = Performance.currentTime();
                tempModel = new LegacyTemplateImpl(env, implement, flags);
                tempModel.parseTemplateConfig(templateObj, jsonConfig, implement.getInfo());
                if (performance != null) {
                    performance.templateLoadParseXml = Performance.timeCost(startTimeXML) + performance.templateLoadParseXml;
                }
                tempModel.actuallyVersion = templateObj.version;
            }
            LogUtil2.init();
            return tempModel;
        } else {
            // Byte data always gives a MistTemplateModelImpl, sized by the byte count and
            // versioned before parsing.
            double startLoadTime = Performance.currentTime();
            byte[] tempData = (byte[]) templateObj.data;
            MistTemplateModelImpl tempModel = new MistTemplateModelImpl(env, implement);
            tempModel.setEstimateSize(tempData.length);
            ((TemplateModelImpl) tempModel).actuallyVersion = templateObj.version;
            // BCTemplate-format bytes go through the byte[] overload, which depends on useCore;
            // templateLoadParse is assigned, not added to.
            if (BCTemplate.checkFormat(tempData)) {
                LogUtil2.setTag("");
                tempModel.parseTemplateConfig(templateObj, tempData);
                double timeCost = Performance.timeCost(startLoadTime);
                if (performance != null) {
                    performance.templateLoadParse = timeCost;
                }
                KbdLog.d("flex time >> new decode template[" + templateObj.id + "] = " + timeCost);
                LogUtil2.init();
                return tempModel;
            } else if (Mist3Template.checkFormat(tempData)) {
                LogUtil2.setTag("");
                // Mist3-format bytes are wrapped with the template version and the environment's
                // dev-template setting and sent straight to the dispatcher.
                tempModel.parseTemplateConfigInternal(new Mist3Template(tempData, templateObj.version, env.devTemplate));
                double timeCost = Performance.timeCost(startLoadTime);
                if (performance != null) {
                    performance.templateLoadParse = timeCost;
                }
                KbdLog.d("flex time >> mist3 decode template[" + templateObj.id + "] = " + timeCost);
                LogUtil2.init();
                return tempModel;
            } else {
                // Any other bytes are decoded into a TemplateObject and handled by that overload;
                // this branch records no performance time and leaves the log tag unchanged.
                tempModel.parseTemplateConfig(templateObj, TemplateDecoder.decodeByte(tempData), implement.getInfo());
                KbdLog.d("flex time >> decode template[" + templateObj.id + "] = " + Performance.timeCost(startLoadTime));
                return tempModel;
            }
        }
    }
}
