/*
 * Loads a dynamic cart food bar (a UI template plus its companion script resource) and uses it to
 * render a view and run script functions. The static side holds one shared state for the whole
 * process. loadRes requests the package asynchronously, validates it in onTemplateLoaded, and
 * starts a script scene. Only when the scene reports success is the template stored, which makes
 * isAvailable true. Instances then act as a view addon: createView builds the view, setAttribute
 * collects props, applyAttributes binds them, and createMeasure sizes it. runMethod forwards calls
 * into the loaded scene, and repeated failures or a missing scene switch the feature off.
 */
package me.ele.cartv2.mist;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.wm_framework.ljs.LjsWorker;
import me.ele.android.wm_framework.widget.mist.WMMistView;
import me.ele.base.BaseApplication;
import me.ele.component.mist.MistManager;
import me.ele.logic.LogicCallback;
import me.ele.wm.utils.ApiMonitorLogger;

/**
 * 动态购物车
 */
public class DynamicCartFoodBar {
    /**
     * Checked at the top of every method: when the runtime supports the given id, the call is
     * dispatched through it and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    public static final String RUN_LOGIC_METHOD = "runLogicMethod";
    public static final String LOG_TAG = "DynamicCart";

    private static final String RESOURCE_NAME = "wm_dynamic_cart";

    /**
     * Blocks overlapping template requests. It is set in requestFoodBarTemplate and cleared at the
     * start of both load callbacks.
     */
    private static boolean loading;
    /**
     * Set to true on script init status 2, on the third script error, or when runMethod finds no
     * scene. No code here sets it back to false, so the feature stays off for the rest of the
     * process.
     */
    private static boolean disabled;
    /**
     * Id of the script scene that is currently initialized. It is null before the first successful
     * init and after destroy, and runMethod treats null as fatal.
     */
    private static String loadedUniqueId;
    /**
     * Pair of the UI template and the script resource. It is set only when scene init reports
     * status 1, and destroy clears it.
     */
    private static Pair<TemplateModel, TemplateModel2> foodBarTemplate;
    /**
     * Counts failed script calls from runMethod; nothing here resets it.
     */
    private static int ljsiErrorCount;

    public static boolean isAvailable() {
        IpChange $ipChange = DynamicCartFoodBar.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27510")) {
            return ((Boolean) $ipChange.ipc$dispatch("27510", new Object[0])).booleanValue();
        }
        // True only after the asynchronous load has finished, so it stays false right after the
        // first loadRes call returns.
        return !disabled && foodBarTemplate != null;
    }

    /**
     * Does nothing when the feature is disabled or a template is already stored. Otherwise it
     * initializes the bootstrap and requests the template, and any exception thrown in that path
     * is logged rather than rethrown.
     */
    public static void loadRes() {
        IpChange $ipChange = DynamicCartFoodBar.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27509")) {
            $ipChange.ipc$dispatch("27509", new Object[0]);
        } else if (disabled) {
        } else {
            if (DynamicCartFoodBar.isAvailable()) {
            } else {
                try {
                    EMagexBootstrap.initEleme(BaseApplication.get());
                    DynamicCartFoodBar.requestFoodBarTemplate();
                } catch (Exception e) {
                    ApiMonitorLogger.logErrorWithMonitor(DynamicCartFoodBar.LOG_TAG, "loadResByScene error", e);
                }
            }
        }
    }

    private static void requestFoodBarTemplate() {
        IpChange $ipChange = DynamicCartFoodBar.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27515")) {
            $ipChange.ipc$dispatch("27515", new Object[0]);
        } else if (!loading) {
            loading = true;
            // Asks for the "foodBar" child of the package. Success goes to onTemplateLoaded and
            // failure to onTemplateLoadError.
            MistPageResController.getInstance().loadTemplateFromPackage(RESOURCE_NAME, "foodBar", null,
                    res -> onTemplateLoaded(res), throwable -> onTemplateLoadError(throwable));
        }
    }

    private static void onTemplateLoaded(TemplateModel2 foodBarTemplateRes) throws Exception {
        IpChange $ipChange = DynamicCartFoodBar.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27513")) {
            $ipChange.ipc$dispatch("27513", new Object[]{foodBarTemplateRes});
            return;
        }
        // Cleared before validation, so a package that fails any check below can be requested
        // again.
        loading = false;
        if (foodBarTemplateRes == null) {
            throw new IOException("foodBarTemplate is null");
        }
        // parseData must be a TemplateModel; a null or wrong type ends the load with an
        // IOException.
        TemplateModel foodBarUiRes = foodBarTemplateRes.parseData instanceof TemplateModel ? (TemplateModel) foodBarTemplateRes.parseData : null;
        if (foodBarUiRes == null) {
            throw new IOException("foodBarUiRes is null");
        }
        // A UI template that is not yet loaded is downloaded synchronously, with its extras passed
        // through the env; a false result aborts the load.
        if (!foodBarUiRes.isLoaded()) {
            Env env = new MistManager.MistEnv();
            env.put("extras", foodBarUiRes.getExtras());
            if (!MistCore.getInstance().downloadTemplate(env, Collections.singletonList(foodBarUiRes))) {
                throw new IOException("foodBarUiRes is not success");
            }
        }
        TemplateModel2 packageTemplateRes = foodBarTemplateRes.parent instanceof TemplateModel2 ? (TemplateModel2) foodBarTemplateRes.parent : null;
        if (packageTemplateRes == null) {
            throw new IOException("packageTemplateRes is null");
        }
        // The script is looked up as a sibling through the parent package, not as a child of the
        // foodBar resource.
        TemplateModel2 ljsTemplateMode = packageTemplateRes.getChildRes("indexJS");
        if (ljsTemplateMode == null) {
            throw new IOException("uiRes indexJS not found version: " + packageTemplateRes.version);
        } else if (!ResManager.getInstance().getLocalRes(ljsTemplateMode) || ljsTemplateMode.fileData == null) {
            throw new IOException("ljsTemplateMode.fileData is null: " + packageTemplateRes.version);
        } else {
            final String uniqueId = ljsTemplateMode.uniqueId;
            final Pair<TemplateModel, TemplateModel2> currentTemplate = new Pair<>(foodBarUiRes, ljsTemplateMode);
            // Skips re-initializing when this id is already loaded, and then foodBarTemplate is
            // left unchanged. Example: with "a" loaded, a new id "a" does nothing. A new id "b"
            // starts a scene for "b", and on success scene "a" is destroyed and the stored id
            // becomes "b".
            if (!TextUtils.equals(loadedUniqueId, uniqueId)) {
                LjsWorker.initScene(ljsTemplateMode, uniqueId, new LjsWorker.InitListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onResult(String scene, int status, Exception exception) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "27640")) {
                            change.ipc$dispatch("27640", new Object[]{this, scene, status, exception});
                        } else if (uniqueId.equals(scene)) {
                            // Status 1 publishes the template and makes isAvailable true. Status 2
                            // disables the feature, and any other status leaves the state
                            // unchanged.
                            if (status == 1) {
                                DynamicCartFoodBar.foodBarTemplate = currentTemplate;
                                // Release the previously loaded scene before switching to the new one
                                if (!TextUtils.equals(DynamicCartFoodBar.loadedUniqueId, uniqueId)) {
                                    LjsWorker.destroyScene(DynamicCartFoodBar.loadedUniqueId);
                                    DynamicCartFoodBar.loadedUniqueId = uniqueId;
                                }
                            } else if (status == 2) {
                                DynamicCartFoodBar.disabled = true;
                            }
                        }
                    }
                });
            }
        }
    }

    private static void onTemplateLoadError(Throwable throwable) throws Exception {
        IpChange $ipChange = DynamicCartFoodBar.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27514")) {
            $ipChange.ipc$dispatch("27514", new Object[]{throwable});
            return;
        }
        // Clears the loading flag so a later loadRes can retry. Only the message is logged, and an
        // empty string is used when the throwable is null.
        loading = false;
        StringBuilder sb = new StringBuilder();
        sb.append("triggerFoodBarError ");
        sb.append(throwable != null ? throwable.getMessage() : "");
        ApiMonitorLogger.logErrorWithMonitor(LOG_TAG, sb.toString(), (Throwable) null);
    }

    // Disables the dynamic cart after three script failures
    private static void recordLjsiError() {
        IpChange $ipChange = DynamicCartFoodBar.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27517")) {
            $ipChange.ipc$dispatch("27517", new Object[0]);
            return;
        }
        // Example: the first and second failures only increment the count. The third sets disabled
        // and logs, and every later failure logs again because the count stays at 3 or more.
        ljsiErrorCount++;
        if (ljsiErrorCount >= 3) {
            disabled = true;
            disabled = true;
            ApiMonitorLogger.logErrorWithMonitor(LOG_TAG, "triggerLjsiError", (Throwable) null);
        }
    }

    /**
     * Runs a function in the loaded script scene and hands the callback the result as a
     * JSONObject. Script errors are passed on together with the original params.
     */
    public static void runMethod(String method, final JSONObject params, final LogicCallback callback) {
        IpChange $ipChange = DynamicCartFoodBar.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27516")) {
            $ipChange.ipc$dispatch("27516", new Object[]{method, params, callback});
            return;
        }
        String uniqueId = loadedUniqueId;
        // A null id means no scene was ever initialized or destroy has run, and such a call turns
        // the whole feature off.
        if (uniqueId == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("runMethodNULL ");
            sb.append(method);
            ApiMonitorLogger.logErrorWithMonitor(LOG_TAG, sb.toString(), (Throwable) null);
            disabled = true;
            return;
        }
        LjsWorker.executeFunction(uniqueId, method, params, new LjsWorker.ExecuteCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Object object) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "27634")) {
                    change.ipc$dispatch("27634", new Object[]{this, object});
                    return;
                }
                // A JSONObject is passed through and a String is parsed. A failed parse or any
                // other type reaches the callback as null.
                JSONObject result = null;
                if (object instanceof JSONObject) {
                    result = (JSONObject) object;
                } else if (object instanceof String) {
                    try {
                        result = JSONObject.parseObject((String) object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "27630")) {
                    change.ipc$dispatch("27630", new Object[]{this, e});
                    return;
                }
                // The caller is notified before the failure is counted toward disabling.
                callback.onError(e, params);
                DynamicCartFoodBar.recordLjsiError();
            }
        });
    }

    /**
     * The view most recently bound to this instance. It is cleared when applyAttributes rebinds
     * the same view to another instance.
     */
    @Nullable
    private WMMistView mistView;
    /**
     * Props collected by setAttribute and handed to the view as data.
     */
    private final Map<String, Object> attributes = new HashMap();

    public Object getViewClass(DisplayAddonNode node) {
        IpChange $ipChange = DynamicCartFoodBar.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27504")) {
            return $ipChange.ipc$dispatch("27504", new Object[]{this, node});
        }
        return WMMistView.class;
    }

    /**
     * Returns null while no template is available. The new view is kept in mistView so that
     * applyAttributes can recognize it.
     */
    public View createView(Context context, DisplayAddonNode node) {
        IpChange $ipChange = DynamicCartFoodBar.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27494")) {
            return (View) $ipChange.ipc$dispatch("27494", new Object[]{this, context, node});
        } else if (!DynamicCartFoodBar.isAvailable()) {
            return null;
        } else {
            this.mistView = new WMMistView(context);
            // Gravity.END
            this.mistView.setGravity(8388613);
            this.mistView.setViewPortSize(Float.NaN, Float.NaN);
            return this.mistView;
        }
    }

    /**
     * Stores any non-empty name; null or empty names are ignored. Example: ("ATTR", x) stores x
     * under both "ATTR" and "foodbarAttrs", because the match ignores case. Every path returns
     * false.
     */
    public boolean setAttribute(String propName, Object attr) {
        IpChange $ipChange = DynamicCartFoodBar.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27506")) {
            return ((Boolean) $ipChange.ipc$dispatch("27506", new Object[]{this, propName, attr})).booleanValue();
        }
        if (!DynamicCartFoodBar.isAvailable()) {
            return false;
        }
        if (!TextUtils.isEmpty(propName)) {
            this.attributes.put(propName, attr);
            if ("attr".equalsIgnoreCase(propName)) {
                this.attributes.put("foodbarAttrs", attr);
            }
        }
        return false;
    }

    /**
     * Binds the stored attributes to a WMMistView and returns true; any other view type, or an
     * exception (which is logged), gives false. The view tag records the instance that last bound
     * it. A view with no such tag gets a full render from the stored UI template.
     */
    public boolean applyAttributes(View view, DisplayAddonNode node) {
        IpChange $ipChange = DynamicCartFoodBar.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27486")) {
            return ((Boolean) $ipChange.ipc$dispatch("27486", new Object[]{this, view, node})).booleanValue();
        } else if (!DynamicCartFoodBar.isAvailable()) {
            return false;
        } else {
            try {
                if (view instanceof WMMistView) {
                    Object oldLogic = view.getTag(R.id.food_bar_mist_tag);
                    if (oldLogic instanceof DynamicCartFoodBar) {
                        ((DynamicCartFoodBar) oldLogic).mistView = null;
                        if (this.mistView == view) {
                            // The view was created by this instance but was last bound by another
                            // one. onInit is run only if the props differ from that owner's props.
                            if (!this.attributes.equals(((DynamicCartFoodBar) oldLogic).attributes)) {
                                System.currentTimeMillis();
                                ((WMMistView) view).runAction("onInit", this.attributes);
                            }
                        } else {
                            System.currentTimeMillis();
                            ((WMMistView) view).updateData(this.attributes);
                            ((WMMistView) view).runAction("onInit", this.attributes);
                        }
                    } else {
                        System.currentTimeMillis();
                        ((WMMistView) view).updateView(foodBarTemplate.first, this.attributes);
                    }
                    // Marks this instance as the view's owner, so the next binding can compare
                    // against it.
                    view.setTag(R.id.food_bar_mist_tag, this);
                    this.mistView = (WMMistView) view;
                    return true;
                }
            } catch (Exception e) {
                ApiMonitorLogger.logErrorWithMonitor(LOG_TAG, "applyAttribute", e);
            }
        }
        return false;
    }

    /**
     * Tears down the scene and clears the template, so isAvailable is false until loadRes succeeds
     * again. It does not reset disabled or the error count.
     */
    public static void destroy() {
        IpChange $ipChange = DynamicCartFoodBar.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27497")) {
            $ipChange.ipc$dispatch("27497", new Object[0]);
            return;
        }
        if (loadedUniqueId != null) {
            LjsWorker.destroyScene(loadedUniqueId);
        }
        loadedUniqueId = null;
        foodBarTemplate = null;
        ApiMonitorLogger.logInfo(LOG_TAG, "destroy");
    }

    /**
     * The measure ignores the given constraints: onMeasure always returns the same fixed size, and
     * onBaseline always returns 0.
     */
    public DisplayFlexNode.IMeasure createMeasure() {
        IpChange $ipChange = DynamicCartFoodBar.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27500")) {
            return (DisplayFlexNode.IMeasure) $ipChange.ipc$dispatch("27500", new Object[]{this});
        }
        return new DisplayFlexNode.IMeasure() {
            private static transient IpChange $ipChange;

            @Override
            public float[] onMeasure(float width, float height) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "27625")) {
                    return (float[]) change.ipc$dispatch("27625", new Object[]{this, width, height});
                }
                return new float[]{112.0f, 42.0f};
            }

            @Override
            public float onBaseline(float width, float height) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "27621")) {
                    return ((Float) change.ipc$dispatch("27621", new Object[]{this, width, height})).floatValue();
                }
                return 0.0f;
            }
        };
    }
}
