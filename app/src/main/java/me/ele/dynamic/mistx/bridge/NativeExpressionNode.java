/*
 * Stands for a native-side expression inside the Java expression engine. Calling it, as a lambda
 * or as a named function, forwards the arguments through MistNative.callNativeLambda, using the
 * holder's handle and the native pointer of the item that owns the calling context. Evaluating it
 * as a plain expression yields nothing.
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

public class NativeExpressionNode extends ContextCapturedLambdaNode {

    private static final LiteralNode PREFIX_LITERAL = ExpressionNodeFactory.createLiteralNode("stub.");

    private final NativeBridgedModelHolder holder;

    public NativeExpressionNode(ExpressionContext ctx, NativeBridgedModelHolder holder) {
        // Captures ctx with an empty parameter list and a shared literal node as its body.
        super(ctx, Collections.emptyList(), PREFIX_LITERAL);
        this.holder = holder;
    }

    @Override
    public Value callAsLambda(ExpressionContext snapshotContext, List<?> args, boolean safe) {
        Object ret = MistNative.callNativeLambda(
                ((CoreMistItem) ((ItemController) snapshotContext.getDefaultTarget()).getMistItem()).getNativeItemPtr(),
                holder.getHandle(), args);
        if (ret != null) {
            return Value.createValue(ret, snapshotContext);
        } else {
            return Value.VOID;
        }
    }

    @Override
    public Value callAsFunction(ExpressionContext snapshotContext, String name, List<?> args) {
        Object ret = MistNative.callNativeLambda(
                ((CoreMistItem) ((ItemController) snapshotContext.getDefaultTarget()).getMistItem()).getNativeItemPtr(),
                holder.getHandle(), args);
        if (ret != null) {
            return Value.createValue(ret, snapshotContext);
        } else {
            return Value.VOID;
        }
    }

    @Override
    protected Value computeImpl(ExpressionContext ctx) {
        return Value.VOID;
    }

    @Override
    protected String getName() {
        return "native-expression-node";
    }

}
