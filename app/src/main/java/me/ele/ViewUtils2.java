package me.ele;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

/** View helpers under the names some views use; see {@link me.ele.base.utils.ViewUtils}. */
public class ViewUtils2 extends me.ele.base.utils.ViewUtils {

    protected ViewUtils2() {
    }

    /** Sets the view's background. */
    public static void a(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    /** Grows the view's touch area by the given pixels on each side. */
    public static void a(View view, int left, int top, int right, int bottom) {
        expandTouchArea(view, left, top, right, bottom);
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        removeGlobalLayoutListener(view, listener);
    }

    /** Called from a one-shot layout listener: removes it after the first layout. */
    public static void handleGlobalLayout(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        removeGlobalLayoutListener(view, listener);
    }
}
