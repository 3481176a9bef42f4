/*
 * Wraps a lambda held on the native side in an expression node so Java-side function executors can
 * call it. Both call paths forward their arguments through MistNative.callNativeLambda, using two
 * handles: the native handle of the item reached through the calling context, and the handle
 * stored in the holder. Evaluating the node as an expression yields VOID; only calling it runs
 * native code.
 */
package me.ele.dynamic.mistx.bridge;

import com.lorrezo.android.mist.core.expression.ContextCapturedLambdaNode;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNodeFactory;
import com.lorrezo.android.mist.core.expression.LiteralNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.dynamic.mistx.MistNative;
import com.lorrezo.dynamic.mistx.bridged.NativeBridgedModelHolder;

import java.util.Collections;
import java.util.List;

import me.ele.dynamic.mistx.CoreMistItem;

/**
 * <p/>
 * Desc: to make lambda callable, force sub-class of ExpressionNode.
 */

public class NativeLambdaNode extends ContextCapturedLambdaNode {
    /**
     * One literal node shared by all instances and handed to the parent as the body. The call
     * methods and computeImpl are overridden, so the literal's value is not what a call returns.
     */
    private static final LiteralNode stubPrefix = ExpressionNodeFactory.createLiteralNode("stub.");

    /**
     * Carries the native handle that selects which lambda callNativeLambda runs.
     */
    private final NativeBridgedModelHolder modelHolder;

    public NativeLambdaNode(ExpressionContext capturedContext, NativeBridgedModelHolder holder) {
        super(capturedContext, Collections.emptyList(), stubPrefix);
        this.modelHolder = holder;
    }


    @Override
    public Value callAsLambda(ExpressionContext expContext, List<?> args, boolean resolveArgs) {
        // The context's default target must be an ItemController whose item is a CoreMistItem, or
        // a ClassCastException is thrown. A null result from native code becomes Value.VOID.
        ItemController itemController = (ItemController) expContext.getDefaultTarget();
        CoreMistItem coreItem = (CoreMistItem) itemController.getMistItem();
        Object ret = MistNative.callNativeLambda(coreItem.getNativeHandle(),
                modelHolder.getHandle(), args);
        return ret != null ? Value.createValue(ret, expContext) : Value.VOID;
    }

    @Override
    public Value callAsFunction(ExpressionContext expContext, String name, List<?> args) {
        // Same forwarding as callAsLambda. The function name is not used.
        ItemController itemController = (ItemController) expContext.getDefaultTarget();
        CoreMistItem coreItem = (CoreMistItem) itemController.getMistItem();
        Object ret = MistNative.callNativeLambda(coreItem.getNativeHandle(),
                modelHolder.getHandle(), args);
        return ret != null ? Value.createValue(ret, expContext) : Value.VOID;
    }

    @Override
    protected Value computeImpl(ExpressionContext context) {
        return Value.VOID;
    }

    @Override
    protected String getName() {
        return "native-expression-node";
    }

}
