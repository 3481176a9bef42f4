/*
 * Evaluates a literal made of key/value expression pairs into a TemplateObject. Each key node and
 * value node is computed in the given context. The key's raw value is turned into a string, the
 * value's raw value is stored under it, and both temporary Value wrappers are recycled. The filled
 * object is returned wrapped in a new Value, and two nodes are equal when their maps are equal.
 */
package com.lorrezo.android.mist.core.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.HashMap;
import java.util.Map;

public class KeyValueListNode extends AbsExpressionNode {
    private static transient /* synthetic */ IpChange $ipChange;
	
    /**
     * A HashMap keyed by nodes, so entries are computed in no fixed order and key lookup depends
     * on the nodes' equals and hashCode.
     */
    public Map<ExpressionNode, ExpressionNode> map;
    
    KeyValueListNode() {
        map = new HashMap<ExpressionNode, ExpressionNode>();
    }
    
    KeyValueListNode(Map<ExpressionNode, ExpressionNode> _map) {
    	this();
    	// Copies the entries, so later changes to the given map are not seen by this node.
    	map.putAll(_map);
    }

    @Override
    public Value computeImpl(ExpressionContext context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82401")) {
            return (Value)ipChange$.ipc$dispatch("82401", new Object[]{this, context});
        }
        TemplateObject object = new TemplateObject();
        
        for (Map.Entry<ExpressionNode, ExpressionNode> entry : map.entrySet()) {
        	Value key = entry.getKey().compute(context);
        	Value value = entry.getValue().compute(context);
        	// String.valueOf turns a null raw key into "null"; when two keys yield the same
        	// string, whichever entry is iterated later overwrites the earlier one.
        	object.put(String.valueOf(key.value), value.value);
        	// Recycling happens only after the raw values have been read into the object.
        	Value.recycle(key, context);
        	Value.recycle(value, context);
        }
        
        return Value.createValue(object, context);
    }

    @Override
    public String toString() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82444")) {
            return (String)ipChange$.ipc$dispatch("82444", new Object[]{this});
        }
        return map.toString();
    }

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82418")) {
            return ((Boolean)ipChange$.ipc$dispatch("82418", new Object[]{this, obj})).booleanValue();
        }
        // For an object that is not a KeyValueListNode, or when this map is null, the superclass
        // comparison decides.
        if (!(obj instanceof KeyValueListNode) || null == map) return super.equals(obj);

        KeyValueListNode another = (KeyValueListNode) obj;
        return map.equals(another.map);
    }

    @Override
    protected String getName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82434")) {
            return (String)ipChange$.ipc$dispatch("82434", new Object[]{this});
        }
        return "Exp#KeyValue#compute";
    }
}
