// Stand-in for the ability framework's result type of the same name (com.alibaba.ability.result): the framework is not had here.
package com.alibaba.ability.result;

import java.util.Map;

/** A result of a call that goes on giving results. */
public class ExecutingResult extends ExecuteResult {
    public static final int STATUS_CODE = 100;

    public ExecutingResult(Map<String, ?> data, String type) {
        super(STATUS_CODE, data, type);
    }
}
