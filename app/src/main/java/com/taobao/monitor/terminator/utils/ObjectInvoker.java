/*
 * Wraps an object, or a class for static access, so that its fields can be read and written and
 * its methods and constructors called by reflection. The wrapper holds the target and the class
 * that lookups search; field reads and method calls return new wrappers, so calls can be chained,
 * while field writes return the same wrapper. Methods are found by name and argument count up the
 * superclass chain, then the first one whose parameter types accept the arguments is used. Every
 * method first checks the static $ipChange hook and, when it supports the method's key, hands the
 * call over and skips its own body.
 */
package com.taobao.monitor.terminator.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import p.r.o.x.y.PrivacyApi;

public class ObjectInvoker {
    /**
     * Static hook consulted at the top of every method; while it does not support a key, the code
     * below that check runs.
     */
    private static transient IpChange $ipChange;
    private final Object mObject;
    /**
     * Class whose fields and methods are searched; set once in the constructor and never changed.
     */
    private final Class mObjectClass;

    public static ObjectInvoker wrap(Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102704")) {
            return (ObjectInvoker) ipChange.ipc$dispatch("102704", new Object[]{object});
        }
        return new ObjectInvoker(object);
    }

    /**
     * Builds a new instance through the first public constructor whose parameters accept objArr,
     * and wraps it; any lookup or construction failure surfaces as RuntimeException.
     */
    public static ObjectInvoker create(Class cls, Object... objArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102514")) {
            return (ObjectInvoker) ipChange.ipc$dispatch("102514", new Object[]{cls, objArr});
        }
        try {
            Constructor constructor = getConstructor(cls, objArr);
            // getConstructors only returns public constructors, so this only matters when the
            // declaring class itself is not public.
            constructor.setAccessible(true);
            return new ObjectInvoker(constructor.newInstance(objArr));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A Class argument becomes the search class itself, so wrapping a class gives access to its
     * static members while mObject stays the Class. A null object makes NullPointerException.class
     * the search class, so later lookups search that class instead of failing at once.
     */
    private ObjectInvoker(Object object) {
        this.mObject = object;
        if (object instanceof Class) {
            this.mObjectClass = (Class) object;
        } else if (object != null) {
            this.mObjectClass = object.getClass();
        } else {
            this.mObjectClass = NullPointerException.class;
        }
    }

    /**
     * Unchecked cast to whatever type the caller assigns the result to; a wrong type fails at the
     * caller, not here.
     */
    public <T> T toObject() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102698")) {
            return (T) ipChange.ipc$dispatch("102698", new Object[]{this});
        }
        return (T) this.mObject;
    }

    /**
     * Reads a field found anywhere in the searched hierarchy below Object and wraps its value, so
     * get("a").get("b") walks nested fields.
     */
    public ObjectInvoker get(String str) throws RuntimeException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102534")) {
            return (ObjectInvoker) ipChange.ipc$dispatch("102534", new Object[]{this, str});
        }
        try {
            return get(getField(str));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Walks from mObjectClass up through superclasses, taking the first declared field of that
     * name, so a subclass field hides a superclass field with the same name. Fields declared on
     * Object itself are never searched.
     */
    private Field getField(String str) throws RuntimeException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102598")) {
            return (Field) ipChange.ipc$dispatch("102598", new Object[]{this, str});
        }
        Field field = null;
        Class cls = this.mObjectClass;
        do {
            try {
                field = cls.getDeclaredField(str);
                break;
            } catch (Exception unused) {
                cls = cls.getSuperclass();
            }
        } while (cls != Object.class);
        if (field != null) {
            return field;
        }
        throw new RuntimeException(new NoSuchFieldException());
    }

    /**
     * Looks only at fields declared directly on cls, which lets the caller pick a field hidden by
     * a subclass; superclasses of cls are not searched.
     */
    public ObjectInvoker get(String str, Class cls) throws RuntimeException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102549")) {
            return (ObjectInvoker) ipChange.ipc$dispatch("102549", new Object[]{this, str, cls});
        }
        try {
            return get(cls.getDeclaredField(str));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a wrapper of the result, or null for a void method, so chaining after a void call
     * throws NullPointerException. Method lookup failures are thrown before the try block and are
     * not wrapped again.
     */
    public ObjectInvoker invoke(String str, Object... objArr) throws RuntimeException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102649")) {
            return (ObjectInvoker) ipChange.ipc$dispatch("102649", new Object[]{this, str, objArr});
        }
        Method method = getMethod(str, objArr);
        method.setAccessible(true);
        // Static methods are called with a null receiver, so they work whether the wrapper holds
        // an instance or a Class.
        boolean isStatic = Modifier.isStatic(method.getModifiers());
        ObjectInvoker objectInvoker = null;
        try {
            if (!isStatic) {
                if (method.getReturnType() != Void.TYPE) {
                    objectInvoker = new ObjectInvoker(PrivacyApi.invoke(method, this.mObject, objArr));
                } else {
                    PrivacyApi.invoke(method, this.mObject, objArr);
                }
            } else if (method.getReturnType() != Void.TYPE) {
                objectInvoker = new ObjectInvoker(PrivacyApi.invoke(method, null, objArr));
            } else {
                PrivacyApi.invoke(method, null, objArr);
            }
            return objectInvoker;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Resolves the field the same way get(String) does and returns this wrapper, so several writes
     * can be chained.
     */
    public ObjectInvoker set(String str, Object obj) throws RuntimeException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102670")) {
            return (ObjectInvoker) ipChange.ipc$dispatch("102670", new Object[]{this, str, obj});
        }
        return set(getField(str), obj);
    }

    /**
     * Declared to throw Exception, but a missing field from getDeclaredField is the only checked
     * failure that escapes unwrapped.
     */
    public ObjectInvoker set(String str, Class cls, Object obj) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102681")) {
            return (ObjectInvoker) ipChange.ipc$dispatch("102681", new Object[]{this, str, cls, obj});
        }
        return set(cls.getDeclaredField(str), obj);
    }

    /**
     * The value is read from null for static fields and from mObject otherwise; a primitive value
     * comes back boxed and is wrapped like any object.
     */
    private ObjectInvoker get(Field field) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102562")) {
            return (ObjectInvoker) ipChange.ipc$dispatch("102562", new Object[]{this, field});
        }
        field.setAccessible(true);
        return new ObjectInvoker(field.get(Modifier.isStatic(field.getModifiers()) ? null : this.mObject));
    }

    /**
     * Errors from setAccessible or from the write, such as a value of the wrong type, are rethrown
     * as RuntimeException.
     */
    private ObjectInvoker set(Field field, Object obj) throws RuntimeException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102689")) {
            return (ObjectInvoker) ipChange.ipc$dispatch("102689", new Object[]{this, field, obj});
        }
        try {
            field.setAccessible(true);
            if (Modifier.isStatic(field.getModifiers())) {
                field.set(null, obj);
            } else {
                field.set(this.mObject, obj);
            }
            return this;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Candidates come from getMethodsByName with the same argument count, subclass methods listed
     * before superclass ones, and the first whose every parameter accepts its argument wins. With
     * null objArr the length is 0, so only no-argument methods can match and objArr is never
     * indexed. No match throws a bare RuntimeException with no message.
     */
    private Method getMethod(String str, Object... objArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102608")) {
            return (Method) ipChange.ipc$dispatch("102608", new Object[]{this, str, objArr});
        }
        int length = objArr != null ? objArr.length : 0;
        for (Method method : getMethodsByName(str, length)) {
            Class[] parameterTypes = method.getParameterTypes();
            // Always true for lists from getMethodsByName, since that filter already requires the
            // same count.
            if (parameterTypes.length == length) {
                int i = 0;
                boolean matched = true;
                while (true) {
                    if (i < parameterTypes.length) {
                        if (!isClassObject(objArr[i], parameterTypes[i])) {
                            matched = false;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
                if (matched) {
                    return method;
                }
            }
        }
        throw new RuntimeException();
    }

    /**
     * Same matching rule as getMethod, applied to the public constructors of cls.
     */
    private static Constructor getConstructor(Class cls, Object... objArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102568")) {
            return (Constructor) ipChange.ipc$dispatch("102568", new Object[]{cls, objArr});
        }
        int length = objArr != null ? objArr.length : 0;
        for (Constructor constructor : getConstructors(cls, length)) {
            Class[] parameterTypes = constructor.getParameterTypes();
            if (parameterTypes.length == length) {
                int i = 0;
                boolean matched = true;
                while (true) {
                    if (i < parameterTypes.length) {
                        if (!isClassObject(objArr[i], parameterTypes[i])) {
                            matched = false;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
                if (matched) {
                    return constructor;
                }
            }
        }
        throw new RuntimeException();
    }

    /**
     * A null argument matches any parameter type, primitives included. A boxed value matches its
     * own primitive, so Integer 5 matches int, but Integer 5 does not match long, since neither a
     * wrapper check nor isInstance accepts it.
     */
    private static boolean isClassObject(Object obj, Class cls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102656")) {
            return ((Boolean) ipChange.ipc$dispatch("102656", new Object[]{obj, cls})).booleanValue();
        } else if (obj == null) {
            return true;
        } else {
            if (obj.getClass() == Boolean.class && cls == Boolean.TYPE) {
                return true;
            }
            if (obj.getClass() == Byte.class && cls == Byte.TYPE) {
                return true;
            }
            if (obj.getClass() == Character.class && cls == Character.TYPE) {
                return true;
            }
            if (obj.getClass() == Short.class && cls == Short.TYPE) {
                return true;
            }
            if (obj.getClass() == Integer.class && cls == Integer.TYPE) {
                return true;
            }
            if (obj.getClass() == Float.class && cls == Float.TYPE) {
                return true;
            }
            if (obj.getClass() == Long.class && cls == Long.TYPE) {
                return true;
            }
            if (obj.getClass() == Double.class && cls == Double.TYPE) {
                return true;
            }
            // For any other pair, plain assignability decides: a String matches Object or
            // CharSequence parameters.
            return cls.isInstance(obj);
        }
    }

    /**
     * Collects methods of that name and parameter count from mObjectClass and each superclass,
     * stopping once the next class is Object, so methods declared on Object are not included.
     */
    private List<Method> getMethodsByName(String str, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102634")) {
            return (List) ipChange.ipc$dispatch("102634", new Object[]{this, str, Integer.valueOf(i)});
        }
        ArrayList arrayList = new ArrayList();
        Class cls = this.mObjectClass;
        while (true) {
            Method[] declaredMethods = cls.getDeclaredMethods();
            if (declaredMethods != null) {
                for (Method method : declaredMethods) {
                    // Keeps a method only when it is non-null, has the exact name and has exactly
                    // i parameters.
                    if (!(method == null || !method.getName().equals(str) || method.getParameterTypes().length != i)) {
                        arrayList.add(method);
                    }
                }
            }
            cls = cls.getSuperclass();
            if (cls == Object.class) {
                return arrayList;
            }
        }
    }

    /**
     * Uses getConstructors, so non-public constructors are never candidates even though create
     * later makes the chosen one accessible.
     */
    private static List<Constructor> getConstructors(Class cls, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102580")) {
            return (List) ipChange.ipc$dispatch("102580", new Object[]{cls, Integer.valueOf(i)});
        }
        ArrayList arrayList = new ArrayList();
        for (Constructor constructor : cls.getConstructors()) {
            if (constructor.getParameterTypes().length == i) {
                arrayList.add(constructor);
            }
        }
        return arrayList;
    }
}
