package com.alibaba.ariver.commonability.map.app.data;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;
import java.util.List;

public class Point {

    public RVLatLng getLatLng(RVMapSDKContext p0) { return null; }

    public Object latitude;

    public Object longitude;

    public static List<Point> toPoints(List<RVLatLng> p0) { return null; }
}
