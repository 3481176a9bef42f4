/*
 * Builds a TemplateObject from an object literal by evaluating each key and value expression in
 * order. Plain values are computed, and their raw contents are stored under the key's string form.
 * Lambda values are not run; they are stored as lambdas that carry a snapshot of the current
 * context. Each intermediate Value is handed to Value.recycle once its contents have been read.
 */
package com.lorrezo.android.mist.core.expression;

import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Map;
import java.util.Set;

/**
 * Node represents Object expression
 */
public class ObjectExpressionNode extends AbsExpressionNode {


    /**
     * Holds the key and value expressions, iterated through its map.
     */
    KeyValueListNode keyValueList;

    public ObjectExpressionNode(KeyValueListNode keyValueList){
        this.keyValueList = keyValueList;
    }

    @Override
    public Value computeImpl(ExpressionContext context) {
        TemplateObject obj = new TemplateObject();
        for (Map.Entry<ExpressionNode, ExpressionNode> entry: keyValueList.map.entrySet()) {
            ExpressionNode key = entry.getKey();
            ExpressionNode expressionNode = entry.getValue();
            Value keyResult = key.compute(context);
            if (expressionNode instanceof LambdaExpressionNode) {
                // A lambda is bound to context.snapshot() here so that calling it later resolves
                // names against the context as it was when the object was built; a lambda that is
                // already captured keeps its own snapshot.
                if (!(expressionNode instanceof ContextCapturedLambdaNode)) {
                    expressionNode = new ContextCapturedLambdaNode(context.snapshot(),
                        (LambdaExpressionNode) expressionNode);
                }
                obj.put(String.valueOf(keyResult.value), expressionNode);
            } else {
                Value returnValue = expressionNode.compute(context);
                // When a key evaluates to null, its pair is skipped, but the computed value is
                // still recycled. A null result stores a null entry rather than dropping the key.
                if (keyResult != null && keyResult.value != null) {
                    Object v = null;
                    if(returnValue != null) {
                        v = returnValue.value;
                    }
                    obj.put(String.valueOf(keyResult.value), v);
                }
                Value.recycle(returnValue, context);
            }
            Value.recycle(keyResult, context);
        }
        return Value.createValue(obj, context);
    }

    @Override
    public String toString() {
        return keyValueList!=null?keyValueList.toString():"{null}";
    }


    public Set<Map.Entry<ExpressionNode, ExpressionNode>> entrySet(){
       // Returns null, not an empty set, when the list or its map is absent.
       return keyValueList!= null && keyValueList.map!= null ? keyValueList.map.entrySet() : null;
    }
    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectExpressionNode && this.keyValueList != null) {
            return this.keyValueList.equals(((ObjectExpressionNode) o).keyValueList);
        }
        return super.equals(o);
    }

    @Override
    protected String getName() {
        return "Exp#Object#compute";
    }
}
