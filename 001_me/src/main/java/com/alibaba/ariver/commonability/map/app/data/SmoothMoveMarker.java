package com.alibaba.ariver.commonability.map.app.data;

import java.util.List;

public class SmoothMoveMarker {

    public Object duration;

    public List<Point> obtainPoints() { return null; }
}
