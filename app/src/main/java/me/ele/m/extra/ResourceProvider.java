/*
 * Turns an Android resource id into a value whose kind follows a requested Java type.
 * injectResource, registered as the injection handler for ResourceId, reads the id from the
 * method's ResourceId annotation, then passes it and the method's return type to fromResources,
 * which tests the supported types in a fixed order against the application's Resources.
 */
package me.ele.m.extra;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import me.ele.m.module.ExtraInjection;
import me.ele.m.module.MethodInfo;

public class ResourceProvider {

    // Loads the resource in the form matching the requested type, or null if unsupported
    public static Object fromResources(Context context, Class returnType, int resourceId) {
        Resources resources = context.getResources();
        // Each test asks whether the requested type is the listed class or a subtype, so a return
        // type of Object matches no branch and gets null.
        if (String.class.isAssignableFrom(returnType)) {
            return resources.getString(resourceId);

        } else if (boolean.class.isAssignableFrom(returnType)
                || Boolean.class.isAssignableFrom(returnType)) {
            return resources.getBoolean(resourceId);

        } else if (ColorStateList.class.isAssignableFrom(returnType)) {
            return resources.getColorStateList(resourceId);

        } else if (int.class.isAssignableFrom(returnType)
                || Integer.class.isAssignableFrom(returnType)) {
            // Both int and Integer requests receive the boxed Integer from getInteger.
            return resources.getInteger(resourceId);

        } else if (Drawable.class.isAssignableFrom(returnType)) {
            return resources.getDrawable(resourceId);

        } else if (String[].class.isAssignableFrom(returnType)) {
            return resources.getStringArray(resourceId);

        } else if (int[].class.isAssignableFrom(returnType)
                || Integer[].class.isAssignableFrom(returnType)) {
            return resources.getIntArray(resourceId);

        } else if (Animation.class.isAssignableFrom(returnType)) {
            return AnimationUtils.loadAnimation(context, resourceId);

        } else if (Movie.class.isAssignableFrom(returnType)) {
            return resources.getMovie(resourceId);
        }
        return null;
    }

    @SuppressWarnings("unchecked,ConstantConditions")
    @ExtraInjection(annotation = ResourceId.class)
    public static <T> T injectResource(MethodInfo info, Application instance) {
        ResourceId resId = info.getAnnotation2(ResourceId.class);
        int resourceId = resId.resourceId();
        // The Application serves as the Context; the unchecked cast to T passes null through when
        // the type is unsupported.
        return (T) fromResources(instance, info.getReturnType(), resourceId);
    }
}
