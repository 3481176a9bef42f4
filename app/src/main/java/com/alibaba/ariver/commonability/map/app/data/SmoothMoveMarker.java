package com.alibaba.ariver.commonability.map.app.data;

public class SmoothMoveMarker {

    public Object duration;

    public Object obtainPoints() { return null; }
}
