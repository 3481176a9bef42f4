/*
 * Turns template colour strings into ARGB ints, and gradient strings into a Gradient of parallel
 * colour and stop arrays. parseColor handles rgb() and rgba() itself, expands three-digit hex, and
 * leaves everything else to Color.parseColor. parseGradient splits the gradient's arguments, takes
 * an optional leading angle, and sends each stop's colour text back through parseColor.
 */
package com.lorradex.util;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Colours of template attributes: "#RGB", "#RRGGBB", "#AARRGGBB", "rgb(r,g,b)", "rgba(r,g,b,a)"
 * with a from 0 to 1, and the named colours of {@link Color#parseColor}. Gradients are written
 * "linear-gradient(angle, color [pos%], color [pos%], ...)".
 */
public class ColorParser {

    public static class Gradient {
        /**
         * Degrees from a leading "NNdeg" argument; 0 when there is none or it does not parse.
         */
        public float angle;
        /**
         * colors and positions have one entry per stop and the same length.
         */
        public int[] colors;
        public float[] positions;
    }

    // Unparseable values give transparent (0).
    public static int parseColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return Color.TRANSPARENT;
        }
        String v = value.trim();
        try {
            // Also matches "rgba". The alpha part is a fraction: "rgba(0,0,0,0.5)" gives
            // round(127.5) = 128.
            if (v.startsWith("rgb")) {
                int open = v.indexOf('(');
                int close = v.lastIndexOf(')');
                String[] parts = v.substring(open + 1, close).split(",");
                int r = Integer.parseInt(parts[0].trim());
                int g = Integer.parseInt(parts[1].trim());
                int b = Integer.parseInt(parts[2].trim());
                int a = 255;
                if (parts.length > 3) {
                    a = Math.round(Float.parseFloat(parts[3].trim()) * 255);
                }
                return Color.argb(a, r, g, b);
            }
            // Each digit is doubled, so "#f0a" becomes "#ff00aa", since Color.parseColor does not
            // take the short form.
            if (v.startsWith("#") && v.length() == 4) {
                char r = v.charAt(1), g = v.charAt(2), b = v.charAt(3);
                v = "#" + r + r + g + g + b + b;
            }
            return Color.parseColor(v);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    public static int parse(String value) {
        return parseColor(value);
    }

    public static boolean isGradient(String value) {
        return value != null && value.trim().startsWith("linear-gradient(") && value.trim().endsWith(")");
    }

    // Returns null when the value is not a gradient or has fewer than two colours. Stops without
    // positions are spread evenly.
    public static Gradient parseGradient(String value) {
        if (!isGradient(value)) {
            return null;
        }
        String v = value.trim();
        String body = v.substring(v.indexOf('(') + 1, v.length() - 1);
        List<String> args = new ArrayList<>();
        // Commas inside brackets belong to a colour, so "rgba(0,0,0,0.5), red" splits into two
        // arguments, not five.
        int depth = 0;
        int start = 0;
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (c == ',' && depth == 0) {
                args.add(body.substring(start, i).trim());
                start = i + 1;
            }
        }
        args.add(body.substring(start).trim());
        Gradient gradient = new Gradient();
        if (!args.isEmpty() && args.get(0).endsWith("deg")) {
            gradient.angle = NumberUtils.parseFloat(args.remove(0).replace("deg", ""), 0f);
        }
        int n = args.size();
        if (n < 2) {
            return null;
        }
        gradient.colors = new int[n];
        gradient.positions = new float[n];
        for (int i = 0; i < n; i++) {
            String stop = args.get(i);
            // Stops are spread evenly by default: three stops give 0, 0.5 and 1.
            float pos = n == 1 ? 0f : (float) i / (n - 1);
            int space = stop.lastIndexOf(' ');
            // A trailing "NN%" counts as a position only when its space comes after the last ")",
            // so spaces inside rgb(...) are not mistaken for it; "#ff0000 30%" gives 0.3 and
            // colour "#ff0000".
            if (space > 0 && stop.endsWith("%") && stop.lastIndexOf(')') < space) {
                // A malformed percentage falls back to the even-spread value.
                pos = NumberUtils.parseFloat(stop.substring(space + 1, stop.length() - 1), pos * 100f) / 100f;
                stop = stop.substring(0, space).trim();
            }
            gradient.colors[i] = parseColor(stop);
            gradient.positions[i] = pos;
        }
        return gradient;
    }
}
