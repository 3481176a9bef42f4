/*
 * Builds rounded-rectangle drawables from a colour and a radius, and maps an address tag type to
 * colour resources for its fill, stroke and text.
 */
package me.ele.component.widget;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import me.ele.R;

public class ShapeUtils {
    private ShapeUtils() {
    }

    /**
     * Passes a stroke width of 0, giving a filled shape.
     */
    public static ShapeDrawable createRoundRect(int color, float radius) {
        return createRoundRect(color, radius, 0);
    }

    public static ShapeDrawable createRoundRect(int color, float radius, float strokeWidth) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        // RoundRectShape needs an x/y radius pair for each of the four corners
        float[] roundRadius = new float[8];
        for (int i = 0; i < roundRadius.length; i++) {
            roundRadius[i] = radius;
        }
        shapeDrawable.setShape(new RoundRectShape(roundRadius, null, null));
        shapeDrawable.getPaint().setColor(color);
        // Any positive width draws only the outline in the given colour; zero or a negative width
        // fills the whole shape instead.
        if (strokeWidth > 0) {
            shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
            shapeDrawable.getPaint().setStrokeWidth(strokeWidth);
        } else {
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        }
        return shapeDrawable;
    }

    /**
     * Returns an R.color resource id, not a colour value, so callers resolve it through Resources.
     * Any type other than the three matched strings, including one with extra spaces, falls back
     * to the school colour; a null type throws because equals is called on it.
     */
    public static int getAddressTagColor(String type) {
        int color = R.color.address_tag_school_color;
        if (type.equals("学校")) {
            color = R.color.address_tag_school_color;
        } else if (type.equals("公司")) {
            color = R.color.address_tag_company_color;
        } else if (type.equals("家")) {
            color = R.color.address_tag_home_color;
        }
        return color;
    }

    /**
     * Uses the same matching and school fallback as getAddressTagColor, for the stroke colour
     * resource.
     */
    public static int getAddressTagStrokeColor(String type) {
        int color = R.color.address_tag_school_stroke_color;
        if (type.equals("学校")) {
            color = R.color.address_tag_school_stroke_color;
        } else if (type.equals("公司")) {
            color = R.color.address_tag_company_stroke_color;
        } else if (type.equals("家")) {
            color = R.color.address_tag_home_stroke_color;
        }
        return color;
    }

    /**
     * Uses the same matching and fallback, for the text colour resource.
     */
    public static int getAddressTagTextColor(String type) {
        int color = R.color.address_tag_school_text_color;
        if (type.equals("学校")) {
            color = R.color.address_tag_school_text_color;
        } else if (type.equals("公司")) {
            color = R.color.address_tag_company_text_color;
        } else if (type.equals("家")) {
            color = R.color.address_tag_home_text_color;
        }
        return color;
    }

}
