/*
 * Wraps one UI object, either an Android View or a node object whose classes are held in the
 * static node-class fields, behind a single API. Each accessor branches on isInstanceOfView. View
 * targets get the framework call directly. Other targets go through getMethod, which finds a
 * same-named public method on the node class, checking a shared static cache before reflection,
 * and then through invokeMethod, which checks the result against the wanted type or falls back to
 * false, zero or null. from() picks the subclass for a target. For background images,
 * onStartLoadBackgroundDrawable must run before onBackgroundDrawableLoaded, which applies the
 * drawable only if the recorded URL still matches.
 */
package com.lorrezo.android.mist.delegate;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import p.r.o.x.y.PrivacyApi;

/**
 * Holds one target and routes every call through the View branch or the reflective node branch,
 * chosen once in the constructor.
 */
public class ViewDelegate {

    static {
        /**
         * disable asyncdisplay.
         */
        KbdLog.w("disable asyncdisplay.");
    }

    public static final boolean DEBUG = false;

    /**
     * from() tests targets against these classes; the node-side fields start null, and until they
     * are assigned getRawClass returns null for non-View targets, so each reflective lookup logs
     * an error and yields no Method.
     */
    public static Class<?> sViewClazz = View.class;

    public static Class<?> sViewGroupClazz = ViewGroup.class;

    public static Class<?> sImageViewClazz = ImageView.class;

    public static Class<?> sTextViewClazz = TextView.class;

    public static Class<?> sNodeClazz = null;

    public static Class<?> sImageNodeClazz = null;

    public static Class<?> sTextNodeClazz = null;

    public static Class<?> sNodeGroupClazz = null;

    public static Class<?> sAsyncViewClazz = null;

    /**
     * Maps each primitive class to its wrapper, because reflective results arrive boxed and
     * int.class.isInstance(Integer.valueOf(5)) is false, while Integer.class.isInstance of the
     * same value is true.
     */
    static HashMap<Class, Class> sPrimitiveObjectMap = new HashMap<Class, Class>() {
        {
            put(boolean.class, Boolean.class);
            put(char.class, Character.class);
            put(int.class, Integer.class);
            put(byte.class, Byte.class);
            put(short.class, Short.class);
            put(long.class, Long.class);
            put(float.class, Float.class);
            put(double.class, Double.class);
        }
    };

    /**
     * Tag key under which onStartLoadBackgroundDrawable stores the URL of the background image
     * being loaded, read back when the load completes.
     */
    private static final int TAG_KEY_IMAGE_URL = 0x55000002;

    public static boolean isAsyncAvailable = false;

    /**
     * Cache from class to method name to every Method found so far under that name, one entry per
     * distinct parameter list; it is static, so all delegates share it.
     */
    static Map<Class, Map<String, List>> sClassMethodMap;

    static {
        sClassMethodMap = new HashMap<>();
    }

    protected Object mTarget;

    protected Class<?> mTargetClazz;
    /**
     * Fixed at construction from the target's runtime type; every accessor branches on this flag
     * instead of re-checking the target.
     */
    protected final boolean isInstanceOfView;

    /**
     * target must be non-null, since getClass is called on it here.
     */
    public ViewDelegate(Object target) {
        isInstanceOfView = target instanceof View;
        mTarget = target;
        mTargetClazz = target.getClass();
    }

    public Object getTarget() {
        return mTarget;
    }

    /**
     * Returns the target cast to clazz, or null on mismatch; in debug mode the mismatch is logged
     * with class name and identity hash, formatted like "android.widget.Button@12345".
     */
    public <T> T getTarget(Class<T> clazz) {
        if (clazz.isInstance(mTarget)) {
            return clazz.cast(mTarget);
        }
        if (MistCore.getInstance().isDebug()) {
            String value = null;
            if (mTarget != null) {
                String name = mTarget.getClass().getName();
                int hashCode = System.identityHashCode(mTarget);
                value = String.format(Locale.US, "%s@%d", name, hashCode);
            }
            KbdLog.w(String.format(Locale.US, "the target of delegate [%s] is not instance of class '%s'.", value, clazz));
        }
        return null;
    }

    public boolean isInstanceOfView() {
        return isInstanceOfView;
    }

    /**
     * The class getters return the framework class for View targets and the configured node class
     * otherwise; lookups use these rather than mTargetClazz, so only public methods visible on
     * that base class are found.
     */
    public Class<?> getRawClass() {
        if (isInstanceOfView) {
            return View.class;
        }
        return sNodeClazz;
    }

    public Class<?> getGroupClass() {
        if (isInstanceOfView) {
            return ViewGroup.class;
        }
        return sNodeGroupClazz;
    }

    public Class<?> getImageClass() {
        if (isInstanceOfView) {
            return ImageView.class;
        }
        return sImageNodeClazz;
    }

    public Class<?> getTextClass() {
        if (isInstanceOfView) {
            return TextView.class;
        }
        return sTextNodeClazz;
    }

    public Context getContext() {
        if (isInstanceOfView()) {
            return ((View) mTarget).getContext();
        }
        // Looks up getContext on the node class and invokes it; a result that is not a Context
        // falls back to null.
        Method method = getMethod(getRawClass(), "getContext");
        return invokeMethod(method, Context.class);
    }

    public Resources getResources() {
        return getContext() != null ? getContext().getResources() : null;
    }

    /**
     * A hit needs exact parameter-type array equality, so setTag(Object), setTag(int) lookups and
     * setTag(int, Object) share the "setTag" list but are told apart here; returns null when
     * nothing matches.
     */
    protected static Method getCachedMethodForClass(Class<?> targetClazz, String methodName, Class<?>... parameterTypes) {
        Map<String, List> methodMap = sClassMethodMap.get(targetClazz);
        if (methodMap != null && methodMap.containsKey(methodName)) {
            List<Method> methodList = methodMap.get(methodName);
            for (Method method : methodList) {
                if (method != null && Arrays.equals(method.getParameterTypes(), parameterTypes)) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * On success appends the method to the cache, creating the per-class map and per-name list as
     * needed; any failure, including a null class, is logged and returns null without caching, so
     * a missing method is looked up and logged again on every call.
     */
    protected static Method findMethodForClass(Class<?> targetClazz, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        Map<String, List> methodMap = sClassMethodMap.get(targetClazz);
        try {
            method = targetClazz.getMethod(methodName, parameterTypes);
            if (methodMap == null) {
                methodMap = new HashMap<String, List>();
                sClassMethodMap.put(targetClazz, methodMap);
            }
            List<Method> methodList = methodMap.get(methodName);
            if (methodList == null) {
                methodList = new ArrayList<>();
                methodMap.put(methodName, methodList);
            }
            methodList.add(method);
        } catch (Throwable e) {
            String className = targetClazz != null ? targetClazz.getName() : "null";
            KbdLog.e("error occur while findMethodForClass:" + className, e);
            return null;
        }

        return method;
    }

    /**
     * Single lookup entry point: cache first, then reflection, which also fills the cache for next
     * time.
     */
    protected static Method getMethod(Class<?> targetClazz, String methodName, Class<?>... parameterTypes) {
        Method method = getCachedMethodForClass(targetClazz, methodName, parameterTypes);
        if (method != null) {
            return method;
        }
        return findMethodForClass(targetClazz, methodName, parameterTypes);
    }

    protected <T> T invokeMethod(Method method, Class<T> targetType, Object... args) {
        return invokeMethod(mTarget, method, targetType, args);
    }

    /**
     * target is null for static methods, as threadCheck passes. A null result or null targetType
     * returns null, which is how setters discard the result. A primitive targetType is swapped for
     * its wrapper first, so for int.class a returned Integer 5 passes isInstance and comes back as
     * 5. A type mismatch is logged and any thrown error is printed; both end in
     * defaultValueByType.
     */
    public static <T> T invokeMethod(Object target, Method method, Class<T> targetType, Object... args) {
        if (method == null) {
            defaultValueByType(targetType);
        }
        try {
            Object obj = PrivacyApi.invoke(method, target, args);
            if (obj == null || targetType == null) {
                return null;
            }
            if (targetType.isPrimitive()) {
                targetType = sPrimitiveObjectMap.get(targetType);
            }
            if (targetType.isInstance(obj)) {
                return targetType.cast(obj);
            }
            KbdLog.w("return type is not match, except is '"
                    + targetType.getName() + "' but in fact is '" + obj + "'.");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValueByType(targetType);
    }

    /**
     * Returns Boolean.FALSE or the type's boxed zero, and null for reference types or a null
     * class. The primitive is mapped to its wrapper first, so only the wrapper comparisons can
     * match; the char default is the character '0', not '\0'.
     */
    protected static <T> T defaultValueByType(Class<T> targetClazz) {
        if (targetClazz == null) {
            return null;
        }
        if (targetClazz.isPrimitive()) {
            targetClazz = sPrimitiveObjectMap.get(targetClazz);
        }
        if (boolean.class == targetClazz || Boolean.class == targetClazz) {
            return targetClazz.cast(Boolean.FALSE);
        }
        if (byte.class == targetClazz || Byte.class == targetClazz) {
            return targetClazz.cast((byte) 0);
        }
        if (char.class == targetClazz || Character.class == targetClazz) {
            return targetClazz.cast('0');
        }
        if (int.class == targetClazz || Integer.class == targetClazz) {
            return targetClazz.cast(0);
        }
        if (short.class == targetClazz || Short.class == targetClazz) {
            return targetClazz.cast((short) 0);
        }
        if (long.class == targetClazz || Long.class == targetClazz) {
            return targetClazz.cast(0l);
        }
        if (float.class == targetClazz || Float.class == targetClazz) {
            return targetClazz.cast(0.0f);
        }
        if (double.class == targetClazz || Double.class == targetClazz) {
            return targetClazz.cast(0.0d);
        }
        return null;
    }

    /**
     * The padding getters read the View directly; for nodes a call that throws or returns a
     * non-Integer yields 0 through the default.
     */
    public int getPaddingLeft() {
        if (isInstanceOfView()) {
            return ((View) mTarget).getPaddingLeft();
        }
        Method method = getMethod(getRawClass(), "getPaddingLeft");
        return invokeMethod(method, int.class);
    }

    public int getPaddingTop() {
        if (isInstanceOfView()) {
            return ((View) mTarget).getPaddingTop();
        }
        Method method = getMethod(getRawClass(), "getPaddingTop");
        return invokeMethod(method, int.class);
    }

    public int getPaddingRight() {
        if (isInstanceOfView()) {
            return ((View) mTarget).getPaddingRight();
        }
        Method method = getMethod(getRawClass(), "getPaddingRight");
        return invokeMethod(method, int.class);
    }

    public int getPaddingBottom() {
        if (isInstanceOfView()) {
            return ((View) mTarget).getPaddingBottom();
        }
        Method method = getMethod(getRawClass(), "getPaddingBottom");
        return invokeMethod(method, int.class);
    }

    /**
     * Setters pass a null target type, so invokeMethod ignores the node method's return value.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        if (isInstanceOfView()) {
            ((View) mTarget).setPadding(left, top, right, bottom);

        }
        else {
            Method method = getMethod(getRawClass(), "setPadding", int.class, int.class, int.class, int.class);
            invokeMethod(method, null, left, top, right, bottom);
        }
    }

    public CharSequence getContentDescription() {
        if (isInstanceOfView()) {
            return ((View) mTarget).getContentDescription();
        }
        Method method = getMethod(getRawClass(), "getContentDescription");
        CharSequence desc = invokeMethod(method, CharSequence.class);
        return desc;
    }

    public Object getTag() {
        if (isInstanceOfView()) {
            return ((View) mTarget).getTag();
        }
        Method method = getMethod(getRawClass(), "getTag");
        return invokeMethod(method, Object.class);
    }

    /**
     * Errors from View.getTag(int) are caught and logged, and null is returned.
     */
    public Object getTag(int key) {
        if (isInstanceOfView()) {
            try {
                return ((View) mTarget).getTag(key);
            } catch (Throwable e) {
                KbdLog.e("error occur while call getTag.", e);
            }
            return null;
        }
        Method method = getMethod(getRawClass(), "getTag", int.class);
        return invokeMethod(method, Object.class, key);
    }

    public void setTag(Object tag) {
        if (isInstanceOfView()) {
            ((View) mTarget).setTag(tag);
        }
        else {
            Method method = getMethod(getRawClass(), "setTag", Object.class);
            invokeMethod(method, null, tag);
        }
    }

    public void setTag(int key, Object tag) {
        if (isInstanceOfView()) {
            ((View) mTarget).setTag(key, tag);
        }
        else {
            Method method = getMethod(getRawClass(), "setTag", int.class, Object.class);
            invokeMethod(method, null, key, tag);
        }
    }

    public int getVisibility() {
        if (isInstanceOfView()) {
            return ((View) mTarget).getVisibility();
        }
        Method method = getMethod(getRawClass(), "getVisibility");
        return invokeMethod(method, int.class);
    }

    public void setVisibility(int visibility) {
        if (isInstanceOfView()) {
            ((View) mTarget).setVisibility(visibility);
        }
        else {
            Method method = getMethod(getRawClass(), "setVisibility", int.class);
            invokeMethod(method, null, visibility);
        }
    }

    public void post(Runnable action) {
        if (isInstanceOfView()) {
            ((View) mTarget).post(action);
        }
        else {
            Method method = getMethod(getRawClass(), "post", Runnable.class);
            invokeMethod(method, null, action);
        }
    }

    /**
     * Only View targets have callbacks removed; for node targets nothing happens.
     */
    public void removeCallback(Runnable action) {
        if (isInstanceOfView()) {
            ((View) mTarget).removeCallbacks(action);
        }
    }

    /**
     * Checks the current thread: for Views, whether it runs the main looper; for nodes, what
     * ADThread.isCurrentADThread reports through a static call. If that class cannot be loaded the
     * answer is false.
     */
    public boolean threadCheck() {
        boolean ret;
        if (isInstanceOfView()) {
            ret = (Looper.myLooper() == Looper.getMainLooper());
        }
        else {
            try {
                // The class is loaded by name on each call; only the Method lookup is served from
                // the cache after the first time.
                Class<?> ADThread = Class.forName("com.lorrezo.android.asyncdisplay.node.ADThread");
                Method method = getMethod(ADThread, "isCurrentADThread");
                ret = invokeMethod(null, method, boolean.class);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Non-View targets always report false.
     */
    public boolean isAttachedToWindow() {
        if (mTarget instanceof View) {
            return ((View) mTarget).isAttachedToWindow();
        }
        return false;
    }

    /**
     * On the checked thread the background is set at once; otherwise the same branch runs later
     * from a Runnable handed to post, so the caller returns before the background changes.
     */
    public void setBackgroundDrawable(final Drawable drawable) {
        if (threadCheck()) {
            if (isInstanceOfView()) {
                ((View) mTarget).setBackground(drawable);
            }
            else {
                Method method = getMethod(getRawClass(), "setBackgroundDrawable", Drawable.class);
                invokeMethod(method, null, drawable);
            }
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (isInstanceOfView()) {
                        ((View) mTarget).setBackground(drawable);
                    }
                    else {
                        Method method = getMethod(getRawClass(), "setBackgroundDrawable", Drawable.class);
                        invokeMethod(method, null, drawable);
                    }
                }
            });
        }
    }

    public void setBackgroundResource(int resid) {
        if (isInstanceOfView()) {
            ((View) mTarget).setBackgroundResource(resid);
        }
        else {
            Method method = getMethod(getRawClass(), "setBackgroundResource", int.class);
            invokeMethod(method, null, resid);
        }
    }

    public void setBackgroundColor(int color) {
        if (isInstanceOfView()) {
            ((View) mTarget).setBackgroundColor(color);
        }
        else {
            Method method = getMethod(getRawClass(), "setBackgroundColor", int.class);
            invokeMethod(method, null, color);
        }
    }

    /**
     * Records url under the image tag key so that a later completion for a different URL can be
     * recognised and dropped.
     */
    public void onStartLoadBackgroundDrawable(String url) {
        setTag(TAG_KEY_IMAGE_URL, url);
    }

    public void onBackgroundDrawableLoaded(final String url, Drawable D) {
        onBackgroundDrawableLoaded(url, D, false);
    }

    /**
     * Applies the drawable only when forceUpdate is set or the stored URL still equals url; a
     * target restarted for "b" ignores a late result for "a". The check itself runs on the checked
     * thread, posting if needed, and url must be non-null because equals is called on it.
     */
    public void onBackgroundDrawableLoaded(final String url, final Drawable drawable, final boolean forceUpdate) {
        if (threadCheck()) {
            if (forceUpdate || url.equals(getTag(TAG_KEY_IMAGE_URL))) {
                setBackgroundDrawable(drawable);
            }
        }
        else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (forceUpdate || url.equals(getTag(TAG_KEY_IMAGE_URL))) {
                        setBackgroundDrawable(drawable);
                    }
                }
            });
        }
    }

    /**
     * View targets get a framework listener that passes this delegate when the clicked view is the
     * target and a fresh delegate from from(v) otherwise. Node targets get a dynamic proxy for the
     * node class's nested OnClickListener interface, which wraps the call's first argument in a
     * new plain ViewDelegate and returns null.
     */
    public void setOnClickListener(final OnClickListener listener) {
        if (isInstanceOfView()) {
            if (isInstanceOfView()) {
                ((View) mTarget).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v == mTarget ? ViewDelegate.this : ViewDelegate.from(v));
                    }
                });
            }
            else {
                Method method = getMethod(getRawClass(), "setOnClickListener", View.OnClickListener.class);
                invokeMethod(method, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(new ViewDelegate(v));
                    }
                });
            }
        }
        else {
            try {
                // Resolves the nested type by binary name, the node class name followed by
                // "$OnClickListener"; if it cannot be loaded the stack trace is printed and no
                // listener is set.
                Class<?> OnClickListener = Class.forName(sNodeClazz.getName()+ "$OnClickListener");
                Method method = getMethod(getRawClass(), "setOnClickListener", OnClickListener);
                Object proxy = Proxy.newProxyInstance(OnClickListener.getClassLoader(), new Class[]{OnClickListener}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        listener.onClick(new ViewDelegate(args[0]));
                        return null;
                    }
                });

                invokeMethod(method, null, proxy);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void setClickable(boolean clickable) {
        if (isInstanceOfView()) {
            ((View) mTarget).setClickable(clickable);
        }
        else {
            Method method = getMethod(getRawClass(), "setClickable", boolean.class);
            invokeMethod(method, null, clickable);
        }
    }

    /**
     * Click callback that receives a delegate instead of the raw View or node.
     */
    public interface OnClickListener {
        public void onClick(ViewDelegate delegate);
    }

    /**
     * Node targets are ignored; only Views take an accessibility delegate.
     */
    public void setAccessibilityDelegate(View.AccessibilityDelegate delegate) {
        if (isInstanceOfView()) {
            getTarget(View.class).setAccessibilityDelegate(delegate);
        }
    }


    /**
     * Tests group, then image, then text classes, in that order; a FrameLayout yields a
     * ViewGroupDelegate, an ImageView an ImageViewDelegate, and a target matching none, such as a
     * plain View, gets a base ViewDelegate.
     */
    public static ViewDelegate from(Object target) {
        if (sViewClazz.isInstance(target)) {
            if (sViewGroupClazz.isInstance(target)) {
                return new ViewGroupDelegate(target);
            }
            else if (sImageViewClazz.isInstance(target)) {
                return new ImageViewDelegate(target);
            }
            else if (sTextViewClazz.isInstance(target)) {
                return new TextViewDelegate(target);
            }
        }
        else {
            if (sNodeGroupClazz.isInstance(target)) {
                return new ViewGroupDelegate(target);
            }
            else if (sImageNodeClazz.isInstance(target)) {
                return new ImageViewDelegate(target);
            }
            else if (sTextNodeClazz.isInstance(target)) {
                return new TextViewDelegate(target);
            }
        }
        return new ViewDelegate(target);
    }
}
