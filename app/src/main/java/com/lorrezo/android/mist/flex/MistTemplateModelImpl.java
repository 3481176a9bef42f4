/*
 * Holds one parsed template and fills it from whichever form the template arrives in: config text
 * sent to the native parser when the environment uses the core, a fastjson JSONObject, an
 * already-parsed TemplateObject, a bytecode BCTemplate, raw binary bytes, or a Mist3Template. The
 * Java-side paths copy keys such as layout, styles, state, functions, notifications and controller
 * into fields. They then resolve the controller class through a hot-dex loader, the client class
 * loader, or the parent model. Sub-templates are stored as raw configs and parsed on first
 * request. Class names that failed to load go into a static set shared by all instances.
 * checkImplement judges completeness by which path filled the model.
 */
package com.lorrezo.android.mist.flex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lorrezo.android.mist.api.ComponentModelLoader;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.DexClassHelper;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.core.expression.AbsExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionParser;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.regex.TargetLoc;
import com.lorrezo.android.mist.core.internal.TemplateDownloader;
import com.lorrezo.android.mist.flex.bytecode.BCTemplate;
import com.lorrezo.android.mist.flex.bytecode.Entry;
import com.lorrezo.android.mist.flex.mist3.Mist3Template;
import com.lorrezo.android.mist.flex.snap.SnapBuilder;
import com.lorrezo.android.mist.flex.snap.SnapNode;
import com.lorrezo.android.mist.flex.template.TemplateElement;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;
import com.lorrezo.android.mist.flex.template.TemplateParser;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;
import com.lorrezo.dynamic.mist3core.Mist3Native;
import com.lorrezo.dynamic.mistx.NativeTemplateModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MistTemplateModelImpl extends TemplateModelImpl {
    public static final String KEY_ACTIONS = "actions";

    public static final String KEY_ATTACH_LAYOUT = "attach-layout";

    public static final String KEY_BIND_STATE = "bindStates";

    public static final String KEY_CONTROLLER = "controller";

    public static final String KEY_CONTROLLER_CONTENT = "controller_content";

    public static final String KEY_DATA_INJECT = "data";

    public static final String KEY_EXP_VERSION = "exp-version";

    public static final String KEY_FUNCTIONS = "functions";

    public static final String KEY_HOT_DEX = "hot-dex";

    public static final String KEY_LAYOUT = "layout";

    public static final String KEY_ON_NOTIFY = "notifications";

    public static final String KEY_SHORT_STYLE = "use-short-style";

    public static final String KEY_SNAP_MODE = "snap-mode";

    public static final String KEY_STATE = "state";

    public static final String KEY_STYLES = "styles";

    public static final String KEY_TEMPLATES = "templates";

    /**
     * Class names that failed to load, shared by every instance for the life of the process. The
     * object, JSON and cached-lookup paths add a name when loadClass throws and check the set
     * before trying again, so a name fails only once on those paths. The bytecode path neither
     * reads nor writes it. It is wrapped with synchronizedSet because models may be parsed on
     * different threads.
     */
    private static final Set<String> NOT_EXIST_CLASS_LIST = Collections.synchronizedSet(new HashSet<String>(32, 0.25f));

    /**
     * True only when SnapBuilder is enabled globally and either SnapBuilder enables this template
     * name or the template's snap-mode value is Boolean.TRUE.
     */
    private boolean snapMode = false;

    private boolean isAppxTemplate = false;

    /**
     * Starts true and changes only when the config holds a rasterize key. Any present value other
     * than Boolean.TRUE (or a JSON false) turns it off.
     */
    private boolean rasterize = true;

    /**
     * The JSON path compares the string form of hot-dex with "true". The bytecode path compares
     * the value with Boolean.TRUE. When it is set, controller resolution goes through
     * initJavaClass instead of a plain loadClass.
     */
    private boolean hotDex = false;

    /**
     * Static map from class name to loaded controller class. getControllerClassCached writes to it
     * after a successful load.
     */
    private static final Map<String, Class<? extends ItemController>> CONTROLLER_CLASS_CACHE = new ConcurrentHashMap<String, Class<? extends ItemController>>(32, 0.25f);

    private ComponentModelLoader componentModelLoader;

    /**
     * Kept as a raw Class. Both getters narrow it with asSubclass, which throws ClassCastException
     * if the loaded class is not an ItemController.
     */
    private Class<?> controllerClass;

    /**
     * Set only by the JSON path, when snap mode is on and the layout arrives as a JSONObject.
     */
    private SnapNode snapRootNode;

    /**
     * Built by initJavaClass through DexClassHelper. It stays null unless hot-dex loading ran and
     * succeeded.
     */
    private ClassLoader templateClassLoader;

    private TemplateObject styles;

    private TemplateObject layout;

    /**
     * Typed Object because the object path accepts either a TemplateObject or an ExpressionNode
     * here, and the JSON path stores whatever the parser returns.
     */
    private Object state;

    private TemplateElement bindState;

    private TemplateObject functions;

    private TemplateObject actions;

    private List<Notification> notifications;

    private TemplateObject dataInject;

    /**
     * In the JSON path a string value is parsed into an expression by ExpressionParser. Any other
     * value, and every value in the object path, is kept as it is.
     */
    private Object reuseIdentifier;

    /**
     * Sub-template name mapped to its unparsed config. getSubTemplate removes an entry when it
     * parses it, so each config is parsed at most once. It stays null when the templates value is
     * missing or empty.
     */
    private HashMap<String, Object> lazySubTemplates;

    /**
     * Defaults to true. An attach-layout key sets it true only for Boolean.TRUE.
     */
    private boolean attach = true;

    public int getExpVersion() {
        return expVersion;
    }

    /**
     * Defaults to 1. Numeric values are truncated with intValue, except in the bytecode path,
     * which rounds them.
     */
    private int expVersion = 1;

    public boolean isUseShortStyle() {
        return useShortStyle;
    }

    /**
     * Only the JSON path sets this, and only Boolean.TRUE turns it on.
     */
    private boolean useShortStyle = false;

    /**
     * Filled only from a non-empty js string in the JSON config.
     */
    private String templateJSCode;

    /**
     * Passed to each TemplateParser this class creates. The JSON path reads it from the config
     * before it builds its parser.
     */
    private boolean noRegexExp = false;

    /**
     * Set by the core text path, the raw binary path, the Mist3 path and the native sub-template
     * constructor. When non-null, isBinaryBuild and isMist3Template defer to it, and
     * checkImplement relies on it alone when the environment uses the core.
     */
    private NativeTemplateModel nativeTemplateModel;

    /**
     * Top-level model. Env and TemplateModel go straight to the base class.
     */
    public MistTemplateModelImpl(Env env, TemplateModel templateModel) {
        super(env, templateModel);
    }

    /**
     * Sub-template model. It reuses the parent's environment and keeps the parent so that getName
     * can build a prefixed name and controller resolution can fall back to the parent's class.
     */
    MistTemplateModelImpl(MistTemplateModelImpl parentModel, String name) {
        super(parentModel.getEnv(), null, true, null);
        this.name = name;
        this.parentModel = parentModel;
    }

    /**
     * Wraps a native sub-model that the parent's native model returned for the name.
     */
    MistTemplateModelImpl(MistTemplateModelImpl parentModel, String name, NativeTemplateModel nativeModel) {
        this(parentModel, name);
        this.nativeTemplateModel = nativeModel;
    }

    @Override
    public void parseTemplateConfig(Template template, String configTxt) {
        if (mEnv.useCore) {
            NativeTemplateModel model = new NativeTemplateModel(getName(), configTxt);
            if (!model.isAvailable()) {
                KbdLog.w("JNI parse fail, format content then try again.");
                model = new NativeTemplateModel(getName(), JSON.toJSONString(JSON.parseObject(configTxt), SerializerFeature.WriteMapNullValue));
                if (!model.isAvailable()) {
                    throw new IllegalArgumentException("error occur while JNI parse Template.");
                }
            }
            nativeTemplateModel = model;
            return;
        }
        super.parseTemplateConfig(template, configTxt);
    }

    @Override
    public void parseTemplateConfig(Template template, JSONObject raw, String rawTxt) {
        // Adds nothing. The JSON form is handled by the base class, which reaches
        // parseTemplateJsonConfigInternal.
        super.parseTemplateConfig(template, raw, rawTxt);
    }

    @Override
    protected boolean parseTemplateObjectConfigInternal(TemplateObject config) {
        Object bundleObject = config.getValueAt("bundle");
        if (bundleObject instanceof String) {
            String bundleName = (String) bundleObject;
            if (!TextUtils.isEmpty(bundleName)) {
                // mEnv is switched to a clone before bundleName is set, so later getEnv calls in
                // this parse, including the class-loader lookup, see the template's bundle.
                mEnv = getEnv().clone();
                mEnv.bundleName = bundleName;
            }
        }
        Object expVerMode = config.getValueAt(KEY_EXP_VERSION);
        if (expVerMode instanceof Number) {
            expVersion = ((Number) expVerMode).intValue();
        }
        // Context used only to compute a controller expression. It predefines is_android and
        // _platform_ and carries the expression version, the debug and dev-template flags and the
        // environment's variables.
        ExpressionContext context = new ExpressionContext();
        context.pushVariableWithKey("is_android", true);
        context.pushVariableWithKey("_platform_", "Android");
        context.setVersion(getExpVersion());
        context.setDebug(MistCore.getInstance().isDebug());
        context.setDevTemplate(getEnv().devTemplate);
        context.pushVariables(getEnv());
        context.setAppX(false);

        Object hotDexObj = config.getValueAt(KEY_HOT_DEX);
        if (hotDexObj != null) {
            hotDex = "true".equals(hotDexObj);
        }

        // Snap mode is considered only when SnapBuilder is enabled globally. A per-name enable
        // wins, and otherwise the template's own snap-mode flag decides.
        if (SnapBuilder.isEnable()) {
            snapMode = SnapBuilder.isEnable(getName());
            if (!snapMode) {
                Object snapModeObj = config.getValueAt(KEY_SNAP_MODE);
                if (snapModeObj != null) {
                    snapMode = Boolean.TRUE.equals(snapModeObj);
                }
            }
        }
        Object style = config.getValueAt(KEY_STYLES);
        if (style instanceof TemplateObject) {
            styles = (TemplateObject) style;
        }

        // Entries are copied unparsed. An empty templates object leaves lazySubTemplates null, so
        // getSubTemplate finds nothing.
        Object templates = config.getValueAt(KEY_TEMPLATES);
        if (templates instanceof TemplateObject) {
            TemplateObject templateObj = (TemplateObject) templates;
            if (!templateObj.isEmpty()) {
                lazySubTemplates = new HashMap<>();
                lazySubTemplates.putAll(templateObj);
            }
        }
        Object attachObj = config.getValueAt(KEY_ATTACH_LAYOUT);
        if (attachObj != null) {
            attach = Boolean.TRUE.equals(attachObj);
        }

        Object layoutObject = config.getValueAt(KEY_LAYOUT);
        if (layoutObject instanceof TemplateObject) {
            layout = (TemplateObject) layoutObject;
        }
        // Only a TemplateObject or an ExpressionNode is accepted. Any other type leaves state as
        // it was.
        Object stateObject = config.get(KEY_STATE);
        if (stateObject instanceof TemplateObject || stateObject instanceof ExpressionNode) {
            state = stateObject;
        }

        // Accepted only when it is a TemplateObject, which is then stored as its TemplateElement
        // type.
        Object bindStateObject = config.get(KEY_BIND_STATE);
        if (bindStateObject instanceof TemplateObject) {
            bindState = (TemplateElement) bindStateObject;
        }
        Object funcsObject = config.get(KEY_FUNCTIONS);
        // functions may be one object or an array of maps. An array is flattened into one
        // TemplateObject, and entries with non-string keys are dropped. A later map overwrites an
        // earlier key: [{a:f1},{b:f2,a:f3}] becomes {a:f3,b:f2}.
        if (funcsObject instanceof TemplateObject) {
            functions = (TemplateObject) funcsObject;
        } else if (funcsObject instanceof TemplateObjectArray) {
            TemplateObjectArray templateObjectArray = (TemplateObjectArray) funcsObject;
            TemplateObject function = new TemplateObject();
            for (Object o : templateObjectArray) {
                if (o instanceof Map) {
                    Set<Map.Entry> fs = ((Map) o).entrySet();
                    for (Map.Entry f : fs) {
                        if (f.getKey() instanceof String) {
                            function.put((String) f.getKey(), f.getValue());
                        }
                    }
                }
            }
            functions = function;
        }

        Object notifyObject = config.get(KEY_ON_NOTIFY);
        // Each entry becomes a Notification whose key and value are parsed again by a new
        // TemplateParser. The action is kept only when the parsed value is a TemplateElement and
        // stays null otherwise.
        if (notifyObject instanceof TemplateObject) {
            List<Notification> notificationList = new ArrayList<>();
            Set<Map.Entry> entries = ((Map) notifyObject).entrySet();
            for (Object o : entries) {
                Notification notification = new Notification();
                notification.key = new TemplateParser(noRegexExp).parseTemplateElement(((Map.Entry) o).getKey());
                Object action = new TemplateParser(noRegexExp).parseTemplateElement(((Map.Entry) o).getValue());
                if (action instanceof TemplateElement) {
                    notification.action = (TemplateElement) action;
                }
                notificationList.add(notification);
            }
            notifications = notificationList;
        }

        Object dataInject = config.get(KEY_DATA_INJECT);
        if (dataInject instanceof TemplateObject) {
            this.dataInject = (TemplateObject) dataInject;
        }

        // A plain string is used as the class name. An expression is computed in the context
        // above, and a non-string result clears classname. The computed Value is recycled once the
        // name has been read.
        Object controllerObject = config.getValueAt(KEY_CONTROLLER);
        boolean loadOk = false;
        if (controllerObject instanceof String) {
            classname = (String) controllerObject;
        } else if (controllerObject instanceof ExpressionNode) {
            Value val = ((ExpressionNode) controllerObject).compute(context);
            if (val != null && val.getValue() instanceof String) {
                classname = (String) val.getValue();
            } else {
                classname = null;
            }
            Value.recycle(val, context);
        }

        // A name is resolved in one of three ways: hot-dex loading, skipping a name already known
        // to be missing, or loadClass, which records the name as missing if it throws. Without a
        // name, a sub-template inherits the parent's controller class.
        if (!TextUtils.isEmpty(classname)) {
            Config.ClientInfoProvider provider = MistCore.getInstance().getConfig().getClientInfoProvider();
            if (hotDex) {
                loadOk = initJavaClass(provider.getClassLoader(mEnv), provider.getApplicationContext());
            } else if (NOT_EXIST_CLASS_LIST.contains(classname)) {
                KbdLog.w("class '" + classname + "' not found for controller.raw string='" + controllerObject + "'.");
            } else {
                try {
                    controllerClass = provider.getClassLoader(getEnv()).loadClass(classname);
                } catch (Exception e) {
                    NOT_EXIST_CLASS_LIST.add(classname);
                    if (context.isDebug()) {
                        KbdLog.e("error occur while load class '" + classname + "' raw string='" + controllerObject + "'.", e);
                    }
                }
            }
        } else if (parentModel != null) {
            controllerClass = ((MistTemplateModelImpl) parentModel).getControllerClass();
        }

        // A present value other than Boolean.TRUE disables rasterizing.
        Object rasterizeObject = config.getValueAt("rasterize");
        if (rasterizeObject != null) {
            rasterize = Boolean.TRUE.equals(rasterizeObject);
        }

        Object reuseIdentifierObject = config.getValueAt("reuse-identifier");
        if (reuseIdentifierObject != null) {
            reuseIdentifier = reuseIdentifierObject;
        }
        return loadOk;
    }

    @Override
    protected boolean parseTemplateJsonConfigInternal(JSONObject raw) {
        boolean loadOk = false;
        ExpressionContext context = new ExpressionContext();
        context.pushVariableWithKey("is_android", true);
        context.pushVariableWithKey("_platform_", "Android");
        context.setVersion(getExpVersion());
        context.pushVariables(getEnv());
        context.setAppX(false);
        boolean debug = MistCore.getInstance().isDebug();
        context.setDebug(debug);

        // Read before the parser is built below, because the parser takes this flag at
        // construction.
        if (raw.containsKey("noRegexExp")) {
            noRegexExp = raw.getBoolean("noRegexExp");
        }

        // Source-map details are kept only in debug mode and only when the map names a file.
        if (debug && raw.containsKey("__source_map__")) {
            JSONObject sourceMapJSON = raw.getJSONObject("__source_map__");
            if (sourceMapJSON != null && sourceMapJSON.containsKey("file")) {
                sourceMapFile = sourceMapJSON.getString("file");
                sourceMapType = sourceMapJSON.getString("srcType");
            }
        }

        TemplateParser parser = new TemplateParser(noRegexExp);

        // The appx value is compared as a string, so both "true" and a JSON true give true.
        if (raw.containsKey("appx")) {
            isAppxTemplate = "true".equals(raw.getString("appx"));
        }
        if (raw.containsKey("js") && !TextUtils.isEmpty(raw.getString("js"))) {
            templateJSCode = raw.getString("js");
        }
        if (raw.containsKey("bundle")) {
            String bundleName = raw.getString("bundle");
            if (!TextUtils.isEmpty(bundleName)) {
                mEnv = getEnv().clone();
                mEnv.bundleName = bundleName;
            }
        }
        if (raw.containsKey(KEY_EXP_VERSION)) {
            Object expVerMode = raw.get(KEY_EXP_VERSION);
            if (expVerMode instanceof Number) {
                expVersion = ((Number) expVerMode).intValue();
            }
        }

        if (raw.containsKey(KEY_SHORT_STYLE)) {
            useShortStyle = Boolean.TRUE.equals(raw.get(KEY_SHORT_STYLE));
        }

        if (raw.containsKey(KEY_HOT_DEX)) {
            hotDex = "true".equals(raw.getString(KEY_HOT_DEX));
        }

        if (SnapBuilder.isEnable()) {
            snapMode = SnapBuilder.isEnable(getName());
            if (!snapMode) {
                Object snapModeObj = raw.get(KEY_SNAP_MODE);
                if (snapModeObj != null) {
                    snapMode = Boolean.TRUE.equals(snapModeObj);
                }
            }
        }

        // The second argument is the negation of the environment's isAppX flag. The parsed result
        // is cast to TemplateObject.
        if (raw.containsKey(KEY_STYLES)) {
            styles = (TemplateObject) parser.parseTemplateElement(raw.getJSONObject(KEY_STYLES), !getEnv().isAppX);
        }

        // Sub-template configs stay raw JSON until getSubTemplate parses one.
        if (raw.containsKey(KEY_TEMPLATES)) {
            JSONObject templates = raw.getJSONObject(KEY_TEMPLATES);
            if (templates != null && !templates.isEmpty()) {
                lazySubTemplates = new HashMap<>();
                lazySubTemplates.putAll(templates);
            }
        }

        if (raw.containsKey(KEY_ATTACH_LAYOUT)) {
            attach = Boolean.TRUE.equals(raw.get(KEY_ATTACH_LAYOUT));
        }

        if (raw.containsKey(KEY_LAYOUT)) {
            System.currentTimeMillis();
            // An already-parsed TemplateObject is used as it is. A JSONObject is either built into
            // a snap tree, with layout set to an empty TemplateObject so that checkImplement still
            // sees a layout, or parsed into a TemplateObject.
            Object layoutObject = raw.get(KEY_LAYOUT);
            if (layoutObject instanceof TemplateObject) {
                layout = (TemplateObject) layoutObject;
            } else if (layoutObject instanceof JSONObject) {
                JSONObject rawLayout = (JSONObject) layoutObject;
                if (snapMode) {
                    Config.ClientInfoProvider clientInfoProvider = MistCore.getInstance().getConfig().getClientInfoProvider();
                    snapRootNode = SnapBuilder.parse(new MistContext(clientInfoProvider.getApplicationContext(), getEnv(), this), rawLayout);
                    layout = new TemplateObject();
                } else {
                    layout = parser.parse(rawLayout, null, true);
                }
            }
        }

        if (raw.containsKey(KEY_STATE)) {
            Object stateObject = raw.get(KEY_STATE);
            state = parser.parseTemplateElement(stateObject);
        }

        TargetLoc targetLoc;

        if (raw.containsKey(KEY_BIND_STATE)) {
            Object bindStateObject = raw.get(KEY_BIND_STATE);
            bindState = (TemplateElement) parser.parseTemplateElement(bindStateObject);
        }
        // A list result is flattened into one TemplateObject as in the object path. In debug mode
        // each map's __target_loc__ value becomes a TargetLoc, and that TargetLoc is attached to
        // every expression-node function in the same map.
        if (raw.containsKey(KEY_FUNCTIONS)) {
            Object funcsObject = raw.get(KEY_FUNCTIONS);
            Object f = parser.parseTemplateElement(funcsObject);
            if (f instanceof List) {
                List fsc = (List) f;
                TemplateObject function = new TemplateObject();
                for (Object f2 : fsc) {
                    if (f2 instanceof Map) {
                        Map map = (Map) f2;
                        // Reset for every map, so one map's location never carries over to the
                        // next.
                        targetLoc = null;
                        if (debug) {
                            targetLoc = TargetLoc.create(map.get("__target_loc__"));
                        }
                        Set<Map.Entry> fs = map.entrySet();
                        for (Map.Entry func : fs) {
                            if (func.getKey() instanceof String) {
                                Object key = func.getValue();
                                if (debug && key instanceof AbsExpressionNode) {
                                    ((AbsExpressionNode) key).setTargetLoc(targetLoc);
                                }
                                function.put((String) func.getKey(), key);
                            }
                        }
                    }
                }
                functions = function;
            } else if (f instanceof TemplateObject) {
                functions = (TemplateObject) f;
            }
        }

        if (raw.containsKey(KEY_ON_NOTIFY)) {
            Object notifyObject = raw.get(KEY_ON_NOTIFY);
            // Unlike the object path, the parsed action is stored whatever its type.
            if (notifyObject instanceof Map) {
                List<Notification> notifications = new ArrayList<>();
                Set<Map.Entry> entries = ((Map) notifyObject).entrySet();
                for (Object o : entries) {
                    Notification notification = new Notification();
                    notification.key = parser.parseTemplateElement(((Map.Entry) o).getKey());
                    notification.action = parser.parseTemplateElement(((Map.Entry) o).getValue());
                    notifications.add(notification);
                }
                this.notifications = notifications;
            }
        }

        if (raw.containsKey(KEY_ACTIONS)) {
            Object actionsObj = raw.get(KEY_ACTIONS);
            actions = (TemplateObject) parser.parseTemplateElement(actionsObj);
        }

        if (raw.containsKey(KEY_DATA_INJECT)) {
            Object dataJSONObject = raw.get(KEY_DATA_INJECT);
            dataInject = (TemplateObject) parser.parseTemplateElement(dataJSONObject);
        }

        // Resolution runs only when the config has a controller key. That includes inheriting the
        // parent's class, so a JSON config without the key never falls back to the parent. An
        // expression result that is not a string leaves classname unchanged.
        if (raw.containsKey(KEY_CONTROLLER)) {
            String controller = raw.getString(KEY_CONTROLLER);
            if (!TextUtils.isEmpty(controller)) {
                // The string is parsed with the second flag set, so it may come back as an
                // ExpressionNode or as a plain String. Each case is handled below.
                Object controllerObject = parser.parseTemplateElement(controller, true);
                if (controllerObject instanceof ExpressionNode) {
                    Object object = TemplateExpressionUtil.computeExpression(controllerObject, context);
                    if (object instanceof String) {
                        classname = (String) object;
                    }
                } else if (controllerObject instanceof String) {
                    classname = (String) controllerObject;
                }
            }
            if (!TextUtils.isEmpty(classname)) {
                Config.ClientInfoProvider provider = MistCore.getInstance().getConfig().getClientInfoProvider();
                if (hotDex) {
                    loadOk = initJavaClass(provider.getClassLoader(mEnv), provider.getApplicationContext());
                } else if (NOT_EXIST_CLASS_LIST.contains(classname)) {
                    KbdLog.w("class '" + classname + "' not found for controller.");
                } else {
                    try {
                        controllerClass = provider.getClassLoader(getEnv()).loadClass(classname);
                    } catch (Exception e) {
                        NOT_EXIST_CLASS_LIST.add(classname);
                        if (context.isDebug()) {
                            KbdLog.e("error occur while load class '" + classname + "' raw string='" + controller + "'.", e);
                        }
                    }
                }
            } else if (parentModel != null) {
                controllerClass = ((MistTemplateModelImpl) parentModel).getControllerClass();
            }
        }

        // getBooleanValue returns false for a null value, so an explicit null disables
        // rasterizing.
        if (raw.containsKey("rasterize")) {
            rasterize = raw.getBooleanValue("rasterize");
        }

        if (raw.containsKey("reuse-identifier")) {
            Object value = raw.get("reuse-identifier");
            if (value instanceof String) {
                reuseIdentifier = ExpressionParser.parse((String) value);
            } else {
                reuseIdentifier = value;
            }
        }

        // Clears the parser's static expression cache after the whole JSON config has been parsed.
        TemplateParser.resetExpCache();
        return loadOk;
    }

    @Override
    protected boolean parseTemplateBinaryCodeRawInternal(byte[] data) {
        NativeTemplateModel nativeTemplateModel = new NativeTemplateModel(getName(), data);
        if (!nativeTemplateModel.isAvailable()) {
            throw new IllegalArgumentException("error occur while JNI parse Template.");
        }
        this.nativeTemplateModel = nativeTemplateModel;
        return true;
    }

    @Override
    protected boolean parseTemplateBinaryCodeInternal(BCTemplate binaryTemplate) {
        binaryBuild = true;
        this.binaryTemplate = binaryTemplate;

        ExpressionContext context = new ExpressionContext();
        context.pushVariableWithKey("is_android", true);
        context.pushVariableWithKey("_platform_", "Android");
        context.setVersion(getExpVersion());
        context.pushVariables(getEnv());
        context.setAppX(false);
        context.setDebug(MistCore.getInstance().isDebug());

        TemplateObject extra = binaryTemplate.getExtra();
        if (extra != null && !extra.isEmpty()) {
            Object expVerMode = extra.getValueAt(KEY_EXP_VERSION);
            if (expVerMode instanceof Number) {
                // Rounded rather than truncated: 2.6 gives 3, while intValue in the other paths
                // would give 2.
                expVersion = Math.round(((Number) expVerMode).floatValue());
            }
            Object rasterizeObject = extra.getValueAt("rasterize");
            if (rasterizeObject != null) {
                rasterize = Boolean.TRUE.equals(rasterizeObject);
            }
            if (SnapBuilder.isEnable()) {
                snapMode = SnapBuilder.isEnable(getName());
                if (!snapMode) {
                    Object snapModeObj = extra.getValueAt(KEY_SNAP_MODE);
                    if (snapModeObj != null) {
                        snapMode = Boolean.TRUE.equals(snapModeObj);
                    }
                }
            }
            Object hotDexObj = extra.getValueAt(KEY_HOT_DEX);
            if (hotDexObj != null) {
                hotDex = Boolean.TRUE.equals(hotDexObj);
            }
            Object attachObj = extra.getValueAt(KEY_ATTACH_LAYOUT);
            if (attachObj != null) {
                attach = Boolean.TRUE.equals(attachObj);
            }
            Object funcsObject = extra.getValueAt(KEY_FUNCTIONS);
            // Each list element is cast to Map without a type check, and its string-keyed entries
            // are merged into one TemplateObject.
            if (funcsObject instanceof List) {
                List fsc = (List) funcsObject;
                TemplateObject function = new TemplateObject();
                for (Object f2 : fsc) {
                    Set<Map.Entry> fs = ((Map) f2).entrySet();
                    for (Map.Entry func : fs) {
                        if (func.getKey() instanceof String) {
                            Object key = func.getValue();
                            function.put((String) func.getKey(), key);
                        }
                    }
                }
                functions = function;
            } else if (funcsObject instanceof TemplateObject) {
                functions = (TemplateObject) funcsObject;
            }
        }

        boolean loadOk = false;
        // The controller name is computed by the template in this context. The missing-class set
        // is not consulted here, and a failed load is not recorded in it.
        classname = (String) this.binaryTemplate.getController(context);
        if (!TextUtils.isEmpty(classname)) {
            Config.ClientInfoProvider provider = MistCore.getInstance().getConfig().getClientInfoProvider();
            if (hotDex) {
                loadOk = initJavaClass(provider.getClassLoader(mEnv), provider.getApplicationContext());
            } else {
                try {
                    controllerClass = provider.getClassLoader(getEnv()).loadClass(classname);
                } catch (Exception e) {
                    if (context.isDebug()) {
                        KbdLog.e("error occur while load class '" + classname + "'.", e);
                    }
                }
            }
        } else if (parentModel != null) {
            controllerClass = ((MistTemplateModelImpl) parentModel).getControllerClass();
        }

        // These must follow the assignment of binaryTemplate because both call getBinaryTemplate()
        // before any check.
        setupNotifications();
        setupActionsList();

        // A missing or empty sub-template object leaves lazySubTemplates null.
        if (binaryTemplate.getSubTemplates() != null && !binaryTemplate.getSubTemplates().isEmpty()) {
            TemplateObject subTemplates = binaryTemplate.getSubTemplates();
            lazySubTemplates = new HashMap<>();
            lazySubTemplates.putAll(subTemplates);
        }

        return loadOk;
    }

    @Override
    protected boolean parseTemplateMist3CodeInternal(Mist3Template mist3Template) {
        Config.ClientInfoProvider clientInfoProvider = MistCore.getInstance().getConfig().getClientInfoProvider();
        Mist3Native.lazyInit(clientInfoProvider.getApplicationContext());

        NativeTemplateModel model = new NativeTemplateModel(getName(), mist3Template.getBytes(), mist3Template.getVersion(),
                mist3Template.isDev());
        if (!model.isAvailable()) {
            throw new IllegalArgumentException("parseMist3TemplateCodeInternal, error occur while JNI parse Template.");
        }
        nativeTemplateModel = model;
        return true;
    }

    @Override
    protected boolean initJavaClass(ClassLoader parent, Context applicationContext) {
        if (getTemplateConfig().containsKey(KEY_CONTROLLER)) {
            Object content = getTemplateConfig().remove(KEY_CONTROLLER_CONTENT);
            if (getTemplateConfig().containsKey(KEY_DEX_PATH)) {
                apkPath = String.valueOf(getTemplateConfig().remove(KEY_DEX_PATH));
                if (new File(apkPath).exists()) {
                    templateClassLoader = DexClassHelper.getTemplateClassLoader(apkPath, classname, parent);
                    if (templateClassLoader != null) {
                        return false;
                    }
                }
            }
            if (content instanceof String) {
                byte[] contentBuffer = Base64.decode((String) content, Base64.DEFAULT);
                apkPath = DexClassHelper.saveResolverFromBytes(applicationContext, classname, contentBuffer);
                templateClassLoader = DexClassHelper.getTemplateClassLoader(apkPath, classname, parent);
                if (templateClassLoader != null) {
                    return true;
                }
            } else if (!TextUtils.isEmpty(classname) && !TextUtils.isEmpty(apkPath)) {
                templateClassLoader = DexClassHelper.getTemplateClassLoader(apkPath, classname, parent);
                if (templateClassLoader != null) {
                    // loaded.
                }
            }
        }
        return false;
    }

    @Override
    protected boolean checkImplement() {
        if (getEnv().useCore) {
            return (nativeTemplateModel != null && nativeTemplateModel.isAvailable());
        }

        if (isBinaryBuild()) {
            return binaryTemplate != null;
        }
        return layout != null;
    }

    public TemplateObject getTemplateLayout() {
        return layout;
    }

    public boolean isSnapMode() {
        return snapMode;
    }

    public SnapNode getSnapRootNode() {
        return snapRootNode;
    }

    public List<Notification> getNotificationList() {
        return notifications;
    }

    public TemplateObject getActionsList() {
        return actions;
    }

    public void setupNotifications() {
        // Runs only for binary builds that have no notifications yet. It calls getBinaryTemplate()
        // before that check, so binaryTemplate must already be set.
        List<Entry> entries = getBinaryTemplate().getNotifications();
        if (isBinaryBuild() && notifications == null && entries != null) {
            notifications = new ArrayList<>();
            for (Entry entry : entries) {
                Notification notification = new Notification();
                notification.key = entry.getKey();
                notification.action = entry.getValue();
                notifications.add(notification);
            }
        }
    }

    public void setupActionsList() {
        // Like setupNotifications, this reads the binary template first and fills actions only if
        // nothing set them earlier.
        TemplateObject templateObject = getBinaryTemplate().getActions();
        if (isBinaryBuild() && actions == null && templateObject != null) {
            actions = templateObject;
        }
    }

    public boolean isBinaryBuild() {
        // A native model decides on its own. Otherwise the flag and a stored bytecode template
        // must both be present.
        if (nativeTemplateModel != null) {
            return nativeTemplateModel.isBinaryBuild();
        }
        return binaryBuild && binaryTemplate != null;
    }

    public BCTemplate getBinaryTemplate() {
        return binaryTemplate;
    }

    public boolean isMist3Template() {
        return nativeTemplateModel != null && nativeTemplateModel.isMist3Template();
    }

    public boolean isRasterize() {
        return rasterize;
    }

    public TemplateObject getFunctions() {
        return functions;
    }

    public Object getTemplateState() {
        return state;
    }

    public void setStateInitializer(LambdaExpressionNode stateInitializer) {
        this.stateInitializer = stateInitializer;
    }

    public LambdaExpressionNode getStateInitializer() {
        return stateInitializer;
    }

    public TemplateObject getTemplateStyle() {
        return styles;
    }

    public TemplateElement getBindState() {
        return bindState;
    }

    public Class<? extends ItemController> getControllerClass() {
        return controllerClass != null ? controllerClass.asSubclass(ItemController.class) : null;
    }

    /**
     * Tries the loaded class first. Then it tries the given name, returning null at once for a
     * name already known to be missing and recording a load failure as missing. Without a name it
     * inherits the parent's class. A successful load is stored both in the field and in the static
     * cache.
     */
    public Class<? extends ItemController> getControllerClassCached(String className) {
        if (controllerClass != null) {
            return controllerClass.asSubclass(ItemController.class);
        } else if (!TextUtils.isEmpty(className)) {
            Config.ClientInfoProvider provider = MistCore.getInstance().getConfig().getClientInfoProvider();
            if (NOT_EXIST_CLASS_LIST.contains(className)) {
                return null;
            }
            try {
                controllerClass = provider.getClassLoader(getEnv()).loadClass(className).asSubclass(ItemController.class);
                CONTROLLER_CLASS_CACHE.put(className, (Class<? extends ItemController>) controllerClass);
            } catch (Exception e) {
                NOT_EXIST_CLASS_LIST.add(className);
            }
        } else if (parentModel != null) {
            controllerClass = ((MistTemplateModelImpl) parentModel).getControllerClass();
        }
        return controllerClass != null ? controllerClass.asSubclass(ItemController.class) : null;
    }

    public static MistTemplateModelImpl createFromContent(Env env, String templateName, String content, JSONObject configJSONObject) {
        return createFromContent(env, templateName, content, configJSONObject, null);
    }

    /**
     * With no config, the content goes through TemplateDownloader's local check, and the result is
     * returned only if it loaded and is cross-platform, otherwise null. With a config, a new model
     * is built and parsed from that config directly. The loader is attached in both cases when a
     * model exists.
     */
    public static MistTemplateModelImpl createFromContent(Env env, String templateName, String content, JSONObject configJSONObject,
            ComponentModelLoader componentModelLoader) {
        MistTemplateModelImpl implement;
        if (configJSONObject == null || configJSONObject.isEmpty()) {
            TemplateModel templateModel = new TemplateModel(templateName, content, null);
            TemplateDownloader.checkLocalTemplates(env, Collections.singletonList(templateModel), null);
            implement = null;
            if (templateModel.isLoaded() && templateModel.isCrossplatform()) {
                implement = (MistTemplateModelImpl) templateModel.getImplement();
            }
            if (implement != null) {
                implement.componentModelLoader = componentModelLoader;
            }
        } else {
            implement = new MistTemplateModelImpl(env, new TemplateModel(templateName, content, null));
            implement.componentModelLoader = componentModelLoader;
            implement.parseTemplateConfigInternal(configJSONObject);
        }
        return implement;
    }

    public boolean isHotDex() {
        return hotDex;
    }

    public ClassLoader getTemplateClassLoader() {
        return templateClassLoader;
    }

    public String getControllerClassName() {
        return classname;
    }

    public TemplateObject getDataInject() {
        return dataInject;
    }

    public Object getReuseIdentifier() {
        return reuseIdentifier;
    }

    public ComponentModelLoader getComponentModelLoader() {
        return componentModelLoader;
    }

    @Override
    public boolean isAttachLayout() {
        return attach;
    }

    public boolean isAppxTemplate() {
        return isAppxTemplate;
    }

    public String getTemplateJSCode() {
        return templateJSCode;
    }

    @Override
    public TemplateModel getSubTemplate(String templateName) {
        if (getEnv().useCore) {
            if (nativeTemplateModel == null) {
                return null;
            }
            NativeTemplateModel subTemplateModel = nativeTemplateModel.getSubTemplateModel(templateName);
            if (subTemplateModel == null) {
                return null;
            }
            return new MistTemplateModelImpl(this, templateName, subTemplateModel);
        } else if (subTemplateModel != null || (lazySubTemplates != null && lazySubTemplates.containsKey(templateName))) {
            MistTemplateModelImpl impl = null;
            if (subTemplateModel != null && subTemplateModel.containsKey(templateName)) {
                return subTemplateModel.get(templateName);
            } else if (lazySubTemplates.containsKey(templateName)) {
                if (subTemplateModel == null) {
                    subTemplateModel = new ConcurrentHashMap<>();
                }
                Map<String, Object> config = (Map<String, Object>) lazySubTemplates.remove(templateName);
                impl = new MistTemplateModelImpl(this, templateName);
                impl.parseTemplateConfigInternal(config);
                subTemplateModel.put(templateName, impl);
            }
            return impl;
        }
        return null;
    }

    @Override
    public String getName() {
        if (isSubTemplate) {
            return parentModel.getName() + (isMist3Template() ? "#" : "-") + name;
        }
        return super.getName();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MistTemplateModelImpl) {
            MistTemplateModelImpl templateModel = (MistTemplateModelImpl) o;
            if (!layout.equals(templateModel.layout)) {
                return false;
            }
        }
        return super.equals(o);
    }

    /**
     * One notification pairing a key with its action. The object path leaves action null when the
     * value is not a TemplateElement.
     */
    public static class Notification {
        public Object key;

        public Object action;
    }

    /**
     * Defaults to 0 until setEstimateSize is called.
     */
    private int estimateSize = 0;

    public void setEstimateSize(int estimateSize) {
        this.estimateSize = estimateSize;
    }

    @Override
    public int getEstimateSize() {
        return estimateSize;
    }

    public NativeTemplateModel getNativeTemplate() {
        return nativeTemplateModel;
    }

    public String getSourceMapFile() {
        return sourceMapFile;
    }

    public String getSourceMapType() {
        return sourceMapType;
    }

    /**
     * Always returns null. The parsed notifications are available from getNotificationList.
     */
    @Deprecated
    public TemplateObject getNotifications() {
        return null;
    }

    private String sourceMapFile;

    private String sourceMapType;

    /**
     * Set only by the bytecode path, and checked together with binaryTemplate in isBinaryBuild.
     */
    private boolean binaryBuild = false;

    private BCTemplate binaryTemplate = null;

    /**
     * Assigned only through setStateInitializer.
     */
    private LambdaExpressionNode stateInitializer = null;

    @Override
    public boolean isCrossplatform() {
        return true;
    }
}
