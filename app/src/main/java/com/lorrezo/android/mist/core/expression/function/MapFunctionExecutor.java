/*
 * Evaluates expression access on a java.util.Map. A property read returns the entry for that key.
 * Three method names build new maps or lists without changing the receiver, and other method calls
 * go to FunctionExecutor. The static helpers take the map and context directly and wrap their
 * results with Value.createValue.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapFunctionExecutor extends FunctionExecutor {

    private static transient IpChange $ipChange;

    @Override
    public Value invoke(ExpressionContext ctx, Object target, String key, boolean property, ExpressionListNode exprList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81836")) {
            return (Value)ipChange.ipc$dispatch("81836", new Object[] {this, ctx, target, key, Boolean.valueOf(property), exprList});
        } 
        // The target is cast without a check, so this executor expects only Map targets.
        Map map = (Map)target;
        // A key that is present returns its value even when that value is null; a property read of
        // an absent key returns Value.NULL and never reaches the superclass.
        if (property && map.containsKey(key)) {
            return Value.createValue(map.get(key), ctx);
        }

        if (!property) {
            switch (key) {
                case "keys":
                    return keysFunction(ctx, map);
                case "concat":
                    return concatFunction(ctx, map, exprList);
                case "set_value":
                    return setValueFunction(ctx, target, exprList);
                default:
                    break;
            }
            return super.invoke(ctx, target, key, property, exprList);
        }
        return Value.NULL;
    }

    static Value setValueFunction(ExpressionContext ctx, Object target, ExpressionListNode exprList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81838")) {
            return (Value)ipChange.ipc$dispatch("81838", new Object[] {ctx, target, exprList});
        } 
        if (target instanceof Map) {
            Map map = (Map) target;
            // The whole argument list is computed at once and its value is taken as a List; with
            // fewer than two arguments the receiver itself is returned.
            Value valueArgs = exprList.compute(ctx);
            List args = null;
            if (valueArgs != null) {
                args = (List) valueArgs.getValue();
            }
            Value.recycle(valueArgs, ctx);

            if (args != null && args.size() >= 2) {
                //浅拷贝，忽略值为 null 的项
                Map retMap = copyMap(map);

                Object key = args.get(0);
                // A non-String key skips the put, so the call still returns the copy with null
                // entries removed.
                if (key instanceof String) {
                    retMap.put(key, args.get(1));
                }
                return Value.createValue(retMap, ctx);
            }
        }
        return Value.createValue(target, ctx);

    }

    private static Map copyMap(Map map){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81835")) {
            return (Map)ipChange.ipc$dispatch("81835", new Object[] {map});
        } 
        // A null map yields an empty HashMap.
        if (map == null){
            return new HashMap();
        }
        Map newMap = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (entry.getValue() == null)
                continue;
            newMap.put(entry.getKey(), entry.getValue());
        }
        return newMap;
    }

    static Value keysFunction(ExpressionContext ctx, Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81837")) {
            return (Value)ipChange.ipc$dispatch("81837", new Object[] {ctx, map});
        } 
        List<String> keys = new ArrayList<>();
        // Keys are turned into text with String.valueOf, so a null key becomes "null"; the order
        // follows the map's own iteration order.
        for (Object key : map.keySet()) {
            keys.add(String.valueOf(key));
        }
        return Value.createValue(keys, ctx);
    }
    
    static Value concatFunction(ExpressionContext ctx, Map map, ExpressionListNode exprList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81834")) {
            return (Value)ipChange.ipc$dispatch("81834", new Object[] {ctx, map, exprList});
        } 
        // Receiver entries are copied first with keys turned into text, then the first argument's
        // entries overwrite them. Example: {a:1}.concat({a:2, b:3}) gives {a:2, b:3}; a non-map
        // argument leaves just the copy.
        Map newMap = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            newMap.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        if (exprList != null && exprList.getExpressionList() != null && !exprList.getExpressionList().isEmpty()) {
            Value value = exprList.getExpressionList().get(0).compute(ctx);
            if (value != null && value.getValue() instanceof Map){
                for (Map.Entry entry : (Set<Map.Entry>)((Map) value.getValue()).entrySet()){
                    newMap.put(String.valueOf(entry.getKey()), entry.getValue());
                }
                Value.recycle(value, ctx);
            }
            return Value.createValue(newMap, ctx);
        } else {
            return Value.createValue(newMap, ctx);
        }
    }
}
