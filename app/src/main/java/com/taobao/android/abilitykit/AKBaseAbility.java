/*
 * Base class that abilities extend to run against JSON input with a runtime context and a
 * callback. The JSON entry point rejects null input with an error result, wraps non-null input in
 * AKBaseAbilityData, and passes it through the data entry point to the subclass's
 * onExecuteWithData.
 */
package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONObject;

/**
 * 能力基类
 * 所有能力都需要继承
 *
 */
public abstract class AKBaseAbility<T extends AKAbilityRuntimeContext> {
    /**
     * 执行能力
     * @param inputJson  输入json
     * @param abilityRuntimeContext 能力上下文
     * @param callback 回调
     */
    public AKAbilityExecuteResult executeWithData(JSONObject inputJson, T abilityRuntimeContext, AKIAbilityCallback callback) {
        // A null input never reaches the subclass. It returns error 10002 marked recoverable
        // instead.
        if (inputJson == null) {
            return  new AKAbilityErrorResult(new AKAbilityError(10002, "inputJson 为空"), true);
        }
        AKBaseAbilityData data = new AKBaseAbilityData(inputJson);
        return executeWithData(data, abilityRuntimeContext, callback);
    }

    /**
     * Subclasses implement the hook below, and both public entry points end up calling it.
     */
    public AKAbilityExecuteResult executeWithData(AKBaseAbilityData data, T abilityRuntimeContext, AKIAbilityCallback callback) {
        return onExecuteWithData(data, abilityRuntimeContext, callback);
    }

    protected abstract AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, T abilityRuntimeContext, AKIAbilityCallback callback);

    /**
     * 创建异常结果
     * @param code 异常code
     * @param message 异常信息
     * @param recoverable 是否可恢复
     */
    public AKAbilityErrorResult createErrorResult(int code, String message, boolean recoverable) {
        AKAbilityError error = new AKAbilityError(code, message);
        AKAbilityErrorResult errorResult = new AKAbilityErrorResult(error, recoverable);
        return errorResult;
    }
}
