/*
 * Static view helpers. clearActivityDrawables walks an activity's content tree, detaching and
 * removing image and background drawables. setMeasuredDimensionCompat calls the protected
 * View.setMeasuredDimension through a Method looked up once when the class loads. The getActivity
 * overloads unwrap ContextWrapper base contexts until they reach an Activity. captureView draws a
 * laid-out view into a new bitmap.
 */
package me.ele.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewHelper {
    private static transient IpChange $ipChange;

    private static Method setMeasuredDimensionMethod;

    static {
        ReportUtil.addClassCallTime(-114615496);
        // The lookup runs once per class load. If it fails, setMeasuredDimensionMethod stays null.
        try {
            setMeasuredDimensionMethod = View.class.getDeclaredMethod(
                    "setMeasuredDimension", int.class, int.class);
            // Access must be forced because setMeasuredDimension is protected in View.
            setMeasuredDimensionMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    protected ViewHelper() {
    }

    public static void clearActivityDrawables(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "100629")) {
            $ipChange.ipc$dispatch("100629", new Object[]{activity});
            return;
        }
        if (activity == null) {
            return;
        }
        // Starting at android.R.id.content limits the walk to the activity's own layout, not the
        // rest of the decor view. The cast assumes that view is a ViewGroup.
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (null == viewGroup) {
            return;
        }
        clearViewDrawables(viewGroup);
    }

    private static void clearViewDrawables(ViewGroup vg) {
        if (AndroidInstantRuntime.support($ipChange, "100696")) {
            $ipChange.ipc$dispatch("100696", new Object[]{vg});
            return;
        }
        // This is a depth-first walk over children only, so the ViewGroup passed in keeps its own
        // background.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ImageView) {
                ImageView iv = (ImageView) child;
                Drawable d = iv.getDrawable();
                if (null != d) {
                    // Clearing the callback drops the drawable's reference back to the view before
                    // the drawable is removed.
                    d.setCallback(null);
                    iv.setImageDrawable(null);
                }
            }
            Drawable background = child.getBackground();
            if (background != null) {
                background.setCallback(null);
                ViewStyleUtils.setBackgroundCompat(child, null);
            }
            child.destroyDrawingCache();
            if (child instanceof ViewGroup) {
                clearViewDrawables((ViewGroup) child);
            }
        }
    }

    /**
     * Calls the protected {@link View#setMeasuredDimension(int, int)} through reflection.
     */
    public static void setMeasuredDimensionCompat(View v, int measureWidth, int measuredHeight) {
        if (AndroidInstantRuntime.support($ipChange, "100673")) {
            $ipChange.ipc$dispatch("100673", new Object[]{v, measureWidth, measuredHeight});
            return;
        }
        try {
            // Anything thrown inside setMeasuredDimension arrives wrapped in
            // InvocationTargetException. Both caught types are printed, and the method returns.
            setMeasuredDimensionMethod.invoke(v, measureWidth, measuredHeight);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static Activity getActivity(View view) {
        if (AndroidInstantRuntime.support($ipChange, "100638")) {
            return (Activity) $ipChange.ipc$dispatch("100638", new Object[]{view});
        }
        // The view must be non-null, because the lookup goes through its context.
        return getActivity(view.getContext());
    }

    public static Activity getActivity(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "100645")) {
            return (Activity) $ipChange.ipc$dispatch("100645", new Object[]{context});
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // The cast selects the private ContextWrapper overload, which follows base contexts.
            return getActivity((ContextWrapper) context);
        }
        return null;
    }

    private static Activity getActivity(ContextWrapper contextWrapper) {
        if (AndroidInstantRuntime.support($ipChange, "100653")) {
            return (Activity) $ipChange.ipc$dispatch("100653", new Object[]{contextWrapper});
        }
        // Example: a ContextThemeWrapper around an Activity yields that Activity after one step. A
        // chain that ends in a non-wrapper that is not an Activity, such as under the application
        // context, yields null.
        Context context = contextWrapper.getBaseContext();
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity((ContextWrapper) context);
        }
        return null;
    }

    /**
     * To take a Bitmap screenshot from view.
     */
    @Nullable
    public static Bitmap captureView(View view) {
        if (AndroidInstantRuntime.support($ipChange, "100668")) {
            return (Bitmap) $ipChange.ipc$dispatch("100668", new Object[]{view});
        }
        // A view not yet laid out has zero width or height, and Bitmap.createBitmap rejects zero
        // sizes, so null is returned first.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }

        // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 1920 view needs 1080 * 1920 * 4 =
        // 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

}
