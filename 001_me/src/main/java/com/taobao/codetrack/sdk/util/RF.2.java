/*
 * Wraps Java reflection: find loads a class by name and wraps it in RFClz, whose lookups wrap each
 * Method or Field in RFMethod or RFField for calling or reading. Each public method first reads
 * its class's static $ipChange. When AndroidInstantRuntime.support returns true for that method's
 * string id, the method returns whatever ipc$dispatch gives and skips its own body. Outside code
 * starts from find, since the constructors of RF and its nested classes are not public.
 */
package com.taobao.codetrack.sdk.util;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import p.r.o.x.y.PrivacyApi;

/**
 * 反射工具类
 */
public final class RF {
    /**
     * Starts null; each method copies it into a local so the support check and the dispatch use
     * the same object.
     */
    private static transient IpChange $ipChange;

    /**
     * 反射类
     */
    public static final class RFClz {
        private static transient IpChange $ipChange;

        @NonNull
        private final Class<?> mClz;

        RFClz(@NonNull Class<?> clz) {
            this.mClz = clz;
        }


        public RFMethod getDeclaredMethod(String name, Class<?>... parameterTypes)
                throws NoSuchMethodException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133558")) {
                // The dispatch array holds the receiver first, then the arguments, with the
                // varargs array passed as one element.
                return (RFMethod) change.ipc$dispatch("133558", new Object[]{this, name, parameterTypes});
            }
            // Finds only methods declared on this class, including non-public ones, while
            // getMethod below also searches inherited public methods.
            return new RFMethod(mClz.getDeclaredMethod(name, parameterTypes));
        }


        public RFMethod getMethod(String name, Class<?>... parameterTypes)
                throws NoSuchMethodException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133596")) {
                return (RFMethod) change.ipc$dispatch("133596", new Object[]{this, name, parameterTypes});
            }
            return new RFMethod(mClz.getMethod(name, parameterTypes));
        }


        public RFField getField(String name) throws NoSuchFieldException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133577")) {
                return (RFField) change.ipc$dispatch("133577", new Object[]{this, name});
            }
            // Unlike RFMethod, RFField makes no setAccessible call, so the usual access checks of
            // Field.get apply when the field is read.
            return new RFField(mClz.getField(name));
        }


        public RFField getDeclaredField(String name) throws NoSuchFieldException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133541")) {
                return (RFField) change.ipc$dispatch("133541", new Object[]{this, name});
            }
            return new RFField(mClz.getDeclaredField(name));
        }


        @SuppressWarnings("unchecked")
        public List<RFField> getFields() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133587")) {
                return (List<RFField>) change.ipc$dispatch("133587", new Object[]{this});
            }
            // Builds a fresh list on each call. It is empty rather than null when the class has no
            // public fields.
            List<RFField> rfFields = new ArrayList<>();
            Field[] fields = mClz.getFields();
            for (Field field : fields) {
                rfFields.add(new RFField(field));
            }
            return rfFields;
        }


        @SuppressWarnings("unchecked")
        public List<RFField> getDeclaredFields() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133548")) {
                return (List<RFField>) change.ipc$dispatch("133548", new Object[]{this});
            }
            // Declared fields cover every access level but exclude inherited ones. Each one is
            // wrapped without changing its accessibility.
            List<RFField> rfFields = new ArrayList<>();
            Field[] fields = mClz.getDeclaredFields();
            for (Field field : fields) {
                rfFields.add(new RFField(field));
            }
            return rfFields;
        }
    }

    public static final class RFMethod {
        private static transient IpChange $ipChange;

        @NonNull
        private final Method method;

        RFMethod(@NonNull Method method) {
            this.method = method;
            // Accessibility is turned on once at construction, so call and callStatic can reach
            // private methods found through getDeclaredMethod.
            method.setAccessible(true);
        }


        public Object call(Object obj, Object... args)
                throws InvocationTargetException, IllegalAccessException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133627")) {
                return change.ipc$dispatch("133627", new Object[]{this, obj, args});
            }
            // The receiver and argument array go unchanged to PrivacyApi.invoke instead of
            // Method.invoke.
            return PrivacyApi.invoke(method, obj, args);
        }


        public Object callStatic(Object... args)
                throws InvocationTargetException, IllegalAccessException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133641")) {
                return change.ipc$dispatch("133641", new Object[]{this, args});
            }
            // A null receiver follows the Method.invoke convention for static methods.
            return PrivacyApi.invoke(method, null, args);
        }
    }

    public static final class RFField {
        private static transient IpChange $ipChange;

        @NonNull
        private final Field field;

        RFField(@NonNull Field field) {
            this.field = field;
        }


        public Object get(Object obj) throws IllegalAccessException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133714")) {
                return change.ipc$dispatch("133714", new Object[]{this, obj});
            }
            // For an instance field, obj must be an instance of the declaring class, as Field.get
            // requires.
            return field.get(obj);
        }


        public Object getStatic() throws IllegalAccessException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133722")) {
                return change.ipc$dispatch("133722", new Object[]{this});
            }
            // With a null receiver, Field.get works only for static fields and throws
            // NullPointerException for instance fields. For example,
            // find("java.lang.Integer").getField("MAX_VALUE").getStatic() returns 2147483647.
            return field.get(null);
        }

    }


    private RF() {
    }


    public static RFClz find(String name) throws ClassNotFoundException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133664")) {
            return (RFClz) change.ipc$dispatch("133664", new Object[]{name});
        }
        // Class.forName loads the class through the calling class's loader and initializes it, so
        // its static initializers run here. An unknown name throws ClassNotFoundException to the
        // caller.
        Class<?> clz = Class.forName(name);
        return new RFClz(clz);
    }
}
