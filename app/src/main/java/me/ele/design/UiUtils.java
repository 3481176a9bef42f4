/*
 * Stateless UI helpers: dp-to-pixel conversion, lenient color parsing, a null-safe emptiness test
 * for collections, and the system status bar height.
 */
package me.ele.design;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;

public final class UiUtils {
    private static transient IpChange $ipChange;

    public static int dpToPx(Context context, int dpValue) {
        final IpChange $ipChange = UiUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99826")) {
            return (int) $ipChange.ipc$dispatch("99826", new Object[]{context, dpValue});
        }
        float density = context.getResources().getDisplayMetrics().density;

        // The cast truncates with no rounding, unlike DimenUtils.dpToPx: 10 dp at density 2.75
        // gives 27 px here but 28 px there.
        return (int) (dpValue * density);
    }

    @ColorInt
    public static int parseColor(String colorString) {
        final IpChange $ipChange = UiUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99843")) {
            return (int) $ipChange.ipc$dispatch("99843", new Object[]{colorString});
        }
        // colorString must not be null, because startsWith is called on it outside the try block.
        String implicitColorString = colorString;
        // A bare hex value gets a leading '#', so "ff0000" parses as red. A color name such as
        // "red" becomes "#red", fails to parse and yields black.
        if (!implicitColorString.startsWith("#")) {
            implicitColorString = "#" + implicitColorString;
        }
        try {
            return Color.parseColor(implicitColorString);
        } catch (IllegalArgumentException e) {
            // Any string Color.parseColor rejects, malformed hex included, gives opaque black
            // instead of an exception.
            return Color.BLACK;
        }
    }

    public static boolean isEmpty(Collection collection) {
        final IpChange $ipChange = UiUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99838")) {
            return (boolean) $ipChange.ipc$dispatch("99838", new Object[]{collection});
        }
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        return false;
    }

    public static int getStatusBarHeight(Context context) {
        final IpChange $ipChange = UiUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "99831")) {
            return (int) $ipChange.ipc$dispatch("99831", new Object[]{context});
        }
        int result = 0;
        Resources resources = context.getResources();
        // Looks up the platform's own dimension by name. getIdentifier returns 0 when the resource
        // does not exist, and the method then returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private UiUtils() {
    }
}
