/*
 * Forwards app statistics, alarms and counters to the AppMonitor library, doing nothing when that
 * library is not on the classpath. Stat events are plain objects whose class carries a
 * MonitorPoint annotation; on the first event of a class, register scans its public fields for
 * dimension and measure annotations, records them with their reporting names in static maps and
 * registers the point. Later events of that class read those fields reflectively and commit one
 * record. The static caches are concurrent and shared by all instances.
 */
package me.ele.monitor;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.log.LogUtil2;

public class DefaultAppMonitor2 implements MonitorListener {

  private static final String TAG = "DefaultAppMonitor";

  /**
   * Set by each constructor call; every handler checks it before using AppMonitor.
   */
  private static boolean monitorAvailable = false;

  /**
   * Per-class caches filled by register: field lists for dimensions and measures, plus each
   * field's reporting name.
   */
  private static final Map<Class<?>,List<Field>> dimensionFields
      = new ConcurrentHashMap<Class<?>, List<Field>>();
  private static final Map<Class<?>, List<Field>> measureFields
      = new ConcurrentHashMap<Class<?>, List<Field>>();
  private static final Map<Field, String> fieldNames = new ConcurrentHashMap<Field, String>();
  /**
   * A class is added only after AppMonitor.register returns, so a registration that throws is
   * retried on the class's next event.
   */
  private static final Set<Class<?>> registeredClasses
      = Collections.newSetFromMap(new ConcurrentHashMap<Class<?>, Boolean>());

  public DefaultAppMonitor2() {
    try {
      // Loading the class by name probes for the library; if it is absent the flag stays false and
      // every handler returns early.
      Class.forName("com.alibaba.mtl.appmonitor.AppMonitor");
      monitorAvailable = true;
    } catch (Exception e) {
      monitorAvailable = false;
    }
  }

  @Override
  public void onStat(MonitorEvent event) {
    if (!monitorAvailable) {
      return;
    }
    if (event == null) {
      return;
    }
    // The event is logged before the annotation check, so events without MonitorPoint are logged
    // but never committed.
    LogUtil2.log("TlogStatistics", TAG, Log.INFO, event.toString());
    Class<?> clazz = event.getClass();
    MonitorPoint annotation = clazz.getAnnotation(MonitorPoint.class);
    if (annotation == null) {
      return;
    }
    // Registration runs before beforeCommit, so a class is registered even when its first event
    // declines to commit.
    if (!registeredClasses.contains(clazz)) {
      register(clazz);
    }
    // The event can veto its own commit by returning false.
    if (!event.beforeCommit()) {
      return;
    }
    try {
      DimensionValueSet dimensionValueSet = DimensionValueSet.create();
      MeasureValueSet measureValueSet = MeasureValueSet.create();
      List<Field> fields = dimensionFields.get(clazz);
      if (fields != null) {
        for (Field field : fields) {
          // Dimension values go out as strings, with a null field sent as an empty string.
          Object value = field.get(event);
          dimensionValueSet.setValue(fieldNames.get(field),
              value == null ? "" : value.toString());
        }
        fields = measureFields.get(clazz);
        for (Field field : fields) {
          // getDouble widens numeric primitive fields; a field that cannot be read as double
          // throws, and the whole commit is skipped and logged.
          double value = field.getDouble(event);
          measureValueSet.setValue(fieldNames.get(field), value);
        }
      }
      // Module and point come from the class annotation, matching the names used at registration.
      AppMonitor.Stat.commit(annotation.module(), annotation.point(),
          dimensionValueSet, measureValueSet);
    } catch (Throwable t) {
      LogUtil2.logError2(TAG, "commit", "commit monitor point failed", t);
    }
  }

  @Override
  public void onAlarm(AlarmEvent event) {
    if (!monitorAvailable) {
      return;
    }
    if (event == null || TextUtils.isEmpty(event.module) || TextUtils.isEmpty(event.point)) {
      return;
    }
    // A failed alarm carries argument, error code and message, each null sent as empty; a success
    // sends only the argument.
    if (!event.isSuccess) {
      AppMonitor.Alarm.commitFail(event.module, event.point, emptyIfNull(event.arg),
          emptyIfNull(event.errorCode), emptyIfNull(event.errorMsg));
    } else {
      AppMonitor.Alarm.commitSuccess(event.module, event.point, emptyIfNull(event.arg));
    }
  }

  @Override
  public void onCounter(CounterEvent event) {
    if (!monitorAvailable) {
      return;
    }
    // Events lacking module or point are dropped; the counter value is passed through unchanged.
    if (event == null || TextUtils.isEmpty(event.module) || TextUtils.isEmpty(event.point)) {
      return;
    }
    AppMonitor.Counter.commit(event.module, event.point, emptyIfNull(event.arg), event.value);
  }

  private void register(Class<?> clazz) {
    if (clazz == null || !monitorAvailable) {
      return;
    }
    try {
      if (registeredClasses.contains(clazz)) {
        return;
      }
      MonitorPoint annotation = clazz.getAnnotation(MonitorPoint.class);
      if (annotation == null) {
        return;
      }
      // getFields returns only public fields, inherited ones included, so non-public annotated
      // fields are never reported.
      Field[] fields = clazz.getFields();
      DimensionField dimensionField;
      MeasureField measureField;
      List<Field> dimensionFields = new ArrayList<Field>();
      List<Field> measureFields = new ArrayList<Field>();
      DimensionSet dimensionSet = DimensionSet.create();
      MeasureSet measureSet = MeasureSet.create();
      for (Field field : fields) {
        // A field annotated as both dimension and measure is treated only as a dimension, because
        // of the continue below.
        dimensionField = field.getAnnotation(DimensionField.class);
        if (dimensionField != null) {
          field.setAccessible(true);
          dimensionFields.add(field);
          String name;
          // An empty annotation name means the Java field name is used, e.g. a field costTime with
          // no name reports as costTime.
          if (dimensionField.name().equals("")) {
            name = field.getName();
          } else {
            name = dimensionField.name();
          }
          fieldNames.put(field, name);
          dimensionSet.addDimension(name);
          continue;
        }
        measureField = field.getAnnotation(MeasureField.class);
        if (measureField != null) {
          field.setAccessible(true);
          measureFields.add(field);
          String name;
          if (measureField.name().equals("")) {
            name = field.getName();
          } else {
            name = measureField.name();
          }
          fieldNames.put(field, name);
          // Double.MAX_VALUE in standard means no bounds, so the measure is added by name alone;
          // any other standard attaches min, max and standard.
          if (measureField.standard() != Double.MAX_VALUE) {
            measureSet.addMeasure(new Measure(name, Double.valueOf(measureField.min()),
                Double.valueOf(measureField.max()), Double.valueOf(measureField.standard())));
          } else {
            measureSet.addMeasure(name);
          }
        }
      }
      // Qualified names are needed because the local lists shadow the static maps of the same
      // names.
      DefaultAppMonitor2.dimensionFields.put(clazz, dimensionFields);
      DefaultAppMonitor2.measureFields.put(clazz, measureFields);
      AppMonitor.register(annotation.module(), annotation.point(), measureSet, dimensionSet);
      registeredClasses.add(clazz);
    } catch (Exception e) {
      LogUtil2.logError2(TAG, "register", "register fail", e);
    }
  }

  private static String emptyIfNull(String origin) {
    return origin == null ? "" : origin;
  }
}
