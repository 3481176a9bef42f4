package com.example.alscpyconan;

import java.util.HashMap;

/**
 * Implementations must accept a null arg0_arr.
 */
public interface ALSCPyConanPluginInterface {
    /** Invoke from Python engine
     * arg0_arr: 方法参数(由前端传入转换而来)，如果为空则传入null*/
    HashMap<String, String> handleAbilityWithArgsArr(Object[] arg0_arr);
}
