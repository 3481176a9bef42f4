package com.alibaba.ariver.commonability.map.api.log;

public class RVMapLitePerfLogger {

    public Object logMapPerf(boolean p0, long p1, long p2, long p3, long p4) { return null; }

    public Object setMapTypeUsed(String p0) { return null; }

    public Object setIsMapPreload(String p0) { return null; }

    public Object setMapCreateTime(long p0) { return null; }
}
