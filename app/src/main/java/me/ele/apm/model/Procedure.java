/*
 * Keeps one process-wide snapshot of a monitor procedure's state for later reporting. save unwraps
 * a ProcedureProxy to its ProcedureImpl, or takes an impl directly. It then overwrites the shared
 * instance's id, save time, topic, session, parent and value from the impl's public methods, and
 * reads the non-public count, lifeCycle and independent fields by reflection. Each reflective read
 * has its own try, so a missing field does not stop the others. getInstance returns the same
 * instance that save writes into.
 */
package me.ele.apm.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.ProcedureProxy;
import com.taobao.monitor.procedure.Value;

import java.lang.reflect.Field;

@Keep
public class Procedure {
    private transient static IpChange $ipChange;
    private static final String TAG = "me.ele.apm.model.Procedure";

    /**
     * These three are copied by reflection from fields of the impl, so they are held as plain
     * Object.
     */
    private Object count;
    private Object lifeCycle;
    private Object independent;
    public String id;
    public long saveTime;
    private String topic;
    private Value value;
    private IProcedure parent;
    private String session;


    private static final class ProcedureHolder {
        private static final Procedure instance = new Procedure();
    }

    public static Procedure getInstance() {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "101247")) {
            return (Procedure) localInstantChange.ipc$dispatch("101247", new Object[0]);
        }
        return ProcedureHolder.instance;
    }

    public static void save(IProcedure procedure) {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "101266")) {
            localInstantChange.ipc$dispatch("101266", new Object[]{procedure});
            return;
        }

        // A null procedure, or one that is neither a ProcedureImpl nor a proxy whose base is one,
        // leaves the snapshot untouched.
        if (procedure == null) {
            return;
        }
        ProcedureImpl impl = null;
        if (procedure instanceof ProcedureProxy) {
            IProcedure base = ((ProcedureProxy) procedure).base();
            if (base instanceof ProcedureImpl) {
                impl = (ProcedureImpl) base;
            }
        }
        // This check comes after the proxy case, so an object that is both a proxy and an impl is
        // stored as itself and not as its base.
        if (procedure instanceof ProcedureImpl) {
            impl = (ProcedureImpl) procedure;
        }
        if (impl == null) {
            return;
        }

        // The hashCode is appended in decimal, so an impl of class ProcedureImpl with hash 1234
        // gives an id ending in "ProcedureImpl@1234".
        ProcedureHolder.instance.id = impl.getClass().getName() + "@" + impl.hashCode();
        // saveTime is the wall-clock time in milliseconds when the copy was made, not a value
        // taken from the procedure.
        ProcedureHolder.instance.saveTime = System.currentTimeMillis();
        ProcedureHolder.instance.topic = impl.topic();
        try {
            Field countField = findField(impl, "count");
            Object rawCount = countField.get(impl);
            // A null count keeps the value from the previous save. By contrast, session, parent
            // and value below are always overwritten, even with null.
            if (rawCount != null) {
                ProcedureHolder.instance.count = rawCount;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        ProcedureHolder.instance.session = impl.topicSession();
        ProcedureHolder.instance.parent = impl.parent();
        ProcedureHolder.instance.value = impl.value();
        try {
            Field lifeCycleField = findField(impl, "lifeCycle");
            Object rawLifeCycle = lifeCycleField.get(impl);
            if (rawLifeCycle != null) {
                ProcedureHolder.instance.lifeCycle = rawLifeCycle;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            Field independentField = findField(impl, "independent");
            Object rawIndependent = independentField.get(impl);
            if (rawIndependent != null) {
                ProcedureHolder.instance.independent = rawIndependent;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Walks from the runtime class up through each superclass and returns the first declared field
     * with that name, made accessible. This finds private fields declared on a parent class, which
     * getDeclaredField on the runtime class alone would not. It throws NoSuchFieldException with
     * the field name when no class in the chain declares it.
     */
    private static Field findField(Object instance, String fieldName) throws NoSuchFieldException {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "101235")) {
            return (Field) localInstantChange.ipc$dispatch("101235", new Object[]{instance, fieldName});
        }
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);

                field.setAccessible(true);

                return field;
            } catch (NoSuchFieldException e) {
                // not declared here, continue with the superclass
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
