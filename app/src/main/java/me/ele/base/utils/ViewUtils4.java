/*
 * Static helpers that set a view's background, visibility and layout size. The size setters funnel
 * into setWidth, setHeight or setSize with a TypedValue unit. Those methods either change the
 * view's existing layout params in place or, when it has none, build new ones through
 * createLayoutParams. Every size passes through convertSize, which turns only dp values into
 * pixels and leaves the MATCH_PARENT and WRAP_CONTENT markers untouched. Most methods first check
 * $ipChange and forward the call when a replacement is supported.
 */
package me.ele.base.utils;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

@Deprecated
public class ViewUtils4 {
    private static transient IpChange $ipChange;

    /**
     * These equal the Android ViewGroup.LayoutParams markers, and convertSize returns them
     * unchanged whatever the unit.
     */
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    static {
        ReportUtil.addClassCallTime(355948039);
    }

    private ViewUtils4() {
    }

    public static void setBackgroundKeepPadding(View view, Drawable drawable) {
        if (AndroidInstantRuntime.support($ipChange, "57598")) {
            $ipChange.ipc$dispatch("57598", new Object[]{view, drawable});
        } else {
            // The drawable's padding is read before it is set, because setBackgroundDrawable may
            // reset the view's padding. The sums computed here are applied afterwards so that they
            // win. The drawable must be non-null because getPadding is called on it.
            Rect vPadding = new Rect();
            drawable.getPadding(vPadding);

            // For example, a view top padding of 10 plus a drawable top inset of 4 gives 14. The
            // other three sides are summed the same way.
            int paddingTop = view.getPaddingTop() + vPadding.top;
            int paddingLeft = view.getPaddingLeft() + vPadding.left;
            int paddingRight = view.getPaddingRight() + vPadding.right;
            int paddingBottom = view.getPaddingBottom() + vPadding.bottom;

            view.setBackgroundDrawable(drawable);
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Sets the drawable as the view's background as it is, without adjusting the padding.
     */
    public static void setBackground(View view, Drawable drawable) {
        // Unlike its neighbours, this method has no $ipChange check and always runs its body
        // directly.
        view.setBackgroundDrawable(drawable);
    }

    public static void setBackgroundRes(View view, int bgResId) {
        if (AndroidInstantRuntime.support($ipChange, "57604")) {
            $ipChange.ipc$dispatch("57604", new Object[]{view, bgResId});
        } else {
            // Resolves the resource through the view's Resources and then keeps the summed
            // padding, as setBackgroundKeepPadding does.
            setBackgroundKeepPadding(view, view.getResources().getDrawable(bgResId));
        }
    }

    public static boolean isGone(View view) {
        // A null view gives false. An INVISIBLE view counts as neither gone nor visible.
        return AndroidInstantRuntime.support($ipChange, "57586") ? ((Boolean) $ipChange.ipc$dispatch("57586", new Object[]{view})).booleanValue() : view != null && View.GONE == view.getVisibility();
    }

    public static boolean isVisible(View view) {
        return AndroidInstantRuntime.support($ipChange, "57593") ? ((Boolean) $ipChange.ipc$dispatch("57593", new Object[]{view})).booleanValue() : view != null && View.VISIBLE == view.getVisibility();
    }

    public static void setGone(View view) {
        if (AndroidInstantRuntime.support($ipChange, "57629")) {
            $ipChange.ipc$dispatch("57629", new Object[]{view});
        } else if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setVisible(View view) {
        if (AndroidInstantRuntime.support($ipChange, "57707")) {
            $ipChange.ipc$dispatch("57707", new Object[]{view});
        } else if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setInvisible(View view) {
        if (AndroidInstantRuntime.support($ipChange, "57652")) {
            $ipChange.ipc$dispatch("57652", new Object[]{view});
        } else if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void setWidth(View view, int width, int unit) {
        if (AndroidInstantRuntime.support($ipChange, "57721")) {
            $ipChange.ipc$dispatch("57721", new Object[]{view, width, unit});
            return;
        }
        if (view == null) {
            return;
        }

        // Existing params are changed in place, so only the width field changes and any
        // parent-specific fields are kept.
        ViewGroup.LayoutParams param = view.getLayoutParams();
        if (param != null) {
            param.width = convertSize(view, width, unit);
        } else {
            // With no params yet, the height defaults to WRAP_CONTENT, and the new params are
            // shaped by the parent in createLayoutParams.
            view.setLayoutParams(createLayoutParams(view, width, WRAP_CONTENT, unit));
        }
    }

    public static void setWidthDp(View view, int widthDp) {
        if (AndroidInstantRuntime.support($ipChange, "57618")) {
            $ipChange.ipc$dispatch("57618", new Object[]{view, widthDp});
        } else {
            // A dp width such as 48 becomes pixels through convertSize. A width of -1 stays
            // MATCH_PARENT and is not treated as -1dp.
            setWidth(view, widthDp, TypedValue.COMPLEX_UNIT_DIP);
        }
    }

    public static void setWidthPx(View view, int widthPx) {
        if (AndroidInstantRuntime.support($ipChange, "57697")) {
            $ipChange.ipc$dispatch("57697", new Object[]{view, widthPx});
        } else {
            setWidth(view, widthPx, TypedValue.COMPLEX_UNIT_PX);
        }
    }

    public static void setHeight(View view, int height, int unit) {
        if (AndroidInstantRuntime.support($ipChange, "57642")) {
            $ipChange.ipc$dispatch("57642", new Object[]{view, height, unit});
            return;
        }
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams param = view.getLayoutParams();
        if (param != null) {
            param.height = convertSize(view, height, unit);
        } else {
            // As with the width, a missing params object gets a WRAP_CONTENT width here.
            view.setLayoutParams(createLayoutParams(view, WRAP_CONTENT, height, unit));
        }
    }

    public static void setHeightDp(View view, int heightDp) {
        if (AndroidInstantRuntime.support($ipChange, "57612")) {
            $ipChange.ipc$dispatch("57612", new Object[]{view, heightDp});
        } else {
            setHeight(view, heightDp, TypedValue.COMPLEX_UNIT_DIP);
        }
    }

    public static void setHeightPx(View view, int heightPx) {
        if (AndroidInstantRuntime.support($ipChange, "57691")) {
            $ipChange.ipc$dispatch("57691", new Object[]{view, heightPx});
        } else {
            setHeight(view, heightPx, TypedValue.COMPLEX_UNIT_PX);
        }
    }

    private static int convertSize(View view, int size, int unit) {
        if (AndroidInstantRuntime.support($ipChange, "57569")) {
            return ((Integer) $ipChange.ipc$dispatch("57569", new Object[]{view, size, unit})).intValue();
        }
        // The markers are checked before the unit, so setHeightDp(view, -2) keeps WRAP_CONTENT
        // rather than converting -2dp.
        if (size == MATCH_PARENT) {
            return size;
        }

        if (size == WRAP_CONTENT) {
            return size;
        }

        // Only dp is converted. Px, and any other unit such as sp, is returned as the raw number.
        if (!isDpUnit(unit)) {
            return size;
        }

        // Scaling is done by ScreenUtils2.dp2px. The view argument plays no part in the result.
        return ScreenUtils2.dp2px((float) size);
    }

    public static void setSizeDp(View view, int widthDp, int heightDp) {
        if (AndroidInstantRuntime.support($ipChange, "57671")) {
            $ipChange.ipc$dispatch("57671", new Object[]{view, widthDp, heightDp});
        } else {
            setSize(view, widthDp, heightDp, TypedValue.COMPLEX_UNIT_DIP);
        }
    }

    public static void setSizePx(View view, int widthPx, int heightPx) {
        if (AndroidInstantRuntime.support($ipChange, "57681")) {
            $ipChange.ipc$dispatch("57681", new Object[]{view, widthPx, heightPx});
        } else {
            setSize(view, widthPx, heightPx, TypedValue.COMPLEX_UNIT_PX);
        }
    }

    private static void setSize(View view, int width, int height, int unit) {
        if (AndroidInstantRuntime.support($ipChange, "57657")) {
            $ipChange.ipc$dispatch("57657", new Object[]{view, width, height, unit});
            return;
        }
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams param = view.getLayoutParams();
        if (param != null) {
            param.width = convertSize(view, width, unit);
            // Both fields share one unit, so a single call cannot mix dp and px.
            param.height = convertSize(view, height, unit);
        } else {
            view.setLayoutParams(createLayoutParams(view, width, height, unit));
        }
    }

    private static ViewGroup.LayoutParams createLayoutParams(View view, int width, int height, int unit) {
        if (AndroidInstantRuntime.support($ipChange, "57558")) {
            return (ViewGroup.LayoutParams) $ipChange.ipc$dispatch("57558", new Object[]{view, width, height, unit});
        }
        if (view == null) {
            return null;
        }

        ViewParent parent = view.getParent();
        // Sizes are converted before any parent conversion, so the parent receives final pixel or
        // marker values.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(convertSize(view, width, unit),
                convertSize(view, height, unit));
        if (parent instanceof ViewGroup) {
            try {
                View parentView = (View) view.getParent();
                // generateLayoutParams is protected on ViewGroup, hence setAccessible.
                // getDeclaredMethod finds it only when the parent's own concrete class declares
                // it, not when the method is only inherited.
                Method method = parentView.getClass().getDeclaredMethod("generateLayoutParams",
                        ViewGroup.LayoutParams.class);
                method.setAccessible(true);
                // When this succeeds, the plain params are replaced by the parent's own type,
                // copied from the converted sizes.
                param = (ViewGroup.LayoutParams) method.invoke(parentView, param);
            } catch (Exception e) {
                // Any reflection failure, including a missing method, is printed and the plain
                // ViewGroup.LayoutParams are returned.
                e.printStackTrace();
            }
        }
        return param;
    }

    private static boolean isDpUnit(int unit) {
        if (AndroidInstantRuntime.support($ipChange, "57580")) {
            return ((Boolean) $ipChange.ipc$dispatch("57580", new Object[]{Integer.valueOf(unit)})).booleanValue();
        }
        // Only TypedValue.COMPLEX_UNIT_DIP counts as dp here.
        return TypedValue.COMPLEX_UNIT_DIP == unit;
    }
}
