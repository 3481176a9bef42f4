/*
 * Wraps an object, or a Class for static access, and reaches its fields, methods and constructors
 * by reflection. create and invoke pick a constructor or method whose parameter count matches the
 * arguments and whose parameter types accept each argument, with boxed values matching their
 * primitive types. get and set by name search fields up the class hierarchy. Each result is
 * wrapped again so calls can chain, and toObject unwraps the value at the end. Most lookup and
 * access failures surface as RuntimeException wrapping the cause.
 */
package com.alibaba.motu.crashreporter2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import p.r.o.x.y.PrivacyApi;

/**
 * Invoke any method or access any field with reflection.
 * Call {@link ObjectInvoker#toObject} return target object
 */
public class ObjectInvoker   {

    /**
     * Every method first checks this hook: when AndroidInstantRuntime.support accepts it for that
     * method's key, the call is forwarded to ipc$dispatch with the receiver (if any) and
     * arguments, and the reflective body is skipped.
     */
    private static transient IpChange $ipChange;

    /** Wrap target object and return a ObjectInvoker instance. */
    public static ObjectInvoker wrap(Object object)  {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84517")) {
            return (ObjectInvoker) change.ipc$dispatch("84517", new Object[]{object});
        }
        // No lookup happens here; passing a Class makes later lookups target that class rather
        // than java.lang.Class.
        return new ObjectInvoker(object);
    }


    /** Create instance and return a ObjectInvoker instance. */
    public static ObjectInvoker create(Class clazz, Object... args)  {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84408")) {
            return (ObjectInvoker) change.ipc$dispatch("84408", new Object[]{clazz, args});
        }
        try {
            // setAccessible runs on the chosen constructor before newInstance; a failed match and
            // any constructor exception both end up wrapped in RuntimeException.
            Constructor constructor = getConstructor(clazz, args);
            constructor.setAccessible(true);
            return new ObjectInvoker(constructor.newInstance(args));
        } catch (Exception e) {
              throw new RuntimeException( e);
        }
    }


    private final Object mObject;
    private final Class mObjectClass;

    /**
     * A Class target is its own lookup class; a null target uses NullPointerException.class, so
     * mObjectClass is never null and lookups then search that class's hierarchy.
     */
    private ObjectInvoker(Object target) {
        mObject = target;
        if (target instanceof Class) {
            mObjectClass = (Class) target;
        } else {
            if (target != null) {
                mObjectClass = target.getClass();
            } else {
                mObjectClass = NullPointerException.class;
            }
        }
    }




    /**
     * Unchecked cast: T is inferred at the call site, so a type mismatch shows up as
     * ClassCastException where the result is assigned.
     */
    public <T> T toObject() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84514")) {
            return (T) change.ipc$dispatch("84514", new Object[]{this});
        }
        return (T) mObject;
    }

    public ObjectInvoker get(String fieldName) throws RuntimeException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84427")) {
            return (ObjectInvoker) change.ipc$dispatch("84427", new Object[]{this, fieldName});
        }
        try {
            // Lookup failures from getField and access errors from get(Field) are both rethrown
            // wrapped in RuntimeException.
            return get(getField(fieldName));
        } catch (Exception e) {
              throw new RuntimeException( e);
        }
    }

    private Field getField(String fieldName) throws RuntimeException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84469")) {
            return (Field) change.ipc$dispatch("84469", new Object[]{this, fieldName});
        }
        Field field = null;
        // The first class declaring the name wins, so a subclass field hides a superclass field of
        // the same name; the search stops before Object, so fields declared there are never found.
        Class clazz = mObjectClass;

        /** Recursive get field from self or super classes */
        do {
            try {
                field = clazz.getDeclaredField(fieldName);
            } catch (Exception e) { }
        } while (field == null
                && (clazz = clazz.getSuperclass()) != Object.class);

        if (field == null) {
            throw new RuntimeException( new NoSuchFieldException());
        }
        return field;
    }

    public ObjectInvoker get(String fieldName, Class interfaceClass) throws RuntimeException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84432")) {
            return (ObjectInvoker) change.ipc$dispatch("84432", new Object[]{this, fieldName, interfaceClass});
        }
        try {
            // Only interfaceClass's own declared fields are searched, not its supertypes or the
            // wrapped object's class; get(Field) then reads the field statically or from mObject,
            // depending on its modifiers.
            return get(interfaceClass.getDeclaredField(fieldName));
        } catch (Exception e) {
              throw new RuntimeException( e);
        }
    }

    public ObjectInvoker invoke(String methodName, Object... args) throws RuntimeException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84490")) {
            return (ObjectInvoker) change.ipc$dispatch("84490", new Object[]{this, methodName, args});
        }
        // getMethod throws a bare RuntimeException when nothing matches, outside the try below.
        Method finalMethod = getMethod(methodName, args);
        finalMethod.setAccessible(true);
        // Static methods are called with a null receiver, so a wrapped Class can call its own
        // static methods.
        boolean isStatic = Modifier.isStatic(finalMethod.getModifiers());

        try {
            if (!isStatic) {
                // Non-void results are always wrapped, so a null return gives a wrapper around
                // null rather than null.
                if (finalMethod.getReturnType() != Void.TYPE) {
                    return new ObjectInvoker(PrivacyApi.invoke(finalMethod, this.mObject, args));
                } else {
                    PrivacyApi.invoke(finalMethod, this.mObject, args);
                }
            } else {
                if (finalMethod.getReturnType() != Void.TYPE) {
                    return new ObjectInvoker(PrivacyApi.invoke(finalMethod, null, args));
                } else {
                    PrivacyApi.invoke(finalMethod, null, args);
                }
            }
        } catch (Exception e) {
              throw new RuntimeException( e);
        }

        // Void methods yield null, so a chain must not continue after invoking a void method.
        return null;
    }

    public ObjectInvoker set(String fieldName, Object value) throws RuntimeException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84505")) {
            return (ObjectInvoker) change.ipc$dispatch("84505", new Object[]{this, fieldName, value});
        }
        // Returns this, so several set calls can chain on the same target.
        return set(getField(fieldName), value);
    }

    public ObjectInvoker set(String fieldName, Class interfaceClass, Object value) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84508")) {
            return (ObjectInvoker) change.ipc$dispatch("84508", new Object[]{this, fieldName, interfaceClass, value});
        }
        // Unlike the other setters, a missing field here escapes as the checked
        // NoSuchFieldException from getDeclaredField, which is why this overload declares
        // Exception.
        return set(interfaceClass.getDeclaredField(fieldName), value);
    }

    private ObjectInvoker get(Field field) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84441")) {
            return (ObjectInvoker) change.ipc$dispatch("84441", new Object[]{this, field});
        }
        field.setAccessible(true);
        // Static fields are read with a null receiver; for instance fields mObject must be an
        // instance of the declaring class, or Field.get throws IllegalArgumentException.
        Object object = Modifier.isStatic(field.getModifiers()) ? null : mObject;

        return new ObjectInvoker(field.get(object));
    }

    private ObjectInvoker set(Field field, Object value) throws RuntimeException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84512")) {
            return (ObjectInvoker) change.ipc$dispatch("84512", new Object[]{this, field, value});
        }
        try {
            field.setAccessible(true);

            // A value of the wrong type makes Field.set throw IllegalArgumentException, which the
            // catch rethrows wrapped.
            if (Modifier.isStatic(field.getModifiers())) {
                field.set(null, value);
            } else {
                field.set(mObject, value);
            }

            return this;
        } catch (Exception e) {
          throw new RuntimeException( e);
        }
    }

    private Method getMethod(String methodName, Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84476")) {
            return (Method) change.ipc$dispatch("84476", new Object[]{this, methodName, args});
        }
        // Null varargs count as zero arguments. Candidates come subclass first, and the first
        // whose every parameter accepts its argument wins, so with overloads the order decides:
        // for example, args (5) matches both m(int) and m(Object), and whichever is listed first
        // is chosen.
        int paramCount = args != null ? args.length : 0;
        List<Method> methods = getMethodsByName(methodName, paramCount);
        Method finalMethod = null;
        for (Method method : methods) {
            Class<?>[] paramTypes = method.getParameterTypes();
            if (paramTypes.length == paramCount) {
                boolean isFinalMethod = true;
                // A null argument matches any parameter type, primitives included.
                for (int i = 0; i < paramTypes.length; ++i)
                    if (!isClassObject(args[i], paramTypes[i])) {
                        isFinalMethod = false;
                        break;
                    }

                if (isFinalMethod) {
                    finalMethod = method;
                    break;
                }
            }
        }

        if (finalMethod == null) {
            throw new RuntimeException();
        }

        return finalMethod;
    }

    private static Constructor getConstructor(Class clazz, Object... args){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84450")) {
            return (Constructor) change.ipc$dispatch("84450", new Object[]{clazz, args});
        }
        // Same matching rule as getMethod, applied to the candidates getConstructors returns.
        int paramCount = args != null ? args.length : 0;
        List<Constructor> methods = getConstructors(clazz, paramCount);
        Constructor finalConstructor = null;
        for (Constructor constructor : methods) {
            Class<?>[] paramTypes = constructor.getParameterTypes();
            if (paramTypes.length == paramCount) {
                boolean isFinalScontructor = true;
                for (int i = 0; i < paramTypes.length; ++i)
                    if (!isClassObject(args[i], paramTypes[i])) {
                        isFinalScontructor = false;
                        break;
                    }

                if (isFinalScontructor) {
                    finalConstructor = constructor;
                    break;
                }
            }
        }

        if (finalConstructor == null) {
            throw new RuntimeException();
        }

        return finalConstructor;
    }

    /**
     * An exact wrapper class matches its primitive type, with no widening: an Integer matches int
     * but not long. Otherwise isInstance decides, so an Integer also matches Number or Object, and
     * a primitive cls rejects everything else.
     */
    private static boolean isClassObject(Object object, Class cls) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84502")) {
            return (Boolean) change.ipc$dispatch("84502", new Object[]{object, cls});
        }
        if (object == null) {
            return true;
        }
        if (object.getClass() == Boolean.class && cls == Boolean.TYPE) {
            return true;
        }
        if (object.getClass() == Byte.class && cls == Byte.TYPE) {
            return true;
        }
        if (object.getClass() == Character.class && cls == Character.TYPE) {
            return true;
        }
        if (object.getClass() == Short.class && cls == Short.TYPE) {
            return true;
        }
        if (object.getClass() == Integer.class && cls == Integer.TYPE) {
            return true;
        }
        if (object.getClass() == Float.class && cls == Float.TYPE) {
            return true;
        }
        if (object.getClass() == Long.class && cls == Long.TYPE) {
            return true;
        }
        if (object.getClass() == Double.class && cls == Double.TYPE) {
            return true;
        }

        return cls.isInstance(object);
    }

    private List<Method> getMethodsByName(String name, int paramCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84482")) {
            return (List) change.ipc$dispatch("84482", new Object[]{this, name, paramCount});
        }

        // Declared methods of any visibility are collected from mObjectClass up to, but not
        // including, Object, subclass first; an overriding method and the method it overrides both
        // appear, with the subclass one first.
        List<Method> methods = new ArrayList<>();

        /** Recursive get methods from self or super class */
        Class clazz = mObjectClass;
        do {
            Method[] foundMethods = clazz.getDeclaredMethods();
            if (foundMethods != null) {
                for (Method method : foundMethods) {
                    if (method != null
                            && method.getName().equals(name)
                            && method.getParameterTypes().length == paramCount) {
                        methods.add(method);
                    }
                }
            }
        } while ((clazz = clazz.getSuperclass()) != Object.class);

        return methods;
    }


    private static List<Constructor> getConstructors(Class clazz, int paramCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84460")) {
            return (List) change.ipc$dispatch("84460", new Object[]{clazz, paramCount});
        }

        List<Constructor> methods = new ArrayList<>();

        /** Public constructors of the class with the given parameter count */
        Constructor[] foundMethods = clazz.getConstructors();
        for (Constructor method : foundMethods) {
            if (method.getParameterTypes().length == paramCount) {
                methods.add(method);
            }
        }

        return methods;
    }
}
