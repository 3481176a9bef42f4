// Stand-in for the ability framework's result type of the same name (com.alibaba.ability.result): the framework is not had here.
package com.alibaba.ability.result;

/** The last result of a call. */
public class FinishResult extends ExecuteResult {
    public static final int STATUS_CODE = 200;

    public FinishResult() {
        this(null, "result");
    }

    public FinishResult(Object data) {
        this(data, "result");
    }

    public FinishResult(Object data, String type) {
        super(STATUS_CODE, data, type);
    }
}
