package com.taobao.android.external;

import java.util.Map;

/**
 * 触达视图的一个状态：状态名 key、所属分组 group，以及随状态携带的追踪信息 trackInfo
 * （其中 "callback" 为接收状态的回调）。
 */
public class UCPReachViewState {

    public String key;

    public String group;

    public Map<String, Object> trackInfo;
}
