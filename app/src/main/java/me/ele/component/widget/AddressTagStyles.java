/*
 * Builds rounded-rectangle ShapeDrawables and maps an address tag string to color resource ids for
 * its fill, stroke and text. The three lookup methods match the same three tag strings. Any other
 * tag falls back to the school resource. The lookups return resource ids, not ARGB values, so a
 * value taken from them needs resolving before it is passed as createRoundRect's color, which goes
 * straight to Paint.setColor.
 */
package me.ele.component.widget;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class AddressTagStyles {
    private static transient IpChange $ipChange;

    /**
     * No instances; all members are static.
     */
    private AddressTagStyles() {

    }

    public static ShapeDrawable createRoundRect(int color, float radius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118868")) {
            return (ShapeDrawable) change.ipc$dispatch("118868", new Object[]{color, radius});
        }

        // Delegates with a stroke width of zero, which selects a filled shape.
        return createRoundRect(color, radius, 0.0f);
    }

    public static ShapeDrawable createRoundRect(int color, float radius, float stritokeWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118879")) {
            return (ShapeDrawable) change.ipc$dispatch("118879", new Object[]{color, radius, stritokeWidth});
        }

        ShapeDrawable drawableWithRadius = new ShapeDrawable();
        // RoundRectShape takes eight radii, an x and a y value for each of the four corners.
        // Filling all eight with one value gives equal circular corners. The null inner rectangle
        // and inner radii leave the shape solid, with no cut-out.
        float[] outerRadius = new float[8];
        for (int i = 0; i < outerRadius.length; ++i) {
            outerRadius[i] = radius;
        }
        drawableWithRadius.setShape(new RoundRectShape(outerRadius, null, null));
        drawableWithRadius.getPaint().setColor(color);
        // A positive width draws only the outline; for example, 2f gives a two-pixel border in the
        // given color. Zero or a negative value fills the whole shape instead.
        if (stritokeWidth > 0) {
            drawableWithRadius.getPaint().setStyle(Paint.Style.STROKE);
            drawableWithRadius.getPaint().setStrokeWidth(stritokeWidth);
        } else {
            drawableWithRadius.getPaint().setStyle(Paint.Style.FILL);
        }
        return drawableWithRadius;
    }

    public static int getAddressTagColor(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118892")) {
            return ((Integer) change.ipc$dispatch("118892", new Object[]{tag})).intValue();
        }

        // The initial value doubles as the default for tags matching no case, so an unknown tag
        // gets the school color. A String switch compares with equals, so the tag must match
        // exactly, with no trimming.
        int color = R.color.address_tag_school_color;
        switch (tag) {
            case "学校":
                color = R.color.address_tag_school_color;
                break;
            case "公司":
                color = R.color.address_tag_company_color;
                break;
            case "家":
                color = R.color.address_tag_home_color;
                break;
        }
        return color;
    }

    public static int getAddressTagStrokeColor(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118901")) {
            return ((Integer) change.ipc$dispatch("118901", new Object[]{tag})).intValue();
        }

        // Same fallback rule as the fill lookup: any unmatched tag gets the school stroke color.
        int color = R.color.address_tag_school_stroke_color;
        switch (tag) {
            case "学校":
                color = R.color.address_tag_school_stroke_color;
                break;
            case "公司":
                color = R.color.address_tag_company_stroke_color;
                break;
            case "家":
                color = R.color.address_tag_home_stroke_color;
                break;
        }
        return color;
    }

    public static int getAddressTagTextColor(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118912")) {
            return ((Integer) change.ipc$dispatch("118912", new Object[]{tag})).intValue();
        }

        // Same fallback rule again, here for the text color of a tag.
        int color = R.color.address_tag_school_text_color;
        switch (tag) {
            case "学校":
                color = R.color.address_tag_school_text_color;
                break;
            case "公司":
                color = R.color.address_tag_company_text_color;
                break;
            case "家":
                color = R.color.address_tag_home_text_color;
                break;
        }
        return color;
    }
}
