package com.alibaba.ariver.commonability.map.app.utils;

import android.graphics.Bitmap;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.fastjson.JSONObject;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

public class H5MapUtils {

    public static int getIntValue(JSONObject p0, String p1) { return 0; }

    public static double getDoubleValue(JSONObject p0, String p1, int p2) { return 0; }

    public static boolean sync(JSONObject p0, JSONObject p1, String[] p2) { return false; }

    public static Bitmap decodeStream(InputStream p0) { return null; }

    public static Bitmap resizeBitmap(Bitmap p0, int p1, int p2) { return null; }

    public static float getFloatValue(JSONObject p0, String p1, float p2) { return 0; }

    public static byte[] readToByte(InputStream p0) { return null; }

    public static boolean writeStreamToFile(ByteArrayInputStream p0, File p1) { return false; }

    public static Object reset(List<Point> p0) { return null; }

    public static RVLatLng getPointOnLine(RVLatLng p0, RVLatLng p1, double p2) { return null; }

    public static int convertRGBAColor(String p0) { return 0; }
}
