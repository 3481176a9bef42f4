/*
 * Throwable that carries the failed flow context to Rx error handlers when a step fails with code
 * -10000.
 */
package me.ele.lxaas.plugin;

import me.ele.lxaas.flow.FlowContext;

public class ResultException2 extends Throwable {
    public FlowContext mResultVO;

    public ResultException2(FlowContext resultVO) {
        mResultVO = resultVO;
    }
}
