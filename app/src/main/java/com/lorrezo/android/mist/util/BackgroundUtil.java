/*
 * Builds background drawables and color lists from state entries whose values are color integers
 * or drawables, and parses CSS-like gradient text. A color value becomes a rounded-rectangle
 * GradientDrawable. A drawable value is drawn once into a bitmap clipped to a rounded rectangle of
 * the given bounds. parseOrientation turns "to <side>" text into a GradientDrawable.Orientation,
 * and parseAngle turns "<number>deg" text into degrees. createLinearGradientDrawable takes such an
 * orientation, or an angle when the orientation is null, and works out the gradient endpoints in a
 * shader factory each time the drawable is sized. STATE_IDS_MAP maps state names to the state sets
 * that StateInfo entries use.
 */
package com.lorrezo.android.mist.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.List;

public final class BackgroundUtil {

    /**
     * Pairs an Android state set with its value; createColorStateList needs an Integer color,
     * while the drawable builders also accept a Drawable.
     */
    public static final class StateInfo {
        int[] stateSet;
        Object value;

        public StateInfo(int[] stateSet, Object value) {
            this.stateSet = stateSet;
            this.value = value;
        }
    }

    /**
     * create <code>Drawable</code> for <code>StateListDrawable</code> generation
     * @param context application context
     * @param bounds The background size. bounds[0] is width, bounds[1] is height
     * @param origins should be <code>Drawable</code> or <code>Integer</code>
     * @param radii roundRadiusInPixels
     * @return e.g. <code>StateListDrawable</code>
     */
    public static Drawable createStateListDrawable(Context context, int[] bounds, List<StateInfo> origins, float[] radii) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // States are added in list order, and StateListDrawable uses the first entry whose set
        // matches, so a broad set placed early hides later ones.
        for (int i = 0; i < origins.size(); i++) {
            StateInfo stateInfo = origins.get(i);
            Drawable drawable = null;
            if (stateInfo.value instanceof Integer) { // use GradientDrawable
                GradientDrawable gdDrawable = new GradientDrawable();
                gdDrawable.setShape(GradientDrawable.RECTANGLE);
                gdDrawable.setColor((int) (stateInfo.value));
                // radii must hold eight values, an x and y radius for each corner starting at
                // top-left.
                gdDrawable.setCornerRadii(radii);
                drawable = gdDrawable;
            } else if (stateInfo.value instanceof Drawable) { // clip the rounded drawable
                // The bitmap made here has the fixed size given in bounds, not the size the view
                // later gives the drawable.
                drawable = createRoundedDrawable(context, bounds, stateInfo.value, radii);
            }
            // A value that is neither Integer nor Drawable leaves drawable null, and it is still
            // added for that state.
            stateListDrawable.addState(stateInfo.stateSet, drawable);
        }
        return stateListDrawable;
    }


    /**
     * create rounded drawable from a drawable or a color
     *
     * @param context application context
     * @param bounds The background size. bounds[0] is width, bounds[1] is height
     * @param origin should be <code>Drawable</code> or <code>Integer</code>
     * @param radii roundRadiusInPixels
     * @return e.g. <code>BitmapDrawable</code> or <code>GradientDrawable</code>
     */
    public static Drawable createRoundedDrawable(Context context, int[] bounds, Object origin, float[] radii) {
        if (origin instanceof Drawable) {
            Drawable drawable = (Drawable) origin;
            // Sets the caller's drawable to the full size so it covers the whole bitmap; this
            // changes the bounds of the passed drawable.
            drawable.setBounds(0, 0, bounds[0], bounds[1]);
            RectF rectF = new RectF(0, 0, bounds[0], bounds[1]);

            Path path = new Path();
            // need radii[8] to create round-rect shape
            path.addRoundRect(rectF, radii, Path.Direction.CW);

            // Width and height must be positive or createBitmap throws; the result is a snapshot,
            // so later changes to the source drawable do not show.
            Bitmap bitmap = Bitmap.createBitmap(bounds[0], bounds[1], Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Clipping before drawing leaves everything outside the rounded rect transparent,
            // which ARGB_8888 keeps as alpha.
            canvas.clipPath(path);

            drawable.draw(canvas);
            return new BitmapDrawable(context.getResources(), bitmap);
        } else if (origin instanceof Integer) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor((int) origin);
            drawable.setCornerRadii(radii);
            return drawable;
        } else {
            // Callers get null here; createStateListDrawable never reaches this branch because it
            // only passes Drawable values.
            KbdLog.w("unknown type of origin object[" + origin + "].");
            return null;
        }
    }

    public static ColorStateList createColorStateList(List<StateInfo> states) {
        // Every value must be an Integer: another type throws ClassCastException and null throws
        // on unboxing. ColorStateList also picks the first matching set, so list order matters.
        int size = states.size();
        int[][] stateSets = new int[size][];
        int[] colors = new int[size];
        for (int i = 0; i < states.size(); i++) {
            StateInfo stateInfo = states.get(i);
            stateSets[i] = stateInfo.stateSet;
            colors[i] = (int)stateInfo.value;
        }

        return new ColorStateList(stateSets, colors);
    }

    /**
     * One bit per direction so two sides can be combined; "to right bottom" gives LEFT_RIGHT |
     * TOP_BOTTOM = 0b1100, which maps to TL_BR.
     */
    private static int BOTTOM_TOP = 0b001;
    private static int RIGHT_LEFT = 0b010;
    private static int TOP_BOTTOM = 0b100;
    private static int LEFT_RIGHT = 0b1000;

    /**
     * Keys are the target side after "to", so "right" means a left-to-right run. This initializer
     * reads the bit fields, so it must stay declared after them.
     */
    private static HashMap<String, Integer> ORIENTATION_BITS = new HashMap<String, Integer>() {
        {
            this.put("right", LEFT_RIGHT);
            this.put("bottom", TOP_BOTTOM);
            this.put("left", RIGHT_LEFT);
            this.put("top", BOTTOM_TOP);
        }
    };

    /**
     * Only the four single sides and the four adjacent pairs are present; opposite pairs such as
     * left|right (0b1010) or a state of 0 return null.
     */
    private static SparseArray<GradientDrawable.Orientation> ORIENTATION_SETS = new SparseArray<GradientDrawable.Orientation>(8) {
        {
            this.put(LEFT_RIGHT, GradientDrawable.Orientation.LEFT_RIGHT);
            this.put(TOP_BOTTOM, GradientDrawable.Orientation.TOP_BOTTOM);
            this.put(RIGHT_LEFT, GradientDrawable.Orientation.RIGHT_LEFT);
            this.put(BOTTOM_TOP, GradientDrawable.Orientation.BOTTOM_TOP);
            this.put(LEFT_RIGHT | TOP_BOTTOM, GradientDrawable.Orientation.TL_BR);
            this.put(TOP_BOTTOM | RIGHT_LEFT, GradientDrawable.Orientation.TR_BL);
            this.put(RIGHT_LEFT | BOTTOM_TOP, GradientDrawable.Orientation.BR_TL);
            this.put(BOTTOM_TOP | LEFT_RIGHT, GradientDrawable.Orientation.BL_TR);
        }
    };

    public static GradientDrawable.Orientation parseOrientation(String orientationStr) {
        // A null argument throws here; no space is needed after "to", so "toright" also parses.
        orientationStr = orientationStr.trim();

        if (TextUtils.isEmpty(orientationStr) || !orientationStr.startsWith("to")) return null;


        int state = 0;
        // Unknown words are skipped and repeated words set the same bit again; "to" alone splits
        // into one empty word, leaving state 0 and a null result.
        final String[] sidePositions = orientationStr.substring(2, orientationStr.length()).trim().split("\\s+");
        String sidePositionStr;
        for (int i = 0, j = sidePositions.length; i < j; i++) {
            sidePositionStr = sidePositions[i];
            if (ORIENTATION_BITS.get(sidePositionStr) != null) state |= ORIENTATION_BITS.get(sidePositionStr);
        }

        return ORIENTATION_SETS.get(state);
    }

    /**
     * Parse gradient angle
     *
     * BNF : <angle> = <number> "deg"
     *
     * @return 0-360.0, return NaN while <angle> is invalid
     */
    public static double parseAngle(String angle) {
        // A null argument throws here; the unit check below ignores case, so "45DEG" parses like
        // "45deg".
        String value = angle.trim();

        // Requires at least one character before the unit, so "deg" alone is NaN.
        if (TextUtils.isEmpty(value) || value.length() <= 3) {
            return Double.NaN;
        }

        String unit = value.substring(value.length() - 3, value.length());

        if (!"deg".equalsIgnoreCase(unit)) {
            return Double.NaN;
        }

        double degren;
        int sign;

        try {
            degren = Double.parseDouble(value.substring(0, value.length() - 3));
            sign = degren >= 0 ? 1 : -1;
        } catch (NumberFormatException e) {
            return Double.NaN;
        }

        degren = Math.abs(degren);
        // Reduces the whole part modulo 360 and keeps the fraction: 370.5 becomes 10 + 0.5 = 10.5.
        degren = Math.floor(degren) % 360 + (degren - Math.floor(degren));
        degren = degren * sign;

        // map negative angles into (0, 360)
        if (degren < 0) {
            // For example "-370.5deg" arrives here as -10.5 and returns 349.5.
            degren += 360;
        }
        return degren;
    }


    public static Drawable createLinearGradientDrawable(final GradientDrawable.Orientation orientation, final double angle, final int[] colors, final long[] colorStops) {
        // The factory receives the drawable's size on each resize, so the endpoints follow the
        // actual width and height.
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                LinearGradientUtil.Point startPoint, endPoint;

                if (orientation != null) { // background-gradient-linear: to-direction
                    startPoint = new LinearGradientUtil.Point(0.0d, 0.0d);
                    endPoint = new LinearGradientUtil.Point(0.0d, 0.0d);

                    LinearGradientUtil.setEndPointByOrientation(startPoint, endPoint, orientation, width, height);
                } else {
                    // This is 90 minus the angle, kept in range: 0 gives 90, 90 gives 0, and 180
                    // gives 270 for angles inside parseAngle's range.
                    double m_angle = 450.0d - angle;

                    while (m_angle >= 360.0d) {// m_angle < 360.0f
                        m_angle -= 360.0d;
                    }

                    LinearGradientUtil.Point tmpEndPoint, tmpStartPoint;
                    tmpEndPoint = LinearGradientUtil.getEndPoint((double)width, (double)height, m_angle);
                    tmpStartPoint = LinearGradientUtil.getStartPoint((double)width, (double)height, tmpEndPoint);

                    endPoint = LinearGradientUtil.convertCoord((double)width, (double)height, tmpEndPoint);
                    startPoint = LinearGradientUtil.convertCoord((double)width, (double)height, tmpStartPoint);
                }

                // The color stops are converted against this endpoint distance.
                double linerSize = LinearGradientUtil.len(startPoint, endPoint);

                // With null positions LinearGradient spreads the colors evenly; a given array must
                // match colors in length.
                float[] colorStopPercents = null;
                if (colorStops != null && colorStops.length > 0) { // has color stop
                    colorStopPercents = LinearGradientUtil.getColorStopPercents(colorStops, linerSize);
                }

                if (Double.isNaN(startPoint.x) || Double.isNaN(startPoint.y) || Double.isNaN(endPoint.x) || Double.isNaN(endPoint.y)) {
                    KbdLog.w("createLinearGradientDrawable startPoint or endPoint is NaN");
                    // Returning null leaves the paint without a shader instead of building a
                    // gradient from NaN coordinates.
                    return null;
                }

                // CLAMP repeats the end colors beyond the two endpoints.
                return new LinearGradient((float) startPoint.x, (float) startPoint.y,
                        (float) endPoint.x, (float) endPoint.y, colors, colorStopPercents,
                        Shader.TileMode.CLAMP);
            }
        };

        PaintDrawable pd = new PaintDrawable();
        // RectShape fills the whole bounds, so this gradient has no rounded corners.
        pd.setShape(new RectShape());
        pd.setShaderFactory(shaderFactory);

        return pd;
    }


    /**
     * STATES and STATE_SETS pair up by index, and both must be declared before STATE_IDS_MAP
     * because its initializer reads them; "active" and "highlighted" share one set.
     */
    static String[]  STATES = new String[] { "normal", "active", "disable", "highlighted" };

    static int[][] STATE_SETS = new int[][] {
            { android.R.attr.state_enabled, -android.R.attr.state_pressed },
            { android.R.attr.state_enabled, android.R.attr.state_pressed },
            { -android.R.attr.state_enabled },
            { android.R.attr.state_enabled, android.R.attr.state_pressed } };

    public static final HashMap<String, int[]> STATE_IDS_MAP = new HashMap<String, int[]>() {
        {
            for (int i = 0, j = STATES.length; i < j; i++) {
                this.put(STATES[i], STATE_SETS[i]);
            }
        }
    };
}
