/*
 * Connects a native layer and the Mist template engine for a Flutter host through static methods
 * only. init stores the application context and the method-channel action handler, and
 * loadMistItem returns null until init has run. loadMistItem parses template-info JSON and
 * resolves a TemplateModel from a parent item's subtemplate, a registered provider, or a download.
 * It then creates a MistItem with a JNI measurer and an action handler that forwards registered
 * actions to the Flutter side. The other methods act on that item: they build its display nodes,
 * serialize them to renderer JSON, fire node events, look up its flutter-controller name and push
 * state updates.
 */
package com.ralrolia.mist.mist_flutter;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.mist.mist_flutter.action.MethodChannelInvokeActionHandler;
import com.ralrolia.mist.mist_flutter.action.MethodChannelInvokeActionResultCallback;
import com.ralrolia.mist.mist_flutter.measure.MistFlutterJniMeasurer;
import com.ralrolia.mist.mist_flutter.model.FlutterTemplateInfo;
import com.ralrolia.mist.mist_flutter.model.RendererNode;
import com.ralrolia.mist.mist_flutter.provider.IFlutterTemplateProvider;
import com.ralrolia.mist.mist_flutter.utils.Util;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.plugin.action.IInvokeActionHandler;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * All state is static, so whatever init, release and setTemplateProvider set applies to every item
 * loaded from then on.
 */
public class MistBridge {

    private static final String TAG = "MistBrige";

    /**
     * Read each time an action fires, not captured at load time, so release or a later init
     * changes how already-loaded items handle actions.
     */
    private static MethodChannelInvokeActionHandler methodChannelInvokeActionHandler;
    /**
     * Holds the application context rather than the caller's context, so a short-lived context
     * passed to init is not retained; release does not clear it.
     */
    private static Context applicationContext;

    static {
        // The native library backs nativeFindMistItem and nativeGetRegisteredActionList; a load
        // failure caught here is only logged.
        try {
            System.loadLibrary("mist_flutter");
        } catch (Exception e) {
            Log.e(TAG, "MistBrige loadLibrary error, e=" + e);
        }
    }

    /**
     * Must be called before loadMistItem, which returns null while applicationContext is unset.
     */
    public static void init(@NonNull Context context,
                            @NonNull MethodChannelInvokeActionHandler methodChannelInvokeActionHandler) {
        applicationContext = context.getApplicationContext();
        MistBridge.methodChannelInvokeActionHandler = methodChannelInvokeActionHandler;
    }

    /**
     * Clears only the action handler; loaded items keep working, but their invokeAction returns
     * false at the null-handler check from then on.
     */
    public static void release() {
        methodChannelInvokeActionHandler = null;
    }

    /**
     * Held weakly, so the bridge does not keep the provider alive; once it is collected, get()
     * returns null and loadMistItem falls back to downloading the template.
     */
    @NonNull
    private static WeakReference<IFlutterTemplateProvider> templateProviderWeakReference
            = new WeakReference<>(null);

    public static void setTemplateProvider(IFlutterTemplateProvider provider) {
        templateProviderWeakReference = new WeakReference<>(provider);
    }

    /**
     * Returns null if init has not run, if infoJson does not parse, or if no template model could
     * be obtained; mistItemId ties the new item to its native counterpart for measuring and action
     * lookups.
     */
    public static MistItem loadMistItem(long mistItemId, String infoJson, String dataJson) {

        long start = SystemClock.elapsedRealtime();

        Log.d(TAG, "MistFlutter loadMistItem 0");

        if (applicationContext == null) {
            return null;
        }
        FlutterTemplateInfo templateInfo = null;
        try {
            // A parse failure is only logged, leaving templateInfo null so the next check returns
            // null.
            templateInfo = JSON.toJavaObject(JSON.parseObject(infoJson), FlutterTemplateInfo.class);
        } catch (Exception e) {
            Log.w(TAG, "MistBridge loadMistItem parse FlutterTemplateInfo error, e=" + e);
        }

        long parseInfoTs = SystemClock.elapsedRealtime();

        if (templateInfo == null) {
            return null;
        }
        Env env = new Env();
        env.packageName = applicationContext.getPackageName();
        env.isFlutter = true;
        TemplateModel templateModel;
        boolean success;
        IFlutterTemplateProvider templateProvider = templateProviderWeakReference.get();
        // Template source priority: a subtemplate reference wins, then a live provider, then a
        // download by template id; success records whether the chosen source produced a model.
        if (templateInfo.getSubTemplate() != null) {
            // The native side is asked for the already-loaded parent item by its id; if it is
            // unknown, templateModel stays null and success is false.
            MistItem mistItem = nativeFindMistItem(templateInfo.getSubTemplate().getMistItemId());
            if (mistItem != null) {
                templateModel = mistItem.getTemplateModel().getSubTemplate(templateInfo.getSubTemplate().getSubTemplateName());
            } else {
                templateModel = null;
            }
            success = templateModel != null;
        } else if (templateProvider != null) {
            templateModel = templateProvider.provide(templateInfo);
            success = templateModel != null;
        } else {
            // Builds a model from the template id alone and has MistCore download it; an exception
            // during download counts as failure, not a crash.
            templateModel = new TemplateModel(templateInfo.getId(), null, null);
            Log.d(TAG, "MistFlutter loadMistItem 2");
            try {
                success = MistCore.getInstance().downloadTemplate(applicationContext, env, Collections.singletonList(templateModel));
            } catch (Exception e) {
                Log.e(TAG, "MistFlutter loadMistItem error, e=" + e);
                success = false;
            }
        }

        long downloadTemplateTs = SystemClock.elapsedRealtime();

        Log.d(TAG, "MistFlutter loadMistItem 1");

        // A null or empty dataJson leaves data null; a non-empty string goes straight to
        // parseObject with no catch around it.
        JSONObject data = null;
        if (TextUtils.isEmpty(dataJson) == false) {
            data = JSON.parseObject(dataJson);
        }

        Log.d(TAG, "MistFlutter loadMistItem success=" + success);

        long parseDataTs = SystemClock.elapsedRealtime();

        MistItem mistItem = null;
        // On failure mistItem stays null and is returned as such after the timing log.
        if (success) {

            mistItem = MistCore.getInstance().createMistItem(
                    applicationContext, templateModel, env, data);

            // The measurer is bound to the same mistItemId the native layer uses.
            mistItem.setInteractionMeasurer(new MistFlutterJniMeasurer(mistItemId));

            // action
            mistItem.setInvokeActionHandler(new IInvokeActionHandler() {
                @Override
                public boolean invokeAction(NodeEvent nodeEvent, String actionName, Object argument, NodeActionCallback callback) {
                    // Asks the native side which actions this item has registered; an empty or
                    // null answer means none, so the action is reported as unhandled.
                    String registeredActionListJson = nativeGetRegisteredActionList(mistItemId, actionName);
                    if (TextUtils.isEmpty(registeredActionListJson)) {
                        return false;
                    }
                    JSONArray registeredActionJsonArray;
                    try {
                        // A result that is not a JSON array fails the cast, is caught, and yields
                        // false.
                        registeredActionJsonArray = (JSONArray) JSON.parse(registeredActionListJson);
                    } catch (Exception e) {
                        Log.w(TAG, "MistBridge invokeAction JSON.parse error, e=" + e);
                        return false;
                    }
                    // The action must be listed by name, e.g. ["tap","open"] accepts actionName
                    // "tap" and rejects "swipe".
                    if (registeredActionJsonArray == null
                        || registeredActionJsonArray.contains(actionName) == false) {
                        Log.i(TAG, "MistBridge registeredActionJsonArray(" + registeredActionJsonArray + ")" + " not contains " + actionName);
                        return false;
                    }
                    // Copied to a local once, so the null check and the call use the same
                    // reference even if release runs in between.
                    MethodChannelInvokeActionHandler actionHandler = methodChannelInvokeActionHandler;
                    if (actionHandler == null) {
                        Log.w(TAG, "MistBridge invokeAction invokeActionHandler is null");
                        return false;
                    }
                    // The node is passed to the handler by its event key, not as an object.
                    String nodeEventKey = nodeEvent.node.getNodeEventKey();
                    actionHandler.invokeAction(
                            mistItemId,
                            nodeEventKey,
                            actionName,
                            argument,
                            new MethodChannelInvokeActionResultCallback(nodeEvent, callback));
                    // True tells Mist the action was taken over; the outcome is reported through
                    // MethodChannelInvokeActionResultCallback, which wraps the original node event
                    // and callback.
                    return true;
                }
            });
        }

        long end = SystemClock.elapsedRealtime();

        // Logs total time and the four phases: parse info, obtain template, parse data, create
        // item. E.g. timestamps 1000, 1005, 1050, 1052, 1060 give duration=60(5,45,2,8).
        Log.d(TAG,
                String.format("MistFlutterPerformance loadMistItem duration=%d(%d,%d,%d,%d)",
                    end - start,
                    parseInfoTs - start,
                    downloadTemplateTs - parseInfoTs,
                    parseDataTs - downloadTemplateTs,
                    end - parseDataTs));

        return mistItem;
    }

    /**
     * Builds the display node tree that getRendererData later reads through getDisplayNode; a null
     * item is ignored.
     */
    public static void buildDisplayNode(MistItem mistItem) {
        if (mistItem == null) {
            return;
        }
        long start = System.currentTimeMillis();
        mistItem.buildDisplayNode();
        long duration = System.currentTimeMillis() - start;
        Log.d(TAG, "MistFlutterPerformance buildDisplayNode duration=" + duration);
    }

    /**
     * Converts the root display node into a RendererNode tree and serializes it to JSON; returns
     * null for a null item or when the conversion yields no node.
     */
    public static String getRendererData(MistItem mistItem) {
        if (mistItem == null) {
            return null;
        }
        long start = System.currentTimeMillis();
        DisplayNode rootNode = mistItem.getDisplayNode();
        RendererNode rendererNode = Util.displayNode2RendererModel(rootNode);
        if (rendererNode == null) {
            return null;
        }
        String rendererData = JSON.toJSON(rendererNode).toString();
        long duration = System.currentTimeMillis() - start;
        Log.d(TAG, "MistFlutterPerformance getRendererData duration=" + duration);
        return rendererData;
    }

    public static native MistItem nativeFindMistItem(long mistItemId);
    public static native String nativeGetRegisteredActionList(long mistItemId, String actionName);

    /**
     * Finds the node by its event key and fires the named event on it; an unknown key does
     * nothing.
     */
    public static void invokeMistEvent(MistItem mistItem, String nodeEventKey, String eventName) {
        DisplayNode eventNode = Util.findDisplayNode(mistItem, nodeEventKey);
        if (eventNode != null) {
            eventNode.invokeEvent(eventName);
        }
    }

    /**
     * Resolves the controller name in two steps: first the parent template's "templates" entry for
     * this subtemplate, then the "flutter-controller" key in the item's own implement config; null
     * if neither has one.
     */
    public static String getFlutterControllerName(MistItem mistItem) {
        if (mistItem == null || mistItem.getTemplateModel() == null) {
            return null;
        }
        // subtemplate
        if (mistItem.getTemplateModel() instanceof MistTemplateModelImpl) {
            MistTemplateModelImpl templateModel = (MistTemplateModelImpl)mistItem.getTemplateModel();
            if (templateModel.isSubTemplate()
                && templateModel.getParentModel() != null
                && templateModel.getParentModel().getTemplateConfig() != null
                && templateModel.getParentModel().getTemplateConfig().containsKey("templates")) {
                Object templatesObj = templateModel.getParentModel().getTemplateConfig().get("templates");
                if (templatesObj instanceof JSONObject) {
                    JSONObject templates = (JSONObject) templatesObj;
                    // Matches by identity: only the entry whose name the parent resolves to this
                    // exact model object counts. E.g. templates
                    // {"cell":{"flutter-controller":"CellCtrl"}} with this model equal to
                    // getSubTemplate("cell") returns "CellCtrl".
                    for (Iterator<Map.Entry<String, Object>> iterator = templates.entrySet().iterator(); iterator.hasNext(); ) {
                        Map.Entry<String, Object> entry = iterator.next();
                        if (templateModel.getParentModel().getSubTemplate(entry.getKey()) == mistItem.getTemplateModel()
                            && entry.getValue() instanceof JSONObject) {
                            return ((JSONObject) entry.getValue()).getString("flutter-controller");
                        }
                    }
                }
            }
        }
        // normal
        if (mistItem.getTemplateModel().getImplement() == null
            || mistItem.getTemplateModel().getImplement().getTemplateConfig() == null
            || mistItem.getTemplateModel().getImplement().getTemplateConfig().containsKey("flutter-controller") == false) {
            // Also reached by a subtemplate with no matching entry, which then falls back to its
            // own implement config.
            return null;
        }
        return mistItem.getTemplateModel().getImplement().getTemplateConfig().getString("flutter-controller");
    }

    /**
     * Returns false without touching the item when it is null or stateJson is empty; otherwise
     * returns whatever MistItem.updateState reports.
     */
    public static boolean updateState(MistItem mistItem, String stateJson) {
        if (mistItem == null || TextUtils.isEmpty(stateJson)) {
            return false;
        }
        return mistItem.updateState(JSON.parseObject(stateJson));
    }
}
