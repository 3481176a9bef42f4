package com.alibaba.ariver.commonability.map.api.log;

import android.content.Context;
import java.util.Map;

public class RVMapSpmTracker {

    public Object expose(Context p0, String p1, String p2, Map<String,String> p3) { return null; }

    public Object click(Context p0, String p1, String p2, Map<String,String> p3) { return null; }
}
