/*
 * DEleGradientLayoutConstructor extends the frame layout constructor with a "dEleGradient"
 * attribute that paints a two-color linear gradient as the view's background. setAttributes lets
 * the parent apply its attributes first, then passes the attribute's value to setBackground.
 * setBackground accepts only an EleGradient; it either updates the view's existing
 * GradientDrawable or creates and installs a new one. updateGradientDrawable sets the colors and
 * the direction, which getOrientation derives from the angle.
 */
package me.ele.component.dinamic.ext;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.taobao.android.dinamic.constructor.DFrameLayoutConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class DEleGradientLayoutConstructor extends DFrameLayoutConstructor {

    public DEleGradientLayoutConstructor() {
        InstantFixClassMap.get(19686, 99037);
    }

    /**
     * Super runs first, so the gradient set here overrides any background the parent set in the
     * same pass. The gradient is applied only when "dEleGradient" is in attrArray; its value is
     * then read from map under the same key.
     */
    public void setAttributes(View view, Map<String, Object> map, ArrayList<String> attrArray, DinamicParams dinamicParams) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19686, 99038);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(99038, this, view, map, attrArray, dinamicParams);
        } else {
            super.setAttributes(view, map, attrArray, dinamicParams);
            if (attrArray.contains("dEleGradient")) {
                setBackground(view, map.get("dEleGradient"));
            }
        }
    }

    /**
     * A value that is not an EleGradient, null included, is ignored and leaves the background as
     * it is.
     */
    private void setBackground(View view, Object gradientObj) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19686, 99039);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(99039, this, view, gradientObj);
        } else if (gradientObj instanceof EleGradient) {
            EleGradient gradient = (EleGradient) gradientObj;
            Drawable drawable = view.getBackground();
            // An existing GradientDrawable is reused, so only its orientation and colors change
            // and its other settings stay.
            if (drawable != null && (drawable instanceof GradientDrawable)) {
                updateGradientDrawable((GradientDrawable) drawable, gradient);
            } else if (gradient != null) {
                GradientDrawable gradients = new GradientDrawable();
                updateGradientDrawable(gradients, gradient);
                // View.setBackground exists from API 16 on; older devices need the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    view.setBackground(gradients);
                } else {
                    view.setBackgroundDrawable(gradients);
                }
            }
        }
    }

    /**
     * Always builds exactly two color stops, start then end.
     */
    private static void updateGradientDrawable(GradientDrawable drawable, EleGradient gradient) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19686, 99040);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(99040, drawable, gradient);
        } else {
            drawable.setOrientation(getOrientation(gradient.getAngle()));
            drawable.setColors(new int[]{gradient.getStartColor(), gradient.getEndColor()});
        }
    }

    /**
     * Maps an angle in degrees, taken modulo 360, to one of eight directions in 45-degree steps
     * going clockwise on screen (0 left to right, 90 top to bottom). For example, 405 gives 45 and
     * so TL_BR. 30 matches no case and gives LEFT_RIGHT. So does -90, because Java's % keeps the
     * sign.
     */
    private static GradientDrawable.Orientation getOrientation(int angle) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19686, 99041);
        if (incrementalChange != null) {
            return (GradientDrawable.Orientation) incrementalChange._access$dispatch(99041, new Integer(angle));
        }

        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        switch (angle % 360) {
            case 0:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case 45:
                return GradientDrawable.Orientation.TL_BR;
            case 90:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 135:
                return GradientDrawable.Orientation.TR_BL;
            case 180:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225:
                return GradientDrawable.Orientation.BR_TL;
            case 270:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 315:
                return GradientDrawable.Orientation.BL_TR;
            default:
                return orientation;
        }
    }
}
