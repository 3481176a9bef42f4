/*
 * Adapts a two-step action to ValueSetFunction dispatch: action 0 runs runPrimary and action 1
 * runs runSecondary, so subclasses only supply the two phases.
 */
package com.listeners;

import com.bridge.annotation.ClassTag;
import com.lorradex.dispatch.ValueSetFunction;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.function.LongSupplier;

/**
 * 自定义2阶段函数，例如切前后台
 *
 */
@ClassTag(value = {0, 1, 1275, 23})
public abstract class TwoPhaseCallback extends ValueSetFunction implements LongSupplier {

    /*** 实现并运行第一阶段 */
    public abstract void runPrimary();

    /*** 实现并运行第二阶段 */
    public abstract void runSecondary();

    @Override
    public <T> T applyFunction(int action, PluginValueSet parameters, Class<T> argClass) {
        switch (action) {
            case 0:
                runPrimary();
                break;
            case 1:
                runSecondary();
                break;
            default:
                break;
        }
        // Any other action is ignored, and the result is null for every action whatever argClass
        // asks for.
        return null;
    }

    @Override
    public long getAsLong() {
        // Each instance returns the same fixed constant.
        return -99999981L;
    }
}
