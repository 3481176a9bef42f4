/*
 * Turns monitor events, alarms and counters into AppMonitor calls, and does nothing while the
 * static enabled flag is false. The constructor sets that flag by trying to load the AppMonitor
 * class. commitEvent reads the MonitorPoint annotation of the event's class and registers the
 * class on first use, which fills the shared concurrent maps with its annotated fields and their
 * reported names. It then calls beforeCommit, reads the field values by reflection and commits
 * them. Alarms and counters skip the maps and pass their module, point and text fields straight
 * through, with null text replaced by an empty string.
 */
package me.ele.monitor;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.log.LogFacade;

public class AppMonitorReporter implements Monitor2 {
    private static transient IpChange $ipChange;
    private static final String TAG = "DefaultAppMonitor";
    /**
     * Static, so each new instance overwrites the flag for every instance; until one is
     * constructed it stays false and nothing is reported.
     */
    private static boolean enabled;
    private static final Map<Class<?>, List<Field>> dimensionsByClass;
    private static final Map<Class<?>, List<Field>> measuresByClass;
    /**
     * Reported name of each dimension or measure field: the annotation's name, or the field's own
     * name when that is empty.
     */
    private static final Map<Field, String> fieldNames;
    /**
     * A class is added only after AppMonitor.register returns, so a class whose registration threw
     * is tried again on its next event.
     */
    private static final Set<Class<?>> registered;

    static {
        ReportUtil.addClassCallTime(735014685);
        ReportUtil.addClassCallTime(-628073642);
        enabled = false;
        dimensionsByClass = new ConcurrentHashMap<>();
        measuresByClass = new ConcurrentHashMap<>();
        fieldNames = new ConcurrentHashMap<>();
        registered = Collections.newSetFromMap(new ConcurrentHashMap<>());
    }

    public AppMonitorReporter() {
        try {
            // If the class cannot be loaded, forName throws ClassNotFoundException and the catch
            // below leaves reporting off.
            Class.forName("com.alibaba.mtl.appmonitor.AppMonitor");
            enabled = true;
        } catch (Exception unused) {
            enabled = false;
        }
    }

    @Override // me.ele.monitor.Monitor2
    public void commitEvent(MonitorEvent monitorEvent) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the whole call goes to the dispatcher and
        // none of the code below runs.
        if (AndroidInstantRuntime.support(ipChange, "62708")) {
            ipChange.ipc$dispatch("62708", new Object[]{this, monitorEvent});
        } else if (enabled && monitorEvent != null) {
            // Logged before the annotation check, so events without MonitorPoint are logged but
            // never committed.
            LogFacade.logLong("TlogStatistics", TAG, 4, monitorEvent.toString());
            Class<?> cls = monitorEvent.getClass();
            MonitorPoint monitorPoint = (MonitorPoint) cls.getAnnotation(MonitorPoint.class);
            if (monitorPoint == null) {
                return;
            }
            if (!registered.contains(cls)) {
                // register checks the set again itself and returns at once for a class already
                // done.
                register(cls);
            }
            // The class is already registered at this point, so an event refused here still leaves
            // its point registered.
            if (!monitorEvent.beforeCommit()) {
                return;
            }
            try {
                DimensionValueSet create = DimensionValueSet.create();
                MeasureValueSet create2 = MeasureValueSet.create();
                List<Field> list = dimensionsByClass.get(cls);
                // The list is missing only if registration failed; the commit then goes out with
                // empty value sets. Both lists are stored together in register, so the measure
                // list is present whenever this one is.
                if (list != null) {
                    for (Field field : list) {
                        Object obj = field.get(monitorEvent);
                        create.setValue(fieldNames.get(field), obj == null ? "" : obj.toString());
                    }
                    for (Field field2 : measuresByClass.get(cls)) {
                        // getDouble widens primitive numeric fields; a field of any other type
                        // throws, and the catch below drops the whole event.
                        create2.setValue(fieldNames.get(field2), field2.getDouble(monitorEvent));
                    }
                }
                AppMonitor.Stat.commit(monitorPoint.module(), monitorPoint.point(), create, create2);
            } catch (Throwable th) {
                LogFacade.logError(TAG, "commit", "commit monitor point failed", th);
            }
        }
    }

    @Override // me.ele.monitor.Monitor2
    public void commitAlarm(AlarmEvent alarmEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62675")) {
            ipChange.ipc$dispatch("62675", new Object[]{this, alarmEvent});
        } else if (enabled && alarmEvent != null && !TextUtils.isEmpty(alarmEvent.module) && !TextUtils.isEmpty(alarmEvent.point)) {
            if (!alarmEvent.isSuccess) {
                AppMonitor.Alarm.commitFail(alarmEvent.module, alarmEvent.point, orEmpty(alarmEvent.arg), orEmpty(alarmEvent.errorCode), orEmpty(alarmEvent.errorMsg));
            } else {
                AppMonitor.Alarm.commitSuccess(alarmEvent.module, alarmEvent.point, orEmpty(alarmEvent.arg));
            }
        }
    }

    @Override // me.ele.monitor.Monitor2
    public void commitCounter(CounterEvent counterEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62693")) {
            ipChange.ipc$dispatch("62693", new Object[]{this, counterEvent});
        } else if (enabled && counterEvent != null && !TextUtils.isEmpty(counterEvent.module) && !TextUtils.isEmpty(counterEvent.point)) {
            AppMonitor.Counter.commit(counterEvent.module, counterEvent.point, orEmpty(counterEvent.arg), counterEvent.value);
        }
    }

    // Collects the annotated dimension and measure fields of an event class and registers its point with AppMonitor.
    private void register(Class<?> cls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62824")) {
            ipChange.ipc$dispatch("62824", new Object[]{this, cls});
        } else if (cls != null && enabled) {
            try {
                if (registered.contains(cls)) {
                    return;
                }
                MonitorPoint monitorPoint = (MonitorPoint) cls.getAnnotation(MonitorPoint.class);
                if (monitorPoint == null) {
                    return;
                }
                // getFields returns only public fields, inherited ones included, so annotated
                // non-public fields are ignored.
                Field[] fields = cls.getFields();
                List<Field> arrayList = new ArrayList<>();
                List<Field> arrayList2 = new ArrayList<>();
                DimensionSet create = DimensionSet.create();
                MeasureSet create2 = MeasureSet.create();
                for (Field field : fields) {
                    Dimension2 dimension2 = (Dimension2) field.getAnnotation(Dimension2.class);
                    // A field carrying both annotations is treated only as a dimension.
                    if (dimension2 != null) {
                        field.setAccessible(true);
                        arrayList.add(field);
                        // For example, a field page with a name of "" is reported as "page", and
                        // with a name of "pg" as "pg".
                        String name = dimension2.name().equals("") ? field.getName() : dimension2.name();
                        fieldNames.put(field, name);
                        create.addDimension(name);
                    } else {
                        MeasureField measureField = (MeasureField) field.getAnnotation(MeasureField.class);
                        if (measureField != null) {
                            field.setAccessible(true);
                            arrayList2.add(field);
                            String name2 = measureField.name().equals("") ? field.getName() : measureField.name();
                            fieldNames.put(field, name2);
                            // A standard equal to Double.MAX_VALUE adds the measure by name alone;
                            // any other value passes min, max and standard to the Measure.
                            if (measureField.standard() != Double.MAX_VALUE) {
                                create2.addMeasure(new Measure(name2, Double.valueOf(measureField.min()), Double.valueOf(measureField.max()), Double.valueOf(measureField.standard())));
                            } else {
                                create2.addMeasure(name2);
                            }
                        }
                    }
                }
                // The lists are stored before AppMonitor.register runs; if that throws, they are
                // overwritten on the next attempt.
                dimensionsByClass.put(cls, arrayList);
                measuresByClass.put(cls, arrayList2);
                AppMonitor.register(monitorPoint.module(), monitorPoint.point(), create2, create);
                registered.add(cls);
            } catch (Exception e) {
                LogFacade.logError(TAG, "register", "register fail", e);
            }
        }
    }

    /**
     * Turns null into "" for the SDK's text parameters; any other string, empty included, is
     * returned unchanged.
     */
    private static String orEmpty(String str) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62866") ? (String) ipChange.ipc$dispatch("62866", new Object[]{str}) : str == null ? "" : str;
    }
}
