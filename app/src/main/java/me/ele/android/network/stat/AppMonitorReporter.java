/*
 * Forwards stat records to the AppMonitor SDK as committed monitor points, reading dimension and
 * measure values from annotated public fields by reflection. A record class must carry StatPoint.
 * The first time such a class is seen, register scans its fields, caches the dimension and measure
 * field lists and their report names in the shared static maps, and registers the point with
 * AppMonitor. Later onStat calls reuse those caches to build value sets from the record's current
 * field values and commit them under the class's module and monitor point. When the AppMonitor
 * class cannot be loaded, onStat and register do nothing.
 */
package me.ele.android.network.stat;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.android.network.log.NetworkLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppMonitorReporter implements StatListener {

    /**
     * Redirect hook read at the start of each method; while support() rejects it for a method's
     * id, that method runs its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "DefaultAppMonitor";

    /**
     * Static, so each new reporter's constructor resets it for all instances.
     */
    private static boolean monitorAvailable;

    /**
     * Cached per record class by register; paired with measureFieldsByClass, which register fills
     * at the same time.
     */
    private static final Map<Class<?>, List<Field>> dimensionFieldsByClass = new ConcurrentHashMap();

    private static final Map<Class<?>, List<Field>> measureFieldsByClass = new ConcurrentHashMap();

    /**
     * Report name of each cached field: the annotation's name, or the Java field name when that
     * name is empty.
     */
    private static final Map<Field, String> fieldNames = new ConcurrentHashMap();

    private static final Set<Class<?>> registeredClasses = Collections.newSetFromMap(new ConcurrentHashMap());

    public AppMonitorReporter() {
        // Probes for the SDK class by name so that a missing SDK leaves the flag false instead of
        // failing later at a call site.
        try {
            Class.forName("com.alibaba.mtl.appmonitor.AppMonitor");
            monitorAvailable = true;
        } catch (Exception e) {
            monitorAvailable = false;
        }
    }

    @Override // me.ele.android.network.stat.StatListener
    public void onStat(StatRecord statRecord) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166456")) {
            ipChange.ipc$dispatch("166456", new Object[]{this, statRecord});
        } else if (monitorAvailable && statRecord != null) {
            Class<?> cls = statRecord.getClass();
            StatPoint statPoint = (StatPoint) cls.getAnnotation(StatPoint.class);
            if (statPoint != null) {
                // Unlocked fast check; register repeats the check under its lock.
                if (!registeredClasses.contains(cls)) {
                    register(cls);
                }
                // A record can cancel its own commit by returning false from beforeCommit;
                // registration has already happened by this point.
                if (statRecord.beforeCommit()) {
                    try {
                        DimensionValueSet create = DimensionValueSet.create();
                        MeasureValueSet create2 = MeasureValueSet.create();
                        // Null here means registration failed before caching; then no fields are
                        // read and an empty commit is still sent.
                        List<Field> list = dimensionFieldsByClass.get(cls);
                        // Copy of the measure values, kept only for the log line below.
                        HashMap hashMap = new HashMap();
                        if (list != null) {
                            for (Field field : list) {
                                Object obj = field.get(statRecord);
                                // A null dimension value is sent as an empty string, because
                                // toString() is called on it.
                                if (obj == null) {
                                    obj = "";
                                }
                                create.setValue(fieldNames.get(field), obj.toString());
                            }
                            // getDouble widens numeric primitives only; a boxed or non-numeric
                            // field throws, and the catch below drops the whole commit.
                            for (Field field2 : measureFieldsByClass.get(cls)) {
                                double d = field2.getDouble(statRecord);
                                create2.setValue(fieldNames.get(field2), d);
                                hashMap.put(fieldNames.get(field2), Double.valueOf(d));
                            }
                        }
                        AppMonitor.Stat.commit(statPoint.module(), statPoint.monitorPoint(), create, create2);
                        NetworkLog.error(TAG, "commit stat: " + statPoint.monitorPoint() + "\n" + ("Dimensions: " + create.getMap().toString()) + "\nMeasures: " + hashMap);
                    } catch (Throwable th) {
                        NetworkLog.warn(TAG, "commit monitor point failed, " + th.getMessage());
                    }
                }
            }
        }
    }

    /** Collects the annotated dimension and measure fields of a record class and registers its monitor point. */
    synchronized void register(Class<?> cls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166474")) {
            ipChange.ipc$dispatch("166474", new Object[]{this, cls});
        } else if (cls != null && monitorAvailable) {
            try {
                // Rechecked inside the lock, so a class that another caller registered after
                // onStat's check is not scanned again.
                if (!registeredClasses.contains(cls)) {
                    StatPoint statPoint = (StatPoint) cls.getAnnotation(StatPoint.class);
                    if (statPoint != null) {
                        // getFields returns only public fields, including inherited ones, so
                        // non-public annotated fields are never reported.
                        Field[] fields = cls.getFields();
                        List<Field> arrayList = new ArrayList<>();
                        List<Field> arrayList2 = new ArrayList<>();
                        DimensionSet create = DimensionSet.create();
                        MeasureSet create2 = MeasureSet.create();
                        for (Field field : fields) {
                            // A field marked with both annotations counts only as a dimension,
                            // because the measure check sits in the else branch.
                            Dimension2 dimension2 = (Dimension2) field.getAnnotation(Dimension2.class);
                            if (dimension2 != null) {
                                field.setAccessible(true);
                                arrayList.add(field);
                                String name = dimension2.name();
                                // An empty annotation name falls back to the field name; for
                                // example, an unnamed field cost reports as "cost".
                                if (name.equals("")) {
                                    name = field.getName();
                                }
                                fieldNames.put(field, name);
                                create.addDimension(name);
                            } else {
                                Measure2 measure2 = (Measure2) field.getAnnotation(Measure2.class);
                                if (measure2 != null) {
                                    field.setAccessible(true);
                                    arrayList2.add(field);
                                    String name2 = measure2.name();
                                    if (name2.equals("")) {
                                        name2 = field.getName();
                                    }
                                    fieldNames.put(field, name2);
                                    // A limit of Double.MAX_VALUE means no bound was given, so a
                                    // plain measure is added; any other limit builds a Measure
                                    // that carries min, max and limit.
                                    if (measure2.limit() != Double.MAX_VALUE) {
                                        create2.addMeasure(new Measure(name2, Double.valueOf(measure2.min()), Double.valueOf(measure2.max()), Double.valueOf(measure2.limit())));
                                    } else {
                                        create2.addMeasure(name2);
                                    }
                                }
                            }
                        }
                        dimensionFieldsByClass.put(cls, arrayList);
                        measureFieldsByClass.put(cls, arrayList2);
                        // The measure set comes before the dimension set in this call, the reverse
                        // of commit's argument order.
                        AppMonitor.register(statPoint.module(), statPoint.monitorPoint(), create2, create);
                        // Marked as registered only after AppMonitor.register returns; if anything
                        // above throws, the class stays unmarked and the next onStat tries again.
                        registeredClasses.add(cls);
                    }
                }
            } catch (Exception e) {
                NetworkLog.warn(TAG, "register fail, " + e.getMessage());
            }
        }
    }
}
