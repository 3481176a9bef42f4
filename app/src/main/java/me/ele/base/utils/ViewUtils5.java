/*
 * Static view helpers. One set clears drawables across an activity's content tree, and another
 * calls View's protected setMeasuredDimension through a cached reflective Method. Others find the
 * Activity behind a Context by unwrapping ContextWrapper layers, or render a laid-out view into a
 * new bitmap. The only shared state is that Method, looked up once when the class loads.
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

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class ViewUtils5 {
    private static transient IpChange $ipChange;

    /**
     * Stays null if the lookup throws.
     */
    private static Method setMeasuredDimensionMethod;

    static {
        try {
            // Looked up on View itself because the method is protected there; setAccessible lets
            // code outside the view hierarchy call it.
            setMeasuredDimensionMethod = View.class.getDeclaredMethod("setMeasuredDimension", int.class, int.class);
            setMeasuredDimensionMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    private ViewUtils5() {
    }

    /**
     * 回收整个Activity占用的Bitmap资源
     *
     * @param activity activity
     */

    public static void recycleActivity(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "142619")) {
            $ipChange.ipc$dispatch("142619", new Object[]{activity});
            return;
        }

        // Only the android.R.id.content subtree is walked, not the rest of the decor view. The
        // activity must have a window.
        if (activity == null) {
            return;
        }

        View view = activity.getWindow().getDecorView();
        ViewGroup viewGroup = (ViewGroup) view.findViewById(android.R.id.content);
        if (viewGroup != null) {
            recycleViewGroup(viewGroup);
        }
    }

    private static void recycleViewGroup(ViewGroup viewGroup) {
        if (AndroidInstantRuntime.support($ipChange, "142691")) {
            $ipChange.ipc$dispatch("142691", new Object[]{viewGroup});
            return;
        }

        // Depth-first. For each child it clears an ImageView drawable, then the background and the
        // drawing cache, then recurses into nested groups. References are dropped so the bitmaps
        // can be collected; Bitmap.recycle is not called here.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ImageView) {
                Drawable drawable = ((ImageView) child).getDrawable();
                if (drawable != null) {
                    // Clearing the callback first stops the drawable holding a reference back to
                    // the view.
                    drawable.setCallback(null);
                    ((ImageView) child).setImageDrawable(null);
                }
            }
            Drawable drawable = child.getBackground();
            if (drawable != null) {
                drawable.setCallback(null);
                ViewUtils.setViewBackground(child, null);
            }
            child.destroyDrawingCache();
            if (child instanceof ViewGroup) {
                recycleViewGroup((ViewGroup) child);
            }
        }
    }

    public static void setMeasuredDimension(View view, int width, int height) {
        if (AndroidInstantRuntime.support($ipChange, "142656")) {
            $ipChange.ipc$dispatch("142656", new Object[]{view, width, height});
            return;
        }

        try {
            // Reflection failures are printed and swallowed, so the caller gets no signal.
            PrivacyApi.invoke(setMeasuredDimensionMethod, view, width, height);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static Activity getActivity(View view) {
        if (AndroidInstantRuntime.support($ipChange, "142627")) {
            return (Activity) $ipChange.ipc$dispatch("142627", new Object[]{view});
        }

        // The view must be non-null.
        return getActivity(view.getContext());
    }

    public static Activity getActivity(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "142638")) {
            return (Activity) $ipChange.ipc$dispatch("142638", new Object[]{context});
        }

        // Checked before ContextWrapper because an Activity is itself a ContextWrapper; otherwise
        // the search would unwrap past it.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivityInWrapper((ContextWrapper) context);
        }
        return null;
    }

    private static Activity findActivityInWrapper(ContextWrapper wrapper) {
        if (AndroidInstantRuntime.support($ipChange, "142643")) {
            return (Activity) $ipChange.ipc$dispatch("142643", new Object[]{wrapper});
        }

        // Follows base contexts until it finds an Activity or a context that is not a wrapper. An
        // Application context ends at a non-wrapper base, so the result is null.
        Context context = wrapper.getBaseContext();
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivityInWrapper((ContextWrapper) context);
        }
        return null;
    }

    @Nullable
    public static Bitmap captureBitmap(View view) {
        if (AndroidInstantRuntime.support($ipChange, "142651")) {
            return (Bitmap) $ipChange.ipc$dispatch("142651", new Object[]{view});
        }

        // Before layout the size is 0, and Bitmap.createBitmap rejects zero dimensions, so null is
        // returned instead.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel: a 1080x1920 view allocates 1080*1920*4 = 8,294,400
        // bytes, and the caller owns the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Renders the view's current drawing into the bitmap, not a copy of the screen, so
        // overlays from other windows are absent.
        view.draw(canvas);
        return bitmap;
    }
}
