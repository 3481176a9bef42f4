package com.taobao.taolive.sdk.adapter.functionswitch;

import java.util.Map;

/** Which room functions the host turns off: a FunctionSwitch name mapped to whether it is on. */
public interface IGardeLixFunctionSwitch {

    Map<String, Boolean> getFunctionMap();
}
