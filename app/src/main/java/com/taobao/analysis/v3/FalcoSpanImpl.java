/*
 * A tracing span built on OTSpan that adds scene, module, layer and status tags, named stages, and
 * a per-span decision on whether logging and metrics run. The constructor sets the tags, gives a
 * root span its "scene" baggage, moves any non-empty "stage" baggage into the pStage tag, and
 * decides once whether logging and UT reporting apply. Stages come from customStage and
 * standardStage; finish maps the status to a code, tags the chosen stage list, and reports through
 * the tracer's logger and Metrics. A static trace-id list shared by all instances lets later spans
 * of a whitelisted root module's trace log until that root finishes.
 */
package com.taobao.analysis.v3;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.analysis.util.Switcher;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.opentracing.api.tag.IntTag;
import com.taobao.opentracing.api.tag.ListTag;
import com.taobao.opentracing.api.tag.StringTag;
import com.taobao.opentracing.impl.OTSpan;
import com.taobao.opentracing.impl.OTTracer;
import com.taobao.opentracing.impl.Reference;
import com.taobao.opentracing.impl.Utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FalcoSpanImpl extends OTSpan implements FalcoSpan {

    /**
     * Every method first asks AndroidInstantRuntime.support whether this static holds a
     * replacement for the method's key; if so, the call is forwarded with this and the arguments,
     * and the replacement's result is returned instead of running the body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(468437685);
        ReportUtil.addClassCallTime(-487098635);
    }

    private static final String DEFAULT_SCENE_NAME = "unknownScene";

    static final StringTag MODULE = new StringTag("module");

    static final IntTag STATUS = new IntTag("status");

    static final StringTag LAYER = new StringTag("layer");

    static final ListTag STAGES = new ListTag("stages");

    static final StringTag PARENT_STAGE = new StringTag("pStage");

    /**
     * Trace ids registered by root spans whose module is whitelisted, shared by all instances; it
     * is copy-on-write so contains, add and remove need no extra locking.
     */
    private static CopyOnWriteArrayList<String> spanWhiteList = new CopyOnWriteArrayList<>();

    /**
     * Stages made by standardStage, kept in creation order; when the span finishes, only the last
     * one is closed automatically.
     */
    private StageList standardStages = new StageList();

    /**
     * Stages made by customStage; when there is at least one, these replace the standard stages in
     * the stages tag.
     */
    private StageList customStages = new StageList();

    /**
     * Holds the status last given to finish; until then it stays "unfinished", which
     * getStatusCodeMap turns into 0 in toString.
     */
    public String status = "unfinished";

    /**
     * Computed once in the constructor; it gates the debug and release logs, the log overloads,
     * and all reporting in finish.
     */
    private boolean allowLogMetric;

    private boolean isReportUT;

    public FalcoSpanImpl(OTTracer tracer, String scene, String operationName, long startMicros, Map<String, Object> tags, List<Reference> references, String layer) {
        super(tracer, operationName, startMicros, tags, references);
        MODULE.set(this, operationName);
        STATUS.set(this, 0);
        LAYER.set(this, layer);
        // Only a root span sets the scene; an empty or null scene becomes unknownScene, so a root
        // span's getScene is never empty.
        if (isRootSpan()) {
            if (!TextUtils.isEmpty(scene)) {
                this.setBaggageItem("scene", scene);
            } else {
                this.setBaggageItem("scene", DEFAULT_SCENE_NAME);
            }
        }

        // A non-empty "stage" baggage item is saved as this span's pStage tag and then overwritten
        // with null, so this span does not pass it on as its own stage.
        String sStage = getBaggageItem("stage");
        if (!TextUtils.isEmpty(sStage)) {
            PARENT_STAGE.set(this, sStage);
            this.setBaggageItem("stage", null);
        }
        // This must follow the tag and scene setup above, because isAllowLogAndMetric reads the
        // scene and module; a span that is already finished never logs.
        allowLogMetric = isAllowLogAndMetric() && !isFinished();
        isReportUT = Tracer.getInstance().isAllowUTReport(getBaggageItem("scene"));
        if (allowLogMetric) {
            Tracer.getInstance().logger().startSpan(this);
        }
    }

    /**
     * The checks run in order: local full trace, scene whitelist, module whitelist (root spans
     * only), then the shared trace-id list. For example, a root span with a whitelisted module
     * registers trace id T, and a later child in trace T with any module or scene then passes
     * through the contains check.
     */
    private boolean isAllowLogAndMetric() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114298")) {
            return (Boolean) change.ipc$dispatch("114298", new Object[]{this});
        }
        if (Switcher.isLocalFullTraceV3Enable()) {
            return true;
        }
        if (Tracer.getInstance().isInSceneWhiteList(getScene())) {
            return true;
        }

        if (Tracer.getInstance().isInModuleWhiteList(getModule()) && isRootSpan()) {
            spanWhiteList.add(this.context().toTraceId());
            return true;
        }
        if (spanWhiteList.contains(this.context().toTraceId())) {
            // if is root span ,they will be  removed by finish()
            return true;
        }
        return false;
    }

    @Override
    public String getScene() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114291")) {
            return (String) change.ipc$dispatch("114291", new Object[]{this});
        }
        return getBaggageItem("scene");
    }

    @Override
    public String getModule() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114285")) {
            return (String) change.ipc$dispatch("114285", new Object[]{this});
        }
        // A missing module tag gives the string "null", not null, because String.valueOf is used.
        return String.valueOf(getTagItem(MODULE.getKey()));
    }

    @Override
    public void debugLog(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114229")) {
            change.ipc$dispatch("114229", new Object[]{this, message});
            return;
        }
        // When logging is not allowed, the message is silently dropped.
        if (allowLogMetric) {
            tracer().logger().debugLog(this, message);
        }
    }

    @Override
    public void releaseLog(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114326")) {
            change.ipc$dispatch("114326", new Object[]{this, message});
            return;
        }
        if (allowLogMetric) {
            tracer().logger().releaseLog(this, message);
        }
    }

    @Override
    public FalcoSpan log(Map<String, ?> fields) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114304")) {
            return (FalcoSpan) change.ipc$dispatch("114304", new Object[]{this, fields});
        }
        // When logging is not allowed, nothing is recorded, but this is still returned so chained
        // calls keep working.
        if (allowLogMetric) {
            return (FalcoSpan) super.log(fields);
        } else {
            return this;
        }
    }

    @Override
    public FalcoSpan log(String event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114307")) {
            return (FalcoSpan) change.ipc$dispatch("114307", new Object[]{this, event});
        }
        if (allowLogMetric) {
            return (FalcoSpan) super.log(event);
        } else {
            return this;
        }
    }

    @Override
    public FalcoSpan log(long timestampMicroseconds, Map<String, ?> fields) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114311")) {
            return (FalcoSpan) change.ipc$dispatch("114311", new Object[]{this, timestampMicroseconds, fields});
        }
        if (allowLogMetric) {
            return (FalcoSpan) super.log(timestampMicroseconds, fields);
        } else {
            return this;
        }
    }

    @Override
    public FalcoSpan log(long timestampMicroseconds, String event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114320")) {
            return (FalcoSpan) change.ipc$dispatch("114320", new Object[]{this, timestampMicroseconds, event});
        }
        if (allowLogMetric) {
            return (FalcoSpan) super.log(timestampMicroseconds, event);
        } else {
            return this;
        }
    }

    @Override
    public void finish(String status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114237")) {
            change.ipc$dispatch("114237", new Object[]{this, status});
            return;
        }
        // Every finish overload ends in finish(long, String); the time defaults to nowMicros() and
        // the status to "succeed".
        finish(nowMicros(), status);
    }

    @Override
    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114245")) {
            change.ipc$dispatch("114245", new Object[]{this});
            return;
        }
        finish("succeed");
    }

    @Override
    public void finish(long finishMicros) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114255")) {
            change.ipc$dispatch("114255", new Object[]{this, finishMicros});
            return;
        }
        finish(finishMicros, "succeed");
    }

    @Override
    public void finish(long finishMicros, String status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114261")) {
            change.ipc$dispatch("114261", new Object[]{this, finishMicros, status});
            return;
        }
        // Only the first finish counts: later calls cannot change the status, the stages or the
        // reporting.
        if (isFinished()) {
            return;
        }
        this.status = status;
        STATUS.set(this, getStatusCodeMap(status));
        // The status code and stages are tagged before super.finish, so they are in place when the
        // span is finished and handed to the logger and Metrics.
        setStages();
        super.finish(finishMicros);
        if (allowLogMetric) {
            Tracer.getInstance().logger().finishSpan(this);
            if (isReportUT) {
                Metrics.getInstance().commit(this);
            }

            // A root span removes its trace id here. Children that already exist keep their
            // allowLogMetric value, but spans created later in that trace no longer pass the
            // shared-list check.
            if (isRootSpan()) {
                spanWhiteList.remove(this.context().toTraceId());
            }
        }
    }

    /**
     * Maps "succeed" to 1, "failed" to 2 and "cancel" to 3; any other value, including null or
     * "unfinished", gives 0.
     */
    private int getStatusCodeMap(String status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114295")) {
            return (Integer) change.ipc$dispatch("114295", new Object[]{this, status});
        }
        if ("succeed".equals(status)) {
            return 1;
        } else if ("failed".equals(status)) {
            return 2;
        } else if ("cancel".equals(status)) {
            return 3;
        }
        return 0;
    }

    @Override
    public String getLayer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114274")) {
            return (String) change.ipc$dispatch("114274", new Object[]{this});
        }
        return String.valueOf(getTagItem(LAYER.getKey()));
    }

    /**
     * Closes only the newest standard stage, and only if its finishTime is still zero or less;
     * earlier stages keep whatever state they have.
     */
    void finishLastStandardStage(Long finishMicros) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114270")) {
            change.ipc$dispatch("114270", new Object[]{this, finishMicros});
            return;
        }
        int size = standardStages.size();
        if (size <= 0) {
            return;
        }
        FalcoStageImpl stage = standardStages.get(size - 1);
        if (stage.finishTime <= 0) {
            stage.finish(finishMicros);
        }
    }

    private void setStages() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114329")) {
            change.ipc$dispatch("114329", new Object[]{this});
            return;
        }
        finishLastStandardStage(nowMicros());

        // Custom stages take priority over standard ones. If both lists are empty, no stages tag
        // is set.
        StageList list = customStages.size() > 0 ? customStages : standardStages;

        if (list.isEmpty()) {
            return;
        }

        STAGES.set(this, list);
    }

    @Override
    public FalcoStage customStage(@NonNull String stageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114213")) {
            return (FalcoStage) change.ipc$dispatch("114213", new Object[]{this, stageName});
        }
        // A null or empty name gives null and creates no stage.
        if (TextUtils.isEmpty(stageName)) {
            return null;
        }
        // Names are unique within the list: an existing stage with the same name is returned as it
        // is, and the baggage is not changed.
        for (FalcoStage stage : customStages) {
            if (stageName.equals(stage.name())) {
                return stage;
            }
        }
        CustomStage customStage = new CustomStage(stageName);
        customStages.add(customStage);
        // The new stage becomes the current "stage" baggage, which a span built with this baggage
        // records as its pStage tag in the constructor.
        setBaggageItem("stage", stageName);
        return customStage;
    }

    FalcoStageImpl standardStage(@NonNull String stageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114333")) {
            return (FalcoStageImpl) change.ipc$dispatch("114333", new Object[]{this, stageName});
        }
        // This lookup throws if stageName is null, unlike customStage, which returns null for an
        // empty name.
        for (FalcoStageImpl stage : standardStages) {
            if (stageName.equals(stage.name())) {
                return stage;
            }
        }
        StandardStage standardStage = new StandardStage(stageName);
        standardStages.add(standardStage);
        // A standard stage names the current stage only while no custom stage exists, so a custom
        // stage name set earlier is not overwritten.
        if (customStages.size() <= 0) {
            setBaggageItem("stage", stageName);
        }
        return standardStage;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114336")) {
            return (String) change.ipc$dispatch("114336", new Object[]{this});
        }
        // Output has four sections separated by '|': traceId, spanId, operation, start, duration,
        // layer, scene, pStage, module, status code; then URL-encoded baggage pairs; then
        // URL-encoded extra tags; then the stages tag. With no extra baggage or tags, it looks
        // like "t,s,op,100,50,L,sc,,mod,1|||" followed by the stages.
        StringBuilder builder = new StringBuilder();
        builder.append(context().toTraceId()).append(",").append(context().toSpanId()).append(",")
                .append(operationName()).append(",").append(startTime()).append(",")
                .append(getDurationMicroseconds()).append(",").append(getLayer()).append(",")
                .append(getScene()).append(",").append(getParentStage()).append(",")
                .append(getModule()).append(",").append(getStatusCodeMap(status)).append("|");

        // This flag means a pair has already been written, so commas go only between pairs and
        // never before the first one.
        boolean firstSplit = false;
        for (Map.Entry<String, String> entry : context().baggageItems()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Scene and stage are skipped because scene is already in the first section, and stage
            // only passes the current stage on.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || "scene".equals(key) || "stage".equals(key)) {
                continue;
            }
            if (firstSplit) {
                builder.append(",");
            }
            builder.append(Utils.urlEncode(key)).append("=").append(Utils.urlEncode(value));
            firstSplit = true;
        }
        builder.append("|");

        firstSplit = false;
        for (Map.Entry<String, ?> entry : tags().entrySet()) {
            String tagKey = entry.getKey();
            Object tagValue = entry.getValue();
            if (TextUtils.isEmpty(tagKey) || tagValue == null) {
                continue;
            }

            // These five tags are skipped because they already appear in the first or last
            // section.
            if (LAYER.getKey().equals(tagKey) || MODULE.getKey().equals(tagKey) ||
                    STATUS.getKey().equals(tagKey) || STAGES.getKey().equals(tagKey)
                    || PARENT_STAGE.getKey().equals(tagKey)) {
                continue;
            }

            if (firstSplit) {
                builder.append(",");
            }
            builder.append(Utils.urlEncode(tagKey)).append("=").append(Utils.urlEncode(String.valueOf(tagValue)));
            firstSplit = true;
        }
        builder.append("|");

        Object stageValue = getTagItem(STAGES.getKey());
        if (stageValue != null) {
            builder.append(stageValue);
        }

        return builder.toString();
    }

    /**
     * An empty string instead of "null" when the span has no pStage, so toString leaves that field
     * empty.
     */
    public String getParentStage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114289")) {
            return (String) change.ipc$dispatch("114289", new Object[]{this});
        }
        Object parentStage = this.getTagItem(PARENT_STAGE.getKey());
        if (parentStage != null) {
            return String.valueOf(parentStage);
        }
        return "";
    }
}
