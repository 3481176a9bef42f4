/*
 * Implements the "bindingx" module by driving a BindingXCore that animates native UI nodes from
 * binding descriptions sent by script code. The constructor builds a PlatformManager from four
 * inline callbacks: a view finder, a resolution translator, a view updater and a scroll factory.
 * It hands that manager to a new BindingXCore and registers factories for "scroll" and "pan"
 * handlers, each bound to the module's instance. When the core computes a value, the view updater
 * finds the UINode by the ref in viewRef, writes the value through applyAnimationValue and
 * invalidates the node. All of this wiring happens in the constructor, so bind depends on
 * construction having finished.
 */
package me.ele.newretail.muise.module;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.bindingx.core.BindingXCore;
import com.alibaba.android.bindingx.core.IEventHandler;
import com.alibaba.android.bindingx.core.PlatformManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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

import me.ele.newretail.muise.view.bindingx.ScrollBindingHandler;
import me.ele.newretail.muise.view.bindingx.TouchBindingHandler;

public class BindingXModule extends MUSModule {
    /**
     * When AndroidInstantRuntime.support reports an entry for a method's key, that method forwards
     * its receiver and arguments to $ipChange.ipc$dispatch and skips its own body. Every method
     * here that opens with this check follows the same pattern.
     */
    private static transient IpChange $ipChange;

    public static final String MODULE_NAME = "bindingx";

    /**
     * Kept as a MUSDKInstance so it can be handed to the scroll and pan handlers and can supply
     * the instance id in bind.
     */
    private MUSDKInstance mInstance;

    /**
     * Created once in the constructor and reused by every bind call; it holds the registered
     * scroll and pan handler factories.
     */
    private BindingXCore mBindingXCore;

    public BindingXModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
        mInstance = instance;
        // The four callbacks are built inline so they can reach the constructor's instance and
        // BindingXModule.this; only the scroll factory is declared nullable.
        PlatformManager platformManager = createPlatformManager(new PlatformManager.IViewFinder() {
            private static transient IpChange $ipChange;

            @Override
            @Nullable
            public View findViewBy(String token, Object... obj) {
                if (AndroidInstantRuntime.support($ipChange, "12029")) {
                    return (View) $ipChange.ipc$dispatch("12029", new Object[]{this, token, obj});
                } else {
                    // Returns a fresh View on the instance's UI context, tagged with the token;
                    // the updater below does not use this view and finds its target by the ref in
                    // viewRef instead.
                    View view = new View(instance.getUIContext());
                    view.setTag(token);
                    return view;
                }
            }
        }, new PlatformManager.IDeviceResolutionTranslator() {
            private static transient IpChange $ipChange;

            @Override
            public double nativeToWeb(double px, Object... objects) {
                if (AndroidInstantRuntime.support($ipChange, "11842")) {
                    return ((Double) $ipChange.ipc$dispatch("11842", new Object[]{this, px, objects})).doubleValue();
                } else {
                    // Identity mapping in both directions: a value of 100 stays 100, so no density
                    // scaling is applied.
                    return px;
                }
            }

            @Override
            public double webToNative(double rpx, Object... objects) {
                if (AndroidInstantRuntime.support($ipChange, "11853")) {
                    return ((Double) $ipChange.ipc$dispatch("11853", new Object[]{this, rpx, objects})).doubleValue();
                } else {
                    return rpx;
                }
            }
        }, new PlatformManager.IViewUpdater() {
            private static transient IpChange $ipChange;

            @Override
            public void synchronouslyUpdateViewOnUIThread(@NonNull View view, @NonNull String property, @NonNull Object o, @NonNull PlatformManager.IDeviceResolutionTranslator translator, @NonNull Map<String, Object> options, Object... viewRef) {
                if (AndroidInstantRuntime.support($ipChange, "11311")) {
                    $ipChange.ipc$dispatch("11311", new Object[]{this, view, property, o, translator, options, viewRef});
                    return;
                }
                // Nodes are resolved through the live instance; when viewRef is empty or the
                // instance is not a MUSDKInstance, the update is dropped.
                MUSInstance instance = BindingXModule.this.getInstance();
                if (viewRef.length > 0 && instance instanceof MUSDKInstance) {
                    // viewRef[0] is converted through its string form, so an Integer 12 or the
                    // string "12" both give node id 12. A non-numeric ref throws
                    // NumberFormatException out of this callback.
                    int ref = Integer.parseInt(String.valueOf(viewRef[0]));
                    INode node = ((MUSDKInstance) instance).findNodeById(ref);
                    if (node != null) {
                        MUSProps musProps = new MUSProps();
                        musProps.put(property, MUSValue.ofFloat(Double.parseDouble(String.valueOf(o))));
                        // Nodes addressed by a binding must be UINode instances, since this cast
                        // is unchecked.
                        UINode uiNode = (UINode) node;
                        // The value is also parsed from its string form: a Double 0.5 or the
                        // string "0.5" becomes 0.5, which for "opacity" sets the draw opacity to
                        // 0.5f.
                        applyAnimationValue(uiNode, property, Double.parseDouble(String.valueOf(o)));
                        // Requests a redraw so the node is drawn with the updated animation
                        // values.
                        uiNode.invalidate();
                    }
                }
            }
        }, new PlatformManager.IScrollFactory() {
            private static transient IpChange $ipChange;

            @Override
            public void addScrollListenerWith(@NonNull String targetRef, @NonNull PlatformManager.ScrollListener scrollListener) {
                if (AndroidInstantRuntime.support($ipChange, "11102")) {
                    $ipChange.ipc$dispatch("11102", new Object[]{this, targetRef, scrollListener});
                }
            }

            @Override
            public void removeScrollListenerWith(@NonNull String targetRef, @NonNull PlatformManager.ScrollListener scrollListener) {
                if (AndroidInstantRuntime.support($ipChange, "11109")) {
                    $ipChange.ipc$dispatch("11109", new Object[]{this, targetRef, scrollListener});
                }
            }
        });
        // Must come after createPlatformManager, because the core is constructed around that
        // manager.
        mBindingXCore = new BindingXCore(platformManager);
        // Factory for the "scroll" event type. The core calls createWith with an untyped context
        // and manager, which are cast to Context and PlatformManager, so the core must pass those
        // types.
        mBindingXCore.registerEventHandler("scroll", new BindingXCore.ObjectCreator() {
            private static transient IpChange $ipChange;

            @Override
            public Object createWith(@NonNull Object context, @NonNull Object platformManager, Object[] options) {
                return createEventHandler((Context) context, (PlatformManager) platformManager, options);
            }

            public IEventHandler createEventHandler(@NonNull Context context, @NonNull PlatformManager platformManager, Object... handlerArgs) {
                if (AndroidInstantRuntime.support($ipChange, "11874")) {
                    return (IEventHandler) $ipChange.ipc$dispatch("11874", new Object[]{this, context, platformManager, handlerArgs});
                } else {
                    // Each new handler is given mInstance before it is returned to the core.
                    ScrollBindingHandler scrollBindingHandler = new ScrollBindingHandler(context, platformManager, handlerArgs);
                    scrollBindingHandler.setInstance(mInstance);
                    return scrollBindingHandler;
                }
            }
        });
        // Same pattern as "scroll", producing a TouchBindingHandler for "pan" events.
        mBindingXCore.registerEventHandler("pan", new BindingXCore.ObjectCreator() {
            private static transient IpChange $ipChange;

            @Override
            public Object createWith(@NonNull Object context, @NonNull Object platformManager, Object[] options) {
                return createEventHandler((Context) context, (PlatformManager) platformManager, options);
            }

            public IEventHandler createEventHandler(@NonNull Context context, @NonNull PlatformManager platformManager, Object... handlerArgs) {
                if (AndroidInstantRuntime.support($ipChange, "11682")) {
                    return (IEventHandler) $ipChange.ipc$dispatch("11682", new Object[]{this, context, platformManager, handlerArgs});
                } else {
                    TouchBindingHandler touchBindingHandler = new TouchBindingHandler(context, platformManager, handlerArgs);
                    touchBindingHandler.setInstance(mInstance);
                    return touchBindingHandler;
                }
            }

        });
    }

    /**
     * Exposed to script code; uiThread = false means it is not dispatched onto the UI thread.
     */
    @MUSMethod(uiThread = false)
    public void bind(JSONObject params, MUSCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "11888")) {
            $ipChange.ipc$dispatch("11888", new Object[]{this, params, callback});
            return;
        }
        // Round-trips params through a JSON string to get a plain Map<String, Object>, the type
        // doBind takes; a null params throws NullPointerException here.
        String str = params.toJSONString();
        Map<String, Object> map = JSONObject.parseObject(str, new TypeReference<Map<String, Object>>() {
        });
        // Context falls back to null when getInstance() returns null, and the token is the
        // instance id as a string, so id 7 becomes "7".
        mBindingXCore.doBind(getInstance() == null ? null : getInstance().getUIContext(), mInstance == null ? null : String.valueOf(mInstance.getInstanceId()), map, new BindingXCore.JavaScriptCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void callback(Object o) {
                if (AndroidInstantRuntime.support($ipChange, "12216")) {
                    $ipChange.ipc$dispatch("12216", new Object[]{this, o});
                }
            }
        });
    }


    /**
     * Assembles the manager from the four callbacks; scrollFactory may be null, as its annotation
     * allows.
     */
    private PlatformManager createPlatformManager(@NonNull PlatformManager.IViewFinder viewFinder, @NonNull PlatformManager.IDeviceResolutionTranslator translator, @NonNull PlatformManager.IViewUpdater updater, @Nullable PlatformManager.IScrollFactory scrollFactory) {
        if (AndroidInstantRuntime.support($ipChange, "11895")) {
            return (PlatformManager) $ipChange.ipc$dispatch("11895", new Object[]{this, viewFinder, translator, updater, scrollFactory});
        } else {
            return new PlatformManager.Builder()
                    .withViewFinder(viewFinder)
                    .withDeviceResolutionTranslator(translator)
                    .withViewUpdater(updater)
                    .withScrollFactory(scrollFactory)
                    .build();
        }
    }

    /**
     * Maps a binding property name onto the node's AnimUINodeInfo. A node without animation info
     * is skipped, and names not listed in the switch change nothing.
     */
    private void applyAnimationValue(UINode uiNode, String property, double value) {
        if (AndroidInstantRuntime.support($ipChange, "11906")) {
            $ipChange.ipc$dispatch("11906", new Object[]{this, uiNode, property, Double.valueOf(value)});
            return;
        }
        AnimUINodeInfo animNodeInfo = uiNode.getAnimNodeInfo();
        if (animNodeInfo == null) {
            return;
        }
        // Switching on a String throws NullPointerException for a null property; the updater's
        // parameter is declared @NonNull.
        switch (property) {
            case "opacity":
                animNodeInfo.setDrawOpacity((float) value);
                break;
            // Sets both axes to the same factor: 1.5 gives scaleX = scaleY = 1.5f.
            case "transform.scale":
                animNodeInfo.setScaleX((float) value);
                animNodeInfo.setScaleY((float) value);
                break;
            case "transform.scaleX":
                animNodeInfo.setScaleX((float) value);
                break;
            case "transform.scaleY":
                animNodeInfo.setScaleY((float) value);
                break;
            case "transform.rotate":
                animNodeInfo.setRotate((float) value);
                break;
            case "transform.rotateX":
                animNodeInfo.setRotateX((float) value);
                break;
            case "transform.rotateY":
                animNodeInfo.setRotateY((float) value);
                break;
            // Translate and skew take ints, so the cast truncates toward zero: 12.7 becomes 12 and
            // -3.9 becomes -3.
            case "transform.translateY":
                animNodeInfo.setTranslateY((int) value);
                break;
            case "transform.translateX":
                animNodeInfo.setTranslateX((int) value);
                break;
            case "transform.skewX":
                animNodeInfo.setSkewX((int) value);
                break;
            case "transform.skewY":
                animNodeInfo.setSkewY((int) value);
                break;
        }
    }
}
