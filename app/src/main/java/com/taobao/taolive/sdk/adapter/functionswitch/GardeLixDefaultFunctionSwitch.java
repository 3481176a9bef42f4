package com.taobao.taolive.sdk.adapter.functionswitch;

import java.util.HashMap;
import java.util.Map;

/** The switch in force until the host sets one: it lists no function, so all are on. */
public class GardeLixDefaultFunctionSwitch implements IGardeLixFunctionSwitch {
    private final Map<String, Boolean> mFunctionMap = new HashMap<>();

    @Override
    public Map<String, Boolean> getFunctionMap() {
        return mFunctionMap;
    }
}
