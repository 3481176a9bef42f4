/*
 * Records timestamped marks per tag when enabled, and on API 29 and up also opens and closes
 * android.os.Trace async sections. beginSection and endSection emit the system section and add S#
 * or E# marks under the display tag. mark and log append entries to a per-tag Tracer2 created
 * lazily in the static tracers map. dumpSection sorts a tag's entries by time and logs gaps, and
 * reset empties them. Until setEnabled(true) is called, every one of these is a no-op and creates
 * no tracer.
 */
package me.ele;

import android.os.Build;
import android.os.Trace;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.log.LogUtil2;

public class Tracer2 {
  private static transient IpChange $ipChange;


  /**
   * Defaults to false, so nothing is recorded and no tracer is created until setEnabled(true).
   */
  private static boolean enabled;

  /**
   * One tracer per tag, created on first use and never removed. reset empties a tracer's entries
   * but keeps the tracer.
   */
  static Map<String, Tracer2> tracers = new ConcurrentHashMap<>();
  List<TraceEntry> entries = new ArrayList<>();

   static  class TraceEntry {
    String name;
      long timeMillis;

    public TraceEntry(String name, long timeMillis) {
      this.name = name;
      this.timeMillis = timeMillis;
    }
  }

  public static void setEnabled(boolean value) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "26164")) {
      ipChange.ipc$dispatch("26164", new Object[]{Boolean.valueOf(value)});
      return;
    }
    enabled = value;
  }

  public static void beginSection(String sectionName) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "26125")) {
      ipChange.ipc$dispatch("26125", new Object[]{sectionName});
      return;
    }
    if (enabled) {
      // Below API 29 both the system section and the S# mark are skipped. Cookie 0 pairs a section
      // with the endSection call of the same name.
      if (Build.VERSION.SDK_INT >= 29) {
        Trace.beginAsyncSection(sectionName, 0);
        // Begin and end marks share the fixed display tag, so dumpSection("display") lists them
        // together, for example S#load and then E#load.
        mark("display", "S#" + sectionName);
      }
    }
  }

  public static void endSection(String sectionName) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "26137")) {
      ipChange.ipc$dispatch("26137", new Object[]{sectionName});
      return;
    }
    if (enabled) {
      if (Build.VERSION.SDK_INT >= 29) {
        Trace.endAsyncSection(sectionName, 0);
        mark("display", "E#" + sectionName);
      }
    }
  }

  public static void dumpSection(String tag) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "26151")) {
      ipChange.ipc$dispatch("26151", new Object[]{tag});
      return;
    }
    if (enabled) {
      getTracer(tag).report();
    }
  }

  public static void reset(String tag) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "26129")) {
      ipChange.ipc$dispatch("26129", new Object[]{tag});
      return;
    }
    // On an unseen tag, getTracer first creates the tracer, whose create entry is then cleared
    // right away.
    if (enabled) {
      getTracer(tag).entries.clear();
    }
  }

  /**
   * log, begin and end are plain aliases with no hook check of their own.
   */
  public static void log(String tag, String event) {
    mark(tag, event);
  }

  public static void begin(String sectionName) {
    beginSection(sectionName);
  }

  public static void end(String sectionName) {
    endSection(sectionName);
  }

  public static void mark(String tag, String event) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "26174")) {
      ipChange.ipc$dispatch("26174", new Object[]{tag, event});
    } else if (enabled) {
      getTracer(tag).addEntry(event);
    }
  }

  private static Tracer2 getTracer(String tag) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "26146")) {
      return (Tracer2) ipChange.ipc$dispatch("26146", new Object[]{tag});
    }
    Tracer2 tracer = tracers.get(tag);
    if (tracer == null) {
      tracer = new Tracer2();
      tracers.put(tag, tracer);
    }
    return tracer;
  }

  /**
   * The constructor is private, so only getTracer creates tracers. Each starts with a create
   * entry, which is report's baseline.
   */
  private Tracer2() {
    addEntry("create");
  }

  public void addEntry(String event) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "26176")) {
      ipChange.ipc$dispatch("26176", new Object[]{this, event});
      return;
    }
    this.entries.add(new TraceEntry(event, System.currentTimeMillis()));
    // The time is read again for the log line, so the printed value can differ from the stored
    // one.
    LogUtil2.error("MyTrace->LOG", String.format("%-20s %-12d ", new Object[]{event, Long.valueOf(System.currentTimeMillis())}));
  }

  public void report() {

    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "26156")) {
      ipChange.ipc$dispatch("26156", new Object[]{this});
      return;
    }
    // Collections.sort is stable, so entries with equal timestamps keep their insertion order.
    Collections.sort(this.entries, new Comparator() {
      private static transient IpChange $ipChange;

      @Override
      public int compare(Object o, Object o1) {
          return compareEntries((TraceEntry) o, (TraceEntry) o1);
      }

      public int compareEntries(TraceEntry traceEntry, TraceEntry traceEntry2) {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "26191")) {
              return ((Integer) ipChange.ipc$dispatch("26191", new Object[]{this, traceEntry, traceEntry2})).intValue();
          }
          return Long.compare(traceEntry.timeMillis, traceEntry2.timeMillis);
      }
    });
    Set hashSet = new HashSet<>();
    // If reset has cleared the list and no mark has been added since, get(0) throws
    // IndexOutOfBoundsException.
    long first = this.entries.get(0).timeMillis;
    long firsts = first;
    // columns: name, time since previous entry, time since first entry
    for (int i = 0; i < this.entries.size(); i++) {
      TraceEntry traceEntry = this.entries.get(i);
      LogUtil2.error("MyTrace", String.format("%-20s %-12d  %-12d", new Object[]{traceEntry.name, Long.valueOf(traceEntry.timeMillis - firsts), Long.valueOf(traceEntry.timeMillis - first)}));
      // For entries at 1000, 1030 and 1100, the rows print 0 0, then 30 30, then 70 100.
      firsts = traceEntry.timeMillis;
      hashSet.add(traceEntry.name);
    }
  }
}
