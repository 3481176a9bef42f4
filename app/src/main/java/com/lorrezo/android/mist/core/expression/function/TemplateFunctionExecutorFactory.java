/*
 * Picks the executor that answers property reads and function calls on a value inside template
 * expressions, based on the runtime type of the target object. getExecutor tests the types in a
 * fixed order and returns the first match, so an object that fits two tests gets the earlier one's
 * executor. Each executor is built on its first request and kept in its own field, so later
 * requests on the same factory get the same instance back. INSTANCE is a shared factory whose
 * cache every caller reuses. Objects matching no test get a plain FunctionExecutor.
 */
package com.lorrezo.android.mist.core.expression.function;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.animation.AnimatorParameter;
import com.lorrezo.android.mist.core.animation.AnimatorParameterGroup;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.MistEvent;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.touch.TouchHandler;

import java.util.Collection;
import java.util.Map;

public class TemplateFunctionExecutorFactory implements FunctionExecutorFactory {

    /**
     * Patch hook read at the start of each method: when AndroidInstantRuntime.support reports a
     * replacement for the method's key, the call and its arguments go to change.ipc$dispatch and
     * its result is returned instead of the body's.
     */
    private static transient IpChange $ipChange;

    /**
     * Shared factory, so executors cached by one caller are reused by all others that go through
     * it.
     */
    public static TemplateFunctionExecutorFactory INSTANCE = new TemplateFunctionExecutorFactory();

    private MapFunctionExecutor mapFunctionExecutor;

    private CollectionFunctionExecutor collectionFunctionExecutor;

    private NumberFunctionExecutor numberFunctionExecutor;

    private StringFunctionExecutor stringFunctionExecutor;

    private AnimatorFunctionExecutor animatorFunctionExecutor;

    private FunctionExecutor defaultExecutor;

    private MistItemFunctionExecutor mistItemFunctionExecutor;

    private ItemControllerFunctionExecutor itemControllerFunctionExecutor;

    private DisplayNodeFunctionExecutor displayNodeFunctionExecutor;

    private ViewFunctionExecutor viewFunctionExecutor;

    private TouchFunctionExecutor touchFunctionExecutor;

    private MistEventFunctionExecutor mistEventFunctionExecutor;

    @Override
    public FunctionExecutor getExecutor(ExpressionContext context, Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81777")) {
            return (FunctionExecutor) change.ipc$dispatch("81777", new Object[]{this, context, obj});
        }
        // Every boxed numeric type, e.g. Integer, Long or Double, shares the one number executor.
        if (obj instanceof Number) {
            if (numberFunctionExecutor == null) {
                numberFunctionExecutor = new NumberFunctionExecutor();
            }
            return numberFunctionExecutor;
        }

        // Arrays of any element type, e.g. int[] or String[], are routed together with List and
        // Set to the collection executor.
        if (obj instanceof Collection || obj.getClass().isArray()) {
            if (collectionFunctionExecutor == null) {
                collectionFunctionExecutor = new CollectionFunctionExecutor();
            }
            return collectionFunctionExecutor;
        }

        if (obj instanceof Map) {
            if (mapFunctionExecutor == null) {
                mapFunctionExecutor = new MapFunctionExecutor();
            }
            return mapFunctionExecutor;
        }

        if (obj instanceof String) {
            if (stringFunctionExecutor == null) {
                stringFunctionExecutor = new StringFunctionExecutor();
            }
            return stringFunctionExecutor;
        }

        if (obj instanceof MistItem) {
            if (mistItemFunctionExecutor == null) {
                mistItemFunctionExecutor = new MistItemFunctionExecutor();
            }
            return mistItemFunctionExecutor;
        }

        if (obj instanceof DisplayNode) {
            if (displayNodeFunctionExecutor == null) {
                displayNodeFunctionExecutor = new DisplayNodeFunctionExecutor();
            }
            return displayNodeFunctionExecutor;
        }

        if (obj instanceof View) {
            if (viewFunctionExecutor == null) {
                viewFunctionExecutor = new ViewFunctionExecutor();
            }
            return viewFunctionExecutor;
        }

        // Both animator parameter types, single and grouped, share one executor.
        if (obj instanceof AnimatorParameter || obj instanceof AnimatorParameterGroup) {
            if (animatorFunctionExecutor == null) {
                animatorFunctionExecutor = new AnimatorFunctionExecutor();
            }
            return animatorFunctionExecutor;
        }

        if (obj instanceof ItemController) {
            if (itemControllerFunctionExecutor == null) {
                itemControllerFunctionExecutor = new ItemControllerFunctionExecutor();
            }
            return itemControllerFunctionExecutor;
        }

        // Touch points go to TouchFunctionExecutor, whose invoke casts the target to
        // TouchHandler.Touch, so this branch is what keeps that cast valid.
        if (obj instanceof TouchHandler.Touch) {
            if (touchFunctionExecutor ==  null) {
                touchFunctionExecutor = new TouchFunctionExecutor();
            }
            return touchFunctionExecutor;
        }

        if (obj instanceof MistEvent) {
            if (mistEventFunctionExecutor == null) {
                mistEventFunctionExecutor = new MistEventFunctionExecutor();
            }
            return mistEventFunctionExecutor;
        }

        // Fallback for every type not tested above; also cached, so it is created at most once per
        // factory.
        if (defaultExecutor == null) {
            defaultExecutor = new FunctionExecutor();
        }
        return defaultExecutor;
    }
}
