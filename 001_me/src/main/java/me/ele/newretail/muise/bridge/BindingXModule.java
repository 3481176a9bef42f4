/*
 * Exposes BindingX expression binding to scripts running in a MUS/Weex instance and applies the
 * animated values to native UI nodes instead of Android views. The constructor builds one
 * PlatformManager and one BindingXCore per module and registers "scroll" and "pan" handler
 * factories that both receive the instance. `bind` turns the script's options into a plain map and
 * passes them, with the UI context and instance id, to the core. Each frame the core computes
 * reaches the view updater, which finds the UINode by the id in the first extra and writes the
 * value into its animation info through `applyAnimationValue`, then redraws the node.
 */
package me.ele.newretail.muise.bridge;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.bindingx.core.BindingXCore;
import com.alibaba.android.bindingx.core.IEventHandler;
import com.alibaba.android.bindingx.core.PlatformManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSProps;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.INode;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_uikit.ui.AnimUINodeInfo;
import com.taobao.android.weex_uikit.ui.UINode;

import java.util.Map;

import me.ele.newretail.muise.view.bindingx.GestureBindingHandler;
import me.ele.newretail.muise.view.bindingx.ScrollBindingHandler;

public class BindingXModule extends MUSModule {
    public static final String MODULE_NAME = "bindingx";
    /**
     * Same instance the base class receives; the handler factories and `bind` read it to tag
     * handlers and to supply the instance id.
     */
    private MUSDKInstance mInstance;
    /**
     * Built once in the constructor, after both handler types are registered, so every `bind` call
     * on this module shares the same core and its handlers.
     */
    private BindingXCore mBindingXCore;

    public BindingXModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
        this.mInstance = instance;
        // Four collaborators go into the builder: view lookup, unit translation, view update and
        // scroll hooks.
        PlatformManager platformManager = createPlatformManager(new PlatformManager.IViewFinder() {
            @Override
            @Nullable
            public View findViewBy(String token, Object... options) {
                // a plain view carrying the token as its tag
                View v = new View(instance.getUIContext());
                v.setTag(token);
                return v;
            }
        }, new PlatformManager.IDeviceResolutionTranslator() {
            @Override
            public double webToNative(double webValue, Object... options) {
                return webValue;
            }

            @Override
            public double nativeToWeb(double nativeValue, Object... options) {
                return nativeValue;
            }
        }, new PlatformManager.IViewUpdater() {
            @Override
            public void synchronouslyUpdateViewOnUIThread(@NonNull View view, @NonNull String instanceId, @NonNull Object value, @NonNull PlatformManager.IDeviceResolutionTranslator translator, @NonNull Map<String, Object> config, Object... extras) {
                // Resolves the module's current instance at update time rather than the one
                // captured by the constructor.
                MUSInstance instance = BindingXModule.this.getInstance();
                // The first extra must carry the target node id; without extras, or for an
                // instance that is not a MUSDKInstance, the update is dropped.
                if (extras.length > 0 && instance instanceof MUSDKInstance) {
                    // Goes through String.valueOf so an Integer 12 or a String "12" both give 12;
                    // a non-numeric id throws NumberFormatException out of this callback.
                    int id = Integer.parseInt(String.valueOf(extras[0]));
                    INode node = ((MUSDKInstance) instance).findNodeById(id);
                    if (node != null) {
                        MUSProps props = new MUSProps();
                        props.put(instanceId, MUSValue.ofFloat(Double.parseDouble(String.valueOf(value))));
                        UINode uiNode = (UINode)node;
                        // The value is stringified and reparsed so Integer, Double or numeric
                        // String inputs all arrive as a double, for example "0.5" becomes 0.5. The
                        // instanceId argument is used as the property name here.
                        BindingXModule.this.applyAnimationValue(uiNode, instanceId, Double.parseDouble(String.valueOf(value)));
                        // Invalidation makes the node redraw with the animation fields just set.
                        uiNode.invalidate();
                    }
                }
            }
        }, new PlatformManager.IScrollFactory() {
            @Override
            public void addScrollListenerWith(@NonNull String sourceRef, @NonNull PlatformManager.ScrollListener listener) {
            }

            @Override
            public void removeScrollListenerWith(@NonNull String sourceRef, @NonNull PlatformManager.ScrollListener listener) {
            }
        });

        this.mBindingXCore = new BindingXCore(platformManager);

        // The factory casts its untyped arguments to Context and PlatformManager; other types fail
        // with ClassCastException.
        mBindingXCore.registerEventHandler("scroll", new BindingXCore.ObjectCreator() {

            @Override
            public Object createWith(@NonNull Object platformContext, @NonNull Object platformManager, Object[] arguments) {
                return this.createEventHandler((Context) platformContext, (PlatformManager) platformManager, arguments);
            }

            public IEventHandler createEventHandler(@NonNull Context platformContext, @NonNull PlatformManager platformManager, Object... arguments) {
                ScrollBindingHandler h = new ScrollBindingHandler(platformContext, platformManager, arguments);
                h.setInstance(mInstance);
                return h;
            }
        });

        // Same pattern as the scroll factory, but builds a GestureBindingHandler for "pan" events.
        mBindingXCore.registerEventHandler("pan", new BindingXCore.ObjectCreator() {
            @Override
            public Object createWith(@NonNull Object platformContext, @NonNull Object platformManager, Object[] arguments) {
                return this.createEventHandler((Context) platformContext, (PlatformManager) platformManager, arguments);
            }

            public IEventHandler createEventHandler(@NonNull Context platformContext, @NonNull PlatformManager platformManager, Object... arguments) {
                GestureBindingHandler h = new GestureBindingHandler(platformContext, platformManager, arguments);
                h.setInstance(mInstance);
                return h;
            }
        });
    }

    /**
     * Runs off the UI thread; UI work happens later through the view updater.
     */
    @MUSMethod(uiThread = false)
    public void bind(JSONObject options, MUSCallback callback) {
        // JSON round-trip converts the fastjson object into a plain Map<String, Object>, the type
        // doBind takes.
        Map<String, Object> params = JSONObject.parseObject(options.toJSONString(), new TypeReference<Map<String, Object>>() {
        });
        // With no instance the context and instance id are passed as null rather than skipping the
        // bind.
        this.mBindingXCore.doBind(getInstance() == null ? null : getInstance().getUIContext(), mInstance == null ? null : String.valueOf(mInstance.getInstanceId()), params, new BindingXCore.JavaScriptCallback() {
            @Override
            public void callback(Object ret) {
                // results are not passed back to JS
            }
        });
    }

    /**
     * The scroll factory is nullable; the other three must be supplied.
     */
    private PlatformManager createPlatformManager(@NonNull PlatformManager.IViewFinder viewFinder, @NonNull PlatformManager.IDeviceResolutionTranslator deviceResolutionTranslator, @NonNull PlatformManager.IViewUpdater viewUpdater, @Nullable PlatformManager.IScrollFactory scrollFactory) {
        return (new PlatformManager.Builder()).withViewFinder(viewFinder).withDeviceResolutionTranslator(deviceResolutionTranslator).withViewUpdater(viewUpdater).withScrollFactory(scrollFactory).build();
    }

    /**
     * Maps a BindingX property name onto AnimUINodeInfo setters; values are narrowed from double
     * to float or int.
     */
    private void applyAnimationValue(UINode uiNode, String property, double value) {
        AnimUINodeInfo animUINodeInfo = uiNode.getAnimNodeInfo();

        // Nodes without animation info are left untouched.
        if (animUINodeInfo == null) {
            return;
        }

        switch (property) {
            case "opacity":
                animUINodeInfo.setDrawOpacity((float) value);
                break;
            // Uniform scale sets both axes, so 1.5 gives scaleX = scaleY = 1.5.
            case "transform.scale":
                animUINodeInfo.setScaleX((float) value);
                animUINodeInfo.setScaleY((float) value);
                break;
            case "transform.scaleX":
                animUINodeInfo.setScaleX((float) value);
                break;
            case "transform.scaleY":
                animUINodeInfo.setScaleY((float) value);
                break;
            case "transform.translateY":
                // The int cast truncates toward zero: 12.7 becomes 12 and -3.9 becomes -3.
                animUINodeInfo.setTranslateY((int) value);
                break;
            case "transform.translateX":
                animUINodeInfo.setTranslateX((int) value);
                break;
            case "transform.rotate":
                animUINodeInfo.setRotate((float) value);
                break;
            case "transform.rotateX":
                animUINodeInfo.setRotateX((float) value);
                break;
            case "transform.rotateY":
                animUINodeInfo.setRotateY((float) value);
                break;
            case "transform.skewX":
                // Skew is also truncated to int, like translation.
                animUINodeInfo.setSkewX((int) value);
                break;
            case "transform.skewY":
                animUINodeInfo.setSkewY((int) value);
                break;
            case "color":
                // color is not applied
                break;
            // Unrecognised property names are ignored without error.
            default:
        }
    }
}
