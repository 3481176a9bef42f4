/*
 * Builds rounded-rectangle drawables and maps the address tag names 学校, 公司 and 家 to color resource
 * ids for fill, stroke and text. createRoundRect gives every corner the same radius. It fills the
 * shape, or draws only its outline when the stroke width is positive. The lookup methods return
 * resource ids, not ARGB values, so a caller resolves them before passing one to createRoundRect.
 * Any other name falls back to the school colors.
 */
package me.ele.component.widget;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class AddressTagStyle {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1398798466);
    }

    /**
     * The private constructor leaves the class with static helpers only.
     */
    private AddressTagStyle() {

    }

    public static ShapeDrawable createRoundRect(int color, float radius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104973")) {
            return (ShapeDrawable) change.ipc$dispatch("104973", new Object[]{color, radius});
        }
        // A stroke width of 0 selects the filled style.
        return AddressTagStyle.createRoundRect(color, radius, 0);
    }

    public static ShapeDrawable createRoundRect(int color, float radius, float strokeWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104981")) {
            return (ShapeDrawable) change.ipc$dispatch("104981", new Object[]{color, radius, strokeWidth});
        }
        ShapeDrawable shape = new ShapeDrawable();
        // RoundRectShape takes an x and a y radius for each of the four corners, hence eight equal
        // entries.
        float[] outerR = new float[8];
        for (int i = 0; i < outerR.length; i++) {
            outerR[i] = radius;
        }
        // Null inset and inner radii give a solid shape with no hole.
        shape.setShape(new RoundRectShape(outerR, null, null));
        // color is an ARGB value and is set directly on the paint.
        shape.getPaint().setColor(color);
        // Example: strokeWidth 2f draws a 2-pixel outline, while 0 or any negative width fills the
        // shape instead.
        if (strokeWidth > 0) {
            shape.getPaint().setStyle(Paint.Style.STROKE);
            shape.getPaint().setStrokeWidth(strokeWidth);
        } else {
            shape.getPaint().setStyle(Paint.Style.FILL);
        }
        return shape;
    }

    public static int getTagColor(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104988")) {
            return (Integer) change.ipc$dispatch("104988", new Object[]{name});
        }
        // School is both the default and the first match, so unknown names get the school color.
        // name must be non-null because equals is called on it.
        int c = R.color.address_tag_school_color;
        if (name.equals("学校")) {
            c = R.color.address_tag_school_color;
        } else if (name.equals("公司")) {
            c = R.color.address_tag_company_color;
        } else if (name.equals("家")) {
            c = R.color.address_tag_home_color;
        }
        return c;
    }

    public static int getTagStrokeColor(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104992")) {
            return (Integer) change.ipc$dispatch("104992", new Object[]{name});
        }
        // Same name mapping and school default as getTagColor, here for the outline color.
        int c = R.color.address_tag_school_stroke_color;
        if (name.equals("学校")) {
            c = R.color.address_tag_school_stroke_color;
        } else if (name.equals("公司")) {
            c = R.color.address_tag_company_stroke_color;
        } else if (name.equals("家")) {
            c = R.color.address_tag_home_stroke_color;
        }
        return c;
    }

    public static int getTagTextColor(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104998")) {
            return (Integer) change.ipc$dispatch("104998", new Object[]{name});
        }
        // Same name mapping and school default as getTagColor, here for the text color.
        int c = R.color.address_tag_school_text_color;
        if (name.equals("学校")) {
            c = R.color.address_tag_school_text_color;
        } else if (name.equals("公司")) {
            c = R.color.address_tag_company_text_color;
        } else if (name.equals("家")) {
            c = R.color.address_tag_home_text_color;
        }
        return c;
    }
}
