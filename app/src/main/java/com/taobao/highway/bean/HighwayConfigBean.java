package com.taobao.highway.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The parsed highway config: its version, the strategies by key name and the key names of each scene. */
public class HighwayConfigBean {

    public long version;

    public Map<String, HighwayStrategyBean> strategies = new HashMap<>();

    public Map<String, List<String>> scene2EventMap = new HashMap<>();
}
