/*
 * Turns an Android resource ID into a value whose kind is picked from a requested Java type, and
 * offers that as a provider bound to ResourceId. provideApplicationResource reads the ID from the
 * accessed method's ResourceId annotation and the wanted type from its return type, then passes
 * both with the application to fromResources. Each method first checks the static $ipChange and,
 * when support reports its key, returns the dispatched result instead.
 */
package me.ele.extra;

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

import me.ele.o.registry.MethodAccessor;
import me.ele.o.registry.ProviderBinding;

public class ResourceProvider {
    private static transient IpChange $ipChange;

    public static Object fromResources(Context context, Class type, int resourceId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232505")) {
            return change.ipc$dispatch("232505", new Object[]{context, type, resourceId});
        }
        Resources resources = context.getResources();
        // Branches are tried in fixed order and the first whose class is the requested type or one
        // of its supertypes wins; a request for int.class matches Integer.TYPE and gets a boxed
        // Integer.
        if (String.class.isAssignableFrom(type)) {
            return resources.getString(resourceId);
        }

        if (Boolean.TYPE.isAssignableFrom(type) || Boolean.class.isAssignableFrom(type)) {
            return resources.getBoolean(resourceId);
        }

        if (ColorStateList.class.isAssignableFrom(type)) {
            return resources.getColorStateList(resourceId);
        }

        if (Integer.TYPE.isAssignableFrom(type) || Integer.class.isAssignableFrom(type)) {
            return resources.getInteger(resourceId);
        }

        if (Drawable.class.isAssignableFrom(type)) {
            return resources.getDrawable(resourceId);
        }

        if (String[].class.isAssignableFrom(type)) {
            return resources.getStringArray(resourceId);
        }

        // Both int[] and Integer[] requests receive the int[] from getIntArray.
        if (int[].class.isAssignableFrom(type) || Integer[].class.isAssignableFrom(type)) {
            return resources.getIntArray(resourceId);
        }

        if (Animation.class.isAssignableFrom(type)) {
            return AnimationUtils.loadAnimation(context, resourceId);
        }

        if (Movie.class.isAssignableFrom(type)) {
            return resources.getMovie(resourceId);
        }

        // Types matching no branch, such as Object or float, give null.
        return null;
    }


    /**
     * 根据资源ID从application中加载资源。
     */
    @ProviderBinding(provider = ResourceId.class)
    public static <T> T provideApplicationResource(MethodAccessor accessor, Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232530")) {
            return (T) change.ipc$dispatch("232530", new Object[]{accessor, application});
        }
        // The accessed method must carry a ResourceId annotation, since its value is read with no
        // check.
        int resourceId = accessor.getMethodAnnotation(ResourceId.class).value();

        // The unchecked cast to T returns null unchanged when fromResources finds no matching
        // type.
        return (T) fromResources(application, accessor.getReturnType(), resourceId);
    }
}
