/*
 * Collects style values for a layered NakedeyeVisionView node and passes them to the view in one
 * call. handleStyle stores each recognised style in a field, keeping URLs as strings and
 * converting numbers with toFloat. createView makes a fresh view, and applyAttribute hands every
 * stored value to renderViewWithData. The values live in this addon instance, so applyAttribute
 * reflects whatever styles were handled before it runs.
 */
package me.ele.warlock.extlink.mist;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.base.AppLogger;
import me.ele.warlock.extlink.widget.NakedeyeVisionView;

public class NakedeyeVisionAddon extends AbsAddonStub {

    public static final String VIEW_TYPE = "NakedeyeVisionView";
    public static final String COMPONENT_NAME = "NakedeyeVisionComponent";

    private String backgroundUrl;
    private String middleUrl;
    private String foregroundUrl;
    private float maxAngleX;
    private float maxAngleY;
    private float backgroundScale;
    private float middleScale;
    private float foregroundScale;
    private float midWidth;
    private float midHeight;
    private float midTop;
    private float midLeft;
    private float foreWidth;
    private float foreHeight;
    private float foreTop;
    private float foreLeft;

    @Override
    public boolean handleAttribute(String name, Object value) {
        // No attributes are consumed here; all configuration arrives through styles.
        return false;
    }

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        return new NakedeyeVisionView(context);
    }

    /**
     * Each default passed to toFloat is used only when the style is present but null or
     * unparsable; a style that never arrives leaves its field at 0, or null for the URLs. Unknown
     * names are ignored, and false is returned in every case.
     */
    @Override
    public boolean handleStyle(String name, Object value) {
        if ("background-url".equals(name)) {
            backgroundUrl = toUrl(value);
        } else if ("middle-url".equals(name)) {
            middleUrl = toUrl(value);
        } else if ("foreground-url".equals(name)) {
            foregroundUrl = toUrl(value);
        } else if ("max-angle-x".equals(name)) {
            maxAngleX = toFloat(value, 0.0F);
        } else if ("max-angle-y".equals(name)) {
            maxAngleY = toFloat(value, 0.0F);
        } else if ("background-scale".equals(name)) {
            backgroundScale = toFloat(value, 1.5F);
        } else if ("middle-scale".equals(name)) {
            middleScale = toFloat(value, 1.0F);
        } else if ("foreground-scale".equals(name)) {
            foregroundScale = toFloat(value, 1.0F);
        } else if ("mid-width".equals(name)) {
            midWidth = toFloat(value, 165.0F);
        } else if ("mid-height".equals(name)) {
            midHeight = toFloat(value, 102.0F);
        } else if ("mid-top".equals(name)) {
            midTop = toFloat(value, 30.0F);
        } else if ("mid-left".equals(name)) {
            midLeft = toFloat(value, 0.0F);
        } else if ("fore-width".equals(name)) {
            foreWidth = toFloat(value, 207.0F);
        } else if ("fore-height".equals(name)) {
            foreHeight = toFloat(value, 180.0F);
        } else if ("fore-top".equals(name)) {
            foreTop = toFloat(value, 40.0F);
        } else if ("fore-left".equals(name)) {
            foreLeft = toFloat(value, 200.0F);
        }
        return false;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        if (view instanceof NakedeyeVisionView) {
            NakedeyeVisionView nakedeyeVisionView = (NakedeyeVisionView) view;
            // Arguments follow the view method's order, which groups the sizes before the offsets
            // (midWidth, midHeight, foreWidth, foreHeight, then midTop, midLeft, foreTop,
            // foreLeft) and so differs from the field order.
            nakedeyeVisionView.renderViewWithData(
                    backgroundUrl,
                    middleUrl,
                    foregroundUrl,
                    maxAngleX,
                    maxAngleY,
                    backgroundScale,
                    middleScale,
                    foregroundScale,
                    midWidth,
                    midHeight,
                    foreWidth,
                    foreHeight,
                    midTop,
                    midLeft,
                    foreTop,
                    foreLeft
            );
        }
    }

    private static String toUrl(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Parses the value's string form, so both numbers and numeric strings work: Integer 2 becomes
     * "2" and then 2.0, and "1.5" gives 1.5. Text such as "abc" or "12px" raises
     * NumberFormatException, which is logged before the default is returned.
     */
    private static float toFloat(Object value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        } else {
            try {
                return Float.parseFloat(String.valueOf(value));
            } catch (NumberFormatException e) {
                AppLogger.logErrorThrowable("eleme_extlink", COMPONENT_NAME, e, "getFloat error");
                return defaultValue;
            }
        }
    }
}
