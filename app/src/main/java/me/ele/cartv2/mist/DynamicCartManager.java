/*
 * Keeps process-wide state for a templated food bar and cart bar, and acts as the per-node adapter
 * that creates and binds the food bar view. loadResources starts the template runtime and loads
 * both templates for the "wm_dynamic_cart" scene. The food bar path checks its UI template and its
 * "indexJS" script, then starts a script worker, and publishes foodBarResource and foodBarUniqueId
 * only after that worker reports ready. isFoodBarReady gates view creation and binding, and
 * runMethod runs script functions on the current worker. Three script errors or a failed worker
 * set ljsDisabled, after which loading and binding stop.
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
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.wm_framework.ljs.LjsWorkerManager;
import me.ele.android.wm_framework.widget.mist.WMMistView;
import me.ele.base.BaseApplication;
import me.ele.component.mist.MistManager;
import me.ele.logic.LogicCallback;
import me.ele.wm.utils.WmMonitorUtils;

public class DynamicCartManager {
    private static final boolean DEBUG = false;
    public static final String RUN_LOGIC_METHOD = "runLogicMethod";
    public static final String TAG = "DynamicCart";
    private static transient IpChange $ipChange;
    /**
     * Set by the cart bar load callbacks: true after a successful load, false after an error.
     */
    private static boolean cartBarVisible;
    /**
     * UI template paired with its script resource; set only after a worker reports ready, and
     * cleared by destroyFoodBar.
     */
    private static Pair<TemplateModel, TemplateModel2> foodBarResource;
    /**
     * Blocks overlapping food bar loads; cleared in both the loaded and error callbacks.
     */
    private static boolean foodBarLoading;
    /**
     * Id of the script worker serving the food bar; runMethod targets it and destroyFoodBar
     * releases it.
     */
    private static String foodBarUniqueId;
    /**
     * No method here sets this back to false, so disabling lasts for the rest of the process.
     */
    private static boolean ljsDisabled;
    /**
     * Process-wide count of script errors; nothing here resets it.
     */
    private static int ljsErrorCount;
    private static final String SCENE_NAME = "wm_dynamic_cart";
    /**
     * Per-instance values gathered by setAttribute and handed to the view on bind; bindView
     * compares them with the previous owner's map to decide whether to rerun onInit.
     */
    private final Map<String, Object> attributes = new HashMap<>();
    @Nullable
    private WMMistView foodBarView;

    /**
     * Package-level entry used by runMethod's error callback to count the failure.
     */
    static void handleLjsError() {
        countLjsError();
    }

    public static boolean isFoodBarReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27414")) {
            return (Boolean) ipChange.ipc$dispatch("27414", new Object[0]);
        }
        // Ready means the engine is not disabled and a worker-backed resource is published. For
        // example, after destroyFoodBar this stays false until the next worker reports ready.
        return (ljsDisabled || foodBarResource == null) ? false : true;
    }

    public static boolean isCartBarVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27411")) {
            return (Boolean) ipChange.ipc$dispatch("27411", new Object[0]);
        }
        return cartBarVisible;
    }

    public static void loadResources() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27406")) {
            ipChange.ipc$dispatch("27406", new Object[0]);
            return;
        }
        if (ljsDisabled) {
            return;
        }
        // Once the food bar is ready, the cart bar is not reloaded either.
        if (isFoodBarReady()) {
            return;
        }
        // Exceptions thrown synchronously by the bootstrap or the load calls are logged, not
        // propagated; failures reported later go to the error callbacks instead.
        try {
            EMagexBootstrap.initEleme(BaseApplication.get());
            loadFoodBar();
            loadCartBar();
        } catch (Exception e) {
            WmMonitorUtils.logLogicError("DynamicCart", "loadResByScene error", e);
        }
    }

    private static void loadFoodBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27458")) {
            ipChange.ipc$dispatch("27458", new Object[0]);
            return;
        }
        if (foodBarLoading) {
            return;
        }
        // Set before the asynchronous load, so repeated loadResources calls during it skip the
        // food bar.
        foodBarLoading = true;
        MistPageResController.getInstance().loadTemplateFromPackage(SCENE_NAME, "foodBar", null,
                templateModel2 -> onFoodBarLoaded(templateModel2), throwable -> onFoodBarError(throwable));
    }

    private static void onFoodBarLoaded(TemplateModel2 templateModel2) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27434")) {
            ipChange.ipc$dispatch("27434", new Object[]{templateModel2});
            return;
        }
        // Cleared before the checks, so a failure below does not leave loading stuck and a later
        // call can retry.
        foodBarLoading = false;
        if (templateModel2 == null) {
            throw new IOException("foodBarTemplate is null");
        }
        TemplateModel2 packageRes = null;
        TemplateModel uiModel;
        if (templateModel2.parseData instanceof TemplateModel) {
            uiModel = (TemplateModel) templateModel2.parseData;
        } else {
            uiModel = null;
        }
        if (uiModel == null) {
            throw new IOException("foodBarUiRes is null");
        }
        // A UI template that is not yet loaded is downloaded here with its extras in a Mist
        // environment, and a false result aborts.
        if (!uiModel.isLoaded()) {
            Env env = new MistManager.MistEnv();
            env.put("extras", uiModel.getExtras());
            if (!MistCore.getInstance().downloadTemplate(env, Collections.singletonList(uiModel))) {
                throw new IOException("foodBarUiRes is not success");
            }
        }
        // The script sits beside the UI template in the parent package resource, under the child
        // name "indexJS".
        if (templateModel2.parent instanceof TemplateModel2) {
            packageRes = (TemplateModel2) templateModel2.parent;
        }
        if (packageRes == null) {
            throw new IOException("packageTemplateRes is null");
        }
        TemplateModel2 childRes = packageRes.getChildRes("indexJS");
        if (childRes == null) {
            throw new IOException("uiRes indexJS not found version: " + packageRes.version);
        }
        // getLocalRes must succeed and leave file content, otherwise there is no script to start.
        if (!ResManager.getInstance().getLocalRes(childRes) || childRes.fileData == null) {
            throw new IOException("ljsTemplateMode.fileData is null: " + packageRes.version);
        }
        final String uniqueId = childRes.uniqueId;
        final Pair<TemplateModel, TemplateModel2> resource = new Pair<>(uiModel, childRes);
        // If the resource's id matches the current worker, no new worker is started; e.g.
        // reloading an unchanged package keeps the running one.
        if (!TextUtils.equals(foodBarUniqueId, uniqueId)) {
            LjsWorkerManager.startWorker(childRes, uniqueId, new LjsWorkerManager.InitCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult(String workerId, int state, Exception exception) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "27226")) {
                        ipChange.ipc$dispatch("27226", new Object[]{this, workerId, state, exception});
                        return;
                    }
                    // Results for other workers are ignored.
                    if (uniqueId.equals(workerId)) {
                        // 1: worker ready, 2: worker failed
                        if (state == 1) {
                            // Published only on ready, so isFoodBarReady stays false while the
                            // worker starts.
                            foodBarResource = resource;
                            // On switching ids, the old worker is released and the new id
                            // recorded, so runMethod targets the new worker from then on.
                            if (!TextUtils.equals(foodBarUniqueId, uniqueId)) {
                                LjsWorkerManager.release(foodBarUniqueId);
                                foodBarUniqueId = uniqueId;
                            }
                        } else if (state == 2) {
                            // A failed worker disables the engine for the rest of the process.
                            ljsDisabled = true;
                        }
                    }
                }
            });
        }
    }

    private static void onFoodBarError(Throwable error) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27445")) {
            ipChange.ipc$dispatch("27445", new Object[]{error});
            return;
        }
        foodBarLoading = false;
        // Only the message text is logged; the throwable itself is not attached.
        WmMonitorUtils.logLogicError("DynamicCart", "triggerFoodBarError " + (error != null ? error.getMessage() : ""), (Throwable) null);
    }

    /**
     * Unlike the food bar, there is no in-flight guard, so each call starts a new load.
     */
    public static void loadCartBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27449")) {
            ipChange.ipc$dispatch("27449", new Object[0]);
            return;
        }
        MistPageResController.getInstance().loadTemplateFromPackage(SCENE_NAME, "cartBar", null,
                templateModel2 -> onCartBarLoaded(templateModel2), throwable -> onCartBarError(throwable));
    }

    private static void onCartBarLoaded(TemplateModel2 templateModel2) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27421")) {
            ipChange.ipc$dispatch("27421", new Object[]{templateModel2});
            return;
        }
        // Only the outcome is recorded; the loaded template is not kept.
        cartBarVisible = true;
    }

    private static void onCartBarError(Throwable error) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27427")) {
            ipChange.ipc$dispatch("27427", new Object[]{error});
            return;
        }
        cartBarVisible = false;
    }

    // Disables the logic engine after three failures.
    private static void countLjsError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27479")) {
            ipChange.ipc$dispatch("27479", new Object[0]);
            return;
        }
        // For example, the first two errors only count; the third sets ljsDisabled and logs, and
        // each later error logs again because the count keeps rising.
        ljsErrorCount++;
        if (ljsErrorCount >= 3) {
            ljsDisabled = true;
            WmMonitorUtils.logLogicError(TAG, "triggerLjsiError", (Throwable) null);
        }
    }

    /**
     * Calls a named function in the current food bar worker and gives the result to callback as a
     * JSONObject.
     */
    public static void runMethod(String method, final JSONObject input, final LogicCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27468")) {
            ipChange.ipc$dispatch("27468", new Object[]{method, input, callback});
            return;
        }
        String uniqueId = foodBarUniqueId;
        // Without a worker id the engine is disabled at once and the callback is not called.
        if (uniqueId == null) {
            WmMonitorUtils.logLogicError(TAG, "runMethodNULL " + method, (Throwable) null);
            ljsDisabled = true;
            return;
        }
        LjsWorkerManager.executeFunction(uniqueId, method, input, new LjsWorkerManager.ExecuteCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Object object) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27261")) {
                    ipChange.ipc$dispatch("27261", new Object[]{this, object});
                    return;
                }
                // A JSONObject result is passed through and a String is parsed as JSON; anything
                // else, or text that fails to parse, reaches the callback as null.
                JSONObject jSONObject = null;
                if (object instanceof JSONObject) {
                    jSONObject = (JSONObject) object;
                } else if (object instanceof String) {
                    try {
                        jSONObject = JSONObject.parseObject((String) object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callback.onSuccess(jSONObject);
            }

            @Override
            public void onError(Exception exception) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27248")) {
                    ipChange.ipc$dispatch("27248", new Object[]{this, exception});
                    return;
                }
                // The caller is told first, then the error counts toward the three-error limit.
                callback.onError(exception, input);
                DynamicCartManager.handleLjsError();
            }
        });
    }

    public Object getViewClass(DisplayAddonNode displayAddonNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27400")) {
            return ipChange.ipc$dispatch("27400", new Object[]{this, displayAddonNode});
        }
        // The addon node is rendered by a WMMistView.
        return WMMistView.class;
    }

    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27387")) {
            return (View) ipChange.ipc$dispatch("27387", new Object[]{this, context, displayAddonNode});
        }
        // Returns null while the food bar is not ready, so the node gets no view.
        if (!isFoodBarReady()) {
            return null;
        }
        // Remembered so bindView can tell whether the view it is given came from this instance.
        this.foodBarView = new WMMistView(context);
        this.foodBarView.setGravity(8388613);
        this.foodBarView.setViewPortSize(Float.NaN, Float.NaN);
        return this.foodBarView;
    }

    /**
     * Stores a value under any non-empty key for the next bind, and also copies an "attr" key (any
     * case) under "foodbarAttrs". Returns false whether or not a value was stored.
     */
    public boolean setAttribute(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27403")) {
            return (Boolean) ipChange.ipc$dispatch("27403", new Object[]{this, key, value});
        }
        if (!isFoodBarReady()) {
            return false;
        }
        if (!TextUtils.isEmpty(key)) {
            this.attributes.put(key, value);
            if ("attr".equalsIgnoreCase(key)) {
                this.attributes.put("foodbarAttrs", value);
            }
        }
        return false;
    }

    /**
     * Binds the view to this instance's attributes and picks the update to run from whichever
     * manager last tagged the view with food_bar_mist_tag.
     */
    public boolean bindView(View view, DisplayAddonNode displayAddonNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27378")) {
            return (Boolean) ipChange.ipc$dispatch("27378", new Object[]{this, view, displayAddonNode});
        }
        if (!isFoodBarReady()) {
            return false;
        }
        try {
            if (view instanceof WMMistView) {
                Object tag = view.getTag(R.id.food_bar_mist_tag);
                // Three cases. If this instance already holds the view, onInit reruns only when
                // its attributes differ from the tagged manager's, so a view tagged by this same
                // instance is left alone. If another instance held it, the data is replaced and
                // onInit rerun. An untagged view gets the full UI template through updateView.
                if (tag instanceof DynamicCartManager) {
                    ((DynamicCartManager) tag).foodBarView = null;
                    if (this.foodBarView == view) {
                        if (!this.attributes.equals(((DynamicCartManager) tag).attributes)) {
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
                    ((WMMistView) view).updateView(foodBarResource.first, this.attributes);
                }
                // Tagging and storing last makes the next bind see this instance as the owner.
                view.setTag(R.id.food_bar_mist_tag, this);
                this.foodBarView = (WMMistView) view;
                return true;
            }
        } catch (Exception e) {
            // Failures are logged and reported as false.
            WmMonitorUtils.logLogicError("DynamicCart", "applyAttribute", e);
        }
        return false;
    }

    /**
     * ljsDisabled and the error count are left as they are, so a disabled engine stays disabled
     * after this.
     */
    public static void destroyFoodBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27390")) {
            ipChange.ipc$dispatch("27390", new Object[0]);
            return;
        }
        if (foodBarUniqueId != null) {
            LjsWorkerManager.release(foodBarUniqueId);
        }
        foodBarUniqueId = null;
        foodBarResource = null;
        WmMonitorUtils.logInfo("DynamicCart", "destroy");
    }

    /**
     * The node is measured at a fixed 112 by 42 whatever maximum size is offered, with a baseline
     * of 0.
     */
    public DisplayFlexNode.IMeasure createMeasure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27394")) {
            return (DisplayFlexNode.IMeasure) ipChange.ipc$dispatch("27394", new Object[]{this});
        }
        return new DisplayFlexNode.IMeasure() {
            private static transient IpChange $ipChange;

            @Override
            public float[] onMeasure(float maxW, float maxH) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27353")) {
                    return (float[]) ipChange.ipc$dispatch("27353", new Object[]{this, maxW, maxH});
                }
                return new float[]{112.0f, 42.0f};
            }

            @Override
            public float onBaseline(float v, float v1) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27336")) {
                    return (Float) ipChange.ipc$dispatch("27336", new Object[]{this, v, v1});
                }
                return 0.0f;
            }
        };
    }
}
