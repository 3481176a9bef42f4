/*
 * Implements a tracing span whose id encodes its place in a tree: the first span of a trace has id
 * "0", and each child appends "." plus an index, as in 0.1 or 0.1.2. A static map shared by all
 * spans counts children per traceId+spanId. A span registers itself there with 0 when built, and
 * release() drops that entry. The constructor derives the context from the references, then builds
 * a per-tracer unique id that may rename the span with a repeat suffix. Tags live in a map guarded
 * by the span's monitor, logs go to the tracer's logger, and finish records the end time once.
 */
package com.taobao.opentracing.impl;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.fulltracing.PageStage;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.SpanContext;
import com.taobao.opentracing.api.tag.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LTSpan
  implements Span
{
  /**
   * When AndroidInstantRuntime.support accepts a method's id, that method passes its arguments to
   * this dispatcher and returns its result instead of running its own body; no code in this class
   * assigns the field.
   */
  private static transient IpChange $ipChange;
  /**
   * Baggage keys read and written on the span context by the constructor, genUnionId and
   * createChildSpanContext.
   */
  private final String KEY_SELF_SPAN_NAME = "selfSpanName";
  private final String KEY_UNIQUE_ID = "uniqueId";
  private final String KEY_PARENT_UNIQUE_ID = "parentUniqueId";
  public static final String KEY_PARENT_SPAN_NAME = "parentSpanName";
  public static final String KEY_PARENT_SPAN_ID = "parentSpanId";
  private final String KEY_SPEC_API_NAME = "specApiName";
  /**
   * Tag key read by nextChildIndex from this span's own tags; a non-negative numeric string under
   * it makes the child index 0 without advancing the shared counter.
   */
  public static final String KEY_CUSTOM_SPAN_INDEX = "KEY_CUSTOM_SPAN_INDEX";
  /**
   * Span id of every span built by createNewSpanContext; isRootSpan tests for it.
   */
  public static final String ROOT_SPAN_ID = "0";
  private final LTTracer tracer;
  private final OTSpanContext context;
  private final List<Reference> references;
  private boolean finished = false;
  /**
   * Set by the constructor, resetStartTime and finish; the duration is finish minus start,
   * computed only when the span first finishes.
   */
  private long startTimeMicroseconds;
  private long finishTimeMicroseconds;
  private long durationMicroseconds;
  private volatile String operationName;
  private Map<String, Object> tags;
  /**
   * Static and shared across all spans. The key is traceId directly followed by spanId, and the
   * value is the last child index handed out under that span, so a freshly registered span's first
   * child gets 1.
   */
  private static final Map<String, Integer> childIndexRecords = new ConcurrentHashMap<>();

  public LTSpan(LTTracer tracer0, String operationName, long startTimeMicroSec, Map<String, Object> tags, List<Reference> references)
  {
    this.operationName = operationName;
    // references and tags are copied into new collections and must be assigned before the context
    // is built, because createChildSpanContext reads this.references and nextChildIndex reads this
    // span's custom index tag; a null tags map becomes an empty one.
    this.references = (references != null ? new ArrayList<>(references) : null);
    this.tags = (tags != null ? new HashMap<>(tags) : new HashMap<>());
    this.startTimeMicroseconds = startTimeMicroSec;
    // tracer must be set before genUnionId runs at the end of the constructor, since it keeps the
    // repeat counts.
    this.tracer = tracer0;
    // With at least one reference the span derives a child id; with none it starts a new trace.
    if ((references != null) && (!references.isEmpty())) {
      this.context = createChildSpanContext();
      // createChildSpanContext falls back to a new trace (span id "0") when the parent has no
      // counter entry or the referenced span has no parent. Such a span is marked finished at once
      // and gets no counter entry, so children that refer to it also start new traces unless
      // setChildIndexMax registers it.
      if (isRootSpan())
        this.finished = true;
      else
        childIndexRecords.put(this.context.toTraceId() + this.context.toSpanId(), Integer.valueOf(0));
    }
    else {
      this.context = createNewSpanContext();
      // Registers this span with counter 0 so that its first child becomes 0.1.
      childIndexRecords.put(this.context.toTraceId() + this.context.toSpanId(), Integer.valueOf(0));
    }
    // selfSpanName is set before genUnionId runs because genUnionId overwrites it with the
    // suffixed name when the unique id repeats; reversing the two lines would drop the suffix.
    this.context.setBaggageItem("selfSpanName", operationName);
    this.context.setBaggageItem("uniqueId", genUnionId(operationName));
  }

  /**
   * Returns the id the constructor stored from genUnionId; setBaggageItem("uniqueId", ...) can
   * overwrite it later.
   */
  public String uniqueId() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92942")) {
      return (String)ipChange.ipc$dispatch("92942", new Object[] { this });
    }
    return this.context.getBaggageItem("uniqueId");
  }

  /**
   * Builds the unique id from the parent's uniqueId, which createChildSpanContext copies into
   * baggage, and counts repeats per id in the tracer. Example: with parent uniqueId "A" and span
   * "B", the first span gets "A^B" and records 0; the next identical one reads 0, records 1,
   * returns "A^B1", renames itself "B1" and keeps "B" as specApiName.
   */
  private String genUnionId(String spanName) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92714")) {
      return (String)ipChange.ipc$dispatch("92714", new Object[] { this, spanName });
    }
    String str = this.context.getBaggageItem("parentUniqueId");
    // Span names in PageStage.list(), and spans whose parent uniqueId is blank or absent, start a
    // fresh chain instead of extending the parent's.
    if ((PageStage.list().contains(spanName)) || (!StringUtils.isNotBlank(str))) {
      str = spanName;
    } else {
      str = str + "^" + spanName;
    }
    // A null index means the tracer has not seen this id before, so it is recorded with 0 and
    // returned without a suffix.
    Integer idx = this.tracer.getUnionIdIndex(str);
    if (idx != null) {
      idx = Integer.valueOf(idx.intValue() + 1);
      String indexedId = str + idx;
      this.tracer.setUnionIdIndex(str, idx.intValue());
      this.context.setBaggageItem("selfSpanName", spanName + idx);
      setOperationName(spanName + idx);
      this.context.setBaggageItem("specApiName", spanName);
      str = indexedId;
    } else {
      this.tracer.setUnionIdIndex(str, 0);
    }
    return str;
  }

  /**
   * Chooses the reference to derive from, then takes the next index under the chosen parent.
   * Example: child_of a span with id 0.2 whose counter is 1 gives id 0.2.2 and sets that counter
   * to 2.
   */
  private OTSpanContext createChildSpanContext()
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92684")) {
      return (OTSpanContext)ipChange.ipc$dispatch("92684", new Object[] { this });
    }
    // The first reference is used unless it is not child_of and a later child_of exists; in that
    // case the first child_of reference wins.
    Reference mainRefer = this.references.get(0);
    for (Reference reference : this.references) {
      if ((LTReferences.CHILD_OF.equals(reference.getReferenceType())) && (!LTReferences.CHILD_OF.equals(mainRefer.getReferenceType()))) {
        mainRefer = reference;
        break;
      }
    }

    OTSpanContext parentContext0 = mainRefer.getSpanContext();
    // follows_from and before_of make the new span a sibling: the referenced id loses its last
    // segment, so 0.2.3 yields parent 0.2 and a result of the form 0.2.N. A referenced id with no
    // dot has no parent, so a new trace is started.
    if ((LTReferences.FOLLOWS_FROM.equals(mainRefer.getReferenceType())) || (LTReferences.BEFORE_OF.equals(mainRefer.getReferenceType()))) {
      int lastDotIndex = parentContext0.toSpanId().lastIndexOf(".");
      if (lastDotIndex == -1) {
        return createNewSpanContext();
      }
      String parentSpanId = parentContext0.toSpanId().substring(0, lastDotIndex);
      parentContext0 = new OTSpanContext(parentContext0.toTraceId(), parentSpanId, parentContext0.baggage());
    }
    // A result of -1 means the parent has no counter entry, either never registered or already
    // released, so the span starts a new trace instead.
    int nextIndex = nextChildIndex(parentContext0);
    if (nextIndex < 0) {
      return createNewSpanContext();
    }
    String traceId = parentContext0.toTraceId();

    String spanId = parentContext0.toSpanId() + "." + nextIndex;

    // The child's baggage gets the parent's selfSpanName, span id and uniqueId, which genUnionId
    // reads next, and loses specApiName so that a parent's repeat marker is not carried into the
    // child.
    Map<String, String> baggage = parentContext0.baggage();
    baggage.put("parentSpanName", parentContext0.getBaggageItem("selfSpanName"));
    baggage.put("parentSpanId", parentContext0.toSpanId());
    baggage.put("parentUniqueId", parentContext0.getBaggageItem("uniqueId"));
    baggage.remove("specApiName");
    return new OTSpanContext(traceId, spanId, baggage);
  }

  private OTSpanContext createNewSpanContext()
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92688")) {
      return (OTSpanContext)ipChange.ipc$dispatch("92688", new Object[] { this });
    }
    // A new trace gets a fresh id from Utils.traceId(), span id "0" and null baggage passed to
    // OTSpanContext.
    String traceId = Utils.traceId();
    return new OTSpanContext(traceId, "0", null);
  }
  public SpanContext context() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92679")) {
      return (SpanContext)ipChange.ipc$dispatch("92679", new Object[] { this });
    }
    return this.context;
  }

  /**
   * Every setTag form and both tag readers synchronize on this span, so tag access from different
   * threads is serialized. Values are stored as given, and a repeated key replaces the earlier
   * value.
   */
  public synchronized Span setTag(String key, String value) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92877")) {
      return (Span)ipChange.ipc$dispatch("92877", new Object[] { this, key, value });
    }
    return setTagInternal(key, value);
  }

  public synchronized Span setTag(String key, boolean value) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92886")) {
      return (Span)ipChange.ipc$dispatch("92886", new Object[] { this, key, Boolean.valueOf(value) });
    }
    return setTagInternal(key, Boolean.valueOf(value));
  }

  public synchronized Span setTag(String key, Number value) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92900")) {
      return (Span)ipChange.ipc$dispatch("92900", new Object[] { this, key, value });
    }
    return setTagInternal(key, value);
  }

  /**
   * Stores the value under the tag object's key; ListTag writes its lists this way.
   */
  public synchronized <T> Span setTag(Tag<T> tag, T value) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92907")) {
      return (Span)ipChange.ipc$dispatch("92907", new Object[] { this, tag, value });
    }
    return setTagInternal(tag.getKey(), value);
  }

  /**
   * Called only from the synchronized setTag methods, which already hold the span's monitor.
   */
  private Span setTagInternal(String key, Object value) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92914")) {
      return (Span)ipChange.ipc$dispatch("92914", new Object[] { this, key, value });
    }
    this.tags.put(key, value);
    return this;
  }
  /**
   * Logs nothing for null or empty fields. Otherwise it formats them as fields={k1=v1, k2=v2} in
   * the map's iteration order and passes the text with this span to the tracer's logger.
   */
  public Span log(Map<String, ?> fields) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92753")) {
      return (Span)ipChange.ipc$dispatch("92753", new Object[] { this, fields });
    }
    if ((fields != null) && (!fields.isEmpty())) {
      StringBuilder sb = new StringBuilder();
      sb.append("fields=");
      sb.append("{");
      boolean isFirst = true;
      for (Map.Entry<String, ?> entry : fields.entrySet()) {
        if (!isFirst) {
          sb.append(", ");
        }
        sb.append(entry.getKey());
        sb.append("=");
        sb.append(entry.getValue());
        isFirst = false;
      }
      sb.append("}");
      this.tracer.logger().releaseLog(this, sb.toString());
    }
    return this;
  }
  /**
   * Always logs and puts the timestamp first, so 5 and {a=1} give timestampMicroseconds=5,
   * fields={a=1}. fields must be non-null, because its entries are iterated without a check.
   */
  public Span log(long timestampMicroseconds0, Map<String, ?> fields) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92761")) {
      return (Span)ipChange.ipc$dispatch("92761", new Object[] { this, Long.valueOf(timestampMicroseconds0), fields });
    }
    StringBuilder sb = new StringBuilder();
    sb.append("timestampMicroseconds=");
    sb.append(timestampMicroseconds0);
    sb.append(", ");
    sb.append("fields=");
    sb.append("{");
    boolean isFirst = true;
    for (Map.Entry<String, ?> entry : fields.entrySet()) {
      if (!isFirst) {
        sb.append(", ");
      }
      sb.append(entry.getKey());
      sb.append("=");
      sb.append(entry.getValue());
      isFirst = false;
    }
    sb.append("}");
    this.tracer.logger().releaseLog(this, sb.toString());
    return this;
  }

  /**
   * Null or empty events are dropped; any other event is logged as event=<text>.
   */
  public Span log(String event) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92780")) {
      return (Span)ipChange.ipc$dispatch("92780", new Object[] { this, event });
    }
    if (TextUtils.isEmpty(event)) {
      return this;
    }
    this.tracer.logger().releaseLog(this, "event=" + event);
    return this;
  }

  /**
   * Unlike log(String), this form does not skip empty events, and a null event is written as
   * event=null by string concatenation.
   */
  public Span log(long timestampMicroseconds0, String event) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92791")) {
      return (Span)ipChange.ipc$dispatch("92791", new Object[] { this, Long.valueOf(timestampMicroseconds0), event });
    }
    this.tracer.logger().releaseLog(this, "timestampMicroseconds=" + timestampMicroseconds0 + ", " + "event=" + event);
    return this;
  }
  /**
   * Writes straight into this span's context, so it can overwrite keys the constructor set, such
   * as uniqueId or selfSpanName.
   */
  public Span setBaggageItem(String key, String value) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92849")) {
      return (Span)ipChange.ipc$dispatch("92849", new Object[] { this, key, value });
    }
    this.context.setBaggageItem(key, value);
    return this;
  }
  /**
   * A null or empty key returns null without consulting the context.
   */
  public String getBaggageItem(String key) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92721")) {
      return (String)ipChange.ipc$dispatch("92721", new Object[] { this, key });
    }
    if (TextUtils.isEmpty(key)) {
      return null;
    }
    return this.context.getBaggageItem(key);
  }
  /**
   * Changes only the name returned by operationName() and used by toString; the selfSpanName
   * baggage item keeps its value.
   */
  public Span setOperationName(String operationName0) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92871")) {
      return (Span)ipChange.ipc$dispatch("92871", new Object[] { this, operationName0 });
    }
    this.operationName = operationName0;
    return this;
  }
  /**
   * Returns a copy made under the span's lock, so later setTag calls do not show up in it.
   */
  public Map<String, ?> tags() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92926")) {
      return (Map)ipChange.ipc$dispatch("92926", new Object[] { this });
    }
    synchronized (this) {
      return new HashMap<>(this.tags);
    }
  }

  public Object getTagItem(String tagKey) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92735")) {
      return ipChange.ipc$dispatch("92735", new Object[] { this, tagKey });
    }
    synchronized (this) {
      return this.tags.get(tagKey);
    }
  }
  public long startTime() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92920")) {
      return ((Long)ipChange.ipc$dispatch("92920", new Object[] { this })).longValue();
    }
    return this.startTimeMicroseconds;
  }
  /**
   * Stays 0 until finish records a time, since only finish writes the field.
   */
  public long finishTime() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92707")) {
      return ((Long)ipChange.ipc$dispatch("92707", new Object[] { this })).longValue();
    }
    return this.finishTimeMicroseconds;
  }

  /**
   * The duration is not recomputed here, so a reset after the span has finished leaves
   * getDurationMicroseconds unchanged.
   */
  public void resetStartTime(long startTimeMicroseconds) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92839")) {
      ipChange.ipc$dispatch("92839", new Object[] { this, Long.valueOf(startTimeMicroseconds) });
    }
    else
      this.startTimeMicroseconds = startTimeMicroseconds;
  }

  /**
   * Uses the current reading of updateTimeMicors() as the finish time.
   */
  public void finish()
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92691")) {
      ipChange.ipc$dispatch("92691", new Object[] { this });
    }
    else
      finish(updateTimeMicors());
  }

  /**
   * A negative argument is replaced by the current uptime reading. Only the first call after
   * construction or reopen() records anything, and later calls stop at the finished check.
   * Example: start 1000 and finish 1250 give a duration of 250. Spans the constructor marked
   * finished never record a time, so their finishTime and duration stay 0.
   */
  public void finish(long finishTimeMicroseconds)
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92698")) {
      ipChange.ipc$dispatch("92698", new Object[] { this, Long.valueOf(finishTimeMicroseconds) });
      return;
    }
    // The clock is read before the lock is taken, so time spent waiting for the monitor is not
    // counted.
    long finishMicros = finishTimeMicroseconds >= 0L ? finishTimeMicroseconds : updateTimeMicors();
    synchronized (this) {
      if (this.finished) {
        return;
      }
      this.finished = true;
      this.finishTimeMicroseconds = finishMicros;
      this.durationMicroseconds = (this.finishTimeMicroseconds - this.startTimeMicroseconds);
    }
  }

  /**
   * Drops this span's counter entry; children created afterwards that refer to it find no counter
   * and start new traces.
   */
  public void release() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92823")) {
      ipChange.ipc$dispatch("92823", new Object[] { this });
    }
    else
      removeChildIndexRecord(this.context);
  }

  /**
   * Clears finished so that the next finish call records a new finish time and duration.
   */
  public void reopen()
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92834")) {
      ipChange.ipc$dispatch("92834", new Object[] { this });
    }
    else
      this.finished = false;
  }

  public String operationName() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92815")) {
      return (String)ipChange.ipc$dispatch("92815", new Object[] { this });
    }
    return this.operationName;
  }
  public boolean isFinished() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92742")) {
      return ((Boolean)ipChange.ipc$dispatch("92742", new Object[] { this })).booleanValue();
    }
    synchronized (this) {
      return this.finished;
    }
  }
  /**
   * Reads SystemClock.uptimeMillis(), the time since boot not counting deep sleep. Start times
   * passed to the constructor or resetStartTime must come from the same clock for durations to be
   * meaningful.
   */
  public static long updateTimeMicors() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92946")) {
      return ((Long)ipChange.ipc$dispatch("92946", new Object[0])).longValue();
    }
    return SystemClock.uptimeMillis();
  }
  public LTTracer tracer() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92938")) {
      return (LTTracer)ipChange.ipc$dispatch("92938", new Object[] { this });
    }
    return this.tracer;
  }
  /**
   * Returns the index for the next child of context0 and advances its counter, so a counter of 2
   * returns 3 and stores 3. A null context gives 0, and an unregistered context gives -1, which
   * createChildSpanContext treats as a signal to start a new trace.
   */
  public int nextChildIndex(OTSpanContext context0) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92803")) {
      return ((Integer)ipChange.ipc$dispatch("92803", new Object[] { this, context0 })).intValue();
    }
    if (context0 == null) {
      return 0;
    }
    String key = context0.toTraceId() + context0.toSpanId();
    // Reads this span's own tags, not the parent's. A String tag holding a non-negative number
    // forces index 0 and leaves the counter unchanged; a non-numeric string makes Integer.valueOf
    // throw NumberFormatException, and non-String values are ignored.
    Object customSpanIndexTag = getTagItem("KEY_CUSTOM_SPAN_INDEX");
    Integer customSpanIndex = customSpanIndexTag instanceof String ? Integer.valueOf((String)customSpanIndexTag) : null;

    Integer nextIndex;
    if ((customSpanIndex != null) && (customSpanIndex.intValue() >= 0)) {
      nextIndex = Integer.valueOf(0);
    } else {
      Integer originIndex = childIndexRecords.get(key);
      if (originIndex == null) {
        return -1;
      }
      nextIndex = Integer.valueOf(originIndex.intValue() + 1);
      childIndexRecords.put(key, nextIndex);
    }
    return nextIndex.intValue();
  }
  /**
   * Sets the counter for a context key directly, so the next child gets startIndex + 1.
   * contextDesc must be the traceId immediately followed by the spanId to match the keys spans
   * use; for trace t, span 0 and startIndex 5, the next child is 0.6.
   */
  public static void setChildIndexMax(String contextDesc, int startIndex) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92854")) {
      ipChange.ipc$dispatch("92854", new Object[] { contextDesc, Integer.valueOf(startIndex) });
    }
    else
      childIndexRecords.put(contextDesc, Integer.valueOf(startIndex));
  }

  /**
   * Builds the same traceId+spanId key used at registration; a null context is ignored.
   */
  public void removeChildIndexRecord(OTSpanContext context0) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92830")) {
      ipChange.ipc$dispatch("92830", new Object[] { this, context0 });
      return;
    }if (context0 == null) {
      return;
    }
    String key = context0.toTraceId() + context0.toSpanId();
    childIndexRecords.remove(key);
  }

  public String toString()
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92930")) {
      return (String)ipChange.ipc$dispatch("92930", new Object[] { this });
    }
    // Shows the context's text, then " - ", then the current name, which may carry a repeat suffix
    // from genUnionId.
    return this.context.toString() + " - " + this.operationName;
  }

  public long getDurationMicroseconds() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92731")) {
      return ((Long)ipChange.ipc$dispatch("92731", new Object[] { this })).longValue();
    }
    return this.durationMicroseconds;
  }

  /**
   * True for any span whose context came from createNewSpanContext, including spans built with
   * references that fell back to a new trace.
   */
  public boolean isRootSpan()
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92745")) {
      return ((Boolean)ipChange.ipc$dispatch("92745", new Object[] { this })).booleanValue();
    }
    return "0".equalsIgnoreCase(context().toSpanId());
  }
}
