/*
 * Keeps a table from action id to LambdaExpressionNode so callers can register, look up and remove
 * actions by id. The map is created on the first valid registration, so lookups and removals made
 * before that return null instead of failing.
 */
package com.lorrezo.android.mist.flex.node;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;

import java.util.HashMap;
import java.util.Map;

public class ComponentInfo {
    private static transient IpChange $ipChange;
    Map<String ,LambdaExpressionNode> functions;

    public void registerAction(String actionId, LambdaExpressionNode func){
        // When the runtime reports support for this method id, the call and its arguments go to
        // $ipChange and the body below does not run. Every method in these files starts with the
        // same guard.
        if (AndroidInstantRuntime.support($ipChange,"80643")) {
            $ipChange.ipc$dispatch("80643",new Object[]{this, actionId, func});
        }else{
            // An empty id or a null function is dropped without notice. Registering an id that
            // already exists replaces the earlier function.
            if ( TextUtils.isEmpty(actionId) || func == null){
                return;
            }
            if (functions == null){
                functions = new HashMap<>();
            }
            functions.put(actionId, func);
        }
    }

    public LambdaExpressionNode unregisterAction(String actionId){
        if (AndroidInstantRuntime.support($ipChange,"80646")) {
            return (LambdaExpressionNode) $ipChange.ipc$dispatch("80646",new Object[]{this, actionId});
        }else{
            if ( functions == null || TextUtils.isEmpty(actionId)){
                return null;
            }
            return functions.remove(actionId);
        }
    }

    public LambdaExpressionNode getAction(String actionId){
        if (AndroidInstantRuntime.support($ipChange,"80638")) {
            return (LambdaExpressionNode) $ipChange.ipc$dispatch("80638",new Object[]{this, actionId});
        }else{
            if ( functions == null || TextUtils.isEmpty(actionId)){
                return null;
            }
            return functions.get(actionId);
        }
    }
}
