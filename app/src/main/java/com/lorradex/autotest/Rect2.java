/*
 * Axis-aligned rectangle stored as a top-left corner plus width and height in doubles, with JSON
 * conversion and two pairwise operations. fromJson and toJson share one shape: a two-element point
 * array [left, top] and a two-element size array [width, height]. intersectionArea and union both
 * turn each rectangle into left, top, right and bottom edges before combining them. Each call may
 * instead be routed through $ipChange when AndroidInstantRuntime.support reports its id.
 */
package com.lorradex.autotest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.annotation.VersionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

@VersionInfo(values={0, 1, 347, 262})
public class Rect2 {
    private static transient IpChange $ipChange;
    public double left;
    public double top;
    public double width;
    public double height;

    public Rect2(double l, double t, double w, double h) {
        this.left = l;
        this.top = t;
        this.width = w;
        this.height = h;
    }

    public boolean contains(double x, double y) {
        // Bounds are strict, so points on an edge are outside: for left 0 and width 10, x = 0 or x
        // = 10 gives false and x = 5 passes. A rectangle with zero or negative width or height
        // contains nothing.
        return AndroidInstantRuntime.support($ipChange, "194425") ? ((Boolean) $ipChange.ipc$dispatch("194425", new Object[]{this, Double.valueOf(x), Double.valueOf(y)})).booleanValue() : this.width > 0.0d && this.height > 0.0d && x > this.left && x < this.left + this.width && y > this.top && y < this.top + this.height;
    }

    public static Rect2 fromJson(JSONObject json) {
        if (AndroidInstantRuntime.support($ipChange, "194440")) {
            return (Rect2) $ipChange.ipc$dispatch("194440", new Object[]{json});
        }
        if (json != null) {
            JSONArray p = json.optJSONArray("point");
            JSONArray s = json.optJSONArray("size");
            // If either array is missing or is not exactly two long, the method returns null
            // rather than a partial rectangle.
            if (p == null || p.length() != 2 || s == null || s.length() != 2) {
                return null;
            }
            return new Rect2(p.optDouble(0), p.optDouble(1), s.optInt(0), s.optInt(1));
        }
        return null;
    }

    public static JSONObject toJson(Rect2 rect) {
        if (AndroidInstantRuntime.support($ipChange, "194451")) {
            return (JSONObject) $ipChange.ipc$dispatch("194451", new Object[]{rect});
        }
        // A null rectangle maps to null rather than to an empty JSON object.
        if (rect == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject();
            JSONArray p = new JSONArray();
            p.put(0, rect.left);
            p.put(1, rect.top);
            obj.put("point", p);
            JSONArray s = new JSONArray();
            s.put(0, rect.width);
            s.put(1, rect.height);
            obj.put("size", s);
            return obj;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    public static double intersectionArea(Rect2 rect1, Rect2 rect2) {
        if (AndroidInstantRuntime.support($ipChange, "194459")) {
            return ((Double) $ipChange.ipc$dispatch("194459", new Object[]{rect1, rect2})).doubleValue();
        }
        if (rect1 == null || rect2 == null) {
            return 0.0d;
        }
        double left1 = rect1.left;
        double top1 = rect1.top;
        double right1 = rect1.left + rect1.width;
        double bottom1 = rect1.top + rect1.height;
        double left2 = rect2.left;
        double top2 = rect2.top;
        double right2 = rect2.left + rect2.width;
        double bottom2 = rect2.top + rect2.height;
        double left = Math.max(left1, left2);
        double top = Math.max(top1, top2);
        double right = Math.min(right1, right2);
        double bottom = Math.min(bottom1, bottom2);
        double w = right - left;
        double h = bottom - top;
        // The overlap is the width times the height of the shared edges, but the separation test
        // gives 0 when the rectangles only touch or are apart. For example, (0,0,10,10) and
        // (5,5,10,10) share left 5, top 5, right 10 and bottom 10, giving 25, while (0,0,10,10)
        // and (10,0,5,5) meet only at x = 10 and give 0.
        return (top1 >= bottom2 || right1 <= left2 || bottom1 <= top2 || left1 >= right2) ? 0.0d : w * h;
    }

    public static Rect2 union(Rect2 rect1, Rect2 rect2) {
        if (AndroidInstantRuntime.support($ipChange, "194412")) {
            return (Rect2) $ipChange.ipc$dispatch("194412", new Object[]{rect1, rect2});
        }
        // When one side is null, the other rectangle itself is returned rather than a new one, so
        // union(null, null) is null.
        if (rect1 == null) {
            return rect2;
        }
        if (rect2 == null) {
            return rect1;
        }
        double left1 = rect1.left;
        double top1 = rect1.top;
        double right1 = rect1.left + rect1.width;
        double bottom1 = rect1.top + rect1.height;
        double left2 = rect2.left;
        double top2 = rect2.top;
        double right2 = rect2.left + rect2.width;
        double bottom2 = rect2.top + rect2.height;
        double mleft = Math.min(left1, left2);
        double mtop = Math.min(top1, top2);
        double mright = Math.max(right1, right2);
        double mbottom = Math.max(bottom1, bottom2);
        // The result is the smallest box that covers both inputs: (0,0,2,2) and (5,1,3,4) give
        // left 0, top 0, right 8 and bottom 5, so the result is (0,0,8,5).
        return new Rect2(mleft, mtop, Math.abs(mright - mleft), Math.abs(mbottom - mtop));
    }
}
