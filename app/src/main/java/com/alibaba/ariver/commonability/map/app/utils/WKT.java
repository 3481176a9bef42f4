package com.alibaba.ariver.commonability.map.app.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Reads and writes a line of points as WKT text: "LINESTRING (x y, x y, ...)". */
public final class WKT {

    /** A point that WKT text holds as "x y". */
    public interface WKTPoint {
        double getX();

        double getY();

        /** Makes the caller's point for the x and y read from the text. */
        interface Builder {
            WKTPoint build(double x, double y);
        }
    }

    private WKT() {
    }

    public static String toLineString(List<? extends WKTPoint> points) {
        StringBuilder sb = new StringBuilder("LINESTRING (");
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                WKTPoint point = points.get(i);
                if (i > 0) sb.append(", ");
                sb.append(format(point.getX())).append(' ').append(format(point.getY()));
            }
        }
        return sb.append(')').toString();
    }

    /** The points of a LINESTRING text; empty when the text holds none or does not parse. */
    @SuppressWarnings("unchecked")
    public static <T extends WKTPoint> List<T> fromLineString(String text, WKTPoint.Builder builder) {
        List<T> points = new ArrayList<>();
        if (TextUtils.isEmpty(text)) return points;
        int open = text.indexOf('(');
        int close = text.lastIndexOf(')');
        if (open < 0 || close <= open) return points;
        try {
            for (String pair : text.substring(open + 1, close).split(",")) {
                String[] xy = pair.trim().split("\\s+");
                if (xy.length < 2) continue;
                points.add((T) builder.build(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
            }
        } catch (NumberFormatException e) {
            points.clear();
        }
        return points;
    }

    private static String format(double value) {
        String s = String.format(Locale.US, "%.6f", value);
        s = s.indexOf('.') >= 0 ? s.replaceAll("0+$", "") : s;
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }
}
