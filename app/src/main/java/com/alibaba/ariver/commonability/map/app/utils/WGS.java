package com.alibaba.ariver.commonability.map.app.utils;

public class WGS {

    public static class LatLng {
    }

    public static LatLng wgs84ToGcj02(LatLng p0) { return null; }
}
