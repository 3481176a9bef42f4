/*
 * Loads an Android resource by id and returns it in the form the annotated method's return type
 * asks for. resolveResource takes the id from the method's ResourceId annotation and the type from
 * MethodInfo. It then calls getResource, which tests that type against a fixed list in order. The
 * first matching entry is loaded through Resources or AnimationUtils, and null comes back when
 * nothing matches. Every method first defers to the shared $ipChange hook when it reports support
 * for that method's id.
 */
package me.ele.inject;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.j.reflect.MethodInfo;
import me.ele.inject.reflect.ProviderFor;

/**
 * The provider of {@link ResourceId} binding
 */
public class ResourceProvider {

    /**
     * A type matches a branch when it is the listed class or a subclass of it. A return type of
     * BitmapDrawable therefore takes the Drawable branch, while Object or CharSequence match
     * nothing and yield null.
     */
    public static Object getResource(Context context, Class type, int resourceId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155237")) {
            return (Object) change.ipc$dispatch("155237", new Object[]{context, type, resourceId});
        }
        Resources resources = context.getResources();
        if (String.class.isAssignableFrom(type)) {
            return resources.getString(resourceId);
        }
        if (boolean.class.isAssignableFrom(type) || Boolean.class.isAssignableFrom(type)) {
            return Boolean.valueOf(resources.getBoolean(resourceId));
        }
        if (ColorStateList.class.isAssignableFrom(type)) {
            return resources.getColorStateList(resourceId);
        }
        if (int.class.isAssignableFrom(type) || Integer.class.isAssignableFrom(type)) {
            return Integer.valueOf(resources.getInteger(resourceId));
        }
        if (Drawable.class.isAssignableFrom(type)) {
            return resources.getDrawable(resourceId);
        }
        if (String[].class.isAssignableFrom(type)) {
            return resources.getStringArray(resourceId);
        }
        if (int[].class.isAssignableFrom(type) || Integer[].class.isAssignableFrom(type)) {
            return resources.getIntArray(resourceId);
        }
        // Animations need the Context itself rather than Resources, so they are loaded through
        // AnimationUtils.
        if (Animation.class.isAssignableFrom(type)) {
            return AnimationUtils.loadAnimation(context, resourceId);
        }
        if (Movie.class.isAssignableFrom(type)) {
            return resources.getMovie(resourceId);
        }
        // Unlisted types fall through to null instead of throwing.
        return null;
    }

    /**
     * The Application serves as the Context for every lookup. A method lacking ResourceId fails
     * with NullPointerException on value().
     */
    @ProviderFor(qualifier = ResourceId.class)
    public static <T> T resolveResource(MethodInfo methodInfo, Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155259")) {
            return (T) change.ipc$dispatch("155259", new Object[]{methodInfo, application});
        }
        int id = methodInfo.getAnnotation(ResourceId.class).value();
        T t = (T) getResource(application, methodInfo.getReturnType(), id);
        return t;
    }

    static {
        ReportUtil.addClassCallTime(441222000);
    }

    /**
     * Hook consulted at the start of each method; this class never assigns it.
     */
    private static transient IpChange $ipChange;
}
